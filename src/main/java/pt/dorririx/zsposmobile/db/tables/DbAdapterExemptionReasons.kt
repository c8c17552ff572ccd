/*
 * Stores and reads tax-exemption reasons in the SQLite table "exemption_reasons", where each row
 * is found by its "codigo" column. setDB must run before any other call, because every method uses
 * the lateinit db field. Each row has a sync flag. Rows with sync 1 are returned by
 * getExemptionsToSync and counted by the count methods, and setExemptionsSynced sets the flag back
 * to 0. Writes are upserts keyed on codigo, done one at a time or in a batch inside a transaction.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.ExemptionReason
import pt.dorririx.zsposmobile.models.Produto

object DbAdapterExemptionReasons {

    /**
     * Reading this before setDB has been called throws UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Uses the client's motivo as the code and returns the descricao of the first matching row, or
     * null when no row has that code.
     */
    fun getExemptionReasonFromClient(client: Cliente): String? {
        db.query(
            "exemption_reasons",
            arrayOf("descricao"),
            "codigo=?",
            arrayOf(client.motivo),
            null, null, null
        ).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
            else null
        }
    }

    fun getExemptionReasonFromCode(code: String): String? {
        db.query(
            "exemption_reasons",
            arrayOf("descricao"),
            "codigo=?",
            arrayOf(code),
            null, null, null
        ).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
            else null
        }
    }

    /**
     * Works like getExemptionReasonFromCode but returns the norma column instead of the
     * description.
     */
    fun getExemptionNormaFromCode(code: String): String? {
        db.query(
            "exemption_reasons",
            arrayOf("norma"),
            "codigo=?",
            arrayOf(code),
            null, null, null
        ).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow("norma"))
            else null
        }
    }

    /**
     * Reads every column of every row, sorted by codigo, so the list comes back in code order. An
     * empty table gives an empty list.
     */
    fun getExemptions(): ArrayList<ExemptionReason> {
        val list = ArrayList<ExemptionReason>()
        db.query(
            "exemption_reasons",
            null,
            null, null, null, null,
            "codigo"
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // The do-while reads the row before it advances, which is why the moveToFirst
                // check above guards it against an empty cursor.
                do {
                    val item = ExemptionReason().apply {
                        codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                        descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                        norma = cursor.getString(cursor.getColumnIndexOrThrow("norma"))
                        sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
                    }
                    list.add(item)
                } while (cursor.moveToNext())
            }
        }
        return list
    }

    /**
     * Maps rows the same way as getExemptions, but only rows still flagged sync = 1. With no such
     * rows it returns emptyList() right away.
     */
    fun getExemptionsToSync(): List<ExemptionReason> {
        db.query(
            "exemption_reasons",
            null,
            "sync = 1",
            null, null, null,
            "codigo"
        ).use { cursor ->
            if (!cursor.moveToFirst()) return emptyList()
            val list = ArrayList<ExemptionReason>()
            do {
                val item = ExemptionReason().apply {
                    codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                    descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                    norma = cursor.getString(cursor.getColumnIndexOrThrow("norma"))
                    sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
                }
                list.add(item)
            } while (cursor.moveToNext())
            return list
        }
    }

    /** Same as getExemptionsToSyncCount(), for the callers that read it as a property. */
    val exemptionsToSyncCount: Int
        /**
         * Without this JvmName, the property getter would compile to getExemptionsToSyncCount(),
         * which clashes on the JVM with the function of the same name below.
         */
        @JvmName("exemptionsToSyncCountProperty") get() = getExemptionsToSyncCount()

    fun getExemptionsToSyncCount(): Int {
        val sql = "SELECT count(*) FROM exemption_reasons WHERE sync=1"
        // count(*) gives back a single row, and its first column holds the number of rows still to
        // sync. If the cursor is somehow empty, the method returns 0.
        db.rawQuery(sql, null).use { cursor ->
            return if (cursor.count > 0 && cursor.moveToFirst()) {
                cursor.getInt(0)
            } else 0
        }
    }

    /**
     * Runs one UPDATE per reason without a transaction, so a failure partway leaves the earlier
     * rows already cleared. A code that is not in the table matches no rows and changes nothing.
     */
    fun setExemptionsSynced(exemptions: List<ExemptionReason>) {
        val values = ContentValues().apply {
            put("sync", 0)
        }
        for (reason in exemptions) {
            db.update("exemption_reasons", values, "codigo=?", arrayOf(reason.codigo))
        }
    }

    /**
     * If any insert throws, setTransactionSuccessful is never reached, so endTransaction rolls the
     * whole batch back.
     */
    fun insertExemptionReasons(reasons: List<ExemptionReason>) {
        db.beginTransaction()
        try {
            for (reason in reasons) {
                insertExemptionReason(reason)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Checks whether the code exists, then updates or inserts. The sync value is copied from the
     * reason, so a caller decides whether the row will be picked up for the next sync.
     */
    fun insertExemptionReason(reason: ExemptionReason) {
        val sql = "SELECT 1 FROM exemption_reasons WHERE codigo=? LIMIT 1"
        val exists = db.rawQuery(sql, arrayOf(reason.codigo)).use { it.moveToFirst() }
        val values = ContentValues().apply {
            put("codigo", reason.codigo)
            put("descricao", reason.descricao)
            put("norma", reason.norma)
            put("sync", reason.sync)
        }
        if (exists) {
            db.update("exemption_reasons", values, "codigo=?", arrayOf(reason.codigo))
        } else {
            db.insert("exemption_reasons", null, values)
        }
    }

    /**
     * All deletes commit together or roll back together. Codes that do not exist are skipped
     * without error.
     */
    fun deleteExemptionReasons(exemptionReasons: List<ExemptionReason>) {
        db.beginTransaction()
        try {
            for (reason in exemptionReasons) {
                db.delete("exemption_reasons", "codigo=?", arrayOf(reason.codigo))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getExemptionReasonFromProduct(produto: Produto): ExemptionReason? {
        // A product with no isencao returns null without running a query.
        val motivo = produto.isencao ?: return null
        db.query(
            "exemption_reasons",
            null,
            "codigo=?",
            arrayOf(motivo),
            null, null, null
        ).use { cursor ->
            return if (cursor.moveToFirst()) ExemptionReason().apply {
                codigo = cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                norma = cursor.getString(cursor.getColumnIndexOrThrow("norma"))
                sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
            } else null
        }
    }
}
