/*
 * Carries the membership the service reports back, or null if the answer omits it.
 */
package aws.sdk.kotlin.services.cloud9.model

data class CreateEnvironmentMembershipResponse(val membership: EnvironmentMember?) {
    class Builder {
        var membership: EnvironmentMember? = null

        fun build() = CreateEnvironmentMembershipResponse(membership)
    }
}
