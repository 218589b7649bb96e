// Stand-in for the AWS runtime (stubs/): the awsJson protocol's headers, and the reading of its error bodies.
package aws.sdk.kotlin.runtime.protocol.json

import aws.sdk.kotlin.runtime.http.AwsErrorDetails
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.operation.Middleware
import aws.smithy.kotlin.runtime.http.operation.MiddlewareFactory
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/** Names the operation in X-Amz-Target and the protocol version in Content-Type. */
class AwsJsonProtocol private constructor(private val config: Config) : Middleware {
    class Config {
        var serviceShapeName: String = ""
        var version: String = ""
    }

    companion object : MiddlewareFactory<Config> {
        override fun create(configure: Config.() -> Unit): Middleware = AwsJsonProtocol(Config().apply(configure))
    }

    override fun modifyRequest(context: ExecutionContext, request: HttpRequestBuilder) {
        request.headers["X-Amz-Target"] = "${config.serviceShapeName}.${context.operationName}"
        // An empty body stays empty here, while the SDK's awsJson middleware sends {} in its
        // place.
        request.headers["Content-Type"] = "application/x-amz-json-${config.version}"
    }
}

object RestJsonErrorDeserializer {
    private val TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("__type"))
    private val CODE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("code"))
    private val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    private val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(TYPE_DESCRIPTOR)
        field(CODE_DESCRIPTOR)
        field(MESSAGE_DESCRIPTOR)
    }

    /**
     * The code comes from the body, else from the X-Amzn-ErrorType header, without a "namespace#" prefix
     * or a ":" suffix. Throws when the body is not a JSON object.
     */
    fun deserialize(headers: Headers, payload: ByteArray?): AwsErrorDetails {
        var code = headers["X-Amzn-ErrorType"]
        var message: String? = null
        if (payload != null) {
            val deserializer = JsonDeserializer(payload)
            deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
                loop@ while (true) {
                    when (findNextFieldIndex()) {
                        // A body code or __type overwrites the header's code here, while the SDK's
                        // deserializer keeps the X-Amzn-ErrorType value when that header is
                        // present.
                        TYPE_DESCRIPTOR.index, CODE_DESCRIPTOR.index -> code = deserializer.deserializeString()
                        MESSAGE_DESCRIPTOR.index -> message = deserializer.deserializeString()
                        null -> break@loop
                        else -> skipValue()
                    }
                }
            }
        }
        return AwsErrorDetails(code?.substringAfter('#')?.substringBefore(':'), message, headers["X-Amzn-RequestId"])
    }
}
