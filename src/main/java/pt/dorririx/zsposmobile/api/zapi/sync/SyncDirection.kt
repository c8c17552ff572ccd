/*
 * Two values telling upload and download apart in the sync code.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

enum class SyncDirection {
    UPLOAD,
    DOWNLOAD
}
