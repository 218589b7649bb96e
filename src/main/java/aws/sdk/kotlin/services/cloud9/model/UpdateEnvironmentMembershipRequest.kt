/*
 * Sets a new permission level for an existing member; the fields and their order match the create
 * request, so positional arguments are environment, permissions, user.
 */
package aws.sdk.kotlin.services.cloud9.model

data class UpdateEnvironmentMembershipRequest(val environmentId: String?, val permissions: Permissions?, val userArn: String?) {
    class Builder {
        var environmentId: String? = null
        var permissions: Permissions? = null
        var userArn: String? = null

        fun build() = UpdateEnvironmentMembershipRequest(environmentId, permissions, userArn)
    }
}
