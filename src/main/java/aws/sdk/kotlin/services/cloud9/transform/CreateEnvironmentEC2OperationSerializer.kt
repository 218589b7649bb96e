/*
 * Builds the HTTP request for creating an EC2-backed Cloud9 environment. serialize() fixes the
 * method and path, then hands the request object to serializeCreateEnvironmentEC2OperationBody,
 * which encodes it as one JSON object. The body function declares a field descriptor for each
 * member, registers them all in an object descriptor, and writes only the members that are set.
 * Tag list elements are encoded by serializeTagDocument. The returned bytes become the request
 * body before the Content-Type header is considered.
 */
package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentEc2Request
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
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal class CreateEnvironmentEc2OperationSerializer : HttpSerialize<CreateEnvironmentEc2Request> {
    override suspend fun serialize(context: ExecutionContext, input: CreateEnvironmentEc2Request): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            // The path is always "/", so no input member goes into the URL and every value travels
            // in the JSON body.
            path = "/"
        }
        builder.body = ByteArrayContent(serializeCreateEnvironmentEC2OperationBody(context, input))
        // setMissing leaves any Content-Type already on the builder untouched and adds the JSON
        // 1.1 media type only when none is present.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return builder
    }
}

internal fun serializeCreateEnvironmentEC2OperationBody(context: ExecutionContext, input: CreateEnvironmentEc2Request): ByteArray {
    val serializer = JsonSerializer()
    // Descriptors are rebuilt on every call, and JsonSerialName gives the JSON key each value is
    // written under.
    val AUTOMATICSTOPTIMEMINUTES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("automaticStopTimeMinutes"))
    val CLIENTREQUESTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("clientRequestToken"))
    val CONNECTIONTYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("connectionType"))
    val DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("description"))
    val DRYRUN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("dryRun"))
    val IMAGEID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("imageId"))
    val INSTANCETYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("instanceType"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("name"))
    val OWNERARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ownerArn"))
    val SUBNETID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("subnetId"))
    val TAGS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("tags"))
    // The serializer matches each field() call against this registry, so the same descriptor
    // instances declared above must be used when writing values below.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(AUTOMATICSTOPTIMEMINUTES_DESCRIPTOR)
        field(CLIENTREQUESTTOKEN_DESCRIPTOR)
        field(CONNECTIONTYPE_DESCRIPTOR)
        field(DESCRIPTION_DESCRIPTOR)
        field(DRYRUN_DESCRIPTOR)
        field(IMAGEID_DESCRIPTOR)
        field(INSTANCETYPE_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
        field(OWNERARN_DESCRIPTOR)
        field(SUBNETID_DESCRIPTOR)
        field(TAGS_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null member is skipped entirely rather than written as JSON null; for example, with
        // only name and instanceType set the output object has just those two keys.
        input.automaticStopTimeMinutes?.let { field(AUTOMATICSTOPTIMEMINUTES_DESCRIPTOR, it) }
        input.clientRequestToken?.let { field(CLIENTREQUESTTOKEN_DESCRIPTOR, it) }
        // The enum is written as its string value, not as the enum object itself.
        input.connectionType?.let { field(CONNECTIONTYPE_DESCRIPTOR, it.value) }
        input.description?.let { field(DESCRIPTION_DESCRIPTOR, it) }
        input.dryRun?.let { field(DRYRUN_DESCRIPTOR, it) }
        input.imageId?.let { field(IMAGEID_DESCRIPTOR, it) }
        input.instanceType?.let { field(INSTANCETYPE_DESCRIPTOR, it) }
        input.name?.let { field(NAME_DESCRIPTOR, it) }
        input.ownerArn?.let { field(OWNERARN_DESCRIPTOR, it) }
        input.subnetId?.let { field(SUBNETID_DESCRIPTOR, it) }
        // A non-null tags list becomes a JSON array even when it is empty, and each element is
        // encoded as a nested object by serializeTagDocument.
        input.tags?.let {
            listField(TAGS_DESCRIPTOR) {
                for (el0 in it) {
                    serializeSdkSerializable(el0.asSdkSerializable(::serializeTagDocument))
                }
            }
        }
    }
    // The struct block has closed the JSON object by this point, so these bytes are the complete
    // body.
    return serializer.toByteArray()
}
