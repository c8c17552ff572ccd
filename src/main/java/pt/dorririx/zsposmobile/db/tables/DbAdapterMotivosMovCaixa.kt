/*
 * Keeps the rows of motivos_movcaixa in step with an API, using the sync column as a pending flag:
 * rows with sync 1 are listed and counted as waiting, and setMotivosMovCaixaSynced sets the flag
 * to 0 by id. Local inserts reject a descricao that already exists and leave the id out of the
 * values. Rows from the API keep their id and are inserted or updated depending on whether that id
 * is already present. Every method uses the handle passed to setDB, which must be set first.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa

object DbAdapterMotivosMovCaixa {
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    //region Movimento Caixa Helpers

    fun setMotivosMovCaixaSynced(motivos: ArrayList<MotivoMovCaixa>) {
        // Update sync value to 0
        val vals = ContentValues()
        vals.put("sync", 0)

        for (motivo in motivos) {
            db.update("motivos_movcaixa", vals, "id=?", arrayOf(motivo.id.toString()))
        }
    }

    fun getMotivosMovCaixaToSync(): ArrayList<MotivoMovCaixa> {
        val mCursor = db.query("motivos_movcaixa", null, "sync=?", arrayOf("1"), null, null, null)

        mCursor.use { cursor ->
            return getMotivosMovimentoCaixaFromCursor(cursor)
        }
    }

    /** Same as getMotivosMovCaixaToSyncCount(), for the callers that read it as a property. */
    val motivosMovCaixaToSyncCount: Int
        @JvmName("motivosMovCaixaToSyncCountProperty") get() = getMotivosMovCaixaToSyncCount()

    fun getMotivosMovCaixaToSyncCount(): Int {
        // count(*) always yields one row, so the fallback of 0 is reached only if the cursor
        // reports no row.
        val mCursor = db.rawQuery("SELECT count (*) FROM motivos_movcaixa WHERE sync == ?", arrayOf("1"))

        mCursor.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
            return 0
        }

    }

    fun getMotivosMovimentoDeCaixa(): ArrayList<MotivoMovCaixa> {

        val mCursor = db.rawQuery("SELECT * FROM motivos_movcaixa", null)

        mCursor.use { cursor ->
            return getMotivosMovimentoCaixaFromCursor(cursor)
        }
    }

    /**
     * Row mapper shared by both list queries; a null cursor or one with no rows gives an empty
     * list, and the caller owns and closes the cursor.
     */
    private fun getMotivosMovimentoCaixaFromCursor(cursor: Cursor?): ArrayList<MotivoMovCaixa> {
        if(cursor == null) return arrayListOf()

        val motivos = arrayListOf<MotivoMovCaixa>()

        if (cursor.moveToFirst()) {
            do {

                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val descr = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                val tipo = cursor.getInt(cursor.getColumnIndexOrThrow("tipo"))
                val sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))

                val m = MotivoMovCaixa(id, descr, tipo, sync)
                motivos.add(m)

            } while (cursor.moveToNext())
        }

        return motivos
    }

    /**
     * Returns -1 without writing when a reason with the same descricao exists; otherwise it
     * returns the insert result, which SQLiteDatabase also reports as -1 on failure.
     */
    fun insertMotivoMovimentoCaixa(reason: MotivoMovCaixa): Long {
        val query = "SELECT 1 FROM motivos_movcaixa WHERE descricao = ? LIMIT 1"
        val whereArgs = arrayOf(reason.descricao)
        db.rawQuery(query, whereArgs).use { cursor ->
            if(cursor.moveToFirst()){
                return -1
            }
        }

        return insertMotivosMovCaixaValues(reason, false)
    }

    /**
     * With update true it rewrites the row matching motivo.id and returns -1L; otherwise it
     * inserts and returns the new row id. withId follows update unless given, so a local insert
     * omits id.
     */
    private fun insertMotivosMovCaixaValues(motivo: MotivoMovCaixa, update: Boolean, withId: Boolean = update): Long {
        val vals = ContentValues()

        vals.put("descricao", motivo.descricao)
        vals.put("tipo", motivo.tipo)
        vals.put("sync", motivo.sync)
        // A reason from the API keeps its server id, so the next sync finds it.
        if (withId) vals.put("id", motivo.id)

        if (update) {
            db.update("motivos_movcaixa", vals, "id=?", arrayOf(motivo.id.toString()))
            return -1L
        }else{
            return db.insert("motivos_movcaixa", null, vals)
        }
    }

    /**
     * Insert motivos movimento de caixa from API
     *
     * @param reasons <p> List of MotivoMovCaixa to insert
     *
     */
    fun insertMotivosMovimentoCaixaFromAPI(reasons: List<MotivoMovCaixa>){
        // A single transaction: if any reason throws, endTransaction runs without
        // setTransactionSuccessful and none of the batch is kept.
        db.beginTransaction()
        try{
            for(motivo in reasons){
                insertMotivoMovimentoCaixaFromAPI(motivo)
            }
            db.setTransactionSuccessful()
        }finally {
            db.endTransaction()
        }
    }

    /**
     * Insert single motivo from API or update
     *
     * @param reason <p> MotivoMovCaixa to insert or update
     *
     */
    fun insertMotivoMovimentoCaixaFromAPI(reason: MotivoMovCaixa){


        val query = "SELECT 1 FROM motivos_movcaixa WHERE id = ? LIMIT 1"
        val whereArgs = arrayOf(reason.id.toString())

        // moveToFirst is true only when a row with this id exists, which makes the call an update;
        // otherwise the reason is inserted with its API id, and descricao is not checked here.
        val update = db.rawQuery(query, whereArgs).use { cursor ->
            cursor.moveToFirst()
        }

        insertMotivosMovCaixaValues(reason, update, withId = true)

    }

    fun deleteMotivosMovCaixa() {
        // A null where clause deletes every row in the table.
        db.delete("motivos_movcaixa", null, null)
    }

    //endregion

}
