/*
 * Immutable download step pairing a block with its status; equality compares both fields.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockType

data class SyncStepDown(
    override val block: SyncBlockType,
    override val status: BlockStatus
):DownloadSyncStep
