/*
 * Sync block state: failed, in progress, or done with a count.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

sealed interface BlockStatus {
    data class Error(val error: Throwable): BlockStatus

    data object Syncing: BlockStatus

    data class Success(
        val itemsSynced: Int
    ): BlockStatus

    val errors: Throwable? get() = (this as? Error)?.error

    val syncedItems: Int
        get() {
            // Error and Syncing both report zero items.
            return (this as? Success)?.itemsSynced?: 0
        }
}
