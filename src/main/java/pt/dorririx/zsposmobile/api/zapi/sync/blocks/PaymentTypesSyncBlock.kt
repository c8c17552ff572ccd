/*
 * Downloads payment types from the server, while upload sends nothing and only resets the entity
 * when asked. download applies server deletions made since the stored delete date. It then
 * fetches, in a single request, all payment types with code 100 or above changed after the stored
 * insert date. It stores them and advances that date from the last row.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.repository.PaymentTypesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.helpers.Logger

class PaymentTypesSyncBlock @Inject constructor(
    private val repo: PaymentTypesRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "paymenttype"
    override val type = SyncBlockType.PaymentTypes

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) DbAdapterEntidades.resetPaymentTypes()

        return BlockStatus.Success(0)
    }

    override suspend fun download(
        needsToSync: Boolean,
        resetEntity: Boolean,
        storeCode: Int,
    ): BlockStatus {
        Logger.log("Sync PaymentTypes Init...")

        if (!needsToSync) return BlockStatus.Success(0)

        /*------DELETE-------*/
        val to_sync_deletes = DbAdapterEntidades.getLastDeletedDate(syncEntityName)

        val payment_types_deleted = repo.getPaymentTypesToDelete(to_sync_deletes)
            .getOrElse { return BlockStatus.Error(it) }

        // This runs even when the list is empty, and the delete date is then set from a null
        // lastupdate.
        DbAdapterPaymentTypes.deletePaymentTypes(payment_types_deleted)
        DbAdapterEntidades.setLastDeletedDate(syncEntityName, payment_types_deleted.lastOrNull()?.lastupdate)

        /*------INSERT-------*/
        val lastUpdate = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        // Codes below 100 are never fetched by this block, and the stored date is embedded in
        // quotes in the filter text.
        val select = "lastupdate > \"$lastUpdate\" AND codigo >= 100"

        val payment_types = repo.getPaymentTypes(select).getOrElse {
            return BlockStatus.Error(it)
        }

        // Nothing new to insert
        if (payment_types.isEmpty()) return BlockStatus.Success(0)

        DbAdapterPaymentTypes.insertPaymentTypes(payment_types)
        DbAdapterEntidades.setLastInsertDate(syncEntityName, payment_types.lastOrNull()?.lastupdate)

        return BlockStatus.Success(payment_types.size)
    }

}
