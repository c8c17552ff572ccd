/*
 * Syncs preference profiles in one direction, chosen by a master flag read from the secondary
 * preferences. A master device uploads its pending local profiles through the repository and then
 * marks them synced. Any other device downloads all profiles and inserts them locally. The flag is
 * read again on every call, so changing it switches direction at the next sync. Each call returns
 * the item count, or the repository's error.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import android.app.Application
import android.content.SharedPreferences
import javax.inject.Inject
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.SecondaryPreferences
import pt.dorririx.zsposmobile.api.zapi.repository.PreferenceProfileRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrefProfiles

class PreferenceProfileSyncBlock @Inject constructor(
    private val repo: PreferenceProfileRepositoryInterface,
    @SecondaryPreferences private val secondaryPrefs: SharedPreferences,
    private val app: Application
) : SyncBlockContract {

    override val type: SyncBlockType
        get() = SyncBlockType.PrefProfiles
    override val syncEntityName: String
        get() = "profileconfig"

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) {
            // The reset runs before the master check, so it also happens on devices that then
            // upload nothing.
            DbAdapterEntidades.resetPrefProfiles()
        }

        // only the profile master uploads its profiles
        val master = secondaryPrefs.getBoolean(
            app.getString(R.string.pref_profile_master),
            app.resources.getBoolean(R.bool.default_pref_profile_master)
        )
        if (!master) {
            return BlockStatus.Success(0)
        }

        val items = DbAdapterPrefProfiles.getPrefProfilesToSync()

        // On failure this returns before setPrefProfilesSynced, so the items are not marked as
        // synced.
        repo.saveProfiles(items).getOrElse { return BlockStatus.Error(it) }
        DbAdapterPrefProfiles.setPrefProfilesSynced(items)
        // There is no empty-list check, so saveProfiles is called even when nothing is pending.
        return BlockStatus.Success(items.size)
    }

    /**
     * needsToSync, resetEntity and storeCode are not used, so a non-master device downloads on
     * every call.
     */
    override suspend fun download(
        needsToSync: Boolean, resetEntity: Boolean, storeCode: Int
    ): BlockStatus {
        // the profile master never downloads profiles
        val master = secondaryPrefs.getBoolean(
            app.getString(R.string.pref_profile_master),
            app.resources.getBoolean(R.bool.default_pref_profile_master)
        )
        if (master) {
            return BlockStatus.Success(0)
        }

        val items = repo.getAllProfiles(null).getOrElse { return BlockStatus.Error(it) }
        DbAdapterPrefProfiles.insertPrefProfilesFromAPI(items)

        return BlockStatus.Success(items.size)
    }
}
