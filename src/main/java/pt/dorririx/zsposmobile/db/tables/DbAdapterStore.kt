/*
 * Keeps a one-row store table and its store_config settings table in the local SQLite database,
 * and maps them to and from Store and Store.StoreSetting objects. setDB must run before any other
 * member, because every method uses the lateinit handle it sets. Most store readers take the first
 * row with no filter, which works because saveStore deletes every row before inserting one.
 * Settings move both ways: insertStoreSettings merges incoming lists by lastupdate, while
 * insertStoreSettingToSync marks local edits with sync = 1. getStoreSettingsToSync then collects
 * those edits, and setStoreSettingsSynced clears the mark.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.google.gson.Gson

import java.time.LocalDateTime

import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.LicenceType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.toLocalDateTimeUTC
import pt.dorririx.zsposmobile.tools.toUtcMilliseconds

object DbAdapterStore {

    /**
     * Shared handle for every query here; reading it before setDB throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    fun saveStore(store: Store) {
        // The delete and the insert share one transaction. If the insert throws, endTransaction
        // runs without setTransactionSuccessful, so the delete is rolled back and the old row
        // stays.
        db.beginTransaction()
        try {
            // Clearing every row keeps the table at a single row, which the first-row readers
            // below rely on. Columns that are not put below, such as lastSync, do not carry over
            // from the old row.
            db.delete("store", null, null)
            val values = ContentValues()

            values.put("CashVATScheme", store.cashVATScheme)
            values.put("CashVatSchemeBegin", store.cashVATSchemeBegin)
            values.put("CashVatSchemeEnd", store.cashVATSchemeEnd)
            values.put("codigo", store.codigo)
            values.put("cod_postal", store.cod_postal)
            values.put("contribuinte", store.contribuinte)
            values.put("daysWithoutSync", store.daysWithoutSync)
            values.put("descricao", store.descricao)
            values.put("designacao", store.designacao)
            values.put("enableGeoLocation", store.enableGeoLocation)
            values.put("isExpired", store.StoreExpired)
            values.put("isStockAtive", store.isStockAtive())
            values.put("localidade", store.localidade)
            values.put("morada", store.morada)
            values.put("numero_porta", store.numero_porta)
            values.put("enableMpesa", store.enableMpesa)
            values.put("enableMyPOS", store.enableMyPos)
            values.put("pais", store.pais)
            values.put("regime_iva", store.regimeIva)
            values.put("enableSmartPos", store.enableSibsSmartPos)
            values.put("tipo_lic", store.tipo_lic)
            // zicketFLag is text, so it is converted here: "1" becomes 1, while null or "abc"
            // becomes 0.
            val zicket = store.zicketFLag?.toIntOrNull() ?: 0
            values.put("zicket", zicket)
            db.insert("store", null, values)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A null store or an empty flag99 gives a failure without touching the database. Otherwise the
     * statement runs, and any exception it throws is caught and returned as a failure instead of
     * propagating.
     */
    fun executeFlag99IfNeeded(store: Store?): Result<Unit> {
        if (store == null) return Result.failure(Exception("Store is null"))
        val flag99 = store.flag99

        if (flag99.isNullOrEmpty())
            return Result.failure(Exception("Store flag99 is null or empty"))
        else {
            Logger.e("Store flag99 found: ${store.flag99}")
            try {
                // flag99 holds an SQL statement that is run against the local database
                db.rawQuery(store.flag99, null, null).use {
                    // rawQuery's cursor runs its statement lazily. Dumping the cursor steps
                    // through it, so this log call is also what makes the statement execute.
                    Logger.e("Store flag99 rawQuery cursor: ${DatabaseUtils.dumpCursorToString(it)}")
                }
                return Result.success(Unit)
            } catch (e: Exception) {
                Logger.e("Store flag99 execution failed: ${e.message} ${e.cause}")
                return Result.failure(e)
            }
        }
    }

    /** Same as getStore(), for the callers that read it as a property. */
    val store: Store?
        @JvmName("storeProperty") get() = getStore()

    /**
     * Maps the first store row to a Store, or returns null when the table is empty. It also
     * attaches every store_config row, tagged with this store's code.
     */
    fun getStore(): Store? {
        db.query("store", null, null, null, null, null, null).use {
            return if (it.moveToFirst()) {
                val store = Store()
                store.cashVATScheme = it.getInt(it.getColumnIndexOrThrow("CashVATScheme"))
                store.cashVATSchemeBegin = it.getString(it.getColumnIndexOrThrow("CashVatSchemeBegin"))
                store.cashVATSchemeEnd = it.getString(it.getColumnIndexOrThrow("CashVatSchemeEnd"))
                store.cod_postal = it.getString(it.getColumnIndexOrThrow("cod_postal"))
                store.codigo = it.getInt(it.getColumnIndexOrThrow("codigo"))
                store.contribuinte = it.getString(it.getColumnIndexOrThrow("contribuinte"))
                store.daysWithoutSync = it.getString(it.getColumnIndexOrThrow("daysWithoutSync"))
                store.descricao = it.getString(it.getColumnIndexOrThrow("descricao"))
                store.designacao = it.getString(it.getColumnIndexOrThrow("designacao"))
                store.enableGeoLocation = it.getInt(it.getColumnIndexOrThrow("enableGeoLocation"))
                store.enableMpesa = it.getInt(it.getColumnIndexOrThrow("enableMpesa"))
                store.enableMyPos = it.getInt(it.getColumnIndexOrThrow("enableMyPOS"))
                store.enableSibsSmartPos = it.getInt(it.getColumnIndexOrThrow("enableSmartPos")).toString()
                store.setStockAtive(it.getInt(it.getColumnIndexOrThrow("isStockAtive")))
                store.localidade = it.getString(it.getColumnIndexOrThrow("localidade"))
                store.morada = it.getString(it.getColumnIndexOrThrow("morada"))
                store.numero_porta = it.getString(it.getColumnIndexOrThrow("numero_porta"))
                store.pais = it.getString(it.getColumnIndexOrThrow("pais"))
                store.regimeIva = it.getString(it.getColumnIndexOrThrow("regime_iva"))
                // enableSmartPos is read a second time, as text, for setEnableSibsSmartPos. A NULL
                // or non-numeric value becomes 0, while "1" gives 1.
                val idx = it.getColumnIndexOrThrow("enableSmartPos")
                val value = (if (it.isNull(idx)) null else it.getString(idx))?.toIntOrNull() ?: 0
                store.setEnableSibsSmartPos(value)
                store.setFlagZicket(it.getInt(it.getColumnIndexOrThrow("zicket")).toString())
                store.setStoreExpired(it.getInt(it.getColumnIndexOrThrow("isExpired")))
                // Must come after codigo is set above, because the settings take their idloja from
                // store.codigo.
                store.setStoreSettings(getStoreSettings(store.codigo))
                store.tipo_lic = it.getInt(it.getColumnIndexOrThrow("tipo_lic"))
                store
            } else null
        }
    }

    /**
     * Returns -1 when there is no store row.
     */
    fun getCurrentStoreTipoLic(): Int {
        db.query("store", arrayOf("tipo_lic"), null, null, null, null, null).use {
            if (it.moveToFirst()) return it.getInt(it.getColumnIndexOrThrow("tipo_lic"))
            else return -1
        }
    }

    /**
     * Setting it writes the expired flag (setStoreExpired). Reading it asks the stored store,
     * whose check also covers the licence of an offline version.
     */
    var isStoreExpired: Boolean
        @JvmName("isStoreExpiredProperty") get() = getStore()?.isStoreExpired() ?: false
        @JvmName("setStoreExpiredProperty") set(value) = setStoreExpired(value)

    /**
     * A null where clause updates every row, which under saveStore's one-row rule is the single
     * store. On an empty table nothing changes.
     */
    fun setStoreExpired(expired: Boolean) {
        val values = ContentValues().apply {
            put("isExpired", if (expired) 1 else 0)
        }
        db.update("store", values, null, null)
    }

    /**
     * True only for the exact text "PT". "pt", a NULL pais or an empty table all give false.
     */
    fun isPortugal(): Boolean {
        db.query("store", arrayOf("pais"), null, null, null, null, null).use {
            if (it.moveToFirst()) {
                return it.getString(it.getColumnIndexOrThrow("pais")) == "PT"
            }
            return false
        }
    }

    /**
     * Looks the setting up by config.code. It falls back to defaultValue both when no row exists
     * and when valor is NULL.
     */
    fun getStoreSetting(config: StoreConfiguration, defaultValue: String = ""): String {
        db.query(
            "store_config",
            arrayOf("valor"),
            "idconfig=?",
            arrayOf(config.code.toString()),
            null, null, null
        ).use {
            if (it.moveToFirst())
                return it.getString(it.getColumnIndexOrThrow("valor")) ?: defaultValue
            else
                return defaultValue
        }
    }

    /** Same as getCurrentStoreCode(), for the callers that read it as a property. */
    val currentStoreCode: Int
        @JvmName("currentStoreCodeProperty") get() = getCurrentStoreCode()

    /**
     * Returns 0 when there is no store row. getLastSync then queries with that 0.
     */
    fun getCurrentStoreCode(): Int {
        db.query("store", arrayOf("codigo"), null, null, null, null, null).use {
            if (it.moveToFirst()) return it.getInt(it.getColumnIndexOrThrow("codigo"))
            else return 0
        }
    }

    /**
     * A lite licence gives false whatever isStockAtive holds. For any other licence only the value
     * 1 counts, so 2 gives false.
     */
    fun isStockActive(): Boolean {
        db.query("store", arrayOf("isStockAtive", "tipo_lic"), null, null, null, null, null).use {
            return if (it.moveToFirst()) {
                val tipo_lic = it.getInt(it.getColumnIndexOrThrow("tipo_lic"))
                if (tipo_lic == LicenceType.VERSION_LITE.typeCode) return false
                val value = it.getInt(it.getColumnIndexOrThrow("isStockAtive"))
                value == 1
            } else false
        }
    }

    fun getSettingsWithIDs(ids: List<Int>): List<Store.StoreSetting> {
        val list = mutableListOf<Store.StoreSetting>()
        // The early return avoids building "idconfig IN ()", which SQLite rejects. The ids are
        // joined as integers, so [3, 7] becomes "idconfig IN (3,7)". Rows come back in database
        // order, not in the order of ids.
        if (ids.isEmpty()) return list
        val idList = ids.joinToString(",")
        db.query("store_config", arrayOf("idconfig", "valor"), "idconfig IN ($idList)", null, null, null, null).use {
            if (it.moveToFirst()) {
                do {
                    val storeSetting = Store.StoreSetting().apply {
                        idconfig = it.getInt(it.getColumnIndexOrThrow("idconfig"))
                        valor = it.getString(it.getColumnIndexOrThrow("valor"))
                    }
                    list.add(storeSetting)
                } while (it.moveToNext())
            }
        }
        return list
    }

    fun getStoreSettingsToSync(): List<Store.StoreSetting> {
        // The store code becomes the idloja of each returned setting. With no store row the result
        // is empty, even when pending settings exist.
        var storeID: Int // current store code
        db.rawQuery("SELECT codigo FROM store", null).use {
            if (it.moveToFirst()) storeID = it.getInt(it.getColumnIndexOrThrow("codigo"))
            else return emptyList()
        }
        db.rawQuery("SELECT * FROM store_config WHERE sync = 1", null).use {
            if (it.moveToFirst()) {
                return storeSettingsFromCursor(it, storeID).also {
                    it.forEach {
                        // Turns real line breaks into the two characters backslash and n for the
                        // sync payload. insertStoreSettings and insertStoreSettingToSync turn them
                        // back before writing.
                        it.valor = it.valor.replace("\n", "\\n")
                    }
                }
            } else return emptyList()
        }
    }

    /** Same as getStoreSettingsToSyncCount(), for the callers that read it as a property. */
    val storeSettingsToSyncCount: Int
        @JvmName("storeSettingsToSyncCountProperty") get() = getStoreSettingsToSyncCount()

    fun getStoreSettingsToSyncCount(): Int {
        db.rawQuery("SELECT count(*) FROM store_config WHERE sync = 1", null).use {
            if (it.moveToFirst()) return it.getInt(0)
            else return 0
        }
    }

    /**
     * The caller must already have moved the cursor to its first row. The do-while reads the
     * current row before advancing, so an unpositioned cursor would fail on the first read. idloja
     * comes from storeCode, not from the row.
     */
    private fun storeSettingsFromCursor(cursor: android.database.Cursor, storeCode: Int): List<Store.StoreSetting> {
        val result = mutableListOf<Store.StoreSetting>()
        do {
            val set = Store.StoreSetting().apply {
                idconfig = cursor.getInt(cursor.getColumnIndexOrThrow("idconfig"))
                valor = cursor.getString(cursor.getColumnIndexOrThrow("valor"))
                setIdloja(storeCode)
                lastupdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
                setSync(cursor.getInt(cursor.getColumnIndexOrThrow("sync")))
            }
            result.add(set)
        } while (cursor.moveToNext())
        return result
    }

    /**
     * Reads every config row, whatever its sync state.
     */
    private fun getStoreSettings(storeCode: Int): List<Store.StoreSetting> {
        db.query("store_config", null, null, null, null, null, null).use {
            if (it.moveToFirst()) return storeSettingsFromCursor(it, storeCode)
            else return emptyList()
        }
    }

    /**
     * Deletes each setting whose id is missing from the incoming list: ids 1 and 2 delete a stored
     * 3. A null or empty list deletes nothing.
     */
    private fun deleteStoreSettingNotInList(settings: List<Store.StoreSetting>?) {
        if (!settings.isNullOrEmpty()) {
            val storeSettingsIds = settings.map { it.idconfig.toString() }
            db.delete("store_config", "idconfig NOT IN (${storeSettingsIds.joinToString(",")})", null)
        }
    }

    /**
     * Inside one transaction, prunes settings absent from the list, then inserts or updates each
     * one. An exception that escapes rolls back the pruning as well.
     */
    fun insertStoreSettings(settings: List<Store.StoreSetting>?) {
        if (settings.isNullOrEmpty()) return
        db.beginTransaction()
        try {
            deleteStoreSettingNotInList(settings)
            // One ContentValues is reused for all settings and cleared at the end of each pass, so
            // no value carries over to the next id.
            val cv = ContentValues()
            settings.forEach {
                db.query(
                    "store_config",
                    arrayOf("idconfig", "lastupdate"),
                    "idconfig=?",
                    arrayOf(it.idconfig.toString()),
                    null,
                    null,
                    null
                ).use { cursor ->
                    val currentConfigExists = cursor.moveToFirst()
                    // Uses the setting's own lastupdate when it is non-empty. Otherwise it takes
                    // the current server-format time and writes that back into the setting object.
                    val updateTime =
                        it.lastupdate.takeIf { it.isNullOrEmpty().not() } ?: TimeTools.currentDateTimeServerFormat()
                            .also { dateTime -> it.lastupdate = dateTime }
                    cv.put("idconfig", it.idconfig)
                    cv.put("valor", it.valor.replace("\\n", "\n"))
                    cv.put("lastupdate", updateTime)
                    if (currentConfigExists) {
                        val lastupdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
                        // Strings are compared lexically, which follows time order only while both
                        // values share the same fixed-width format. An equal or older incoming
                        // time leaves the row untouched. sync is not in cv, so an update keeps the
                        // row's sync mark.
                        if (lastupdate.isNullOrEmpty() || updateTime > lastupdate)
                            db.update(
                                "store_config",
                                cv,
                                "idconfig=?",
                                arrayOf(it.idconfig.toString())
                            )
                    } else
                        try {
                            // A failure to insert is logged with the setting as JSON, and the loop
                            // moves on. The transaction is still committed with the other
                            // settings.
                            db.insert("store_config", null, cv)
                        } catch (e: Exception) {
                            Logger.s("Store config save error. configs: ${Gson().toJson(it)}")
                            Logger.e(e)
                        }
                    cv.clear()
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun clearStoreSettings() {
        // Removes every setting, including local edits still marked sync = 1.
        db.delete("store_config", null, null)
    }

    /**
     * Records a local edit. The escaped newlines are restored, sync is set to 1 so
     * getStoreSettingsToSync picks the row up, and the row is updated or inserted by id.
     * lastupdate is stored as given, even when it is null, and no transaction wraps the lookup and
     * the write.
     */
    fun insertStoreSettingToSync(setting: Store.StoreSetting) {
        val cv = ContentValues()
        val value = setting.valor.replace("\\n", "\n")
        cv.put("idconfig", setting.idconfig)
        cv.put("valor", value)
        cv.put("lastupdate", setting.lastupdate)
        cv.put("sync", 1)
        db.query("store_config", arrayOf("idconfig"), "idconfig=?", arrayOf(setting.idconfig.toString()), null, null, null).use { c ->
            if (c.moveToFirst())
                db.update("store_config", cv, "idconfig=?", arrayOf(setting.idconfig.toString()))
            else
                db.insert("store_config", null, cv)
        }
    }

    /**
     * Resets sync to 0 for the listed ids only. A null or empty list does nothing.
     */
    fun setStoreSettingsSynced(settings: List<Store.StoreSetting>?) {
        if (!settings.isNullOrEmpty()) {
            val storeSettingsIds = settings.map { it.idconfig.toString() }
            val cv = ContentValues().apply {
                put("sync", 0)
            }
            db.update("store_config", cv, "idconfig IN (${storeSettingsIds.joinToString(",")})", null)
        }
    }

    /**
     * Saves the time as UTC epoch milliseconds in text form, on the row whose codigo matches. When
     * no row matches, nothing changes.
     */
    fun setLastSync(time: LocalDateTime, codigoLoja: Int) {
        val millies = time.toUtcMilliseconds().toString()
        val values = ContentValues().apply {
            put("lastSync", millies)
        }
        db.update("store", values, "codigo=?", arrayOf(codigoLoja.toString()))
    }

    /** Same as getLastSync(), for the callers that read it as a property. */
    val lastSync: LocalDateTime?
        @JvmName("lastSyncProperty") get() = getLastSync()

    /**
     * Reads lastSync for the current store code. A missing row, a NULL value or non-numeric text
     * gives null; otherwise the milliseconds are turned back into a UTC LocalDateTime, mirroring
     * setLastSync.
     */
    fun getLastSync(): LocalDateTime? {
        db.query(
            "store",
            arrayOf("lastSync"),
            "codigo=?",
            arrayOf(getCurrentStoreCode().toString()), null, null, null
        ).use {
            if (it.moveToFirst()) {
                val idx = it.getColumnIndexOrThrow("lastSync")
                val value = if (it.isNull(idx)) null else it.getString(idx)
                return value?.toLongOrNull()?.toLocalDateTimeUTC()
            } else return null
        }
    }

}
