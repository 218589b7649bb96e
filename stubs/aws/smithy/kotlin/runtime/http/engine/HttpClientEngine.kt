// Stand-in for the HTTP runtime (stubs/): whatever sends a request and hands back the response.
package aws.smithy.kotlin.runtime.http.engine

import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.response.HttpResponse

fun interface HttpClientEngine {
    suspend fun roundTrip(request: HttpRequestBuilder): HttpResponse
}
