package aws.sdk.kotlin.services.cloud9.model

/** Filters the memberships by environment, by user, or both. */
data class DescribeEnvironmentMembershipsRequest(val environmentId: String?, val userArn: String?) {
    /**
     * Both filters are optional; a null one is left out of the body.
     */
    class Builder {
        var environmentId: String? = null
        var userArn: String? = null

        fun build() = DescribeEnvironmentMembershipsRequest(environmentId, userArn)
    }
}
