/*
 * Keeps, per document type, series and year, one row of the SQLite table "atcud" with its code and
 * status flags, and answers whether a document may be issued under that code. setDB must be called
 * before any other member, because every query goes through the shared lateinit database handle.
 * Writes go through insertAtcudDataClass as an insert-or-update keyed by doc, serie and ano, and
 * reads are mapped to AtcudDataClass by getAtcudsFromCursor. The sync column drives the outgoing
 * queue: rows with sync 1 are listed and counted as pending, and setAtcudsSynced sets them back to
 * 0.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import java.time.LocalDate

import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterATCUD {

    /**
     * Reading this before setDB has run throws UninitializedPropertyAccessException, so every
     * query method depends on setDB being called first.
     */
    private lateinit var db: SQLiteDatabase
    fun setDB(db:SQLiteDatabase) {
        this.db = db
    }

    /**
     * Upserts one row: if a row with the same doc, serie and ano exists it is updated by id,
     * otherwise a new row is inserted. When fromService is false, the communicated, comm_status,
     * finalized and canceled columns are not written, so an update keeps their stored values.
     */
    fun insertAtcudDataClass(data: AtcudDataClass, fromService:Boolean) {

        val cursor = db.rawQuery("SELECT id FROM atcud WHERE doc = ? AND serie = ? AND ano = ? LIMIT 1",
            arrayOf(data.sigla, data.serie, data.ano)
        )

        cursor.use {
            val hasAtcud = it.moveToFirst()

            val initialValues = ContentValues().apply{
                put("doc", data.sigla)
                put("serie",  data.serie)
                put("ano",  data.ano)
                // Stored trimmed, so lookups that compare against "0" or an empty string are not
                // confused by surrounding spaces.
                put("atcud",  data.atcud.trim())
                put("sync",  data.sync)
                put("lastupdate",  data.lastUpdate)
                put("data_inicio", data.dataInicio)
                put("data_registo", data.dataRegisto)
                put("ativo", data.ativo)
                if (fromService) {
                    put("communicated", data.communicated)
                    put("comm_status", data.comStatus)
                    put("finalized",   data.finalized)
                    put("canceled",    data.canceled)
                }
            }

            if(hasAtcud){
                // Despite its name this holds the matching row's id, used as the update key.
                val hasId = it.getInt(it.getColumnIndexOrThrow("id"))
                db.update("atcud", initialValues, "id=? ", arrayOf(hasId.toString()))
            }else{
                db.insert("atcud", null, initialValues)
            }
        }
    }

    /**
     * All rows are written in one transaction; if any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch.
     */
    fun insertAtcudDataClassesNoSync(datas: List<AtcudDataClass>){
        // Rows are stored as already synced
        db.beginTransaction()
        try{
            for(atcudDataClass in datas) {
                // This changes the caller's own objects, so they read sync 0 after the call.
                atcudDataClass.sync=0
                insertAtcudDataClass(atcudDataClass, false)
            }
            db.setTransactionSuccessful()
        }finally {
            db.endTransaction()
        }
    }

    /**
     * The year is the first four characters of the document date; a null date or one shorter than
     * four characters throws, and the catch falls back to the current year.
     */
    fun getAtcudForDocumento(documento: Documento): String {
        val ano = try {
            documento.data!!.substring(0, 4)
        } catch (e: Exception) {
            LocalDate.now().year.toString()
        }
        return getAtcudForDocSerieAno(documento.doc, documento.serie, ano)
    }

    /**
     * Returns "0" when no row matches; with no LIMIT, only the first matching row is read if
     * several exist.
     */
    fun getAtcudForDocSerieAno(doc: String?, serie: String?, ano: String?): String {
        val cursor = db.rawQuery("SELECT atcud FROM atcud WHERE doc = ? AND serie = ? AND ano = ?",
            arrayOf(doc, serie,  ano)
        )
        val atcud: String = cursor.use {
            if (it.moveToFirst()) {
                it.getString(it.getColumnIndexOrThrow("atcud"))
            } else {
                "0"
            }
        }
        return atcud.trim()
    }

    /**
     * On a match, the stored row is returned with docName filled in from the argument. Otherwise
     * it returns a new object built from the arguments, with sync -1 and the current date-time,
     * and that object is not saved.
     */
    fun getAtcudDataClassForDocSerieAno(doc: String, serie: String, ano: String, docName: String?): AtcudDataClass {
        val cursor = db.rawQuery("SELECT * FROM atcud WHERE doc = ? AND serie = ? AND ano = ? LIMIT 1",
            arrayOf(doc, serie, ano)
        )
        cursor.use {
            val array = getAtcudsFromCursor(it)
            if (array.isNotEmpty()) {
                val found = array[0]
                found.docName = docName
                return found
            }
        }
        return AtcudDataClass(0, doc, docName, serie, ano, "0",
            -1, TimeTools.currentDateTime(), "", false, false, false, 0)
    }

    /**
     * Every series of the given year (column ano).
     */
    fun getAtcudDataClassesByYear(ano: String): ArrayList<AtcudDataClass> {
        db.query("atcud", null, "ano=?", arrayOf(ano), null, null, null).use { cursor ->
            return getAtcudsFromCursor(cursor)
        }
    }

    /**
     * Maps every row from the first onward and returns an empty list for an empty cursor. The flag
     * columns count as true only when they hold exactly 1.
     */
    private fun getAtcudsFromCursor(cursor: Cursor): ArrayList<AtcudDataClass>{
        val atcuds = ArrayList<AtcudDataClass>()
        if (cursor.moveToFirst()) {
            do {
                val atcud = AtcudDataClass()
                atcud.id         = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                atcud.sigla      = cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                atcud.serie      = cursor.getString(cursor.getColumnIndexOrThrow("serie"))
                atcud.ano        = cursor.getInt(cursor.getColumnIndexOrThrow("ano")).toString()
                // A blank stored code becomes "0", the same value the validity checks treat as
                // having no code.
                atcud.atcud      = cursor.getString(cursor.getColumnIndexOrThrow("atcud")).trim().ifEmpty { "0" }
                atcud.lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
                atcud.sync       = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
                atcud.communicated = cursor.getInt(cursor.getColumnIndexOrThrow("communicated")) == 1
                atcud.finalized    = cursor.getInt(cursor.getColumnIndexOrThrow("finalized")) == 1
                atcud.canceled     = cursor.getInt(cursor.getColumnIndexOrThrow("canceled"))  == 1
                atcud.ativo      = cursor.getInt(cursor.getColumnIndexOrThrow("ativo"))
                atcud.comStatus  = cursor.getString(cursor.getColumnIndexOrThrow("comm_status"))
                atcud.dataInicio = cursor.getString(cursor.getColumnIndexOrThrow("data_inicio")) ?: ""
                atcud.dataRegisto = cursor.getString(cursor.getColumnIndexOrThrow("data_registo")) ?: ""
                atcuds.add(atcud)
            }while (cursor.moveToNext())
        }
        return atcuds
    }
    /**
     * Rows with sync 1 are the ones still pending upload; setAtcudsSynced clears that flag.
     */
    fun getAtcudsToSync(): ArrayList<AtcudDataClass> {
        val cursor = db.query("atcud", null,
            "sync=?",
            arrayOf("1"),  // select args
            null, null, null // group by, having, order by
        )
        return cursor.use { getAtcudsFromCursor(it) }
    }

    /** Same as getAtcudsToSyncCount(), for the callers that read it as a property. */
    val atcudsToSyncCount: Int
        /**
         * The property getter would otherwise compile to the same JVM method name as
         * getAtcudsToSyncCount and clash with it.
         */
        @JvmName("atcudsToSyncCountProperty") get() = getAtcudsToSyncCount()

    fun getAtcudsToSyncCount(): Int {
        val cursor = db.rawQuery("SELECT count (*) FROM atcud WHERE sync == ?", arrayOf("1"))
        return cursor.use {
            if (it.moveToFirst()) {
                it.getInt(0)
            } else{
                0
            }
        }
    }

    /**
     * Checks run in order: a null context gives false, a store outside Portugal gives true, and
     * the listed types are always allowed. Only after that, and only when
     * ATDates.needsAtcudInDocument is true, is a stored code required.
     */
    fun hasAtcudForDocType(doctype: DocType, context: Context?, store: Store?): Boolean {
        if(context == null) return false

        if(store != null && !store.isPortugal()){
            return true
        }

        if (doctype == DocType.RSS || doctype == DocType.RSE || doctype == DocType.TK || doctype == DocType.VD || doctype == DocType.Zicket){
            return true
        }
        // Other documents need a valid, active ATCUD for the current year
        if (ATDates.needsAtcudInDocument()) {
            val ano = LocalDate.now().year.toString()  // current year
            // Without a store, the series is looked up with store code 0.
            val storeId = store?.codigo ?: 0
            val serie = DocumentFactory.getSerie(doctype.sigla, false, context, storeId)
            val atcudWrapper = getAtcudDataClassForDocSerieAno(doctype.sigla, serie, ano, null)
            // Valid means a non-empty code other than "0", not finalized, not canceled and ativo
            // equal to 1.
            return atcudWrapper.atcud.isNotEmpty() && atcudWrapper.atcud != "0" && !atcudWrapper.finalized && !atcudWrapper.canceled && atcudWrapper.ativo==1

        }
        return true
    }

    /**
     * Unlike hasAtcudForDocType, this takes the country from DbAdapterStore instead of a store
     * argument. It matches exempt types by their code strings and asks ATDates about the
     * document's own date.
     */
    fun hasAtcudForDocument(doc: Documento?, context: Context?): Boolean {
        if(doc == null || context == null){
            return false
        }

        if (!DbAdapterStore.isPortugal()){
            return true
        }

        if (doc.doc == "RS" || doc.doc == "TK" || doc.doc == "VD" || doc.doc == "ZT"){
            return true
        }

        if (ATDates.needsAtcudForDate(doc.data)) {


            // Same year derivation as getAtcudForDocumento: the first four characters of the date,
            // or the current year when that fails.
            val ano = try {
                doc.data!!.substring(0, 4)
            } catch (e: Exception) {
                LocalDate.now().year.toString()
            }




            val atcudWrapper = getAtcudDataClassForDocSerieAno(doc.doc, doc.serie, ano, null)
            return atcudWrapper.atcud.isNotEmpty() && atcudWrapper.atcud != "0" && !atcudWrapper.finalized && !atcudWrapper.canceled && atcudWrapper.ativo==1

        }
        return true
    }

    fun hasATCUDForDocSerieAno(doc: String?, serie: String?, ano: String?): Boolean {
        if (!DbAdapterStore.isPortugal()){
            return true
        }
        // Null arguments are looked up as empty strings.
        val atcudWrapper = getAtcudDataClassForDocSerieAno(doc ?: "", serie ?: "", ano ?: "", null)
        return atcudWrapper.atcud.isNotEmpty() && atcudWrapper.atcud != "0" && !atcudWrapper.finalized && !atcudWrapper.canceled && atcudWrapper.ativo==1

    }


    /**
     * Each row is updated separately by its stored id, outside a transaction, so the objects
     * passed in must come from a read such as getAtcudsToSync.
     */
    fun setAtcudsSynced(datas: ArrayList<AtcudDataClass>) {
        val values = ContentValues()
        values.put("sync", 0)
        for(atcud in datas) {
            db.update("atcud", values, "id=?", arrayOf(atcud.id.toString()))
        }
    }

    fun deleteATCUDs() {
        // Removes every row, including those still marked sync 1 and not yet uploaded.
        db.delete("atcud", null, null)
    }
}
