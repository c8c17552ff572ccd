/*
 * Syncs the AT configuration record of the current user's store between the local database and the
 * API. Upload can first reset the entity's sync state, then sends the one pending record with its
 * password Base64-encoded, and marks it synced only after the API accepts it. Download fetches the
 * record, decodes its password, saves it and stores its lastUpdate as the entity's last insert
 * date. Both directions report 0 or 1 handled records through BlockStatus.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.AtConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterATConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.fromBase64
import pt.dorririx.zsposmobile.tools.toBase64

class ATConfigSyncBlock @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val repo: AtConfigRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "atconfiguration"
    override val type = SyncBlockType.ATConfig

    override suspend fun upload(resetEntity: Boolean): BlockStatus {

        // Reset
        if (resetEntity) DbAdapterEntidades.resetATConfig()

        // Search
        val loja = base.getCurrentUser().loja
        // If no record is pending for this store, the method returns Success(0) and makes no API
        // call.
        val atconfig = DbAdapterATConfig.getATConfigToSync(loja) ?: return BlockStatus.Success(0)

        // Send to API
        val oldPwd = atconfig.password
        // Only the outgoing copy carries the encoded password, and oldPwd keeps the plain value. A
        // null password is sent as an encoded empty string.
        atconfig.password = oldPwd.orEmpty().toBase64()
        // On failure nothing is written locally. On success the plain password is put back before
        // setATConfigSynced, so the stored row keeps the decoded value.
        return repo.saveATConfig(atconfig).fold(
            onFailure = { BlockStatus.Error(it) },
            onSuccess = {

                // Set as synced
                atconfig.password = oldPwd
                DbAdapterATConfig.setATConfigSynced(atconfig)

                BlockStatus.Success(1)
            }
        )
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {

        // Request
        return repo.getATConfig().fold(
            onFailure = { BlockStatus.Error(it) },
            onSuccess = {

                // Store
                if (it != null) {
                    // The raw value is kept so that a password that is not valid Base64 is stored
                    // as received and the download does not fail.
                    val originalPassword = it.password
                    try {
                        it.password = it.password.fromBase64()
                    } catch (ex: Exception) {
                        Logger.e("Bad Base64! Fallback to original password")
                        it.password = originalPassword
                    }
                    DbAdapterATConfig.saveATConfig(it)
                    // The server's lastUpdate becomes the entity's last insert date, which marks
                    // where the next download starts.
                    DbAdapterEntidades.setLastInsertDate(syncEntityName, it.lastUpdate)
                    BlockStatus.Success(1)
                } else BlockStatus.Success(0)

            }
        )

    }

}
