/*
 * Stores and reads product characteristics and their values in two SQLite tables, using one
 * database handle that setDB must set before any other call, since the lateinit field throws if
 * read unset. insertProdutoCaracteristicas clears a product's rows in both tables and writes the
 * given list. The readers build ProdutoCaracteristica objects from produtos_caracteristicas, fill
 * their valores from produtos_caracteristicas_val by matching produto and uid, and attach stock
 * info from DbAdapterStocks. The two list readers leave out characteristics that have no stored
 * values.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica
import pt.dorririx.zsposmobile.models.ProdutoCaracteristicaValor

object DbAdapterProdutosCarateristicas {

    /**
     * Shared by every method here; reading it before setDB throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Replaces what is stored for cod_produto: both tables are cleared for that product, so a null
     * or empty list leaves it with no characteristics. A code of 0 does nothing at all, not even
     * the delete. New rows take produto from each characteristic and its values, not from
     * cod_produto.
     */
    fun insertProdutoCaracteristicas(cod_produto: Int, caracteristicas:  ArrayList<ProdutoCaracteristica>?) {
        if (cod_produto != 0) {
            db.delete("produtos_caracteristicas", "produto=?", arrayOf("$cod_produto"))
            // Values are cleared by product alone, so every uid's values for the product go,
            // matching the characteristics deleted just above.
            db.delete("produtos_caracteristicas_val", "produto=?", arrayOf("$cod_produto"))
            if (caracteristicas != null) {
                for (caracteristica in caracteristicas) {
                    val initialValues = ContentValues()
                    initialValues.put("produto", caracteristica.produto)
                    initialValues.put("uid", caracteristica.uid)
                    initialValues.put("descricao", caracteristica.descricao)
                    initialValues.put("variacao_preco_venda", caracteristica.variacao_preco_venda)
                    initialValues.put("codigo_barras", caracteristica.codigo_barras)
                    initialValues.put("estado", caracteristica.estado)
                    db.insert("produtos_caracteristicas", null, initialValues)
                    initialValues.clear()
                    val carats = caracteristica.valores
                    if (carats != null) {
                        for (carat in carats) {
                            // Values are keyed by the parent characteristic's product and uid
                            val v = ContentValues()
                            v.put("produto", caracteristica.produto)
                            v.put("uid", caracteristica.uid)
                            v.put("codigo", carat.codigo)
                            v.put("valor", carat.valor)
                            v.put("estado", carat.estado)
                            v.put("codigo_caracteristica", carat.codigo_caracteristica)
                            v.put("descricao_caracteristica", carat.descricao_caracteristica)
                            db.insert("produtos_caracteristicas_val", null, v)
                            v.clear()
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects every value row whose produto and uid equal the characteristic's; returns an empty
     * list when none match. The cursor is closed by use even if a column lookup throws.
     */
    private fun getProductCaracteristicasValores(pc: ProdutoCaracteristica): ArrayList<ProdutoCaracteristicaValor> {
        val valores = ArrayList<ProdutoCaracteristicaValor>()
        db.query("produtos_caracteristicas_val", null, "produto=? AND uid=?", arrayOf(pc.produto.toString(), pc.uid.toString()), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val val_ = ProdutoCaracteristicaValor()
                    val_.produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                    val_.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"))
                    val_.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    val_.valor = cursor.getString(cursor.getColumnIndexOrThrow("valor"))
                    val_.estado = cursor.getInt(cursor.getColumnIndexOrThrow("estado"))
                    val_.codigo_caracteristica = cursor.getInt(cursor.getColumnIndexOrThrow("codigo_caracteristica"))
                    val_.descricao_caracteristica = cursor.getString(cursor.getColumnIndexOrThrow("descricao_caracteristica"))
                    valores.add(val_)
                } while (cursor.moveToNext())
            }
        }
        return valores
    }

    /**
     * Returns the first row matching product and uid, with its values and stock info, or null if
     * there is none. Unlike the list readers, it returns the characteristic even when it has no
     * values.
     */
    fun getProductCaracteristicaByUID(prod: Int, uid: Int, user : User?): ProdutoCaracteristica? {
        db.query("produtos_caracteristicas", null, "produto=? AND uid=?", arrayOf(prod.toString(),uid.toString()), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                    val car = ProdutoCaracteristica()
                    car.produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                    car.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"))
                    car.estado = cursor.getInt(cursor.getColumnIndexOrThrow("estado"))
                    car.variacao_preco_venda = cursor.getDouble(cursor.getColumnIndexOrThrow("variacao_preco_venda"))
                    car.codigo_barras = cursor.getString(cursor.getColumnIndexOrThrow("codigo_barras"))
                    car.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                    // Must come after produto and uid are read from the cursor, since the value
                    // lookup is keyed on them.
                    car.valores = getProductCaracteristicasValores(car)
                    car.stockinfo = DbAdapterStocks.getProductStockInfo(car.produto,car.uid,user)
                return car
            }
        }
        return null
    }

    fun getProductCaracteristicaByBarcode(barcode: String ,user : User?): ProdutoCaracteristica? {
        // The barcode is used as a LIKE pattern, so '%' and '_' in it act as wildcards, and
        // SQLite's default LIKE ignores ASCII case. For example, "12%" matches a stored "12345".
        // Only the first matching row is returned.
        db.query("produtos_caracteristicas", null, "codigo_barras LIKE ?", arrayOf(barcode), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                val car = ProdutoCaracteristica()
                car.produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                car.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"))
                car.estado = cursor.getInt(cursor.getColumnIndexOrThrow("estado"))
                car.variacao_preco_venda = cursor.getDouble(cursor.getColumnIndexOrThrow("variacao_preco_venda"))
                car.codigo_barras = cursor.getString(cursor.getColumnIndexOrThrow("codigo_barras"))
                car.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                car.valores = getProductCaracteristicasValores(car)
                car.stockinfo = DbAdapterStocks.getProductStockInfo(car.produto,car.uid,user)
                return car
            }
        }
        return null
    }

    /**
     * Lists the characteristics of prod.codigo, each with its values and stock info; a product
     * with no rows, or whose rows all lack values, yields an empty list.
     */
    fun getProductCaracteristicas(prod: Produto,user : User?): ArrayList<ProdutoCaracteristica> {
        val caracteristicas = ArrayList<ProdutoCaracteristica>()
        db.query("produtos_caracteristicas", null, "produto=?", arrayOf(prod.codigo.toString()), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val car = ProdutoCaracteristica()
                    car.produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                    car.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"))
                    car.estado = cursor.getInt(cursor.getColumnIndexOrThrow("estado"))
                    car.variacao_preco_venda = cursor.getDouble(cursor.getColumnIndexOrThrow("variacao_preco_venda"))
                    car.codigo_barras = cursor.getString(cursor.getColumnIndexOrThrow("codigo_barras"))
                    car.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                    car.valores = getProductCaracteristicasValores(car)
                    // Each row costs two more lookups, one for values and one for stock info.
                    car.stockinfo = DbAdapterStocks.getProductStockInfo(car.produto,car.uid,user)
                    // Characteristics with zero stored values are left out of the result.
                    if (!car.valores.isNullOrEmpty()) caracteristicas.add(car)
                } while (cursor.moveToNext())
            }
        }
        return caracteristicas
    }

    /**
     * Same as the Produto overload, but keyed by the product code passed in.
     */
    fun getProductCaracteristicas(codprod: Int,user : User?): ArrayList<ProdutoCaracteristica> {
        val caracteristicas = ArrayList<ProdutoCaracteristica>()
        db.query("produtos_caracteristicas", null, "produto=?", arrayOf(codprod.toString()), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val car = ProdutoCaracteristica()
                    car.produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                    car.uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"))
                    car.estado = cursor.getInt(cursor.getColumnIndexOrThrow("estado"))
                    car.variacao_preco_venda = cursor.getDouble(cursor.getColumnIndexOrThrow("variacao_preco_venda"))
                    car.codigo_barras = cursor.getString(cursor.getColumnIndexOrThrow("codigo_barras"))
                    car.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                    car.valores = getProductCaracteristicasValores(car)
                    car.stockinfo = DbAdapterStocks.getProductStockInfo(car.produto,car.uid,user)
                    if (!car.valores.isNullOrEmpty()) caracteristicas.add(car)
                } while (cursor.moveToNext())
            }
        }
        return caracteristicas
    }
}
