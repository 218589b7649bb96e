package aws.sdk.kotlin.services.cloud9

import aws.sdk.kotlin.runtime.http.middleware.AwsUserAgentMetadata

/** Names the service and this library's version (the pom's) in the User-Agent of every request. */
internal val awsUserAgentMetadata = AwsUserAgentMetadata("cloud9", "0.1.0")
