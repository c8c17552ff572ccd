/*
 * Syncs printer configurations in both directions. Upload sends locally pending configs and marks
 * them synced only after the repository call succeeds. Download runs only when needsToSync is set,
 * and stores the received configs locally. An empty list returns Success(0) in either direction.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.repository.PrinterConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterConfig
import pt.dorririx.zsposmobile.tools.TimeTools

class PrinterConfigsSyncBlock @Inject constructor(
    private val repo: PrinterConfigRepositoryInterface,
) : SyncBlockContract {
    override val syncEntityName: String
        get() = "print_config"
    override val type: SyncBlockType
        get() = SyncBlockType.PrinterConfigs

    override suspend fun upload(resetEntity: Boolean): BlockStatus {

        if (resetEntity) {
            DbAdapterEntidades.resetDocPrinterConfig()
        }

        val printerConfigs = DbAdapterPrinterConfig.getPrinterConfigsToSync()

        if (printerConfigs.isEmpty()) {
            return BlockStatus.Success(0)
        }

        // On failure this returns before setPrinterConfigsSynced, so nothing is marked as synced.
        repo.savePrinterConfigs(printerConfigs).getOrElse { return BlockStatus.Error(it) }
        DbAdapterPrinterConfig.setPrinterConfigsSynced(printerConfigs)
        return BlockStatus.Success(printerConfigs.size)
    }

    /**
     * resetEntity and storeCode are not used here.
     */
    override suspend fun download(
        needsToSync: Boolean, resetEntity: Boolean, storeCode: Int
    ): BlockStatus {

        // nothing to download unless a sync is needed
        if (!needsToSync) {
            return BlockStatus.Success(0)
        }

        val printerConfigs = repo.getPrinterConfigs().getOrElse { return BlockStatus.Error(it) }

        if (printerConfigs.isEmpty()) {
            return BlockStatus.Success(0)
        }

        DbAdapterPrinterConfig.insertOrUpdatePrinterConfigsNoSync(printerConfigs)

        // The key matches syncEntityName. Because of the empty check above, an empty response
        // leaves the previous date unchanged.
        DbAdapterEntidades.setLastInsertDate("print_config", TimeTools.currentDateTime())

        return BlockStatus.Success(printerConfigs.size)
    }
}
