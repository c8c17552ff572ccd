/*
 * Binds one sync block to a synchronizer; invoking it runs processUpload, which takes no store
 * code.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockContract

internal class UploadTask(
    private val synchronizer: Synchronizer,
    private val block: SyncBlockContract,
) {
    suspend operator fun invoke() {
        synchronizer.processUpload(block)
    }
}
