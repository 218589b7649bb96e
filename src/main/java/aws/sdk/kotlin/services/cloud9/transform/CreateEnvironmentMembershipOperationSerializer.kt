package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

/**
 * Builds the HTTP request for CreateEnvironmentMembership; the request body is the JSON object
 * from serializeCreateEnvironmentMembershipOperationBody.
 */
internal class CreateEnvironmentMembershipOperationSerializer : HttpSerialize<CreateEnvironmentMembershipRequest> {
    override suspend fun serialize(context: ExecutionContext, input: CreateEnvironmentMembershipRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        builder.body = ByteArrayContent(serializeCreateEnvironmentMembershipOperationBody(context, input))

        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps any Content-Type already on the builder and only fills it in when
            // absent.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}
