// Example: Cloud9Client against the in-process stand-in service, through each operation and one harmless mistake.
package example

import aws.sdk.kotlin.services.cloud9.Cloud9Client
import aws.sdk.kotlin.services.cloud9.model.Cloud9Exception
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentEc2Request
import aws.sdk.kotlin.services.cloud9.model.CreateEnvironmentMembershipRequest
import aws.sdk.kotlin.services.cloud9.model.DeleteEnvironmentRequest
import aws.sdk.kotlin.services.cloud9.model.DescribeEnvironmentMembershipsRequest
import aws.sdk.kotlin.services.cloud9.model.Permissions
import aws.sdk.kotlin.services.cloud9.model.Tag
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentMembershipRequest
import aws.sdk.kotlin.services.cloud9.model.UpdateEnvironmentRequest
import kotlinx.coroutines.runBlocking
import standin.StandInCloud9Service

/**
 * Builds an IAM user ARN in one fixed account; the same name always yields the same string, so the
 * later update finds the member added earlier.
 */
private fun userArn(name: String) = "arn:aws:iam::123456789012:user/$name"

fun main(): Unit = runBlocking {
    // All calls share this client and its engine, so the environment created next is what the
    // later calls find.
    val client = Cloud9Client(StandInCloud9Service())

    // Fields left unset stay null and are left out of the request; the id comes back as String?
    // and is passed on without a null check.
    val environmentId = client.createEnvironmentEc2(
        CreateEnvironmentEc2Request.Builder().apply {
            name = "docs-workspace"
            instanceType = "t3.small"
            imageId = "amazonlinux-2023-x86_64"
            ownerArn = userArn("owner")
            tags = listOf(Tag("team", "docs"), Tag("stage", "test"))
        }.build(),
    ).environmentId
    println("Created environment $environmentId")

    for (name in listOf("alice", "bob")) {
        // Each user joins read-only; the printed membership is what the service sends back.
        val added = client.createEnvironmentMembership(CreateEnvironmentMembershipRequest(environmentId, Permissions.READ_ONLY, userArn(name)))
        println("Added member ${added.membership}")
    }

    // A null userArn filters by environment only, so the list includes the owner as well as both
    // added users.
    val memberships = client.describeEnvironmentMemberships(DescribeEnvironmentMembershipsRequest(environmentId, null)).memberships
    println("Memberships:")
    // memberships may be null, hence ?.forEach; permissions print by their wire value, such as
    // read-only.
    memberships?.forEach { println("  ${it.userArn}: ${it.permissions?.value}") }

    val changed = client.updateEnvironmentMembership(UpdateEnvironmentMembershipRequest(environmentId, Permissions.READ_WRITE, userArn("bob")))
    println("Changed member ${changed.membership}")

    // The arguments are positional: description, environment id, null to leave the credentials
    // action out, then the new name.
    client.updateEnvironment(UpdateEnvironmentRequest("Renamed by the example", environmentId, null, "docs-workspace-2"))
    println("Renamed environment $environmentId to docs-workspace-2")

    client.deleteEnvironment(DeleteEnvironmentRequest(environmentId))
    println("Deleted environment $environmentId")

    // After deletion the service refuses the call; catching the base Cloud9Exception covers
    // whichever subtype the error code selects, NotFoundException in the tests.
    try {
        client.describeEnvironmentMemberships(DescribeEnvironmentMembershipsRequest(environmentId, null))
    } catch (e: Cloud9Exception) {
        println("Describing the deleted environment: ${e::class.simpleName} (code ${e.errorDetails?.code}): ${e.message}")
    }
}
