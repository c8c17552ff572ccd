/*
 * Keeps one row per document in feap_doc_status, keyed by loja, document abbreviation, serie and
 * numero, holding the send service, sync state, response text and last update time. setDB must run
 * before either method, because both use the shared lateinit handle. getFeapDocStatus reads that
 * row into a FeapDocStatus. When no row matches or reading fails, it builds a NOT_SENT default
 * from the document instead. updateFeapDocStatus writes the document's current FeapDocStatus back,
 * updating the existing row or inserting a new one.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.FeapDocStatus
import pt.dorririx.zsposmobile.models.SyncStatus
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterFeapDocStatus {

    /**
     * Both methods share this handle, so calling either before setDB throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    fun getFeapDocStatus(doc: Documento): FeapDocStatus {
        try {
            val query = "SELECT * FROM feap_doc_status WHERE loja == ? AND doc = ? AND serie = ? AND numero == ?"
            // The values are bound in the same order as the four placeholders, with loja and
            // numero passed as text.
            val args = arrayOf(doc.loja.toString(), doc.doc, doc.serie, doc.numero.toString())

            db.rawQuery(query, args).use { cursor ->
                if (cursor.moveToFirst()) {
                    val loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
                    val docSigla = cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                    val docType = DocType.getDocTypeBySigla(docSigla)
                    val serie = cursor.getString(cursor.getColumnIndexOrThrow("serie"))
                    val numero = cursor.getInt(cursor.getColumnIndexOrThrow("numero"))
                    val service = cursor.getString(cursor.getColumnIndexOrThrow("service"))
                    val estadoStr = cursor.getString(cursor.getColumnIndexOrThrow("estado"))
                    // The estado column holds the enum name that updateFeapDocStatus writes
                    // through status.name.
                    val estado = SyncStatus.fromName(estadoStr)
                    val resposta = cursor.getString(cursor.getColumnIndexOrThrow("resposta"))
                    val lastupdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))

                    // A null serie, service, resposta or lastupdate makes its !! throw. The catch
                    // below logs it and the method returns the default, just as when no row
                    // matches.
                    return FeapDocStatus(
                        loja = loja,
                        docType = docType,
                        serie = serie!!,
                        numero = numero,
                        service = service!!,
                        status = estado,
                        response = resposta!!,
                        lastUpdate = lastupdate!!
                    )
                }
            }
        } catch (e: Exception) {
            // The error is only logged, so control falls through to the default status instead of
            // the exception reaching the caller.
            Logger.e(e)
        }

        // fallback
        return FeapDocStatus(
            loja = doc.loja,
            docType = doc.docType,
            serie = doc.serie,
            numero = doc.numero,
            service = "Saphety",
            status = SyncStatus.NOT_SENT,
            response = "",
            lastUpdate = TimeTools.currentDateTime()
        )
    }


    /**
     * Sets sync to 1 and copies status, response and lastUpdate from doc.feapDocStatus. The key
     * columns and service are added only on the insert path, so an update never changes a row's
     * key or service.
     */
    fun updateFeapDocStatus(doc: Documento) {
        val values = ContentValues().apply {
            put("sync", 1)

        }
        val feapDocStatus = doc.feapDocStatus
        values.apply {
            put("estado", feapDocStatus.status.name)
            put("resposta", feapDocStatus.response)
            put("lastupdate", feapDocStatus.lastUpdate)
        }
        val where = "loja == ? AND doc LIKE ? AND serie LIKE ? AND numero == ? "
        val args = arrayOf(doc.loja.toString(), doc.doc, doc.serie, doc.numero.toString())
        // Checks whether a row with this key exists to choose between update and insert. The same
        // args array feeds both this query and the update.
        val query = "SELECT 1 FROM feap_doc_status WHERE loja == ? AND doc = ? AND serie = ? AND numero == ?"
        db.rawQuery(query, args).use { cursor ->
            if (cursor.moveToFirst()) {
                val colunas = db.update("feap_doc_status", values, where, args)
                Logger.log("Updated DBTable.FEAP_DOC_STATUS colunas: $colunas")
            } else {
                // On insert the key values come from feapDocStatus rather than from doc, so the
                // new row takes its key from the status object.
                values.apply {
                    put("loja", feapDocStatus.loja)
                    put("doc", feapDocStatus.docType.sigla)
                    put("serie", feapDocStatus.serie)
                    put("numero", feapDocStatus.numero)
                    put("service", feapDocStatus.service)
                }
                // db.insert returns -1 on failure instead of throwing, so a failed insert shows up
                // only as ID -1 in the log.
                val id = db.insert("feap_doc_status", null, values)
                Logger.log("INSERTED DBTable.FEAP_DOC_STATUS ID: $id")
            }
        }

    }


}
