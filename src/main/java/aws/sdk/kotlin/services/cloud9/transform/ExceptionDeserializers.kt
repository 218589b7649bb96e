/*
 * Provides one deserializer per modeled Cloud9 error; each parses the JSON error body for its
 * message and builds its own exception type. The operation error path chooses one by error code.
 * It passes them a response whose body can be read again and sets the error metadata afterwards.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cloud9.model.BadRequestException
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.ConflictException
import aws.sdk.kotlin.services.cloud9.model.ForbiddenException
import aws.sdk.kotlin.services.cloud9.model.InternalServerErrorException
import aws.sdk.kotlin.services.cloud9.model.LimitExceededException
import aws.sdk.kotlin.services.cloud9.model.NotFoundException
import aws.sdk.kotlin.services.cloud9.model.TooManyRequestsException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

/** Builds a modeled error from the message in its JSON body; the caller attaches the error metadata. */
internal abstract class ErrorMessageDeserializer<E : Cloud9Exception>(private val build: (String?) -> E) : HttpDeserialize<E> {
    /**
     * The body is parsed a second time here, after the error path already parsed it for the code;
     * only the message is kept, and it may be null.
     */
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): E =
        build(RestJsonErrorDeserializer.deserialize(response.headers, response.body.readAll()).message)
}

/**
 * Each subclass only supplies its exception's constructor. A new modeled error needs an exception
 * class, a subclass here, and a branch in the error path's code switch.
 */
internal class BadRequestExceptionDeserializer : ErrorMessageDeserializer<BadRequestException>(::BadRequestException)

internal class ConflictExceptionDeserializer : ErrorMessageDeserializer<ConflictException>(::ConflictException)

internal class ForbiddenExceptionDeserializer : ErrorMessageDeserializer<ForbiddenException>(::ForbiddenException)

internal class InternalServerErrorExceptionDeserializer : ErrorMessageDeserializer<InternalServerErrorException>(::InternalServerErrorException)

internal class LimitExceededExceptionDeserializer : ErrorMessageDeserializer<LimitExceededException>(::LimitExceededException)

internal class NotFoundExceptionDeserializer : ErrorMessageDeserializer<NotFoundException>(::NotFoundException)

internal class TooManyRequestsExceptionDeserializer : ErrorMessageDeserializer<TooManyRequestsException>(::TooManyRequestsException)
