package aws.sdk.kotlin.services.cloud9.model

import aws.sdk.kotlin.runtime.http.AwsServiceException

/** Base of every error the Cloud9 service answers; the error code and response are set on it as it is thrown. */
open class Cloud9Exception(message: String?, cause: Throwable? = null) : AwsServiceException(message, cause)

/**
 * Each subclass carries only the body's message. Its simple name equals the error code that
 * selects it when an answer is read.
 */
class BadRequestException(message: String?) : Cloud9Exception(message)

class ConflictException(message: String?) : Cloud9Exception(message)

class ForbiddenException(message: String?) : Cloud9Exception(message)

class InternalServerErrorException(message: String?) : Cloud9Exception(message)

class LimitExceededException(message: String?) : Cloud9Exception(message)

class NotFoundException(message: String?) : Cloud9Exception(message)

class TooManyRequestsException(message: String?) : Cloud9Exception(message)
