// Stand-in for the HTTP runtime (stubs/): what an engine answers.
package aws.smithy.kotlin.runtime.http.response

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpStatusCode

class HttpResponse(val status: HttpStatusCode, val headers: Headers, val body: HttpBody)
