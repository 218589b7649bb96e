/*
 * Drives Cloud9Client through engine lambdas that record each outgoing request in sent. The
 * lambdas answer either from a StandInCloud9Service or with a fixed status and body. Happy-path
 * tests chain real calls against the service of one test instance, so state carries from create
 * through describe to delete. Protocol tests use answering to force every error shape on all six
 * operations. They check the exception type, message and details, the JSON written, and the
 * headers sent.
 */
package aws.sdk.kotlin.services.cloud9

import aws.sdk.kotlin.runtime.http.AwsErrorDetails
import aws.sdk.kotlin.services.cloud9.model.BadRequestException
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.ConflictException
import aws.sdk.kotlin.services.cloud9.model.ConnectionType
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentEc2Request
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipRequest
import aws.sdk.kotlin.services.cloud9.model.DeleteEnvironmentRequest
import aws.sdk.kotlin.services.cloud9.model.DescribeEnvironmentMembershipsRequest
import aws.sdk.kotlin.services.cloud9.model.EnvironmentMember
import aws.sdk.kotlin.services.cloud9.model.ForbiddenException
import aws.sdk.kotlin.services.cloud9.model.InternalServerErrorException
import aws.sdk.kotlin.services.cloud9.model.LimitExceededException
import aws.sdk.kotlin.services.cloud9.model.ManagedCredentialsAction
import aws.sdk.kotlin.services.cloud9.model.NotFoundException
import aws.sdk.kotlin.services.cloud9.model.Permissions
import aws.sdk.kotlin.services.cloud9.model.Tag
import aws.sdk.kotlin.services.cloud9.model.TooManyRequestsException
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentMembershipRequest
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentRequest
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import standin.StandInCloud9Service

class Cloud9ClientTest {
    /**
     * Grows across all calls of one test; lastBody and the header test read its last entry, so
     * they must follow the call they check.
     */
    private val sent = mutableListOf<HttpRequestBuilder>()
    private val service = StandInCloud9Service()
    /**
     * The lambda is the engine. It records the request before forwarding it, so even a refused
     * call leaves its request in sent.
     */
    private val client = Cloud9Client { sent += it; service.roundTrip(it) }
    private val owner = "arn:aws:iam::123456789012:user/owner"
    private val alice = "arn:aws:iam::123456789012:user/alice"

    /**
     * Decodes the last recorded request body as text; the !! fails the test if that request had no
     * body.
     */
    private fun lastBody() = sent.last().body.readAll()!!.decodeToString()

    /** A client whose engine records each request and answers every one with [status] and [body]. */
    private fun answering(status: Int, body: String) =
        Cloud9Client { sent += it; HttpResponse(HttpStatusCode(status), Headers(), ByteArrayContent(body.toByteArray())) }

    /**
     * One entry per operation, keyed by the wire name the X-Amz-Target header must carry. Inputs
     * are all null, so only the protocol paths are exercised, not the request content.
     */
    private val operations = mapOf<String, suspend (Cloud9Client) -> Any>(
        "CreateEnvironmentEC2" to { it.createEnvironmentEc2(CreateEnvironmentEc2Request.Builder().build()) },
        "CreateEnvironmentMembership" to { it.createEnvironmentMembership(CreateEnvironmentMembershipRequest(null, null, null)) },
        "DeleteEnvironment" to { it.deleteEnvironment(DeleteEnvironmentRequest(null)) },
        "DescribeEnvironmentMemberships" to { it.describeEnvironmentMemberships(DescribeEnvironmentMembershipsRequest(null, null)) },
        "UpdateEnvironment" to { it.updateEnvironment(UpdateEnvironmentRequest(null, null, null, null)) },
        "UpdateEnvironmentMembership" to { it.updateEnvironmentMembership(UpdateEnvironmentMembershipRequest(null, null, null)) },
    )

    /**
     * Creates an environment owned by owner and returns its id; the !! fails the test if the
     * answer lacks one.
     */
    private suspend fun createEnvironment(): String = client.createEnvironmentEc2(
        CreateEnvironmentEc2Request.Builder().apply {
            name = "docs"
            instanceType = "t3.small"
            ownerArn = owner
            tags = listOf(Tag("team", "docs"))
        }.build(),
    ).environmentId!!

    @Test
    fun `creates an EC2 environment and gets its id`(): Unit = runBlocking {
        val environmentId = createEnvironment()
        assertEquals(
            """{"instanceType":"t3.small","name":"docs","ownerArn":"$owner","tags":[{"Key":"team","Value":"docs"}]}""",
            lastBody(),
        )
        // Only the id's length, 32 characters, is checked, not its content.
        assertEquals(32, environmentId.length)
    }

    @Test
    fun `adds a member and gets the membership back with the permissions sent`(): Unit = runBlocking {
        val environmentId = createEnvironment()
        val added = client.createEnvironmentMembership(CreateEnvironmentMembershipRequest(environmentId, Permissions.READ_ONLY, alice))
        assertEquals(EnvironmentMember(environmentId, Permissions.READ_ONLY, alice), added.membership)
    }

    @Test
    fun `describes the memberships of an environment`(): Unit = runBlocking {
        val environmentId = createEnvironment()
        client.createEnvironmentMembership(CreateEnvironmentMembershipRequest(environmentId, Permissions.READ_WRITE, alice))
        val described = client.describeEnvironmentMemberships(DescribeEnvironmentMembershipsRequest(environmentId, null))
        // The creator is listed first with OWNER even though no membership was requested for it,
        // followed by the added member.
        assertEquals(
            listOf(EnvironmentMember(environmentId, Permissions.OWNER, owner), EnvironmentMember(environmentId, Permissions.READ_WRITE, alice)),
            described.memberships,
        )
    }

    @Test
    fun `changes a member's permissions`(): Unit = runBlocking {
        val environmentId = createEnvironment()
        client.createEnvironmentMembership(CreateEnvironmentMembershipRequest(environmentId, Permissions.READ_ONLY, alice))
        val changed = client.updateEnvironmentMembership(UpdateEnvironmentMembershipRequest(environmentId, Permissions.READ_WRITE, alice))
        assertEquals(EnvironmentMember(environmentId, Permissions.READ_WRITE, alice), changed.membership)
        // Filtering by both environment and user returns only that member, which shows the change
        // was stored and not just echoed.
        val described = client.describeEnvironmentMemberships(DescribeEnvironmentMembershipsRequest(environmentId, alice))
        assertEquals(listOf(changed.membership), described.memberships)
    }

    @Test
    fun `updates the environment's name and description`(): Unit = runBlocking {
        val environmentId = createEnvironment()
        client.updateEnvironment(UpdateEnvironmentRequest("For the docs team", environmentId, ManagedCredentialsAction.DISABLE, "docs-2"))
        assertEquals(
            """{"description":"For the docs team","environmentId":"$environmentId","managedCredentialsAction":"DISABLE","name":"docs-2"}""",
            lastBody(),
        )
    }

    @Test
    fun `deletes the environment and a later call on it is refused`(): Unit = runBlocking {
        val environmentId = createEnvironment()
        client.deleteEnvironment(DeleteEnvironmentRequest(environmentId))
        val refused = assertThrows<NotFoundException> {
            client.describeEnvironmentMemberships(DescribeEnvironmentMembershipsRequest(environmentId, null))
        }
        // The refusal message must name the deleted environment's id.
        assertEquals("Environment $environmentId was not found", refused.message)
    }

    @Test
    fun `every operation throws the exception its error code names, or Cloud9Exception`(): Unit = runBlocking {
        val known = listOf(
            BadRequestException::class, ConflictException::class, ForbiddenException::class, InternalServerErrorException::class,
            LimitExceededException::class, NotFoundException::class, TooManyRequestsException::class,
        )
        for ((name, call) in operations) {
            for (type in known) {
                val thrown = assertThrows<Cloud9Exception>(name) {
                    // The __type value carries a cloud9# prefix, yet the expected code is just the
                    // simple class name, e.g. BadRequestException.
                    call(answering(400, """{"__type":"cloud9#${type.simpleName}","message":"refused"}"""))
                }
                assertEquals(type, thrown::class, name)
                // The error details must hold the bare code and the body's message.
                assertEquals(AwsErrorDetails(type.simpleName, "refused", null), thrown.errorDetails, name)
            }
            // A code naming no modeled error, given here in a code field rather than __type, must
            // yield the base class with the body's message.
            val unknown = assertThrows<Cloud9Exception>(name) { call(answering(400, """{"code":"Odd","message":"odd"}""")) }
            assertEquals(Cloud9Exception::class, unknown::class, name)
            assertEquals("odd", unknown.message, name)
            // A non-JSON 502 body must take the parse-failure path, with its fixed message and no
            // error details.
            val unparsed = assertThrows<Cloud9Exception>(name) { call(answering(502, "<html>Bad gateway</html>")) }
            assertEquals("Failed to parse response as 'awsJson1_1' error", unparsed.message, name)
            assertNull(unparsed.errorDetails, name)
        }
    }

    @Test
    fun `the request body leaves out nulls, writes an empty list as an array and enums by their wire value`(): Unit = runBlocking {
        // answering is used so only the request body is under test; the {} answer yields an
        // all-null response.
        answering(200, "{}").createEnvironmentEc2(
            CreateEnvironmentEc2Request.Builder().apply {
                automaticStopTimeMinutes = 30
                connectionType = ConnectionType.CONNECT_SSM
                dryRun = true
                name = "docs"
                tags = emptyList()
            }.build(),
        )
        // Nulls are left out, 30 and true stay a JSON number and boolean, CONNECT_SSM is the
        // enum's value string, and an empty list stays [].
        assertEquals("""{"automaticStopTimeMinutes":30,"connectionType":"CONNECT_SSM","dryRun":true,"name":"docs","tags":[]}""", lastBody())
    }

    @Test
    fun `every request names its operation, the awsJson 1_1 content type and the user agent`(): Unit = runBlocking {
        for ((name, call) in operations) {
            call(answering(200, "{}"))
            val headers = sent.last().headers
            // The target joins the configured service shape name and the operation name with a
            // dot, e.g. AWSCloud9WorkspaceManagementService.DeleteEnvironment.
            assertEquals("AWSCloud9WorkspaceManagementService.$name", headers["X-Amz-Target"])
            assertEquals("application/x-amz-json-1.1", headers["Content-Type"], name)
            assertEquals("cloud9/0.1.0", headers["User-Agent"], name)
        }
    }
}
