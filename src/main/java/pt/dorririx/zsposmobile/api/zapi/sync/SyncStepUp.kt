/*
 * Upload counterpart of SyncStepDown, pairing a block with its current status.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockType

data class SyncStepUp(
    override val block: SyncBlockType,
    override val status: BlockStatus

): UploadSyncStep
