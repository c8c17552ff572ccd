/*
 * Stores and reads a client's addresses in the clientes_moradas table, through a SQLite handle
 * passed to setDB, which must run before any other method. Reads turn each row into a Morada.
 * Inserts write one row per Morada, and any Morada whose codigo is 0 gets a new code from its
 * loja's range, which is also written back into the object. Updates and deletes find rows by
 * codigo or by cliente. A new code comes from the current maximum in the range, so it counts every
 * row inserted before it.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.models.Morada

object DbAdapterMoradasClientes {

    /**
     * Shared by every method; until setDB runs, any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    // region Moradas

    /**
     * Get moradas from cliente
     */
    fun getMoradasFromClient(cliente: Int): ArrayList<Morada> {
        // Selects all columns of the rows whose cliente matches; use closes the cursor on every
        // return path, including the early empty return.
        db.query("clientes_moradas", null, "cliente=?",
            arrayOf(cliente.toString()), null, null, null).use { cursor ->

            if (!cursor.moveToFirst()) return arrayListOf()

            val moradas = arrayListOf<Morada>()

            // A do-while fits because moveToFirst has already placed the cursor on the first row;
            // each pass builds one Morada from the current row.
            do {
                val m = Morada()
                m.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                m.cliente = cursor.getInt(cursor.getColumnIndexOrThrow("cliente"))
                m.morada = cursor.getString(cursor.getColumnIndexOrThrow("morada"))
                m.codpostal4 = cursor.getString(cursor.getColumnIndexOrThrow("codpostal4"))
                m.codpostal3 = cursor.getString(cursor.getColumnIndexOrThrow("codpostal3"))
                m.localidade = cursor.getString(cursor.getColumnIndexOrThrow("localidade"))
                m.telefone = cursor.getString(cursor.getColumnIndexOrThrow("telefone"))
                m.fax = cursor.getString(cursor.getColumnIndexOrThrow("fax"))
                m.telemovel = cursor.getString(cursor.getColumnIndexOrThrow("telemovel"))
                m.nome_contacto = cursor.getString(cursor.getColumnIndexOrThrow("nome_contacto"))
                m.tipo = cursor.getInt(cursor.getColumnIndexOrThrow("tipo"))
                moradas.add(m)
            } while (cursor.moveToNext())

            return moradas
        }
    }

    fun insertMoradas(moradas: ArrayList<Morada>?, cliente: Int, codigoLoja: Int) {
        if (moradas != null) {
            // One ContentValues is reused for every address; each pass overwrites all eleven keys,
            // so nothing carries over from the previous row.
            val valoresMoradas = ContentValues()

            for (morada in moradas) {
                // A codigo of 0 marks a new address; the allocated code is also stored on the
                // Morada, so the caller holds the same key as the row.
                if (morada.codigo == 0) {
                    val codigoMorada = getNewCodigoMorada(codigoLoja)
                    valoresMoradas.put("codigo", codigoMorada)
                    morada.codigo = codigoMorada
                } else {
                    valoresMoradas.put("codigo", morada.codigo)
                }

                valoresMoradas.put("cliente", cliente)
                valoresMoradas.put("morada", morada.morada)
                valoresMoradas.put("codpostal4", morada.codpostal4)
                valoresMoradas.put("codpostal3", morada.codpostal3)
                valoresMoradas.put("localidade", morada.localidade)
                valoresMoradas.put("telefone", morada.telefone)
                valoresMoradas.put("fax", morada.fax)
                valoresMoradas.put("telemovel", morada.telemovel)
                valoresMoradas.put("nome_contacto", morada.nome_contacto)
                valoresMoradas.put("tipo", morada.tipo)

                // Each row is inserted before the next code is allocated, so two new addresses for
                // loja 3 in one call get 300001 and 300002 when the range starts empty.
                db.insert("clientes_moradas", null, valoresMoradas)
            }
        }
    }

    /**
     * Update Morada
     */
    fun updateMorada(morada: Morada, cliente: Int) {
        // codigo is left out of the values because it only identifies the row in the where clause;
        // cliente is overwritten with the argument.
        val valoresMoradas = ContentValues()
        valoresMoradas.put("cliente", cliente)
        valoresMoradas.put("morada", morada.morada)
        valoresMoradas.put("codpostal4", morada.codpostal4)
        valoresMoradas.put("codpostal3", morada.codpostal3)
        valoresMoradas.put("localidade", morada.localidade)
        valoresMoradas.put("telefone", morada.telefone)
        valoresMoradas.put("fax", morada.fax)
        valoresMoradas.put("telemovel", morada.telemovel)
        valoresMoradas.put("nome_contacto", morada.nome_contacto)
        valoresMoradas.put("tipo", morada.tipo)

        db.update("clientes_moradas", valoresMoradas, "codigo=?", arrayOf(morada.codigo.toString()))
    }

    /**
     * Delete multiple Moradas with Cliente code
     */
    fun deleteMoradas(cliente: Int) {
        db.delete("clientes_moradas", "cliente=?", arrayOf(cliente.toString()))
    }

    /**
     * Delete multiple Moradas
     */
    fun deleteMoradas(list: List<Morada>) {
        val moradasList = list.map { it.codigo.toString() }
        // Codes are Ints, so the list expands to plain numbers, e.g. codes 12 and 15 give codigo
        // IN (12,15).
        val whereClause = "codigo IN (${ moradasList.joinToString(",") })"
        db.delete("clientes_moradas", whereClause, null)
    }

    /**
     * Get New Codigo Morada within the loja code range
     */
    private fun getNewCodigoMorada(codigoLoja: Int): Int {
        val whereClause = "codigo>=? AND codigo<=?"

        // Each loja owns the range [codigoLoja * 100000, codigoLoja * 100000 + 99999]
        val min = codigoLoja * 100000
        val max = 99999 + min
        // Get biggest codigo and increment by 1 - Create new one
        var codigoMorada = min
        val whereArgs = arrayOf(min.toString(), max.toString())
        val maxColumn = "max(codigo)"
        // An aggregate query always returns one row, holding NULL when no codigo lies in the
        // range.
        db.query("clientes_moradas", arrayOf(maxColumn), whereClause, whereArgs, null, null, null).use { cursor ->
            cursor.moveToFirst()
            if(!cursor.isNull(0)) {
                codigoMorada = cursor.getInt(0)
            }
            // Example: loja 3 searches 300000 to 399999; with no rows the result is 300001, and
            // with a current maximum of 300042 it is 300043.
            codigoMorada++
        }

        return codigoMorada
    }

    // endregion
}
