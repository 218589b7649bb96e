/*
 * Builds the HTTP request for the update-environment call: a POST to the root path whose body is a
 * JSON object written from an UpdateEnvironmentRequest. The serializer gets the body bytes from
 * serializeUpdateEnvironmentOperationBody, then sets the JSON 1.1 content type. The body function
 * declares one string field descriptor per request property, registers all four in an object
 * descriptor, and writes only the properties that are set.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentRequest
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

class UpdateEnvironmentOperationSerializer : HttpSerialize<UpdateEnvironmentRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateEnvironmentRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        builder.body = ByteArrayContent(serializeUpdateEnvironmentOperationBody(context, input))
        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves any Content-Type header already present on the builder unchanged.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}

internal fun serializeUpdateEnvironmentOperationBody(context: ExecutionContext, input: UpdateEnvironmentRequest): ByteArray {
    val serializer = JsonSerializer()

    // Each JsonSerialName gives the exact JSON key written for that property, so renaming a
    // property in the request class does not change the wire name.
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("description"))
    val ENVIRONMENTID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("environmentId"))
    val MANAGEDCREDENTIALSACTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("managedCredentialsAction"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("name"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DESCRIPTION_DESCRIPTOR)
        field(ENVIRONMENTID_DESCRIPTOR)
        field(MANAGEDCREDENTIALSACTION_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
    }

    // Fields are written between beginStruct and endStruct, and endStruct must come before
    // toByteArray so the object is closed.
    val objWriter = serializer.beginStruct(OBJ_DESCRIPTOR)

    // Null properties are skipped rather than written as JSON null, so a request with all four
    // unset produces an empty object.
    input.description?.let { objWriter.field(DESCRIPTION_DESCRIPTOR, it) }
    input.environmentId?.let { objWriter.field(ENVIRONMENTID_DESCRIPTOR, it) }
    // managedCredentialsAction is written through its value string, not the object itself, to
    // match the String kind of its descriptor.
    input.managedCredentialsAction?.let { objWriter.field(MANAGEDCREDENTIALSACTION_DESCRIPTOR, it.value) }
    input.name?.let { objWriter.field(NAME_DESCRIPTOR, it) }

    objWriter.endStruct()
    return serializer.toByteArray()
}
