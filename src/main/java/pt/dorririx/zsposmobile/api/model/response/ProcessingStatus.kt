/*
 * Processing states; Gson matches JSON strings against these constant names exactly.
 */
package pt.dorririx.zsposmobile.api.model.response

enum class ProcessingStatus {
    Queued,
    Running,
    Error,
    Finished
}
