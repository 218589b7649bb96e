/*
 * Names the environment to delete by its id; the Builder defaults it to null.
 */
package aws.sdk.kotlin.services.cloud9.model

data class DeleteEnvironmentRequest(val environmentId: String?) {
    class Builder {
        var environmentId: String? = null

        fun build() = DeleteEnvironmentRequest(environmentId)
    }
}
