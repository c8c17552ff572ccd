/*
 * Reads and writes VAT rate rows in the taxasiva table, and links between products and rates in
 * produtos_taxas, through one shared SQLiteDatabase. setDB must store that database before any
 * other call, or the lateinit field throws. Rows map to TaxaIva through one cursor helper, except
 * for the UI list, which builds UITaxaIva from code, description and factor only. A sync value of
 * 1 marks a row for upload: the sync reads and the sync count find those rows, setTaxasIvaSynced
 * clears the flag, and updateTaxaIVA sets it. List writes run in one transaction, so a failure
 * rolls back the whole list.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UITaxaIva
import pt.dorririx.zsposmobile.models.ProdutoTaxa
import pt.dorririx.zsposmobile.models.TaxaIva

object DbAdapterTaxasIva {
    /**
     * Shared by every method; assigned only through setDB.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    fun getTaxasIva(): List<TaxaIva>{
        // Only active rows are read, grouped by factor so each rate appears once, with the highest
        // first. SQLite fills the other columns of a group from one of its rows, so codigo and
        // descricao may come from any duplicate.
        val query = "SELECT  * FROM taxasiva WHERE activa=1 GROUP BY factor ORDER BY factor DESC"
        val cursor = db.rawQuery(query, null)
        // use closes the cursor even when mapping throws.
        return cursor.use {
            getTaxasIvaFromCursor(cursor)
        }

    }
    fun getUITaxasIva(): List<UITaxaIva>{
        // Same query as getTaxasIva, mapped to UITaxaIva without the activa and sync columns.
        val query = "SELECT  * FROM taxasiva WHERE activa=1 GROUP BY factor ORDER BY factor DESC"
        val cursor = db.rawQuery(query, null)
        return cursor.use{
            val items: MutableList<UITaxaIva> = ArrayList()
            if (cursor.moveToFirst()) {
                do {
                    items.add(
                        UITaxaIva(
                            cursor.getInt(cursor.getColumnIndexOrThrow("codigo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("descricao")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("factor"))
                        )
                    )
                } while (cursor.moveToNext())
            }
            return@use items

        }
    }
    fun getTaxaIva(codigo: Int): TaxaIva?{
        // The code is bound as a text parameter, and getOrNull gives null when no row matches.
        val query = "SELECT  * FROM taxasiva WHERE codigo = ?"
        val cursor = db.rawQuery(query, arrayOf(codigo.toString()))

        return cursor.use {
            val items = getTaxasIvaFromCursor(cursor)
            items.getOrNull(0)
        }

    }
    /** Same as getLastTaxaIva(), for the callers that read it as a property. */
    val lastTaxaIva: TaxaIva?
        @JvmName("lastTaxaIvaProperty") get() = getLastTaxaIva()

    fun getLastTaxaIva(): TaxaIva?{
        // Inactive rows are included, so a code built from this row sits above every stored code.
        val query = "SELECT  * FROM taxasiva ORDER BY codigo DESC LIMIT 1"
        val cursor = db.rawQuery(query, null)

        return cursor.use {
            val items = getTaxasIvaFromCursor(cursor)
            items.getOrNull(0)
        }
    }

    /**
     * The code for a new tax of store [loja], after [lastTaxa] (getLastTaxaIva): the store code
     * times 1000, plus the last tax's code without its store prefix, plus 1, and never at or below
     * the last code (the insert would overwrite that tax). For example, loja 2 with last code 5
     * gives 2006, with 2006 gives 2007, and with no taxes 2001.
     */
    fun newTaxaIvaCode(loja: Int, lastTaxa: TaxaIva?): Int =
        if (lastTaxa != null) maxOf(loja * 1000 + lastTaxa.codigo % 1000, lastTaxa.codigo) + 1 else loja * 1000 + 1
    fun getTaxasIvaToSync(): List<TaxaIva>{
        // Returns every row flagged for upload, whether it is active or not.
        val cursor = db.query("taxasiva", null, "sync=?", arrayOf("1"), null, null, null)
        return cursor.use {
            getTaxasIvaFromCursor(cursor)
        }
    }
    /** Same as getTaxasIvaToSyncCount(), for the callers that read it as a property. */
    val taxasIvaToSyncCount: Int
        @JvmName("taxasIvaToSyncCountProperty") get() = getTaxasIvaToSyncCount()

    fun getTaxasIvaToSyncCount(): Int{
        val query = "SELECT count(*)  FROM taxasiva WHERE sync=1"
        val cursor = db.rawQuery(query, null)
        return cursor.use {
            // count(*) always yields one row, so the fallback 0 only applies if the cursor comes
            // back empty.
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    return@use cursor.getInt(0)
                }
            }
            return@use 0
        }
    }
    fun setTaxasIvaSynced(taxas: List<TaxaIva>) {
        db.beginTransaction()
        try {
            // One ContentValues is reused for every row, since only sync changes.
            val values = ContentValues()
            values.put("sync", 0)
            for (iva in taxas) {
                // Codes with no matching row update nothing and raise no error.
                db.update(
                    "taxasiva",
                    values,
                    "codigo=?",
                    arrayOf(iva.codigo.toString())
                )
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    fun updateTaxaIVA(taxOrigin: Double, taxTarget: Double) {
        // Rewrites every row whose factor equals taxOrigin, whatever its code or active state, and
        // flags each one for sync. For example, origin 0.23 and target 0.22 moves all rows at 0.23
        // to 0.22.
        val query = "UPDATE taxasiva SET factor = ?, sync = 1 WHERE factor = ?"
        db.execSQL(query, arrayOf(taxTarget.toString(), taxOrigin.toString()))
    }
    fun insertTaxasIva(taxas: List<TaxaIva>) {
        db.beginTransaction()
        try {
            for (iva in taxas) {
                // insertTaxaIva runs inside this transaction, so the whole list commits or none of
                // it does.
                insertTaxaIva(iva)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    fun insertTaxaIva(taxa: TaxaIva) {
        var exists = false
        // The existence check picks update over insert, so a code that is already stored is
        // overwritten in place rather than inserted again.
        val cursor = db.rawQuery("SELECT 1 FROM taxasiva WHERE codigo=? LIMIT 1",arrayOf(taxa.codigo.toString()))

        cursor.use {
            exists = cursor.moveToFirst()
        }
        val values = ContentValues()
        values.put("codigo", taxa.codigo)
        values.put("descricao", taxa.descricao)
        values.put("factor", taxa.factor)
        values.put("activa", taxa.activa)
        values.put("sync", taxa.sync)
        // Every column is written in both branches, including activa and sync taken from the
        // model.
        if (exists) {
            db.update("taxasiva", values, "codigo=?", arrayOf(taxa.codigo.toString()))
        } else {
            db.insert("taxasiva", null, values)
        }
    }

    fun deleteTaxasIva(taxas: List<TaxaIva>) {
        db.beginTransaction()
        try {
            for (iva in taxas) {
                // Deletes by code alone; codes with no row are ignored.
                db.delete("taxasiva", "codigo=?", arrayOf(iva.codigo.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun insertProdutoTaxas(codigo: Int, taxas: List<ProdutoTaxa>?) {
        // Code 0 is skipped entirely: no delete and no insert.
        if (codigo == 0) {
            return
        }
        // Old links are removed before the null check, so a null list clears the product's rates.
        // The delete runs outside the transaction below, so it stays even if the inserts fail.
        db.delete("produtos_taxas", "produto=?", arrayOf(codigo.toString()))
        if (taxas == null) return
        db.beginTransaction()
        try {
            val values = ContentValues()
            for (taxa in taxas) {
                values.put("produto", codigo)
                values.put("taxa", taxa.taxa)
                db.insert("produtos_taxas", null, values)
                values.clear()
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getTaxasFromProduct(codigo: Int): List<ProdutoTaxa> {
        val cursor = db.query("produtos_taxas", null, "produto=?", arrayOf(codigo.toString()), null, null, null)
        cursor.use {

            // Builds a fresh list for matching rows; with no match it returns an empty list.
            if (cursor.moveToFirst()) {
                val taxas = ArrayList<ProdutoTaxa>()
                do {
                    val taxa = ProdutoTaxa()
                    taxa.produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                    taxa.taxa = cursor.getInt(cursor.getColumnIndexOrThrow("taxa"))
                    taxas.add(taxa)
                } while (cursor.moveToNext())
                return taxas
            }
            return emptyList()
        }
    }
    // HELPERS ////////////////////////////////////////////////////////////////////////
    private fun getTaxasIvaFromCursor(cursor: Cursor): List<TaxaIva> {
        // The helper moves to the first row itself, so callers pass a cursor that has not been
        // read yet; an empty result gives an empty list.
        if (!cursor.moveToFirst()) {
            return emptyList()
        }
        val taxasIva = ArrayList<TaxaIva>()
        do {
            val taxa = TaxaIva()
            taxa.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
            taxa.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
            taxa.factor = cursor.getDouble(cursor.getColumnIndexOrThrow("factor"))
            taxa.activa = cursor.getInt(cursor.getColumnIndexOrThrow("activa"))
            taxa.sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
            taxasIva.add(taxa)
        } while (cursor.moveToNext())
        return taxasIva
    }
}
