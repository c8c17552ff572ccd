/*
 * One log entry; the message defaults to the clean-database action text.
 */
package pt.dorririx.zsposmobile.api.zstools

data class LogItem(
    val datetime: String,
    val message: String = "CLEAN DATABASE"
)
