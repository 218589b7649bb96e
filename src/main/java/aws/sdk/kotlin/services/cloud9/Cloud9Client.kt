/*
 * Turns each Cloud9 call into one JSON-over-HTTP exchange. A public method supplies four things
 * for its request and response types: the wire operation name, a new serializer and deserializer,
 * and two config objects. It hands them to roundTrip, which assembles an SdkHttpOperation,
 * installs the AWS JSON protocol and user-agent middleware, and sends the input through the engine
 * given at construction. The engine is the only state shared between calls; serializers,
 * deserializers and operations are created anew each time. Error answers surface as exceptions
 * thrown while deserializing, which the tests check for all six operations.
 */
package aws.sdk.kotlin.services.cloud9

import aws.sdk.kotlin.runtime.http.middleware.UserAgent
import aws.sdk.kotlin.runtime.protocol.json.AwsJsonProtocol
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentEc2Request
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentEc2Response
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipRequest
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipResponse
import aws.sdk.kotlin.services.cloud9.model.DeleteEnvironmentRequest
import aws.sdk.kotlin.services.cloud9.model.DeleteEnvironmentResponse
import aws.sdk.kotlin.services.cloud9.model.DescribeEnvironmentMembershipsRequest
import aws.sdk.kotlin.services.cloud9.model.DescribeEnvironmentMembershipsResponse
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentMembershipRequest
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentMembershipResponse
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentRequest
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentResponse
import aws.sdk.kotlin.services.cloud9.transform.CreateEnvironmentEc2OperationDeserializer
import aws.sdk.kotlin.services.cloud9.transform.CreateEnvironmentEc2OperationSerializer
import aws.sdk.kotlin.services.cloud9.transform.CreateEnvironmentMembershipOperationDeserializer
import aws.sdk.kotlin.services.cloud9.transform.CreateEnvironmentMembershipOperationSerializer
import aws.sdk.kotlin.services.cloud9.transform.DeleteEnvironmentOperationDeserializer
import aws.sdk.kotlin.services.cloud9.transform.DeleteEnvironmentOperationSerializer
import aws.sdk.kotlin.services.cloud9.transform.DescribeEnvironmentMembershipsOperationDeserializer
import aws.sdk.kotlin.services.cloud9.transform.DescribeEnvironmentMembershipsOperationSerializer
import aws.sdk.kotlin.services.cloud9.transform.UpdateEnvironmentMembershipOperationDeserializer
import aws.sdk.kotlin.services.cloud9.transform.UpdateEnvironmentMembershipOperationSerializer
import aws.sdk.kotlin.services.cloud9.transform.UpdateEnvironmentOperationDeserializer
import aws.sdk.kotlin.services.cloud9.transform.UpdateEnvironmentOperationSerializer
import aws.smithy.kotlin.runtime.http.engine.HttpClientEngine
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.operation.SdkHttpOperation

/**
 * Sends each operation through [engine] and returns its response; an error answer is thrown as a
 * [aws.sdk.kotlin.services.cloud9.model.Cloud9Exception] of the type its code names.
 */
class Cloud9Client(private val engine: HttpClientEngine) {
    /**
     * The wire name spells EC2 in capitals, unlike the method. The tests expect this string, not
     * the method name, after the service name in X-Amz-Target, e.g.
     * AWSCloud9WorkspaceManagementService.CreateEnvironmentEC2.
     */
    suspend fun createEnvironmentEc2(input: CreateEnvironmentEc2Request): CreateEnvironmentEc2Response = roundTrip(
        "CreateEnvironmentEC2", CreateEnvironmentEc2OperationSerializer(), CreateEnvironmentEc2OperationDeserializer(),
        CreateEnvironmentEc2ProtocolConfig, CreateEnvironmentEc2UserAgentConfig, input,
    )

    suspend fun createEnvironmentMembership(input: CreateEnvironmentMembershipRequest): CreateEnvironmentMembershipResponse = roundTrip(
        "CreateEnvironmentMembership", CreateEnvironmentMembershipOperationSerializer(), CreateEnvironmentMembershipOperationDeserializer(),
        CreateEnvironmentMembershipProtocolConfig, CreateEnvironmentMembershipUserAgentConfig, input,
    )

    suspend fun deleteEnvironment(input: DeleteEnvironmentRequest): DeleteEnvironmentResponse = roundTrip(
        "DeleteEnvironment", DeleteEnvironmentOperationSerializer(), DeleteEnvironmentOperationDeserializer(),
        DeleteEnvironmentProtocolConfig, DeleteEnvironmentUserAgentConfig, input,
    )

    suspend fun describeEnvironmentMemberships(input: DescribeEnvironmentMembershipsRequest): DescribeEnvironmentMembershipsResponse = roundTrip(
        "DescribeEnvironmentMemberships", DescribeEnvironmentMembershipsOperationSerializer(), DescribeEnvironmentMembershipsOperationDeserializer(),
        DescribeEnvironmentMembershipsProtocolConfig, DescribeEnvironmentMembershipsUserAgentConfig, input,
    )

    suspend fun updateEnvironment(input: UpdateEnvironmentRequest): UpdateEnvironmentResponse = roundTrip(
        "UpdateEnvironment", UpdateEnvironmentOperationSerializer(), UpdateEnvironmentOperationDeserializer(),
        UpdateEnvironmentProtocolConfig, UpdateEnvironmentUserAgentConfig, input,
    )

    suspend fun updateEnvironmentMembership(input: UpdateEnvironmentMembershipRequest): UpdateEnvironmentMembershipResponse = roundTrip(
        "UpdateEnvironmentMembership", UpdateEnvironmentMembershipOperationSerializer(), UpdateEnvironmentMembershipOperationDeserializer(),
        UpdateEnvironmentMembershipProtocolConfig, UpdateEnvironmentMembershipUserAgentConfig, input,
    )

    private suspend fun <I, O> roundTrip(
        operationName: String,
        serializer: HttpSerialize<I>,
        deserializer: HttpDeserialize<O>,
        protocolConfig: (AwsJsonProtocol.Config) -> Unit,
        userAgentConfig: (UserAgent.Config) -> Unit,
        input: I,
    ): O {
        // A new operation for every call keeps middleware set up for one request from carrying
        // into the next.
        val operation = SdkHttpOperation(operationName, serializer, deserializer)
        // The protocol middleware gets the service shape name and protocol version from
        // protocolConfig, then the user-agent middleware gets the static metadata.
        operation.install(AwsJsonProtocol, protocolConfig)
        operation.install(UserAgent, userAgentConfig)
        // Suspends until the engine answers and returns what the deserializer built; tests expect
        // a thrown error to reach the caller as the same Cloud9Exception subtype.
        return operation.roundTrip(engine, input)
    }
}
