/*
 * Holds the id the service assigns; it is null when the answer lacks environmentId.
 */
package aws.sdk.kotlin.services.cloud9.model

data class CreateEnvironmentEc2Response(val environmentId: String?) {
    class Builder {
        var environmentId: String? = null

        fun build() = CreateEnvironmentEc2Response(environmentId)
    }
}
