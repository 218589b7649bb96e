/*
 * Holds the memberships found; callers must handle a null list, as the example does with
 * ?.forEach.
 */
package aws.sdk.kotlin.services.cloud9.model

data class DescribeEnvironmentMembershipsResponse(val memberships: List<EnvironmentMember>?) {
    class Builder {
        var memberships: List<EnvironmentMember>? = null

        fun build() = DescribeEnvironmentMembershipsResponse(memberships)
    }
}
