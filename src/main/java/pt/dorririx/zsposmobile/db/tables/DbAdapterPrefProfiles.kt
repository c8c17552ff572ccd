/*
 * Keeps preference profiles in the SQLite table "preferences", where each row is found by the pair
 * of id and master name, through a singleton that needs setDB before any other call.
 * insertPrefProfilesFromAPI replaces the whole table with the server's list and carries over the
 * active flag. Rows written with sync true are collected by getPrefProfilesToSync for upload, and
 * setPrefProfilesSynced then clears that flag. The active and apply flags mark the profile in use
 * and whether its XML still has to be applied; getXMLProfile returns that XML Base64-decoded.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.activities.settings.profiles.PrefProfile
import pt.dorririx.zsposmobile.api.zapi.model.PrefProfileAPI
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.fromBase64

/**
 * A simple wrapper around a Database connection that allows data to
 * be retrieved from specific tables.
 */
object DbAdapterPrefProfiles {

    /**
     * Shared by every method of the object; any call before setDB throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Insert
     */

    fun insertProfile(
        id: String,
        masterName: String,
        name: String,
        xml: String,
        lastUpdate: String,
        profileActive: Boolean,
        sync: Boolean,
        reApply: Boolean
    ) {
        // Booleans put into ContentValues are stored by SQLite as 1 or 0, which is why the queries
        // below test "sync = 1" and the readers compare with 1.
        val initialValues = ContentValues()
        initialValues.put("id", id)
        initialValues.put("master_name", masterName)
        initialValues.put("profile_name", name)
        initialValues.put("xml", xml)
        initialValues.put("lastupdate", lastUpdate)
        initialValues.put("ativo", profileActive)
        initialValues.put("sync", sync)
        initialValues.put("apply", reApply)
        db.insert("preferences", null, initialValues)
    }

    fun insertPrefProfilesFromAPI(items: List<PrefProfileAPI>) {
        // The delete and all inserts commit together; if anything throws, endTransaction runs
        // without setTransactionSuccessful and the old rows stay.
        db.beginTransaction()
        try {
            // remember the currently active profile before replacing everything
            val activeProfile = getActiveProfile()

            //delete all
            db.delete("preferences", null, null)

            // insert all
            for (profile in items) {

                // get active
                val isActive = if(activeProfile != null && profile.id == activeProfile?.id && profile.masterName == activeProfile?.masterName) {
                    // Both keys must match: an incoming profile with the active id but another
                    // master name is inserted inactive.
                    true
                } else {
                    false
                }

                // re-apply when the active profile got a newer version or was still pending
                val reApply = if(isActive && activeProfile!= null && (activeProfile!!.lastUpdate < profile.lastUpdate || activeProfile!!.reApply)) {
                    true
                } else {
                    false
                }

                insertProfile(
                    profile.id,
                    profile.masterName,
                    profile.name,
                    profile.xml,
                    profile.lastUpdate,
                    isActive,
                    false,
                    reApply
                )
            }
            // Without this mark, endTransaction rolls back the delete and all inserts.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Queries
     */

    fun getAllPrefProfiles(): List<PrefProfile> {

        var returnList: MutableList<PrefProfile> = mutableListOf<PrefProfile>()

        // The xml column is not read here, and rows are ordered by the text of lastupdate, newest
        // first when the values sort as text.
        var cursor = db.query(
            "preferences",
            arrayOf("id", "profile_name", "master_name", "lastupdate","ativo", "sync", "apply"),
            null,
            null,
            null,
            null,
            "lastupdate DESC"
        )

        // use closes the cursor even when reading a row throws.
        cursor.use {
            // moveToFirst is false on an empty table, so the result is an empty list.
            if (cursor.moveToFirst()) {
                do {
                    returnList.add(getPrefProfileFromCursor(cursor))
                } while (cursor.moveToNext())
            }
        }


        return returnList
    }

    /**
     * Returns every row whose sync flag is 1, with xml exactly as stored (not decoded); any null
     * column becomes an empty string.
     */
    fun getPrefProfilesToSync(): List<PrefProfileAPI> {

        var returnList: MutableList<PrefProfileAPI> = mutableListOf<PrefProfileAPI>()

        var cursor = db.query(
            "preferences",
            arrayOf("id", "master_name", "profile_name", "lastupdate", "xml"), //Used to get the xml
            "sync = 1",
            null,
            null,
            null,
            null
        )

        cursor.use {
            if (cursor.moveToFirst()) {
                do {

                    var uuid = cursor.getString(cursor.getColumnIndexOrThrow("id"))
                    uuid = if(uuid != null){uuid} else {""}

                    var masterName = cursor.getString(cursor.getColumnIndexOrThrow("master_name"))
                    masterName = if(masterName != null){masterName} else {""}

                    var profileName = cursor.getString(cursor.getColumnIndexOrThrow("profile_name"))
                    profileName = if(profileName != null){profileName} else {""}

                    var lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
                    lastUpdate = if(lastUpdate != null){lastUpdate} else {""}

                    var xml = cursor.getString(cursor.getColumnIndexOrThrow("xml"))
                    xml = if(xml != null){xml} else {""}

                    returnList.add(
                        PrefProfileAPI(
                            uuid,
                            masterName,
                            profileName,
                            lastUpdate,
                            xml
                        )
                    )
                } while (cursor.moveToNext())
            }
        }


        return returnList
    }

    /** Same as getPrefProfilesToSyncCount(), for the callers that read it as a property. */
    val prefProfilesToSyncCount: Int
        /**
         * Without JvmName, this getter and the function below would both compile to
         * getPrefProfilesToSyncCount() on the JVM and clash.
         */
        @JvmName("prefProfilesToSyncCountProperty") get() = getPrefProfilesToSyncCount()

    /**
     * COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
     */
    fun getPrefProfilesToSyncCount(): Int = db.rawQuery("SELECT COUNT(*) FROM preferences WHERE sync = 1", null).use { cursor ->
        if (cursor.moveToFirst()) cursor.getInt(0) else 0
    }

    /**
     * The returned id and master name are the arguments, not values read from the row. The result
     * is null when no row matches, and only the first row is used if several match.
     */
    fun getAPIProfile(id: String, masterName: String): PrefProfileAPI? {
        val cursor = db.query(
            "preferences",
            arrayOf("id", "master_name", "profile_name", "lastupdate", "xml"),
            "id = ? AND master_name = ?",
            arrayOf(id, masterName),
            null,
            null,
            null
        )

        cursor.use {
            if (cursor.moveToFirst()) {
                var profileName = cursor.getString(cursor.getColumnIndexOrThrow("profile_name"))
                profileName = if(profileName != null){profileName} else {""}

                var lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
                lastUpdate = if(lastUpdate != null){lastUpdate} else {""}

                var xml = cursor.getString(cursor.getColumnIndexOrThrow("xml"))
                xml = if(xml != null){xml} else {""}

                return PrefProfileAPI(
                    id,
                    masterName,
                    profileName,
                    lastUpdate,
                    xml
                )
            } else {

                return null
            }
        }
    }

    /**
     * Returns an empty string when no row matches or when reading or decoding throws; the
     * exception is only logged.
     */
    fun getXMLProfile(id: String, masterName: String): String {
        val cursor = db.query(
            "preferences",
            arrayOf("xml"),
            "id = ? AND master_name = ?",
            arrayOf(id, masterName),
            null,
            null,
            null
        )

        cursor.use {
            if (cursor.moveToFirst()) {


                try {
                    var xml = cursor.getString(cursor.getColumnIndexOrThrow("xml"))
                    xml = if (xml != null) {
                        xml
                    } else {
                        ""
                    }

                    // The stored xml column holds Base64 text, and this call turns it back into
                    // the XML string.
                    return fromBase64(xml)
                } catch (e:Exception) {
                    Logger.e(e)
                }
            }

            return ""
        }
    }
    /**
     * Private Methods
     */

    private fun getPrefProfileFromCursor(cursor: Cursor): PrefProfile {
        // Needs a cursor that selected id, profile_name, master_name, lastupdate, ativo, sync and
        // apply, or getColumnIndexOrThrow throws IllegalArgumentException; both callers select all
        // seven.
        var uuid = cursor.getString(cursor.getColumnIndexOrThrow("id"))
        uuid = if(uuid != null){uuid} else {""}

        var profileName = cursor.getString(cursor.getColumnIndexOrThrow("profile_name"))
        profileName = if(profileName != null){profileName} else {""}

        var masterName = cursor.getString(cursor.getColumnIndexOrThrow("master_name"))
        masterName = if(masterName != null){masterName} else {""}

        var lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
        lastUpdate = if(lastUpdate != null){lastUpdate} else {""}

        // A flag stays false when its column is null or holds anything other than 1.
        var active = false
        var sync = false
        var apply = false

        if(!cursor.isNull(cursor.getColumnIndexOrThrow("ativo"))) {active = cursor.getInt(cursor.getColumnIndexOrThrow("ativo")) == 1}
        if(!cursor.isNull(cursor.getColumnIndexOrThrow("sync"))) {sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync")) == 1}
        if(!cursor.isNull(cursor.getColumnIndexOrThrow("apply"))) {apply = cursor.getInt(cursor.getColumnIndexOrThrow("apply")) == 1}

        // The seventh constructor argument is always passed false here, whatever the row holds.
        return PrefProfile(
            uuid,
            masterName,
            profileName,
            lastUpdate,
            active,
            sync,
            false,
            apply
        )
    }

    /**
     * Without ORDER BY, if several rows had ativo = 1 the one returned is whichever SQLite yields
     * first; null when none is active.
     */
    fun getActiveProfile(): PrefProfile? {
        var cursor = db.query(
            "preferences",
            arrayOf("id", "profile_name", "master_name", "lastupdate", "ativo", "sync", "apply"),
            "ativo = 1",
            null,
            null,
            null,
            null
        )

        cursor.use {
            if (cursor.moveToFirst()) {

                val profile = getPrefProfileFromCursor(cursor)

                return profile
            } else {

                return null
            }
        }
    }



    /**
     * The two updates run outside a transaction. If no row matches id and master, every profile
     * ends up inactive.
     */
    fun setProfileActive(
        id: String,
        master: String,
    ) {
        //set all inactive
        var contentValues = ContentValues()
        // Clearing every row first leaves only the matching row active after the second update.
        contentValues.put("ativo", false)
        db.update(
            "preferences",
            contentValues, //values
            null, //where
            null  // where parameters
        )

        //set the chosen profile as active
        contentValues = ContentValues()
        contentValues.put("ativo", true)
        // Choosing a profile also clears its pending re-apply flag.
        contentValues.put("apply", false)
        db.update(
            "preferences",
            contentValues, //values
            "id = ? AND master_name = ?", //where
            arrayOf(
                id,
                master
            )
        )

    }

    /**
     * Only updates an existing row: if no row matches, nothing is written and no row is inserted.
     * The apply flag is left as it was.
     */
    fun updateProfile(
        id: String,
        masterName: String,
        name: String,
        xml: String,
        lastUpdate: String,
        profileActive: Boolean,
        sync: Boolean
    ) {
        val contentValues = ContentValues()
        contentValues.put("profile_name", name)
        contentValues.put("xml", xml)
        contentValues.put("lastupdate", lastUpdate)
        contentValues.put("ativo", profileActive)
        contentValues.put("sync", sync)

        db.update(
            "preferences",
            contentValues, //values
            "id = ? AND master_name = ?", //where
            arrayOf(
                id,
                masterName
            )
        )
    }

    /**
     * Clears the sync flag for each listed pair in one transaction, so either all the listed rows
     * are marked synced or none are.
     */
    fun setPrefProfilesSynced(
        profiles: List<PrefProfileAPI>
    ) {
        db.beginTransaction()

        try {
            // One ContentValues is reused for every update, since only the where arguments change
            // per profile.
            val contentValues = ContentValues()
            contentValues.put("sync", false)


            // Pairs with no matching row simply update nothing.
            for (profile in profiles) {

                db.update(
                    "preferences",
                    contentValues, //values
                    "id = ? AND master_name = ?", //where
                    arrayOf(
                        profile.id,
                        profile.masterName
                    )
                )
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Only the apply flag changes; the row stays active.
     */
    fun setProfileApplied(
        id: String,
        master: String
    ) {
        //clear the apply flag
        val contentValues = ContentValues()
        contentValues.put("apply", false)


        db.update(
            "preferences",
            contentValues, //values
            "id = ? AND master_name = ?", //where
            arrayOf(
                id,
                master
            )
        )
    }

    /**
     * Deleting the active profile leaves no active row, so getActiveProfile then returns null.
     */
    fun deleteProfile(
        id: String,
        master: String,
    ) {
        db.delete(
            "preferences",
            "id = ? AND master_name = ?", //where
            arrayOf(
                id,
                master
            )
        )
    }

}
