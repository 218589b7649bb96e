/*
 * Changes an environment's name, description or managed-credentials setting. The constructor order
 * is description, environmentId, managedCredentialsAction, name, so positional calls must follow
 * it; null fields are expected to be left out of the body.
 */
package aws.sdk.kotlin.services.cloud9.model

data class UpdateEnvironmentRequest(
    val description: String?,
    val environmentId: String?,
    val managedCredentialsAction: ManagedCredentialsAction?,
    val name: String?,
) {
    class Builder {
        var description: String? = null
        var environmentId: String? = null
        var managedCredentialsAction: ManagedCredentialsAction? = null
        var name: String? = null

        fun build() = UpdateEnvironmentRequest(description, environmentId, managedCredentialsAction, name)
    }
}
