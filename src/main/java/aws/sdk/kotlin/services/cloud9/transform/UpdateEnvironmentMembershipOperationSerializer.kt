/*
 * Builds the HTTP request for the UpdateEnvironmentMembership call: a POST to "/" whose body is a
 * JSON object holding whichever of environmentId, permissions and userArn are set on the input.
 * serialize delegates the body bytes to serializeUpdateEnvironmentMembershipOperationBody and then
 * adds the JSON 1.1 content type.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentMembershipRequest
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

class UpdateEnvironmentMembershipOperationSerializer : HttpSerialize<UpdateEnvironmentMembershipRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateEnvironmentMembershipRequest): HttpRequestBuilder = HttpRequestBuilder().apply {
        method = HttpMethod.POST
        url {
            path = "/"
        }
        body = ByteArrayContent(serializeUpdateEnvironmentMembershipOperationBody(context, input))
        // setMissing keeps any Content-Type the caller has already placed on the request.
        if (body !is HttpBody.Empty) {
            headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
    }
}

internal fun serializeUpdateEnvironmentMembershipOperationBody(context: ExecutionContext, input: UpdateEnvironmentMembershipRequest): ByteArray {
    val serializer = JsonSerializer()
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val PERMISSIONS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("permissions"))
    val USERARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("userArn"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENVIRONMENTID_DESCRIPTOR)
        field(PERMISSIONS_DESCRIPTOR)
        field(USERARN_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Null inputs are left out of the object, not written as JSON null. For example,
        // environmentId "e1", no permissions and userArn "u" give
        // {"environmentId":"e1","userArn":"u"}.
        input.environmentId?.let { field(ENVIRONMENTID_DESCRIPTOR, it) }
        // permissions is written as its string value, not as the wrapper object.
        input.permissions?.let { field(PERMISSIONS_DESCRIPTOR, it.value) }
        input.userArn?.let { field(USERARN_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
