/*
 * Stores and reads the TicketBAI status of each document in the ticket_bai table, where a document
 * is identified by store, document type, series and number. setDB must run first to fill the
 * lateinit database field. insertTicketBaiDocStatus writes the response fields and the QR code as
 * an insert or an update. getQrcodePrintData reads back the TicketBAI id and QR code for printing,
 * and isTicketBAIDocument reports whether a row exists. Each method returns early on a null
 * document, with nothing, null or false.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.ticketbai.TBaiQRPrintData
import pt.dorririx.zsposmobile.ticketbai.api.data.TBaiResponse

object DbAdapterTicketBAI {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }
    fun insertTicketBaiDocStatus(doc: Documento?, data: TBaiResponse.Data?,qrCode: String?) {
        if(doc == null)
            return
        var exists = false
        val query = "SELECT 1 FROM ticket_bai WHERE loja == ? AND docType = ? AND serie = ? AND numero == ? LIMIT 1"
        // The same four keys are used in the update below, so an existing document keeps a single
        // row.
        val cursor = db.rawQuery(query, arrayOf(doc!!.loja.toString(),doc!!.doc,doc!!.serie,doc!!.numero.toString()))
        cursor.use {
            exists = cursor.moveToFirst()
        }
        val values = ContentValues()
        values.put("loja", doc!!.loja)
        values.put("numero", doc!!.numero)
        values.put("docType", doc!!.doc)
        values.put("serie", doc!!.serie)
        // A null response writes null into every response column. On an update, this clears values
        // stored earlier and keeps only the keys and qrCode.
        values.put("status", data?.tBAIStatus)
        values.put("description",data?.description)
        values.put("date_receipt",data?.dateReceipt)
        values.put("signature",data?.signature)
        values.put("tbai_id",data?.result?.tBaiId)
        values.put("csv",data?.result?.csv)
        // Each error becomes its code, a space and its description, joined with ", "; for example,
        // code 1 "a" and code 2 "b" give "1 a, 2 b".
        values.put("errors",data?.error?.joinToString { "${it.code} ${it.description}" })
        values.put("qrcode",qrCode)
        if (exists) {
            db.update("ticket_bai", values, "loja == ? AND docType = ? AND serie = ? AND numero == ?", arrayOf(doc!!.loja.toString(),doc!!.doc,doc!!.serie,doc!!.numero.toString()))
        } else {
            db.insert("ticket_bai", null, values)
        }
    }
    fun getQrcodePrintData(doc: Documento?): TBaiQRPrintData? {
        if(doc == null)
            return null

        val cursor = db.query("ticket_bai", arrayOf("tbai_id", "qrcode"), "loja == ? AND docType = ? AND serie = ? AND numero == ?", arrayOf(doc!!.loja.toString(),doc!!.doc,doc!!.serie,doc!!.numero.toString()), null, null, null)
        cursor.use {

            // Only the first matching row is read; if no row matches, the method falls through to
            // null.
            if (cursor.moveToFirst()) {

                val tBaiId = cursor.getString(cursor.getColumnIndexOrThrow("tbai_id"));
                val qrCode = cursor.getString(cursor.getColumnIndexOrThrow("qrcode"));
                return TBaiQRPrintData(
                    tBaiId,
                    qrCode
                )
            }
        }
        return null
    }

    fun isTicketBAIDocument(doc: Documento?): Boolean {
        if(doc == null)
            return false
        val query = "SELECT 1 FROM ticket_bai WHERE loja == ? AND docType = ? AND serie = ? AND numero == ?"
        val cursor = db.rawQuery(query, arrayOf(doc!!.loja.toString(),doc!!.doc,doc!!.serie,doc!!.numero.toString()))
        return cursor.use {
            // True when at least one row matches the four keys.
            cursor.moveToFirst()
        }
    }
}
