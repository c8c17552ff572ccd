/*
 * Keeps the links between products and properties in produtos_propriedades, through a handle that
 * setDB must set first. insertProdutoPropriedades replaces a product's rows. getProductProperties
 * rebuilds them and resolves each property through DbAdapterPropriedade.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoPropriedade

object DbAdapterProdutosPropriedades {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * A code of 0 is ignored; otherwise the product's rows are deleted first, so a null list
     * leaves it with none.
     */
    fun insertProdutoPropriedades(cod_produto: Int, propriedades:  ArrayList<ProdutoPropriedade>?) {
        if (cod_produto != 0) {
            db.delete("produtos_propriedades", "cod_produto=?", arrayOf("$cod_produto"))
            propriedades?.forEach { prop ->
                val initialValues = ContentValues()
                initialValues.put("cod_produto", prop.cod_produto)
                initialValues.put("cod_propriedade", prop.cod_propriedade)
                initialValues.put("estado", prop.estado)
                initialValues.put("uid", prop.uid)
                db.insert("produtos_propriedades", null, initialValues)
                initialValues.clear()
            }
        }
    }

    fun getProductProperties(prod: Produto): ArrayList<ProdutoPropriedade> {
        val lprops = ArrayList<ProdutoPropriedade>()
        try {
            val cu: Cursor = db.query("produtos_propriedades", null, "cod_produto=?", arrayOf(prod.codigo.toString()), null, null, null)
            cu.use { cursor ->
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    do {
                        val prop = ProdutoPropriedade()
                        prop.cod_produto = cursor.getInt(cursor.getColumnIndexOrThrow("cod_produto"))
                        prop.cod_propriedade = cursor.getInt(cursor.getColumnIndexOrThrow("cod_propriedade"))
                        prop.estado = cursor.getInt(cursor.getColumnIndexOrThrow("estado"))
                        prop.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"))
                        // One property lookup per row, keyed by cod_propriedade.
                        prop.propriedade = DbAdapterPropriedade.getProperty(prop.cod_propriedade)
                        lprops.add(prop)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
        return lprops
    }
}
