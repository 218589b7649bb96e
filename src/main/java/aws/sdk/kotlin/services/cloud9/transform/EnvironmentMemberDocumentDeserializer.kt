/*
 * Reads one environment member object from a deserializer positioned at it. Known fields fill a
 * builder, unknown ones are skipped, and absent ones stay null in the returned EnvironmentMember.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.EnvironmentMember
import aws.sdk.kotlin.services.cloud9.model.Permissions
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeEnvironmentMemberDocument(deserializer: Deserializer): EnvironmentMember {
    val builder = EnvironmentMember.Builder()
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val PERMISSIONS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("permissions"))
    val USERARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("userArn"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENVIRONMENTID_DESCRIPTOR)
        field(PERMISSIONS_DESCRIPTOR)
        field(USERARN_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                ENVIRONMENTID_DESCRIPTOR.index -> builder.environmentId = deserializer.deserializeString()
                // The wire string maps to the enum by value: "read-write" gives READ_WRITE and
                // "owner" gives OWNER. A string matching no entry makes fromValue's first() throw
                // NoSuchElementException, failing the whole read.
                PERMISSIONS_DESCRIPTOR.index -> builder.permissions = Permissions.fromValue(deserializer.deserializeString())
                USERARN_DESCRIPTOR.index -> builder.userArn = deserializer.deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
