/*
 * Turns the HTTP response of the DeleteEnvironment call into either an empty response object or a
 * thrown error. On a success status the body is never read and the builder is built as is. On any
 * other status the error function buffers the whole body and parses an error code from the headers
 * and payload. It then picks the exception deserializer that matches that code and throws its
 * result with error metadata attached.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.DeleteEnvironmentResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class DeleteEnvironmentOperationDeserializer : HttpDeserialize<DeleteEnvironmentResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DeleteEnvironmentResponse {
        // throwDeleteEnvironmentError returns Nothing, so a non-success status never reaches the
        // builder below.
        if (!response.status.isSuccess()) {
            throwDeleteEnvironmentError(context, response)
        }
        // The response has no fields to fill, so nothing is read from the body before building.
        val builder = DeleteEnvironmentResponse.Builder()

        return builder.build()
    }
}

internal suspend fun throwDeleteEnvironmentError(context: ExecutionContext, response: HttpResponse): Nothing {
    // The body is read into memory once and paired with the response via withPayload; that wrapped
    // response, not the original, is what the exception deserializers and the metadata calls
    // receive.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // If the error body cannot be parsed, a generic Cloud9Exception keeps the parse failure as
        // its cause, and its metadata gets null details because none were recovered.
        throw Cloud9Exception("Failed to parse response as 'awsJson1_1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }

    // Each known code maps to its own exception type; a code not listed here falls back to a plain
    // Cloud9Exception carrying the parsed message.
    val exception = when (errorDetails.code) {
        "BadRequestException" -> BadRequestExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "ForbiddenException" -> ForbiddenExceptionDeserializer().deserialize(context, wrappedResponse)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalServerErrorException" -> InternalServerErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "NotFoundException" -> NotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "ConflictException" -> ConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> Cloud9Exception(errorDetails.message)
    }
    // Metadata from the wrapped response and the parsed details is attached before the throw,
    // whichever branch built the exception.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}
