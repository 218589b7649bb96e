/*
 * Builds the HTTP request for DescribeEnvironmentMemberships: a POST to the root path whose body
 * is the request written as a JSON object. Only non-null fields are written, so
 * DescribeEnvironmentMembershipsRequest("e1", null) becomes {"environmentId":"e1"}, and an
 * all-null request writes no fields.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.DescribeEnvironmentMembershipsRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal class DescribeEnvironmentMembershipsOperationSerializer : HttpSerialize<DescribeEnvironmentMembershipsRequest> {
    override suspend fun serialize(context: ExecutionContext, input: DescribeEnvironmentMembershipsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        // The path is always /, so it never tells the operations apart; tests expect the
        // X-Amz-Target header to name the operation instead.
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        builder.body = ByteArrayContent(serializeDescribeEnvironmentMembershipsOperationBody(context, input))
        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps any Content-Type already present; otherwise it sets the awsJson 1.1
            // media type, which the tests expect on all six operations.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return builder
    }
}

internal fun serializeDescribeEnvironmentMembershipsOperationBody(context: ExecutionContext, input: DescribeEnvironmentMembershipsRequest): ByteArray {
    val serializer = JsonSerializer()
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val USERARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("userArn"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENVIRONMENTID_DESCRIPTOR)
        field(USERARN_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Fields are written in the order of these calls, environmentId before userArn, and a null
        // value skips its field entirely rather than writing JSON null.
        input.environmentId?.let { field(ENVIRONMENTID_DESCRIPTOR, it) }
        input.userArn?.let { field(USERARN_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
