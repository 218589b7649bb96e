@file:JvmName("DeleteEnvironmentOperationSerializerKt")

package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.DeleteEnvironmentRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

/**
 * Descriptors are rebuilt on every call. For environmentId "abc" the body is
 * {"environmentId":"abc"}.
 */
internal fun serializeDeleteEnvironmentOperationBody(context: ExecutionContext, input: DeleteEnvironmentRequest): ByteArray {
    val serializer = JsonSerializer()
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENVIRONMENTID_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null environmentId is left out, so the body serializes as an empty JSON object.
        input.environmentId?.let { field(ENVIRONMENTID_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
