/*
 * Captures a synchronizer, sync block and store code so that block's download can be run later as
 * a suspend call.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockContract

internal class DeferredDownloadTask(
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
