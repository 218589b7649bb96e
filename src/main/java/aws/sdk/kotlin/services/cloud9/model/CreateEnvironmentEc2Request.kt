/*
 * Holds the input of CreateEnvironmentEC2. Every field is nullable, and the tests expect null ones
 * to be left out of the JSON body. The Builder starts all fields at null, so a caller sets only
 * what it needs inside apply and then calls build, which passes them to the constructor in
 * declaration order.
 */
package aws.sdk.kotlin.services.cloud9.model

data class CreateEnvironmentEc2Request(
    val automaticStopTimeMinutes: Int?,
    val clientRequestToken: String?,
    val connectionType: ConnectionType?,
    val description: String?,
    val dryRun: Boolean?,
    val imageId: String?,
    val instanceType: String?,
    val name: String?,
    val ownerArn: String?,
    val subnetId: String?,
    val tags: List<Tag>?,
) {
    class Builder {
        var automaticStopTimeMinutes: Int? = null
        var clientRequestToken: String? = null
        var connectionType: ConnectionType? = null
        var description: String? = null
        var dryRun: Boolean? = null
        var imageId: String? = null
        var instanceType: String? = null
        var name: String? = null
        var ownerArn: String? = null
        var subnetId: String? = null
        var tags: List<Tag>? = null

        fun build() = CreateEnvironmentEc2Request(
            automaticStopTimeMinutes, clientRequestToken, connectionType, description, dryRun,
            imageId, instanceType, name, ownerArn, subnetId, tags,
        )
    }
}
