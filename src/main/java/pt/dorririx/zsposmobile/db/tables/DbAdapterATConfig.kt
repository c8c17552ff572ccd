/*
 * Reads and writes rows of the atconfig table, one row per loja, mapping each row to an
 * ATConfiguration. setDB must be called before anything else. Each method uses the lateinit db and
 * throws until it is set. updateUserPass sets the sync flag to 1 and saveATConfig writes whatever
 * sync the object holds. getATConfigToSync and the count find rows still flagged 1, and
 * setATConfigSynced clears the flag by rewriting the whole row with sync 0.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.zapi.model.ATConfiguration
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterATConfig {
    private const val CURRENT_TABLE = "atconfig"
    /**
     * Shared by every method; reading it before setDB throws UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        DbAdapterATConfig.db = db
    }

    /**
     * Returns null when no row has this loja; only the first matching row is read.
     */
    fun getATConfig(loja: Int): ATConfiguration? {
        val cursor = db.rawQuery(
                "select * from $CURRENT_TABLE where loja = ? LIMIT 1", arrayOf(loja.toString()))
        return cursor.use {
            getATConfigFromCursor(it)
        }
    }

    /**
     * Like getATConfig, but a loja whose sync flag is not 1 returns null.
     */
    fun getATConfigToSync(loja: Int): ATConfiguration? {
        val cursor = db.rawQuery(
                "select * from $CURRENT_TABLE where loja = ? AND SYNC = 1 LIMIT 1", arrayOf(loja.toString()))
        return cursor.use {
            getATConfigFromCursor(it)
        }
    }

    /** Same as getATConfigToSyncCount(), for the callers that read it as a property. */
    val ATConfigToSyncCount: Int
        @JvmName("ATConfigToSyncCountProperty") get() = getATConfigToSyncCount()

    /**
     * Counts flagged rows across all lojas, not one; count(*) yields one row, so the 0 branch
     * covers only an empty cursor.
     */
    fun getATConfigToSyncCount(): Int {
        val cursor = db.rawQuery(
                "SELECT count (*) FROM $CURRENT_TABLE WHERE sync == ?", arrayOf("1"))
        cursor.use {
            return if (it.moveToFirst()) {
                it.getInt(0)
            } else 0
        }
    }

    /**
     * Reads only the first row; getColumnIndexOrThrow throws if a named column is missing from the
     * result, which both callers avoid by selecting *.
     */
    private fun getATConfigFromCursor(cursor: Cursor): ATConfiguration? {
        if (cursor.moveToFirst()) {
            val atConfiguration = ATConfiguration(
                    cursor.getString(cursor.getColumnIndexOrThrow("password")),
                    cursor.getString(cursor.getColumnIndexOrThrow("user")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("CashVATScheme")),
                    cursor.getString(cursor.getColumnIndexOrThrow("CashVatSchemeBegin")),
                    cursor.getString(cursor.getColumnIndexOrThrow("CashVatSchemeEnd")),
                    cursor.getString(cursor.getColumnIndexOrThrow("codpostal")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("loja")),
                    cursor.getString(cursor.getColumnIndexOrThrow("lastupdate")),
                    cursor.getString(cursor.getColumnIndexOrThrow("localidade")),
                    cursor.getString(cursor.getColumnIndexOrThrow("morada")),
                    cursor.getString(cursor.getColumnIndexOrThrow("regime_iva")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
            )
            return atConfiguration
        }
        return null
    }

    /**
     * Upsert keyed by loja: the existence check runs and closes its cursor before writing. All
     * columns are then written, so an existing row is replaced in full, including its sync flag.
     */
    fun saveATConfig(config: ATConfiguration) {
        val cursor = db.rawQuery(
                "SELECT loja FROM $CURRENT_TABLE WHERE loja = ? LIMIT 1", arrayOf(config.idLoja.toString()))
        val exists = cursor.use {
            it.moveToFirst()
        }
        val values = ContentValues()
        values.put("user", config.user)
        values.put("password", config.password)
        values.put("CashVATScheme", config.cashVATScheme)
        values.put("CashVatSchemeBegin", config.cashVATSchemeBegin)
        values.put("CashVatSchemeEnd", config.cashVATSchemeEnd)
        values.put("codpostal", config.codigoPostal)
        values.put("loja", config.idLoja)
        values.put("lastupdate", config.lastUpdate)
        values.put("localidade", config.localidade)
        values.put("morada", config.morada)
        values.put("regime_iva", config.regimeIva)
        values.put("sync", config.sync)
        if (exists) {
            db.update(CURRENT_TABLE, values, "loja = ? ", arrayOf(config.idLoja.toString()))
        } else {
            db.insert(CURRENT_TABLE, null, values)
        }
    }

    /**
     * Writes only loja, user, password, lastupdate and sync, so on update the other columns keep
     * their stored values. sync is forced to 1 so the row is picked up by getATConfigToSync.
     */
    fun updateUserPass(loja: Int, auth: Auth) {
        val cursor = db.rawQuery(
                "SELECT loja FROM $CURRENT_TABLE WHERE loja = ? LIMIT 1", arrayOf(loja.toString()))
        val exists = cursor.use {
            it.moveToFirst()
        }
        val values = ContentValues()
        values.put("loja", loja)
        values.put("user", auth.username)
        values.put("password", auth.secret)
        values.put("lastupdate", TimeTools.currentDateTime())
        values.put("sync", 1)
        if (exists) {
            db.update(CURRENT_TABLE, values, "loja = ? ", arrayOf(loja.toString()))
        } else {
            db.insert(CURRENT_TABLE, null, values)
        }
    }

    /**
     * Changes the passed object as well as the row; any field edited on config since it was read
     * is saved too.
     */
    fun setATConfigSynced(config: ATConfiguration) {
        config.sync = 0
        saveATConfig(config)
    }
}
