/*
 * Turns the HTTP answer to CreateEnvironmentEC2 into a response or an exception. A success status
 * leads to reading the body and filling a response builder field by field. Any other status goes
 * to the error path, which parses the JSON error once, picks the modeled exception by its code,
 * and attaches the response and error details before throwing. Unknown JSON fields are skipped, so
 * extra fields in an answer do not fail the call.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentEc2Response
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

internal class CreateEnvironmentEc2OperationDeserializer : HttpDeserialize<CreateEnvironmentEc2Response> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): CreateEnvironmentEc2Response {
        // The error function returns Nothing, so on failure nothing below runs and this path never
        // reads the body.
        if (!response.status.isSuccess()) throwCreateEnvironmentEc2Error(context, response)
        val builder = CreateEnvironmentEc2Response.Builder()
        val payload = response.body.readAll()
        // When readAll gives null, the builder keeps its defaults and a response with a null
        // environmentId is returned.
        if (payload != null) builder.deserializeCreateEnvironmentEc2OperationBody(payload)
        return builder.build()
    }
}

internal suspend fun throwCreateEnvironmentEc2Error(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The bytes just read are put back into a wrapped response. That wrapper, not the original,
    // goes to the type-specific deserializers, which read the body again, and into the error
    // metadata.
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // A body that is not a JSON error, such as the HTML 502 page in the tests, becomes a plain
        // Cloud9Exception with the parse failure as cause and null error details.
        throw Cloud9Exception("Failed to parse response as 'awsJson1_1' error", ex).also {
            it.setAseErrorMetadata(wrappedResponse, null)
        }
    }
    // The code picks the subtype. Tests expect
    // {"__type":"cloud9#NotFoundException","message":"refused"} to give code NotFoundException and
    // a NotFoundException with message refused. Any other code, e.g. Odd, yields the base
    // Cloud9Exception with the parsed message. Metadata is set on whichever exception is chosen,
    // just before it is thrown.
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
 * Descriptors are built anew on every call; only environmentId is known, so every other field in
 * the answer is skipped.
 */
internal fun CreateEnvironmentEc2Response.Builder.deserializeCreateEnvironmentEc2OperationBody(payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENVIRONMENTID_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // The index returned matches one of the descriptors registered above, null marks the
            // end of the object, and anything else is skipped so the loop can continue.
            when (findNextFieldIndex()) {
                ENVIRONMENTID_DESCRIPTOR.index -> environmentId = deserializer.deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
