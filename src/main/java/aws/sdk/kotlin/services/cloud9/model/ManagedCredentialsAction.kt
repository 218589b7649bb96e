/*
 * Sent in UpdateEnvironment as its value string; tests expect e.g. "DISABLE".
 */
package aws.sdk.kotlin.services.cloud9.model

enum class ManagedCredentialsAction(val value: String) {
    ENABLE("ENABLE"),
    DISABLE("DISABLE"),
}
