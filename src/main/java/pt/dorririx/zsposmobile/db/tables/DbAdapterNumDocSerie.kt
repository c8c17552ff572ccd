/*
 * Keeps one counter row per document type, series and store (doc, serie, loja) in the numdocseries
 * table of the SQLite database passed to setDB, which must be called before any other method.
 * insertNumDocSeries writes a row by first checking whether that key exists and then updating or
 * inserting. getNumdocserie and hasNumDocSerie look rows up by the same key, while
 * getNumDocSeriesToSync returns the rows flagged sync=1. revertNumDocSerie and deleteNumDocSeries
 * remove rows.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Numdocserie

object DbAdapterNumDocSerie {

    /**
     * Set only through setDB; any method called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    fun insertNumDocSeries(nds: Numdocserie) {

        // Existence probe on the same key that the update below uses, so repeated calls for one
        // key rewrite that row instead of adding another.
        val query = "SELECT 1 FROM numdocseries WHERE doc=? AND serie=? AND loja=? LIMIT 1"
        val cursor = db.rawQuery(query, arrayOf(nds.doc, nds.serie, nds.loja.toString()))
        val exists = cursor.use {
             it.moveToFirst()
        }

        val values = ContentValues().apply {
            put("loja", nds.loja)
            put("numero", nds.numero)
            put("doc", nds.doc)
            put("serie", nds.serie)
            put("lasthash", nds.lastHash)
            put("sync", nds.sync)
        }

        if (exists) {
            db.update(
                "numdocseries",
                values,
                "doc=? AND serie=? AND loja=?",
                arrayOf(nds.doc, nds.serie, nds.loja.toString())
            )
        } else {
            db.insert("numdocseries", null, values)
        }

    }

    fun getNumdocserie (doc:String, serie:String, loja:Int):Numdocserie? {

        // Null columns selects every column of the matching rows.
        val cursor = db.query("numdocseries",null,"doc=? AND serie=? AND loja=?", arrayOf(doc,serie,loja.toString()),null,null,null)
        cursor.use {

            // Only the first matching row is read. doc, serie and loja come from the arguments,
            // only numero and lasthash from the row, and sync is not read.
            if (cursor.moveToFirst()) {
                return Numdocserie().apply {
                    this.loja = loja
                    this.numero = it.getInt(it.getColumnIndexOrThrow("numero"))
                    this.doc = doc
                    this.serie = serie
                    this.lastHash = it.getString(it.getColumnIndexOrThrow("lasthash"))
                }
            }

        }
        // No row for the key gives null.
        return null
    }

    fun hasNumDocSerie(ndc: Numdocserie):Boolean {
        val exists = "SELECT 1 FROM numdocseries WHERE doc=? AND serie=? AND loja=? LIMIT 1"
        val cursor = db.rawQuery(exists, arrayOf(ndc.doc.toString(), ndc.serie.toString(), ndc.loja.toString()))
        cursor.use {
            return cursor.moveToFirst()
        }
    }

    /**
     * The store is not part of the filter, so rows with this number, doc sigla and serie are
     * deleted in every store; the deleted row count is returned.
     */
    fun revertNumDocSerie(num:Int, doc: DocType, serie:String): Int {

        val where = "numero=? AND doc=? AND serie=?"
        val args = arrayOf(num.toString(), doc.sigla.toString(), serie)
        val del =  db.delete("numdocseries", where, args)

        Logger.e("Deleted FROM NUM DOC SERIE: "+del + " rows; WHERE SQL = "+where + " " + args.contentToString())

        return del
    }

    fun getNumDocSeriesToSync(): List<Numdocserie>{

        val list = mutableListOf<Numdocserie>()

        // sync=1 marks rows still to be sent.
        val sql = "SELECT * FROM numdocseries WHERE sync=1"

        db.rawQuery(sql, null).use {

            if (it.moveToFirst()) {

                do {

                    val nds = Numdocserie().apply {
                        loja = it.getInt(it.getColumnIndexOrThrow("loja"))
                        numero = it.getInt(it.getColumnIndexOrThrow("numero"))
                        doc = it.getString(it.getColumnIndexOrThrow("doc"))
                        serie = it.getString(it.getColumnIndexOrThrow("serie"))
                        lastHash = it.getString(it.getColumnIndexOrThrow("lasthash"))
                        sync = it.getInt(it.getColumnIndexOrThrow("sync"))
                    }

                    list.add(nds)

                } while (it.moveToNext())
            }
        }

        return list
    }

    /**
     * Deletes every row of the table.
     */
    fun deleteNumDocSeries() {
        db.delete("numdocseries", null, null)
    }

}
