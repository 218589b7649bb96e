/*
 * Turns the HTTP response of the update-environment call into either an UpdateEnvironmentResponse
 * or a thrown Cloud9Exception. deserialize checks the status code first and passes any non-success
 * response to throwUpdateEnvironmentError, which never returns. On success the response is built
 * with no fields read from the body. On failure the body is read once, the error code is parsed
 * from the headers and payload, and the code picks the exception deserializer.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class UpdateEnvironmentOperationDeserializer : HttpDeserialize<UpdateEnvironmentResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateEnvironmentResponse {
        // A non-success status never reaches the builder below, because
        // throwUpdateEnvironmentError returns Nothing.
        if (!response.status.isSuccess()) {
            throwUpdateEnvironmentError(context, response)
        }
        val builder = UpdateEnvironmentResponse.Builder()

        return builder.build()
    }
}

internal suspend fun throwUpdateEnvironmentError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read in full here, and wrappedResponse carries these bytes so each exception
    // deserializer below gets the payload again.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // Pass the error along if we don't know how to parse it
        val e = Cloud9Exception("Failed to parse response as 'awsJson1_1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // The code is matched exactly, so an unlisted or differently spelled code falls to the plain
    // Cloud9Exception built from the server message.
    val e = when (errorDetails.code) {
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedResponse)
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "ConflictException" -> ConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> Cloud9Exception(errorDetails.message)
    }
    // Metadata is attached after the switch, so every branch, including the fallback, carries the
    // wrapped response and parsed error details.
    e.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw e
}
