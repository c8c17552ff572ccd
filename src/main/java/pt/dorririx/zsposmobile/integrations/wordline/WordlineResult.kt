/*
 * Result codes, each carrying the string key used in the protocol.
 */
package pt.dorririx.zsposmobile.integrations.wordline

enum class WordlineResult(val key: String) {
    SUCCESS("WPI_RESULT_SUCCESS"),
    FAILURE("WPI_RESULT_FAILURE")
}
