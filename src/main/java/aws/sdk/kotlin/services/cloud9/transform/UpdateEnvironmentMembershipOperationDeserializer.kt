/*
 * Turns the HTTP response of the UpdateEnvironmentMembership call into either a response object or
 * a thrown exception. deserialize checks the status first. A failing status goes to
 * throwUpdateEnvironmentMembershipError, which never returns. A successful status has its body
 * read and parsed by the builder extension, which fills only the membership field. Error bodies
 * are matched by error code to a per-error deserializer, and any other code falls back to a plain
 * Cloud9Exception.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentMembershipResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal class UpdateEnvironmentMembershipOperationDeserializer : HttpDeserialize<UpdateEnvironmentMembershipResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateEnvironmentMembershipResponse {
        // The error path returns Nothing, so the code below runs only for success statuses.
        if (!response.status.isSuccess()) throwUpdateEnvironmentMembershipError(context, response)
        val builder = UpdateEnvironmentMembershipResponse.Builder()
        val payload = response.body.readAll()
        // A null body leaves membership unset, and build() still returns a response.
        if (payload != null) builder.deserializeUpdateEnvironmentMembershipOperationBody(payload)
        return builder.build()
    }
}

internal suspend fun throwUpdateEnvironmentMembershipError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body stream is consumed by readAll above, so later readers are given this wrapped
    // response, which carries the same bytes.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error body cannot be parsed, the exception gets metadata from the raw response
        // only, with null error details.
        val exception = Cloud9Exception("Failed to parse response as 'awsJson1_1' error", ex)
        setAseErrorMetadata(exception, wrappedResponse, null)
        throw exception
    }

    // The error code string picks the exception type, and an unmatched code keeps only the parsed
    // message.
    val exception = when (errorDetails.code) {
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "ConflictException" -> ConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> Cloud9Exception(errorDetails.message)
    }
    // Metadata from the response and the parsed error details is attached to every mapped
    // exception before it is thrown.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}

internal fun UpdateEnvironmentMembershipResponse.Builder.deserializeUpdateEnvironmentMembershipOperationBody(payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val MEMBERSHIP_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("membership"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MEMBERSHIP_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // findNextFieldIndex gives the index of a known field, or null at the end of the object,
        // so unknown keys take the skipValue branch instead of failing the parse.
        loop@while (true) {
            when (findNextFieldIndex()) {
                MEMBERSHIP_DESCRIPTOR.index -> membership = deserializeEnvironmentMemberDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
