/*
 * Stores one SAFE account record and per-document PDF signing records in SQLite, through a
 * singleton holding one SQLiteDatabase handle. setDB must run before any other call, because every
 * method reads the lateinit db and throws if it was never set. Account data in safe_data is kept
 * as a single row: insert clears the table first, and status updates and reads act on whatever row
 * is there. PDF records in safe_pdf are keyed by doc, serie and num; a lookup picks update or
 * insert, and one private cursor mapper builds results for single and pending queries.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.integrations.safe.data.DbSAFEData
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEPdfInfoOutput
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEUIData
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterSAFE {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    // --- CRUD for SAFE Data ---

    fun insertSAFEData(data: DbSAFEData) {
        // Clearing the table first keeps safe_data to at most one row, which getSAFEData and
        // updateSAFEStatus depend on.
        db.delete("safe_data", null, null)
        val cv = ContentValues().apply {
            put("lastupdate", data.lastUpdate)
            put("serial", data.serial)
            put("loja", data.loja)
            put("nipc", data.nipc)
            put("email", data.email)
            put("software", data.software)
            put("nif", data.nif)
            put("bearer_token", data.bearerToken)
            put("hash", data.accountHash)
            put("status", data.status)
        }
        db.insert("safe_data", null, cv)
    }

    fun updateSAFEStatus(status: String) {
        val cv = ContentValues().apply {
            put("status", status)
        }
        // A null where clause updates every row, which under the single-row rule is the account
        // row; on an empty table nothing changes.
        db.update("safe_data", cv, null, null)
    }

    fun deleteSAFEData() {
        db.delete("safe_data", null, null)
    }

    fun getSAFEDataForUser(user: SAFEUIData): DbSAFEData? {
        var data: DbSAFEData? = null
        // The argument order must match the placeholders: serial, loja, nipc, email, nif.
        val args = arrayOf(user.serial, user.storeID, user.nipc, user.email, user.nif)
        // All five fields must match exactly, so if any one differs from the stored row (for
        // example a changed email), the result is null and the stored token is not returned.
        db.rawQuery("SELECT * FROM safe_data WHERE serial = ? AND loja = ? AND nipc = ? AND email = ? AND nif = ?", args).use { cursor ->
            if (cursor.moveToFirst()) {
                // Null columns become empty strings, so callers get non-null fields; only the
                // first matching row is read.
                data = DbSAFEData(
                    lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate")) ?: "",
                    serial = cursor.getString(cursor.getColumnIndexOrThrow("serial"))?: "",
                    loja = cursor.getString(cursor.getColumnIndexOrThrow("loja")) ?: "",
                    nipc = cursor.getString(cursor.getColumnIndexOrThrow("nipc")) ?: "",
                    email = cursor.getString(cursor.getColumnIndexOrThrow("email")) ?: "",
                    software = cursor.getString(cursor.getColumnIndexOrThrow("software")) ?: "",
                    nif = cursor.getString(cursor.getColumnIndexOrThrow("nif")) ?: "",
                    bearerToken = cursor.getString(cursor.getColumnIndexOrThrow("bearer_token")) ?: "",
                    accountHash = cursor.getString(cursor.getColumnIndexOrThrow("hash")) ?: "",
                    status = cursor.getString(cursor.getColumnIndexOrThrow("status")) ?: ""
                )
            }
        }
        return data
    }

    fun getSAFEData(): DbSAFEData? {
        var data: DbSAFEData? = null
        // With no filter, the first row is returned, which is the only row given how
        // insertSAFEData writes.
        db.rawQuery("SELECT * FROM safe_data", null).use { cursor ->
            if (cursor.moveToFirst()) {
                data = DbSAFEData(
                    lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate")) ?: "",
                    serial = cursor.getString(cursor.getColumnIndexOrThrow("serial"))?: "",
                    loja = cursor.getString(cursor.getColumnIndexOrThrow("loja")) ?: "",
                    nipc = cursor.getString(cursor.getColumnIndexOrThrow("nipc")) ?: "",
                    email = cursor.getString(cursor.getColumnIndexOrThrow("email")) ?: "",
                    software = cursor.getString(cursor.getColumnIndexOrThrow("software")) ?: "",
                    nif = cursor.getString(cursor.getColumnIndexOrThrow("nif")) ?: "",
                    bearerToken = cursor.getString(cursor.getColumnIndexOrThrow("bearer_token")) ?: "",
                    accountHash = cursor.getString(cursor.getColumnIndexOrThrow("hash")) ?: "",
                    status = cursor.getString(cursor.getColumnIndexOrThrow("status")) ?: ""
                )
            }
        }
        return data
    }

    fun insertOrUpdateSAFEPdfInfo(pdfInfo: SAFEPdfInfoOutput) {
        val cv = ContentValues().apply {
            put("num", pdfInfo.numero)
            put("doc", pdfInfo.doc)
            put("serie", pdfInfo.serie)
            // lastupdate is stamped with the write time, not taken from pdfInfo.
            put("lastupdate", TimeTools.currentDateTime())
            put("data_alteracao", pdfInfo.dataAlteracao)
            put("unsigned_uri", pdfInfo.inputFileInfo.uri.toString())
            // signed_uri is stored as null while there is no output file; getSafePdfInfoFromCursor
            // maps null or empty back to a null outputFileInfo.
            put("signed_uri", pdfInfo.outputFileInfo?.uri?.toString())
            put("errors", pdfInfo.errors)
            put("status", pdfInfo.status)
        }
        val selection = "doc = ? AND serie = ? AND num = ?"
        // numero is passed as its decimal text, e.g. 42 becomes "42", because selection arguments
        // are strings.
        val selectionArgs = arrayOf(pdfInfo.doc, pdfInfo.serie, pdfInfo.numero.toString())

        // If a row with this key exists, its columns in cv are overwritten; otherwise a new row is
        // inserted. work_id and cliente are not in cv, so an update keeps their stored values.
        db.query("safe_pdf", arrayOf("doc", "serie", "num"), selection, selectionArgs, null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                db.update("safe_pdf", cv, selection, selectionArgs)
            } else {
                db.insert("safe_pdf", null, cv)
            }
        }
    }

    fun updateSAFEPdfStatus(doc: String, serie: String, numero: Int, status: Int, workID: String) {
        val cv = ContentValues().apply {
            put("status", status)
            put("work_id", workID)
        }
        val selection = "doc = ? AND serie = ? AND num = ?"
        val selectionArgs = arrayOf(doc, serie, numero.toString())
        // If no row has this key, nothing is changed and no row is created.
        db.update("safe_pdf", cv, selection, selectionArgs)
    }

    fun getSAFEPdfInfo(doc: String, serie: String, numero: Int): SAFEPdfInfoOutput? {
        var pdfInfo: SAFEPdfInfoOutput? = null
        val selectionArgs = arrayOf(doc, serie, numero.toString())
        db.rawQuery("SELECT * FROM safe_pdf WHERE doc = ? AND serie = ? AND num = ?", selectionArgs).use { cursor ->
            if (cursor.moveToFirst()) {
                pdfInfo = getSafePdfInfoFromCursor(cursor)
            }
        }
        return pdfInfo
    }

    private fun getSafePdfInfoFromCursor(cursor: Cursor): SAFEPdfInfoOutput {
        // A null unsigned_uri is parsed as an empty string, whose lastPathSegment is null, so the
        // file name falls back to "".
        val uri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("unsigned_uri")) ?: "")
        // The receiver is the nullable signed_uri text; null and empty both yield no output file.
        val outputFileInfo = with(cursor.getString(cursor.getColumnIndexOrThrow("signed_uri"))) {
            if (!isNullOrEmpty()) {
                val uri = Uri.parse(this)
                // The file name is the URI's last path segment, e.g. a path ending in "/out.pdf"
                // gives "out.pdf".
                PdfFileInfo(uri.lastPathSegment ?: "", uri)
            } else {
                null
            }
        }
        // NULL numeric columns (num, cliente, status) become 0, while dataAlteracao, workID and
        // errors stay nullable.
        return SAFEPdfInfoOutput(
            numero = if (cursor.isNull(cursor.getColumnIndexOrThrow("num"))) 0 else cursor.getInt(cursor.getColumnIndexOrThrow("num")),
            doc = cursor.getString(cursor.getColumnIndexOrThrow("doc")) ?: "",
            serie = cursor.getString(cursor.getColumnIndexOrThrow("serie")) ?: "",
            inputFileInfo = PdfFileInfo(uri.lastPathSegment ?: "", uri),
            dataAlteracao = cursor.getString(cursor.getColumnIndexOrThrow("data_alteracao")),
            workID = cursor.getString(cursor.getColumnIndexOrThrow("work_id")),
            clientID = if (cursor.isNull(cursor.getColumnIndexOrThrow("cliente"))) 0 else cursor.getInt(cursor.getColumnIndexOrThrow("cliente")),
            outputFileInfo = outputFileInfo,
            errors = cursor.getString(cursor.getColumnIndexOrThrow("errors")),
            status = if (cursor.isNull(cursor.getColumnIndexOrThrow("status"))) 0 else cursor.getInt(cursor.getColumnIndexOrThrow("status"))
        )
    }

    fun getAllPendingDocs(): List<SAFEPdfInfoOutput> {
        val listPdfInfo = mutableListOf<SAFEPdfInfoOutput>()
        // Status "2" marks documents still pending
        val cursor = db.rawQuery("SELECT * FROM safe_pdf WHERE status = ?", arrayOf("2"))
        // use closes the cursor even if mapping throws; the mapper reads whichever row the cursor
        // currently points to.
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    listPdfInfo.add(getSafePdfInfoFromCursor(cursor))
                } while (cursor.moveToNext())
            }
        }

        // Returns an empty list when no row has status 2.
        return listPdfInfo
    }

}
