/*
 * Holds an optional error text and an optional message.
 */
package pt.dorririx.zsposmobile.api.model.repository

data class DocResult(
    val error: String?,
    val message: String?
)
