// Stand-in for the AWS runtime (stubs/): the details of a service error and the exception that carries them.
package aws.sdk.kotlin.runtime.http

import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.response.HttpResponse

data class AwsErrorDetails(val code: String?, val message: String?, val requestId: String?)

/** Base of a service's exceptions; [errorDetails] and [httpResponse] are set from the error response. */
open class AwsServiceException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {
    /**
     * Plain fields here; the library keeps both in the exception's sdkErrorMetadata.
     */
    var errorDetails: AwsErrorDetails? = null
    var httpResponse: HttpResponse? = null
}

/** The same response with a body that can be read again. */
fun HttpResponse.withPayload(payload: ByteArray?): HttpResponse =
    HttpResponse(status, headers, payload?.let(::ByteArrayContent) ?: HttpBody.Empty)

fun setAseErrorMetadata(exception: AwsServiceException, response: HttpResponse, errorDetails: AwsErrorDetails?) {
    exception.httpResponse = response
    exception.errorDetails = errorDetails
}

@JvmName("setAseErrorMetadataOnException")
fun AwsServiceException.setAseErrorMetadata(response: HttpResponse, errorDetails: AwsErrorDetails?) =
    setAseErrorMetadata(this, response, errorDetails)
