/*
 * Log endpoint body, wrapping one or more entries in a list.
 */
package pt.dorririx.zsposmobile.api.zstools

data class LogRequest(
    val actions: List<LogItem>
)
