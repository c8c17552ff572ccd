/*
 * Reads and writes the "unidades" table of units through one shared SQLiteDatabase, which setDB
 * must supply before any other member is used. Each row's sync column is 1 while the unit waits to
 * be synchronised. getUnitsToSync and unitsToSyncCount read those pending rows, and setUnitsSynced
 * resets their flag to 0. Every query that returns whole rows goes through one cursor mapper.
 * Writes are upserts keyed by codigo, and the batch methods run inside a single transaction.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.models.Unidade

object DbAdapterUnidades {

    private lateinit var db: SQLiteDatabase

    /**
     * Builds one Unidade per row from the codigo, descricao and sync columns and returns an empty
     * list when the cursor has no rows; the caller owns the cursor and must close it.
     */
    private fun getUnitsFromCursor(cursor: Cursor): MutableList<Unidade> {
        val objUnits = mutableListOf<Unidade>()
        if (cursor.moveToFirst()) {
            do {
                val objUnidade = Unidade()
                objUnidade.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                objUnidade.descricao =
                    cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                objUnidade.sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
                objUnits.add(objUnidade)
            } while (cursor.moveToNext())
        }
        return objUnits
    }

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Returns the units still flagged for synchronisation (sync=1), in no particular order.
     */
    fun getUnitsToSync(): MutableList<Unidade> {
        val cursor = db.query(
            TABLE_NAME, null, "sync=?", arrayOf("1"), null, null, null
        )
        return cursor.use { getUnitsFromCursor(it) }
    }

    /**
     * Counts the pending rows; the result stays 0 if no row comes back.
     */
    val unitsToSyncCount: Int
        get() {
            val stamp =
                "SELECT count(*) FROM $TABLE_NAME WHERE sync=1"
            var synctamped = 0
            db.rawQuery(stamp, null).use { cursor ->
                if (cursor.count > 0) {
                    if (cursor.moveToFirst()) {
                        synctamped = cursor.getInt(0)
                    }
                }
            }
            return synctamped
        }

    /**
     * One ContentValues instance is reused for every update, and the transaction commits all flag
     * resets together; a codigo with no matching row simply updates nothing.
     */
    fun setUnitsSynced(unidades: List<Unidade>) {
        db.beginTransaction()
        try {
            val values = ContentValues()
            values.put("sync", 0)
            for (u in unidades) {
                val unitCod = u.codigo.toString()
                db.update(TABLE_NAME, values, "codigo=?", arrayOf(unitCod))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Resolves in two steps: DbAdapterProdutos maps the product code to a unit code, then that
     * unit's descricao is read; an empty string is returned when no unit row matches.
     */
    fun getUnitSymbolFromProd(codigo: Int): String {
        var unitSymbol: String
        val codUni: Int = DbAdapterProdutos.getUnitCodeFromProductCode(codigo)
        val cursor = db.query(
            TABLE_NAME,
            arrayOf("descricao"),
            "codigo=?",
            arrayOf(codUni.toString()),
            null,
            null,
            null
        )
        cursor.use { curr ->
            unitSymbol = if (!curr.moveToFirst()) {
                ""
            } else {
                curr.getString(curr.getColumnIndexOrThrow("descricao"))
            }
        }
        return unitSymbol
    }

    fun getAllUnits(): List<Unidade> {
        val cursor = db.query(
            TABLE_NAME, null, null, null, null, null, "descricao"
        )
        return cursor.use { getUnitsFromCursor(it) }
    }

    /**
     * Returns the first matching row, or null when the cursor is empty.
     */
    fun getUnit(codigo: Int): Unidade? {
        val cursor = db.query(
            TABLE_NAME, null, "codigo = $codigo", null, null, null,
            "descricao"
        )

        return cursor.use { getUnitsFromCursor(it).getOrNull(0) }
    }

    private val TABLE_NAME = "unidades"

    /**
     * Runs every upsert in one transaction so the whole list is committed together, or not at all
     * if an insert throws.
     */
    fun insertUnidades(list: List<Unidade>) {
        db.beginTransaction()
        try {
            for (un in list) {
                insertUnidade(un)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Upsert that first checks for an existing codigo with a one-row probe, then either updates
     * all three columns or inserts a new row.
     */
    fun insertUnidade(unit: Unidade) {
        var hasPrevious: Boolean

        val cursor = db.rawQuery(
            "SELECT 1 FROM $TABLE_NAME WHERE codigo=? LIMIT 1",
            arrayOf(unit.codigo.toString())
        )
        cursor.use { cursor ->
            hasPrevious = cursor.moveToFirst()
        }

        val values = ContentValues()

        values.put("codigo", unit.codigo)
        values.put("descricao", unit.descricao)
        values.put("sync", unit.sync)
        if (hasPrevious) {
            db.update(
                TABLE_NAME,
                values,
                "codigo=?",
                arrayOf(unit.codigo.toString())
            )
        } else {
            db.insert(TABLE_NAME, null, values)
        }
    }

    fun deleteUnits(units: List<Unidade>) {
        db.beginTransaction()
        try {
            for (arti in units) {
                db.delete(TABLE_NAME, "codigo=?", arrayOf(arti.codigo.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    // Next free unit code within the store's range [loja*1000, loja*1000+999]
    fun getMaxUnit(loja: Int): Int {
        val iBase = loja * 1000
        val cursor = db.query(
            TABLE_NAME, arrayOf("max(codigo) AS codigo"),
            "codigo>=? AND codigo<=?",
            arrayOf((iBase).toString(), (iBase + 999).toString()), null,
            null, null
        )
        var iCode: Int
        // An aggregate query always yields exactly one row, so moveToFirst succeeds even when the
        // range is empty.
        cursor.moveToFirst()
        iCode = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
        cursor.close()
        // max() is NULL for an empty range and reads back as 0. For example, loja=2 gives the
        // range 2000..2999: with no rows the result is 2001, and with a max of 2005 it is 2006.
        if (iCode == 0) iCode = iBase + 1
        else iCode++
        return iCode
    }
}
