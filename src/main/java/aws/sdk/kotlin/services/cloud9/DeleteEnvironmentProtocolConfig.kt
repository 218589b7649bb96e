/*
 * Mutates the passed AwsJsonProtocol configuration for DeleteEnvironment, setting its service
 * shape name and JSON version 1.1.
 */
package aws.sdk.kotlin.services.cloud9

import aws.sdk.kotlin.runtime.protocol.json.AwsJsonProtocol

internal object DeleteEnvironmentProtocolConfig : Function1<AwsJsonProtocol.Config, Unit> {
    override fun invoke(config: AwsJsonProtocol.Config) {
        config.serviceShapeName = "AWSCloud9WorkspaceManagementService"
        config.version = "1.1"
    }
}
