// Stand-in for the client runtime (stubs/): what one operation call carries to its serializer and deserializer.
package aws.smithy.kotlin.runtime.client

/**
 * Carries only the operation name, unlike the library's attribute map.
 */
class ExecutionContext(val operationName: String)
