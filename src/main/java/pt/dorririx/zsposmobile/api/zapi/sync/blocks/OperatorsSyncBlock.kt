/*
 * Synchronises operator records between the local database and the server in both directions.
 * upload first replays local deletions, reinserting the server copy of any operator the server
 * refused to delete, then sends locally changed operators and marks them synced. download applies
 * server deletions made since the stored delete date, then pages through active operators changed
 * since the stored insert date and stores them as synced. Both stored dates are taken from the
 * lastupdate of the final row received, which relies on the server returning rows in lastupdate
 * order.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.OperatorsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades

class OperatorsSyncBlock @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val repo: OperatorsRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "operator"
    override val type = SyncBlockType.Operators

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) DbAdapterEntidades.resetOperators()

        // Operators deleted locally
        val deletes = DbAdapterEntidades.getEntityDelete("empregados")

        // A failed delete is undone locally: the server copy is reinserted as synced and
        // setEntityDeleted is skipped, so the pending delete stays recorded; if that fetch also
        // fails, the whole upload returns an error and later deletes wait for the next run.
        deletes.forEach { eid ->
            repo.deleteOperator(eid).getOrElse {
                // Delete failed: restore the server copy locally
                repo.getSingleOperator(eid).getOrElse { return BlockStatus.Error(it) }?.let { op ->
                    DbAdapterEmpregado.insertEmpregado(op.apply { op.sync = 0 })
                }

                return@forEach
            }

            DbAdapterEntidades.setEntityDeleted("empregados", eid)
        }

        // Operators changed locally
        val operators = DbAdapterEmpregado.getOperatorsToSync()

        if (operators.isNotEmpty()) {
            repo.sendOperators(operators).getOrElse { return BlockStatus.Error(it) }

            DbAdapterEmpregado.setOperatorsSynced(operators)

            // The count covers only the changed operators sent, not the deletes.
            return BlockStatus.Success(operators.size)
        }

        return BlockStatus.Success(0)
    }

    override suspend fun download(
        needsToSync: Boolean,
        resetEntity: Boolean,
        storeCode: Int,
    ): BlockStatus {
        if (!needsToSync) return BlockStatus.Success(0)

        var syncValue = 0

        // Operators deleted on the server
        val to_sync_deletes = DbAdapterEntidades.getLastDeletedDate(syncEntityName)

        val operators_deleted = repo.getOperatorsToDelete(to_sync_deletes)
            .getOrElse { return BlockStatus.Error(it) }

        if (operators_deleted.isNotEmpty()) {
            DbAdapterEmpregado.deleteEmpregados(operators_deleted)
            DbAdapterEntidades.setLastDeletedDate(syncEntityName, operators_deleted.last().lastupdate)
        }

        val pageSize = 50
        var page = 0

        val lastDate = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        val save = base.getCurrentUser()
        var lastUpdate: String? = null

        // Pages hold 50 rows: 120 matching rows arrive as 50, 50 and 20, and the short page ends
        // the loop; exactly 100 rows need a third, empty request to stop.
        do {
            val operators = repo.getActiveOperators(lastDate, page).getOrElse { return BlockStatus.Error(it) }

            // Operators update
            if (operators.isNotEmpty()) {
                // Keeps the logged-in user's cached operator in step when their record arrives.
                operators.find { op -> op.codigo == save.empregado }?.let { save.emp = it }

                operators.map { op -> op.apply { sync = 0 } }.let { DbAdapterEmpregado.insertEmpregados(it) }

                lastUpdate = operators.last().lastupdate

                syncValue += operators.count()
                page++
            }
        } while (operators.count() >= pageSize)

        // lastUpdate is still null here if no page returned rows.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdate)

        return BlockStatus.Success(syncValue)
    }
}
