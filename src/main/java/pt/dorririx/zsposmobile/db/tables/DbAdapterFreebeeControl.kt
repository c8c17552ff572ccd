package pt.dorririx.zsposmobile.db.tables

import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterFreebeeControl {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Marca uma transação como finalizada
     */
    fun setTransactionFinished(loja: Int, num: Int, doc: String?, serie: String?) {
        val query = "INSERT INTO freebee_control (loja, num, doc, serie, lastupdate) VALUES (?, ?, ?, ?, ?)"
        val args = arrayOf(loja.toString(), num.toString(), doc, serie, TimeTools.currentDateTime())
        // Each call adds a row with no uniqueness check here. Repeated calls do not change the
        // result below, which only needs a count above zero.
        db.execSQL(query, args)
    }

    /**
     * Verifica se essa transação já foi finalizada
     */
    fun transactionWasFinished(loja: Int, num: Int, doc: String?, serie: String?): Boolean {
        // A null doc or serie, stored as null by the insert above, is matched with IS NULL.
        val query = "SELECT COUNT(*) FROM freebee_control WHERE loja = ? AND num = ? AND " +
                (if (doc == null) "doc IS NULL" else "doc = ?") + " AND " + (if (serie == null) "serie IS NULL" else "serie = ?")
        val args = listOfNotNull(loja.toString(), num.toString(), doc, serie).toTypedArray()

        val cursor = db.rawQuery(query, args)
        // An empty cursor and a zero count both mean not finished.
        val finished = cursor.moveToFirst() && cursor.getInt(0) > 0
        cursor.close()
        return finished
    }



}
