package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class UpdateEnvironmentOperationDeserializer : HttpDeserialize<UpdateEnvironmentResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): UpdateEnvironmentResponse {
        // Any non-success status goes to throwUpdateEnvironmentError, which never returns.
        if (!response.status.isSuccess()) {
            throwUpdateEnvironmentError(context, response)
        }
        // A successful reply carries no fields, so the builder is left empty.
        val builder = UpdateEnvironmentResponse.Builder()

        return builder.build()
    }
}
