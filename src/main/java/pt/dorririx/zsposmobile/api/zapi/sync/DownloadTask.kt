/*
 * Binds a sync block and store code to a synchronizer; invoking it runs processDownload with them,
 * as DeferredDownloadTask does.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockContract

internal class DownloadTask(
    private val synchronizer: Synchronizer,
    private val block: SyncBlockContract,
    private val storeCode: Int,
) {
    suspend operator fun invoke() {
        synchronizer.processDownload(
            block,
            storeCode,
        )
    }
}
