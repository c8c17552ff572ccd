/*
 * Downloads property movements from the server and stores them locally, while upload only performs
 * the optional entity reset. download fetches pages through the repository and keeps every row in
 * memory. It writes all of them in one insert once the final page arrives, then records the newest
 * lastupdate as the entity's last insert date.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.MovimentosPropriedadesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterMovimentoPropriedade
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.MovimentoPropriedade

class MovimentosPropriedadesSyncBlock @Inject constructor(
    val repo: MovimentosPropriedadesRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName: String = "propertymovement"

    /**
     * Nothing is sent, so this always reports zero rows; resetEntity only triggers the reset in
     * DbAdapterEntidades.
     */
    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        Logger.w("Sync PropertiesMovements UP not necessary")

        if (resetEntity) {
            DbAdapterEntidades.resetProperiesMovements()
        }

        return BlockStatus.Success(0)
    }

    override suspend fun download(needsToSync : Boolean, resetEntity: Boolean, storeCode : Int): BlockStatus {

        Logger.log("Sync PropertiesMovements Down Init...")

        var movimentos: MutableList<MovimentoPropriedade> = mutableListOf()
        var lastMovimentoDate : String? = null
        var offset = 0

        // pages of 50; a shorter page is the last one
        while (true) {
            // offset counts pages, not rows, and rises by one per non-empty page: pages of 50, 50
            // and 12 use offsets 0, 1 and 2 and end with 112 rows.
            val result = repo.getPropertyMovementsForMobile(offset)
            // A failed page returns before anything is written, so earlier pages are discarded.
            val page = result.getOrElse { return BlockStatus.Error(it) }
            if (page.isNotEmpty()) {
                movimentos.addAll(page)
                offset++
            }

            if (page.size < 50) {
                DbAdapterMovimentoPropriedade.insertMovimentosForMobile(movimentos)
                // lastupdate values are compared as strings, and an empty download yields null.
                lastMovimentoDate = movimentos.maxByOrNull { it.lastupdate }?.lastupdate
                DbAdapterEntidades.setLastInsertDate(syncEntityName, lastMovimentoDate)
                return BlockStatus.Success(movimentos.size)
            }
        }
    }


    override val type: SyncBlockType
        get() = SyncBlockType.MovimentosPropriedades
}
