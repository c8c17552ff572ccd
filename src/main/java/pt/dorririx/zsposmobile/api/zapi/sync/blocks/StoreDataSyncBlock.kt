/*
 * Pushes locally pending store settings to the API and pulls the store, its settings and its flags
 * back into the local database. Upload marks settings as synced only after the repository save
 * succeeds. Download works only when the store fetch succeeds: it saves the store, runs flag 99
 * against it, then replaces the settings and inserts the flags. Failures in the settings or flag
 * fetch do not fail the block.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import pt.dorririx.zsposmobile.api.zapi.repository.StoreRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.models.Store

/**
 * Block de sincronização para dados gerais da loja (Store Settings e Flags)
 */
class StoreDataSyncBlock(
    private val repo: StoreRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "StoreSettings"
    override val type = SyncBlockType.StoreData

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        val settings = DbAdapterStore.getStoreSettingsToSync()
        // With nothing pending, the API is not called and zero items are reported.
        if (settings.isEmpty()) return BlockStatus.Success(0)

        // Only the exact list that was sent is marked synced; on failure those settings stay
        // unmarked and the error is passed back.
        return repo.saveStoreSettings(settings).fold(
            onSuccess = {
                DbAdapterStore.setStoreSettingsSynced(settings)
                BlockStatus.Success(settings.size)
            },
            onFailure = { BlockStatus.Error(it) }
        )
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {
        // 1. Obter dados principais da loja
        return repo.getStoreFromAPI(storeCode).fold(
            onSuccess = { store ->
                DbAdapterStore.saveStore(store)

                // 2. Executar Flag 99 se necessário e removê-la da API
                if (DbAdapterStore.executeFlag99IfNeeded(store).isSuccess) {
                    // The result of the deletion is ignored, so a failed delete leaves the block
                    // status unchanged.
                    repo.deleteStoreFlag(99)
                }

                // 3. Obter definições específicas
                store.storeSettings = syncStoreSettingsDown()
                
                // 4. Obter flags da loja
                repo.getStoreFlags().onSuccess {
                    // A failed flag fetch is skipped without notice, and the block still returns
                    // Success.
                    DbAdapterStoreFlags.insertStoreFlags(it)
                }

                BlockStatus.Success(store.storeSettings.size)
            },
            onFailure = { BlockStatus.Error(it) }
        )
    }

    /**
     * An API failure becomes an empty list, which is still passed to insertStoreSettings and
     * returned, so download then reports Success(0) instead of an Error.
     */
    private suspend fun syncStoreSettingsDown(): List<Store.StoreSetting> {
        return repo.getStoreSettings().getOrDefault(emptyList()).also {
            DbAdapterStore.insertStoreSettings(it)
        }
    }
}
