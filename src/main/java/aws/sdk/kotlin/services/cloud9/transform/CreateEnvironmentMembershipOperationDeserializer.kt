package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class CreateEnvironmentMembershipOperationDeserializer : HttpDeserialize<CreateEnvironmentMembershipResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): CreateEnvironmentMembershipResponse {
        // A non-success status goes to the error path before the body is read.
        if (!response.status.isSuccess()) throwCreateEnvironmentMembershipError(context, response)
        val builder = CreateEnvironmentMembershipResponse.Builder()
        val payload = response.body.readAll()
        // With no body, the response is built from an untouched builder.
        if (payload != null) {
            deserializeCreateEnvironmentMembershipOperationBody(builder, payload)
        }

        return builder.build()
    }
}
