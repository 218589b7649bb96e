/*
 * Turns a CreateEnvironmentMembershipRequest into an HTTP POST to "/" whose body is a JSON object
 * built by the top-level body function. The serializer class calls that function, wraps the
 * returned bytes as the request body, and then adds the JSON 1.1 content type.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipRequest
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

internal class CreateEnvironmentMembershipOperationSerializer : HttpSerialize<CreateEnvironmentMembershipRequest> {
    override suspend fun serialize(context: ExecutionContext, input: CreateEnvironmentMembershipRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        builder.body = ByteArrayContent(serializeCreateEnvironmentMembershipOperationBody(context, input))

        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps any Content-Type header already on the builder and only adds this
            // one when none is present.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}

internal fun serializeCreateEnvironmentMembershipOperationBody(context: ExecutionContext, input: CreateEnvironmentMembershipRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptors are rebuilt on every call and each one pairs a request property with its
    // JSON key.
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val PERMISSIONS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("permissions"))
    val USERARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("userArn"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENVIRONMENTID_DESCRIPTOR)
        field(PERMISSIONS_DESCRIPTOR)
        field(USERARN_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Null properties are skipped, so they are left out of the JSON rather than written as
        // null; with only environmentId set, the body is {"environmentId":"..."}.
        input.environmentId?.let { field(ENVIRONMENTID_DESCRIPTOR, it) }
        // permissions is written as the string held in its value property.
        input.permissions?.let { field(PERMISSIONS_DESCRIPTOR, it.value) }
        input.userArn?.let { field(USERARN_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
