/*
 * Sealed shape shared by sync steps: the block they cover and its status.
 */
package pt.dorririx.zsposmobile.api.zapi.sync

import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockType

sealed interface SyncStep {
    val block: SyncBlockType
    val status: BlockStatus
}
