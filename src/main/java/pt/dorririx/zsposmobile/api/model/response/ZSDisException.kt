/*
 * Holds exception details in fields that may all be null, and trace accepts any value shape.
 */
package pt.dorririx.zsposmobile.api.model.response

data class ZSDisException(
    val classException: String?,
    val code: Int?,
    val message: String?,
    val file: String?,
    val line: Int?,
    val trace: Any?
)
