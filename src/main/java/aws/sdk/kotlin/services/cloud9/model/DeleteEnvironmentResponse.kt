package aws.sdk.kotlin.services.cloud9.model

/** The service answers a deletion with no fields. */
class DeleteEnvironmentResponse {
    /**
     * There is nothing to set; build() always returns an empty response.
     */
    class Builder {
        fun build() = DeleteEnvironmentResponse()
    }
}
