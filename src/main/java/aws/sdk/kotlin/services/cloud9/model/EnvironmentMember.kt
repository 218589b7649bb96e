/*
 * One user's access to one environment, as deserializeEnvironmentMemberDocument builds it;
 * data-class equality lets the tests compare whole members.
 */
package aws.sdk.kotlin.services.cloud9.model

data class EnvironmentMember(val environmentId: String?, val permissions: Permissions?, val userArn: String?) {
    class Builder {
        var environmentId: String? = null
        var permissions: Permissions? = null
        var userArn: String? = null

        fun build() = EnvironmentMember(environmentId, permissions, userArn)
    }
}
