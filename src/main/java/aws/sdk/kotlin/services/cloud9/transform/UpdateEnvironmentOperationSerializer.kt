package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url

class UpdateEnvironmentOperationSerializer : HttpSerialize<UpdateEnvironmentRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateEnvironmentRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            // The request always goes to the root path. Every parameter travels in the JSON body.
            path = "/"
        }
        builder.body = ByteArrayContent(serializeUpdateEnvironmentOperationBody(context, input))
        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps any Content-Type that is already on the request.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}
