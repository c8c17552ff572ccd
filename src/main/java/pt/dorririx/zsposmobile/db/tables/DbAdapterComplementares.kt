/*
 * Stores and reads the complementary products linked to a parent product in the "complementares"
 * SQLite table. The object keeps one database handle, set through setDB; that call must come
 * before any read or write, or the lateinit field throws. Reads turn each row into a
 * ProdutoComplementar and then pass it to DbAdapterProdutos for more details. Writes replace every
 * row stored for a parent product code.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.ProdutoComplementar

object DbAdapterComplementares {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Returns every row whose prodorigem equals codigo, in the order the query yields them. An
     * unknown code gives an empty list. Columns are found by name, so a missing column throws
     * IllegalArgumentException.
     */
    fun getComplementaresForParentProductCode(codigo: Int): ArrayList<ProdutoComplementar> {
        val list = ArrayList<ProdutoComplementar>()

        db.query("complementares", null, "prodorigem=?", arrayOf("$codigo"), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val item = ProdutoComplementar()

                    item.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    item.fixedQtd = cursor.getDouble(cursor.getColumnIndexOrThrow("fixed_qtd"))
                    item.incidencia = cursor.getInt(cursor.getColumnIndexOrThrow("incidencia"))
                    item.maxQtd = cursor.getDouble(cursor.getColumnIndexOrThrow("max_qtd"))
                    item.obrigatorio  = cursor.getInt(cursor.getColumnIndexOrThrow("obrigatorio"))
                    item.preco = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))
                    item.prodorigem = cursor.getInt(cursor.getColumnIndexOrThrow("prodorigem"))
                    item.tipoQtd = cursor.getInt(cursor.getColumnIndexOrThrow("tipo_qtd"))

                    // Called once per row, after all of that row's columns have been copied in, so
                    // the item handed over already carries its codigo and prices.
                    // DbAdapterProdutos must also have its database set by this point.
                    DbAdapterProdutos.getProductComplementarDetails(item)

                    list.add(item)

                } while (cursor.moveToNext())
            }
        }

        return list
    }

    fun insertProdutosComplementares(codigoProdOrigem: Int, complementares: ArrayList<ProdutoComplementar>?) {

        // A null or empty list returns before the delete, so the existing rows for this parent
        // stay. Passing an empty list cannot be used to clear them.
        if( complementares == null || complementares.isEmpty() ) return

        // Deleting first makes the call a replacement. Saving the same list twice leaves one copy
        // of each row, not two.
        db.delete("complementares", "prodorigem=?", arrayOf("$codigoProdOrigem"))

        for (comp in complementares) {

            val cv = ContentValues()


            cv.put("codigo", comp.codigo)
            cv.put("fixed_qtd", comp.fixedQtd)
            cv.put("incidencia", comp.incidencia)
            cv.put("max_qtd", comp.maxQtd)
            cv.put("obrigatorio", comp.obrigatorio)
            cv.put("preco", comp.preco)
            cv.put("prodorigem", comp.prodorigem)
            cv.put("tipo_qtd", comp.tipoQtd)

            db.insert("complementares", null, cv)
        }

    }

}
