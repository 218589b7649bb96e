/*
 * Turns a CreateEnvironmentMembership HTTP response into a response object or a thrown exception.
 * deserialize checks the status first and passes any non-success response to
 * throwCreateEnvironmentMembershipError. That function returns Nothing, so it always throws. On
 * success, the body bytes fill the builder through
 * deserializeCreateEnvironmentMembershipOperationBody, which reads only the "membership" field.
 * The error path reads the body once and wraps it so the per-error deserializers can read it
 * again.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipResponse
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

internal class CreateEnvironmentMembershipOperationDeserializer : HttpDeserialize<CreateEnvironmentMembershipResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): CreateEnvironmentMembershipResponse {
        // Because the error function returns Nothing, the builder code below runs only for success
        // statuses.
        if (!response.status.isSuccess()) throwCreateEnvironmentMembershipError(context, response)
        val builder = CreateEnvironmentMembershipResponse.Builder()
        val payload = response.body.readAll()
        // A null payload leaves the builder untouched, so the built response has no membership.
        if (payload != null) {
            deserializeCreateEnvironmentMembershipOperationBody(builder, payload)
        }

        return builder.build()
    }
}

internal suspend fun throwCreateEnvironmentMembershipError(context: ExecutionContext, response: HttpResponse): Nothing  {
    val payload = response.body.readAll()
    // readAll consumes the body, and withPayload yields a response backed by the bytes already
    // read, so the specific deserializers below can parse it again.
    val wrappedResponse = response.withPayload(payload)
    // If the error document cannot be parsed, a generic Cloud9Exception keeps the parse failure as
    // its cause and gets metadata with null error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        throw Cloud9Exception("Failed to parse response as 'awsJson1_1' error", ex).also {
            it.setAseErrorMetadata(wrappedResponse, null)
        }
    }
    // The parsed error code selects a matching exception deserializer. Any other code falls back
    // to a Cloud9Exception with the parsed message, and both paths attach the response metadata
    // before throwing.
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

internal fun deserializeCreateEnvironmentMembershipOperationBody(builder: CreateEnvironmentMembershipResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val MEMBERSHIP_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("membership"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MEMBERSHIP_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // The loop ends when findNextFieldIndex returns null at the end of the object. Keys other
        // than membership are skipped instead of causing a failure.
        loop@while(true) {
            when(findNextFieldIndex()) {
                // The nested member object is read with the same deserializer, which moves its
                // position past that object.
                MEMBERSHIP_DESCRIPTOR.index -> builder.membership = deserializeEnvironmentMemberDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
