/*
 * Returns the membership after the change; tests expect it to equal what a later describe lists
 * for that user.
 */
package aws.sdk.kotlin.services.cloud9.model

data class UpdateEnvironmentMembershipResponse(val membership: EnvironmentMember?) {
    class Builder {
        var membership: EnvironmentMember? = null

        fun build() = UpdateEnvironmentMembershipResponse(membership)
    }
}
