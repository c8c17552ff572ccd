package pt.dorririx.zsposmobile.api.zapi.sync.blocks

/**
 * Contrato Unificado para sincronização de uma entidade
 */
interface SyncBlockContract : SyncBlockContractUp, SyncBlockContractDown {
    /**
     * Identifies the block and supplies its UI label through uiName.
     */
    val type: SyncBlockType
}
