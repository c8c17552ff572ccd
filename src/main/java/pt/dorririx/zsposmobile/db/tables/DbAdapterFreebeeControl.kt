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
        val query = "SELECT COUNT(*) FROM freebee_control WHERE loja = ? AND num = ? AND doc = ? AND serie = ?"
        val args = arrayOf(loja.toString(), num.toString(), doc, serie)

        val cursor = db.rawQuery(query, args)
        // An empty cursor and a zero count both mean not finished.
        val finished = cursor.moveToFirst() && cursor.getInt(0) > 0
        cursor.close()
        return finished
    }



}
