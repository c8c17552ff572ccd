/*
 * Reads, upserts and deletes rows of the "propriedades" SQLite table, mapping each row to and from
 * a Property object. All methods share the database held in the singleton, so setDB must be called
 * before any of them. The batch insert and the batch delete each run their per-row work inside one
 * transaction, so an exception partway through rolls back the whole batch.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.models.Property

object DbAdapterPropriedade
{
    // Stays unset until setDB is called, and reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var db : SQLiteDatabase

    fun setDB(db : SQLiteDatabase )
    {
        this.db = db;
    }


    // Returns the row whose id matches, or null when there is none. getColumnIndexOrThrow throws
    // if a named column is missing from the result.
    fun getProperty(cod_property: Int) : Property? {
        val props    =   db.query("propriedades",null,
            "id=?",
            arrayOf(cod_property.toString()),
            null,
            null,
            null)
        // use closes the cursor even when the block returns early with a result.
        props.use{
            if (it.count > 0)
            {
                if (it.moveToFirst()) {
                    val propriedad = Property()


                    propriedad.id = it.getInt(it.getColumnIndexOrThrow("id"))
                    propriedad.loja    = it.getInt(it.getColumnIndexOrThrow("loja"))
                    propriedad.valores_multiplos = it.getInt(it.getColumnIndexOrThrow("valores_multiplos"))
                    propriedad.compra = it.getInt(it.getColumnIndexOrThrow("compra"))
                    propriedad.venda = it.getInt(it.getColumnIndexOrThrow("venda"))
                    propriedad.ativo = it.getInt(it.getColumnIndexOrThrow("ativo"))
                    propriedad.tipo_dados = it.getString(it.getColumnIndexOrThrow("tipo_dados"))
                    propriedad.ordenacao = it.getString(it.getColumnIndexOrThrow("ordenacao"))
                    propriedad.nome =   it.getString(it.getColumnIndexOrThrow("nome"))
                    propriedad.lastupdate = it.getString(it.getColumnIndexOrThrow("lastupdate"))
                    return propriedad
                }
            }
        }

        return null;
    }

    fun insertPropriedades(propriedades : List<Property>)
    {
        db.beginTransaction()
        try {
            propriedades.forEach { insertPropriedade(it) }
            // This line is reached only if every insertPropriedade call returns without throwing.
            // Otherwise endTransaction discards all rows written in the batch.
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction()
        }
    }

    // Updates the row when the id already exists, otherwise inserts it
    fun insertPropriedade(propriedade : Property){
        // The existence check picks update or insert. For example, if id 7 is already stored, that
        // row is rewritten in place instead of being added a second time.
        val jumpToExists = db.rawQuery("SELECT 1 FROM propriedades WHERE id=? LIMIT 1",
            arrayOf(propriedade.id.toString())).use { it.moveToFirst() }
        val valA = ContentValues()
        valA.put ("id", propriedade.id)
        valA.put ("ativo", propriedade.ativo)
        valA.put ("compra", propriedade.compra)
        valA.put ("lastupdate", propriedade.lastupdate)
        valA.put ("loja", propriedade.loja)
        valA.put ("nome", propriedade.nome)
        valA.put ("ordenacao", propriedade.ordenacao)
        valA.put ("tipo_dados", propriedade.tipo_dados)
        valA.put ("valores_multiplos", propriedade.valores_multiplos)
        valA.put ("venda", propriedade.venda)
        if (jumpToExists) {
            db.update("propriedades",valA,"id=?",  arrayOf(
                propriedade.id.toString()
            ))

        }
        else
        {
            db.insert("propriedades",null,valA)
        }
    }

    fun deleteProperties(properties: List<Property>)
    {
        db.beginTransaction()
        try {
            for(property in properties){
                // An id with no matching row deletes nothing and raises no error.
                db.delete("propriedades","id=?", arrayOf(property.id.toString()))
            }
            db.setTransactionSuccessful()
        }
        finally {
            db.endTransaction()
        }
    }
}
