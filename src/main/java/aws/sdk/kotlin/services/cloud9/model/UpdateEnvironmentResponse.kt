package aws.sdk.kotlin.services.cloud9.model

/** The service answers an update with no fields. */
class UpdateEnvironmentResponse {
    /**
     * The answer has no fields; build() always returns an empty response.
     */
    class Builder {
        fun build() = UpdateEnvironmentResponse()
    }
}
