// Stand-in for the AWS runtime (stubs/): the middleware that names the client in the User-Agent header.
package aws.sdk.kotlin.runtime.http.middleware

import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.Middleware
import aws.smithy.kotlin.runtime.http.operation.MiddlewareFactory
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder

data class AwsUserAgentMetadata(val serviceId: String, val version: String) {
    val userAgent: String
        get() = "$serviceId/$version"
}

class UserAgent private constructor(private val staticMetadata: AwsUserAgentMetadata) : Middleware {
    class Config {
        var staticMetadata: AwsUserAgentMetadata? = null
    }

    companion object : MiddlewareFactory<Config> {
        override fun create(configure: Config.() -> Unit): Middleware =
            UserAgent(requireNotNull(Config().apply(configure).staticMetadata) { "UserAgent needs staticMetadata" })
    }

    override fun modifyRequest(context: ExecutionContext, request: HttpRequestBuilder) {
        // Only User-Agent is set, to serviceId/version; the SDK's middleware also sends
        // x-amz-user-agent with more details.
        request.headers["User-Agent"] = staticMetadata.userAgent
    }
}
