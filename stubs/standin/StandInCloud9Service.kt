// Stand-in for the Cloud9 service (stubs/): the real one creates and commands EC2 machines and can't be had here.
// It is an engine that plays the service in this process: environments and memberships live in memory, each request
// is answered by its X-Amz-Target operation from the JSON it carries, and a fault is a non-2xx {"__type", "message"}.
package standin

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.engine.HttpClientEngine
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import java.util.UUID

class StandInCloud9Service : HttpClientEngine {
    private class Environment(val settings: ObjectNode, val members: MutableMap<String, String> = linkedMapOf())

    private class Fault(val status: Int, val code: String, message: String) : Exception(message)

    private val mapper = ObjectMapper()
    private val environments = mutableMapOf<String, Environment>()

    override suspend fun roundTrip(request: HttpRequestBuilder): HttpResponse {
        val operation = request.headers["X-Amz-Target"].orEmpty().substringAfter('.')
        val (status, body) = try {
            200 to answer(operation, mapper.readTree(request.body.readAll()) as ObjectNode)
        } catch (fault: Fault) {
            fault.status to mapper.createObjectNode().put("__type", fault.code).put("message", fault.message)
        }
        /**
         * The headers are empty, so no X-Amzn-RequestId comes back and error details carry a null
         * requestId; Cloud9 itself sends one.
         */
        return HttpResponse(HttpStatusCode(status), Headers(), ByteArrayContent(mapper.writeValueAsBytes(body)))
    }

    private fun answer(operation: String, input: ObjectNode): ObjectNode {
        val output = mapper.createObjectNode()
        when (operation) {
            "CreateEnvironmentEC2" -> {
                required(input, "name")
                required(input, "instanceType")
                val environmentId = UUID.randomUUID().toString().replace("-", "")
                val environment = Environment(input)
                // An absent ownerArn adds no owner here, while Cloud9 makes the environment's
                // creator its owner.
                input.get("ownerArn")?.let { environment.members[it.asText()] = "owner" }
                environments[environmentId] = environment
                output.put("environmentId", environmentId)
            }
            "CreateEnvironmentMembership" -> {
                val (environmentId, environment) = environment(input)
                val userArn = required(input, "userArn")
                if (userArn in environment.members) {
                    throw Fault(409, "ConflictException", "$userArn is already a member of environment $environmentId")
                }
                environment.members[userArn] = permissions(input)
                output.set<ObjectNode>("membership", member(environmentId, userArn, environment))
            }
            "UpdateEnvironmentMembership" -> {
                val (environmentId, environment) = environment(input)
                val userArn = required(input, "userArn")
                if (userArn !in environment.members) {
                    throw Fault(404, "NotFoundException", "$userArn is not a member of environment $environmentId")
                }
                environment.members[userArn] = permissions(input)
                output.set<ObjectNode>("membership", member(environmentId, userArn, environment))
            }
            "DescribeEnvironmentMemberships" -> {
                // Only environmentId and userArn filter here; the permissions filter and paging
                // that Cloud9 accepts are ignored, so every match comes back at once.
                val selected = if (input.has("environmentId")) mapOf(environment(input)) else environments
                val userArn = input.get("userArn")?.asText()
                val memberships = output.putArray("memberships")
                for ((environmentId, environment) in selected) {
                    environment.members.keys.filter { userArn == null || it == userArn }
                        .forEach { memberships.add(member(environmentId, it, environment)) }
                }
            }
            "UpdateEnvironment" -> environment(input).second.settings.setAll<ObjectNode>(input)
            "DeleteEnvironment" -> environments.remove(environment(input).first)
            else -> throw Fault(400, "UnknownOperationException", "The stand-in does not know the operation '$operation'")
        }
        return output
    }

    private fun required(input: ObjectNode, field: String): String =
        input.get(field)?.takeIf { it.isTextual }?.asText()
            ?: throw Fault(400, "BadRequestException", "Missing required field '$field'")

    private fun environment(input: ObjectNode): Pair<String, Environment> {
        val environmentId = required(input, "environmentId")
        val environment = environments[environmentId]
            ?: throw Fault(404, "NotFoundException", "Environment $environmentId was not found")
        return environmentId to environment
    }

    private fun permissions(input: ObjectNode): String = required(input, "permissions").also {
        if (it != "read-write" && it != "read-only") throw Fault(400, "BadRequestException", "Invalid permissions '$it'")
    }

    /**
     * Memberships here lack the lastAccess time that Cloud9 can return.
     */
    private fun member(environmentId: String, userArn: String, environment: Environment): ObjectNode =
        mapper.createObjectNode().put("environmentId", environmentId)
            .put("permissions", environment.members.getValue(userArn)).put("userArn", userArn)
}
