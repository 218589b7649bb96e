/*
 * Ways to reach an environment; tests expect requests to carry the value string, e.g. CONNECT_SSM.
 */
package aws.sdk.kotlin.services.cloud9.model

enum class ConnectionType(val value: String) {
    CONNECT_SSH("CONNECT_SSH"),
    CONNECT_SSM("CONNECT_SSM"),
}
