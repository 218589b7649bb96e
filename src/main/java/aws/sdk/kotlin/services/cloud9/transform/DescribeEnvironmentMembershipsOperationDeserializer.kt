/*
 * Reads the DescribeEnvironmentMemberships HTTP response into a response object or throws a typed
 * error. On success the body is buffered and, when present, walked as a JSON object. Its
 * memberships array fills the builder, with each element decoded by
 * deserializeEnvironmentMemberDocument. On failure the error function parses the code from the
 * headers and body, maps it to an exception deserializer and throws the result with metadata
 * attached.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.DescribeEnvironmentMembershipsResponse
import aws.sdk.kotlin.services.cloud9.model.EnvironmentMember
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class DescribeEnvironmentMembershipsOperationDeserializer : HttpDeserialize<DescribeEnvironmentMembershipsResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeEnvironmentMembershipsResponse {
        if (!response.status.isSuccess()) throwDescribeEnvironmentMembershipsError(context, response)

        val builder = DescribeEnvironmentMembershipsResponse.Builder()
        val payload = response.body.readAll()
        // A null payload skips parsing and leaves every builder field at its default.
        if (payload != null) builder.deserializeDescribeEnvironmentMembershipsOperationBody(payload)
        return builder.build()
    }
}

internal suspend fun throwDescribeEnvironmentMembershipsError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is buffered once; the same bytes feed both the error-code parsing and the wrapped
    // response that is handed to each exception deserializer.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // A parse failure becomes a generic Cloud9Exception that keeps the cause and carries no
        // parsed details in its metadata.
        throw Cloud9Exception("Failed to parse response as 'awsJson1_1' error", ex).also {
            it.setAseErrorMetadata(wrappedResponse, null)
        }
    }
    // The when picks the exception, also attaches the metadata, and the result is then thrown. A
    // code not listed falls back to a Cloud9Exception with the parsed message.
    throw when (errorDetails.code) {
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "ConflictException" -> ConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> Cloud9Exception(errorDetails.message)
    }.also { it.setAseErrorMetadata(wrappedResponse, errorDetails) }
}

/**
 * Written as a builder extension so that each decoded field is assigned straight onto the builder.
 */
internal fun DescribeEnvironmentMembershipsResponse.Builder.deserializeDescribeEnvironmentMembershipsOperationBody(payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val MEMBERSHIPS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("memberships"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MEMBERSHIPS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // findNextFieldIndex gives the index of the next described field. Keys with no descriptor
        // reach the else branch and are skipped, so for a body like {"memberships":[],"other":1}
        // only memberships is kept.
        loop@while (true) {
            when (findNextFieldIndex()) {
                // Elements are decoded in order until hasNextElement is false, so an empty array
                // yields an empty list. A repeated memberships key replaces the earlier list.
                MEMBERSHIPS_DESCRIPTOR.index -> memberships = deserializer.deserializeList(MEMBERSHIPS_DESCRIPTOR) {
                    val list = mutableListOf<EnvironmentMember>()
                    while (hasNextElement()) list += deserializeEnvironmentMemberDocument(deserializer)
                    list
                }
                // A null index marks the end of the object and is the only way out of this loop.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
