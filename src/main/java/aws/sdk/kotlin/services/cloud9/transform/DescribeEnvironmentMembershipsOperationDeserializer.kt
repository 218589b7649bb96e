package aws.sdk.kotlin.services.cloud9.transform

import aws.sdk.kotlin.services.cloud9.model.DescribeEnvironmentMembershipsResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class DescribeEnvironmentMembershipsOperationDeserializer : HttpDeserialize<DescribeEnvironmentMembershipsResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DescribeEnvironmentMembershipsResponse {
        // The error path returns Nothing, so a non-success status never reaches the builder below.
        if (!response.status.isSuccess()) throwDescribeEnvironmentMembershipsError(context, response)

        val builder = DescribeEnvironmentMembershipsResponse.Builder()
        val payload = response.body.readAll()
        // With no payload, the response is built with every field left unset.
        if (payload != null) builder.deserializeDescribeEnvironmentMembershipsOperationBody(payload)
        return builder.build()
    }
}
