package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus

/**
 * Contrato para Upload (DB -> API)
 */
interface SyncBlockContractUp {
    /**
     * Pushes pending local rows to the API and reports the count sent.
     */
    suspend fun upload(resetEntity: Boolean): BlockStatus
}
