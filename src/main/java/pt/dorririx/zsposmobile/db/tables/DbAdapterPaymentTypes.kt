/*
 * Keeps payment types (codigo, descricao) in the payment_types table of the SQLite database passed
 * to setDB, which must be called first. Reads go through getPaymentTypesFromCursor, which turns
 * any cursor with those two columns into a list. insertPaymentTypes checks each code within one
 * transaction and updates the existing row or inserts a new one, while deletePaymentTypes removes
 * rows by code.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.PaymentType

object DbAdapterPaymentTypes {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /** Same as getPaymentTypes(), for the callers that read it as a property. */
    val paymentTypes: List<PaymentType>
        /**
         * The JvmName avoids the JVM clash between this property's default getter and
         * getPaymentTypes.
         */
        @JvmName("paymentTypesProperty") get() = getPaymentTypes()

    fun getPaymentTypes (): List<PaymentType> {

        // Sorted by codigo in ascending order.
        val cursor = db.query("payment_types", null, null, null, null, null, "codigo")

        cursor.use {
            return getPaymentTypesFromCursor(cursor)
        }
    }

    fun getPaymentType(codigo: Int): PaymentType? {
        val cursor = db.query("payment_types", null, "codigo=?", arrayOf(codigo.toString()),null,null,null)

        cursor.use {
            // An empty result gives null; if several rows share the code, the first is returned.
            return getPaymentTypesFromCursor(cursor).getOrNull(0)
        }
    }

    /**
     * Each code is deleted in its own statement without a transaction; codes that have no row are
     * not an error.
     */
    fun deletePaymentTypes(paymentTypes: List<PaymentType>) {

        for (pt in paymentTypes) {
            db.delete(
                "payment_types",
                "codigo=?",
                arrayOf(pt.codigo.toString())
            )
        }
    }

    /**
     * Reads from the first row onward; closing the cursor is left to the caller.
     */
    private fun getPaymentTypesFromCursor(cursor: Cursor): List<PaymentType> {

        if (!cursor.moveToFirst())
            return emptyList()

        val payments = mutableListOf<PaymentType>()

        do {
            PaymentType().apply {
                codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                payments.add(this)
            }

        } while (cursor.moveToNext())

        return payments
    }

    fun insertPaymentTypes(paymentTypes: List<PaymentType>) {

        db.beginTransaction()

        try {

            // One ContentValues is reused for every item and cleared at the end of each pass, so
            // no value carries over to the next code.
            val values = ContentValues()

            for (pt in paymentTypes) {

                // A row for this code decides between update and insert, so a list with a code
                // twice leaves one row holding the later descricao.
                val exists = db.rawQuery(
                    "SELECT 1 FROM payment_types WHERE codigo=? LIMIT 1",
                    arrayOf(pt.codigo.toString())
                ).use {
                    it.moveToFirst()
                }

                values.apply {
                    put("codigo", pt.codigo)
                    put("descricao", pt.descricao)
                }

                if (exists) {

                    db.update(
                        "payment_types",
                        values,
                        "codigo=?",
                        arrayOf(pt.codigo.toString())
                    )

                } else {

                    db.insert(
                        "payment_types",
                        null,
                        values
                    )
                }

                values.clear()
            }

            // Commits only after every item is written; an exception in the loop rolls back the
            // whole batch.
            db.setTransactionSuccessful()

        } finally {
            db.endTransaction()
        }
    }
}
