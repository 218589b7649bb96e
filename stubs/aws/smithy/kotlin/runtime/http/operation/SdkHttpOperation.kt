// Stand-in for the HTTP runtime (stubs/): one operation, from its input through the engine to its output.
package aws.smithy.kotlin.runtime.http.operation

import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.engine.HttpClientEngine
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.response.HttpResponse

interface HttpSerialize<T> {
    suspend fun serialize(context: ExecutionContext, input: T): HttpRequestBuilder
}

interface HttpDeserialize<T> {
    suspend fun deserialize(context: ExecutionContext, response: HttpResponse): T
}

/** A step that completes the request after the serializer built it. */
fun interface Middleware {
    fun modifyRequest(context: ExecutionContext, request: HttpRequestBuilder)
}

interface MiddlewareFactory<TConfig> {
    fun create(configure: TConfig.() -> Unit): Middleware
}

class SdkHttpOperation<I, O>(
    operationName: String,
    private val serializer: HttpSerialize<I>,
    private val deserializer: HttpDeserialize<O>,
) {
    private val context = ExecutionContext(operationName)
    private val middleware = mutableListOf<Middleware>()

    fun <TConfig> install(factory: MiddlewareFactory<TConfig>, configure: TConfig.() -> Unit) {
        middleware += factory.create(configure)
    }

    /**
     * One engine call whose response goes straight to the deserializer; unlike the runtime's
     * operation, nothing is retried.
     */
    suspend fun roundTrip(engine: HttpClientEngine, input: I): O {
        val request = serializer.serialize(context, input)
        middleware.forEach { it.modifyRequest(context, request) }
        return deserializer.deserialize(context, engine.roundTrip(request))
    }
}
