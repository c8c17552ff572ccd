/*
 * Copies each connectivity value into the synchronizer and restarts syncing after a recorded loss.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import kotlinx.coroutines.flow.FlowCollector

internal class InternetStatusCollector(
    private val synchronizer: Synchronizer,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        synchronizer.hasInternet = value
        if (synchronizer.lostInternet) {
            // Cleared before restarting so later emissions don't restart again.
            synchronizer.lostInternet = false
            synchronizer.startSyncFromMain()
        }
    }
}
