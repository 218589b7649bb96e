/*
 * Builds the HTTP request for DeleteEnvironment as a POST to the root path whose body is a JSON
 * object holding at most the environment id. The serializer class sets the method and path, then
 * calls the body function. That function describes the single field and writes it with a JSON
 * serializer, returning the bytes that become the request body.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.DeleteEnvironmentRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

class DeleteEnvironmentOperationSerializer : HttpSerialize<DeleteEnvironmentRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DeleteEnvironmentRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        // The body is always a ByteArrayContent, never HttpBody.Empty, so the check below always
        // adds the header, even when the object has no fields.
        builder.body = ByteArrayContent(serializeDeleteEnvironmentOperationBody(context, input))
        if (builder.body !is HttpBody.Empty) {
            // setMissing adds the JSON 1.1 content type only when no Content-Type header is
            // already present.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return builder
    }
}

internal fun serializeDeleteEnvironmentOperationBody(context: ExecutionContext, input: DeleteEnvironmentRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors are rebuilt on every call; this one maps the property to the JSON key
    // environmentId.
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENVIRONMENTID_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null environmentId writes no field at all, so the body is an empty JSON object rather
        // than one holding a null value.
        input.environmentId?.let { field(ENVIRONMENTID_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
