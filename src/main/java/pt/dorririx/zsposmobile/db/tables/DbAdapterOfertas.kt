/*
 * Stores offer records (ofertas) in the SQLite table of the database passed to setDB, which must
 * be called first. Offers saved through insertOferta are flagged sync=1 by default, while
 * insertOfertasFromSync writes a received batch with sync=0 inside one transaction.
 * getOfertasToSync reads the pending rows merged by GROUP BY, and setOfertasSync then sets sync to
 * 0 on the rows that match each returned offer. The pending count is offered both as a method and
 * as a property.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.Oferta

object DbAdapterOfertas {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    fun insertOferta (oferta: Oferta, sync: Boolean = true) {
        val values = ContentValues().apply {
            // A non-positive id is left out of the values, so the stored id comes from the table
            // definition rather than from the model.
            if (oferta.id > 0) put("id", oferta.id)
            put("idcx", oferta.idcx)
            put("data", oferta.data)
            put("datahora", oferta.datahora)
            put("mesa", oferta.mesa)
            put("empid", oferta.empid)
            put("codigo", oferta.codigo)
            put("descricao", oferta.descricao)
            put("qtd", oferta.qtd)
            put("valor", oferta.valor)
            put("motivo", oferta.motivo)
            put("motivodesc", oferta.motivodesc)
            // The Boolean is stored by SQLite as 1 or 0, which is what the sync=1 filters in this
            // object match.
            put("sync", sync)
            put("posto", oferta.posto)
            put("datahora_pedido", oferta.datahora_pedido)
            put("precocompra", oferta.precocompra)
            put("precovenda", oferta.precovenda)
            put("subconta", oferta.subcontaId)
            put("lastupdate", oferta.lastupdate)
        }

        // CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts
        // this one, so writing an offer with an existing id overwrites it.
        db.insertWithOnConflict(
            "ofertas",
            null,
            values,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }


    fun insertOfertasFromSync (ofertas : List<Oferta>) {

        // Runs the whole batch in one transaction; if the loop throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every insert back.
        db.beginTransaction()
        try {
            for (oferta in ofertas) {
                insertOferta(oferta,false)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteOferta(id:Int, subcontaId: Int) {
        db.delete("ofertas","id=? AND subconta=?", arrayOf(id.toString(), subcontaId.toString()))
    }

    fun getOfertasToSync(): List<Oferta> {

        // Rows that are equal in every grouped column are merged, with qtd and valor summed: two
        // rows with qtd 1, valor 2.5 and qtd 2, valor 5.0 return as one with qtd 3, valor 7.5. id
        // is a grouped column, so rows with different ids are never merged. lastupdate is not
        // grouped, so SQLite takes it from one of the merged rows.
        val query =
            "SELECT idcx, data, datahora, mesa, empid, codigo, descricao, SUM(qtd) AS qtd, SUM(valor) AS valor, motivo, motivodesc, posto, datahora_pedido, id, precovenda, precocompra, subconta, lastupdate FROM ofertas" +
                    " WHERE sync=1" +
                    " GROUP BY idcx, data, datahora, mesa, empid, codigo, descricao, motivo, motivodesc, posto, datahora_pedido, id, precovenda, precocompra, subconta" +
                    " ORDER BY datahora"

        // use closes the cursor even though the list is returned from inside the block.
        db.rawQuery(query, null).use { cursor ->

            val list = mutableListOf<Oferta>()

            if (cursor.moveToFirst()) {

                do {
                    val m = Oferta().apply {
                        idcx = cursor.getInt(cursor.getColumnIndexOrThrow("idcx"))
                        data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                        datahora = cursor.getString(cursor.getColumnIndexOrThrow("datahora"))
                        mesa = cursor.getInt(cursor.getColumnIndexOrThrow("mesa"))
                        empid = cursor.getInt(cursor.getColumnIndexOrThrow("empid"))
                        codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                        descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                        qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                        valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                        motivo = cursor.getInt(cursor.getColumnIndexOrThrow("motivo"))
                        motivodesc = cursor.getString(cursor.getColumnIndexOrThrow("motivodesc"))
                        posto = cursor.getInt(cursor.getColumnIndexOrThrow("posto"))
                        datahora_pedido = cursor.getString(cursor.getColumnIndexOrThrow("datahora_pedido"))
                        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                        precovenda = cursor.getDouble(cursor.getColumnIndexOrThrow("precovenda"))
                        precocompra = cursor.getDouble(cursor.getColumnIndexOrThrow("precocompra"))
                        subcontaId = cursor.getInt(cursor.getColumnIndexOrThrow("subconta"))
                        lastupdate = cursor.getString(cursor.getColumnIndexOrThrow("lastupdate"))
                    }

                    list.add(m)

                } while (cursor.moveToNext())
            }

            return list
        }
    }

    /** Same as getOfertasToSyncCount(), for the callers that read it as a property. */
    val ofertasToSyncCount: Int
        /**
         * The JvmName is needed because the default getter name would clash on the JVM with
         * getOfertasToSyncCount.
         */
        @JvmName("ofertasToSyncCountProperty") get() = getOfertasToSyncCount()

    fun getOfertasToSyncCount(): Int {

        val query = "SELECT COUNT(*) FROM ofertas WHERE sync=1"

        db.rawQuery(query, null).use { cursor ->

            if (cursor.moveToFirst()) {
                // COUNT(*) always yields one row; the 0 below is returned only if the cursor has
                // no row.
                return cursor.getInt(0)
            }

            return 0
        }
    }

    /**
     * Matches on idcx, mesa, codigo and subconta among rows with sync=1, not on id or datahora, so
     * every pending row sharing those four values is cleared, including the rows that
     * getOfertasToSync merged into that offer. All updates commit together or roll back together.
     */
    fun setOfertasSync(ofertas: List<Oferta>) {
        db.beginTransaction()
        try {
            val values = ContentValues().apply {
                put("sync", 0)
            }
            for (oferta in ofertas) {
                db.update("ofertas", values, "idcx=? AND sync=1 AND mesa=? AND codigo=? AND subconta=?",
                    arrayOf(
                        oferta.idcx.toString(),
                        oferta.mesa.toString(),
                        oferta.codigo.toString(),
                        oferta.subcontaId.toString()
                    ))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes every offer, including rows still flagged sync=1.
     */
    fun deleteOfertas() {
        db.delete("ofertas", null, null)
    }
}
