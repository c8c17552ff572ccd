package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlag
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum

/**
 * The store's flags (table store_flags: tipo, valor) as the back office sends them. A flag is
 * active when the store has a row of its type.
 */
object DbAdapterStoreFlags {

    private lateinit var db: SQLiteDatabase

    /**
     * Must be called before any other method; until then db is unset and every access throws.
     */
    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Replaces all stored flags with these, in one transaction. Flags without a type are skipped.
     */
    fun insertStoreFlags(flags: List<StoreFlag>) {
        db.beginTransaction()
        try {
            db.delete("store_flags", null, null)
            for (flag in flags) {
                val tipo = flag.flag ?: continue
                val cv = ContentValues()
                cv.put("tipo", tipo)
                cv.put("valor", flag.valor)
                db.insert("store_flags", null, cv)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun isFlagActive(flag: StoreFlagEnum): Boolean {
        db.rawQuery("SELECT 1 FROM store_flags WHERE tipo=? LIMIT 1", arrayOf(flag.code.toString())).use { c ->
            return c.moveToFirst()
        }
    }
}
