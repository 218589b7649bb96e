package aws.sdk.kotlin.services.cloud9.model

/** A member's permissions; a membership request may name read-write or read-only, the service keeps owner for the creator. */
enum class Permissions(val value: String) {
    OWNER("owner"),
    READ_WRITE("read-write"),
    READ_ONLY("read-only"),
    ;

    companion object {
        /**
         * A wire value other than these three makes first throw NoSuchElementException.
         */
        fun fromValue(value: String): Permissions = entries.first { it.value == value }
    }
}
