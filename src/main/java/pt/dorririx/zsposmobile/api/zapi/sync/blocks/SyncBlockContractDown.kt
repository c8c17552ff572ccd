/*
 * Declares the download side of a sync block, bringing one named entity from the API into the
 * database.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus

/**
 * Contrato para Download (API -> DB)
 */
interface SyncBlockContractDown {
    val syncEntityName: String
    suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus
}
