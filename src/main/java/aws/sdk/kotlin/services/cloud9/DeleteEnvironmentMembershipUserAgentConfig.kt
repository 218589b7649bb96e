/*
 * Puts the package-level awsUserAgentMetadata into the UserAgent configuration's static metadata
 * for the DeleteEnvironmentMembership operation.
 */
package aws.sdk.kotlin.services.cloud9

import aws.sdk.kotlin.runtime.http.middleware.UserAgent

internal object DeleteEnvironmentMembershipUserAgentConfig : Function1<UserAgent.Config, Unit> {
    override fun invoke(config: UserAgent.Config) {
        config.staticMetadata = awsUserAgentMetadata
    }
}
