/*
 * A key-value pair that serializeTagDocument writes as {"Key":…,"Value":…}, leaving out null
 * parts.
 */
package aws.sdk.kotlin.services.cloud9.model

data class Tag(val key: String?, val value: String?) {
    class Builder {
        var key: String? = null
        var value: String? = null

        fun build() = Tag(key, value)
    }
}
