/*
 * Reads and replaces the unit rows of a product in the produnidades table, using a SQLite database
 * set through setDB before any other call. Each row carries unit, venda and relacao values, with
 * relacao read as a double.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.ProdutoUnidade

object DbAdapterProdutoUnidade {
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        DbAdapterProdutoUnidade.db = db
    }

    fun getProdUnidadesFromProduct(codigo: Int): java.util.ArrayList<ProdutoUnidade> {
        val produtoUnidades = java.util.ArrayList<ProdutoUnidade>()
        // Returns an empty list when the product has no units.
        db.query(
            "produnidades",
            null,
            "produto=?",
            arrayOf(codigo.toString()),
            null,
            null,
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val produtoUnidade = ProdutoUnidade()
                    produtoUnidade.produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                    produtoUnidade.unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"))
                    produtoUnidade.venda = cursor.getInt(cursor.getColumnIndexOrThrow("venda"))
                    produtoUnidade.relacao = cursor.getDouble(cursor.getColumnIndexOrThrow("relacao"))
                    produtoUnidades.add(produtoUnidade)
                } while (cursor.moveToNext())
            }
        }
        return produtoUnidades
    }

    fun insertProdunidades(codigo: Int, produtoUnidades: ArrayList<ProdutoUnidade>?) {
        if (codigo == 0) return
        // The delete runs before the null check, so a null list clears every unit of the product,
        // while code 0 returns before anything is deleted.
        db.delete("produnidades", "produto=?", arrayOf(codigo.toString()))
        val initialValues = ContentValues()
        if (produtoUnidades != null) {
            for (produtoUnidade in produtoUnidades) {
                // The stored produto is always the codigo argument, not the item's own produto
                // field, and the shared ContentValues is cleared after each insert.
                initialValues.put("produto", codigo)
                initialValues.put("unidade", produtoUnidade.unidade)
                initialValues.put("venda", produtoUnidade.venda)
                initialValues.put("relacao", produtoUnidade.relacao)
                db.insert("produnidades", null, initialValues)
                initialValues.clear()
            }
        }
    }
}
