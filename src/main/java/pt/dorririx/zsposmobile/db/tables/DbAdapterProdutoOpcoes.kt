/*
 * Keeps per-product, per-store option rows in the produto_opcoes table of a SQLite database passed
 * in through setDB, which must run before any other call. Writes replace a product's options for a
 * store by deleting and then inserting. Reads either return the raw option rows or follow the
 * TAXA_SDR option, whose valor holds another product code, into DbAdapterProdutos to fetch that
 * product or its price. A missing or non-numeric TAXA_SDR value gives 0, 0.0 or no map entry
 * rather than an error.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoOpcoes
import pt.dorririx.zsposmobile.models.Store

/**
 * Gestão do armazenamento, agregação, consulta e complementaridade de dados do ProdutoOpcoes na base de dados
 */
object DbAdapterProdutoOpcoes {
    /**
     * Shared by every method; it is lateinit, so any call before setDB throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Substitui as opções do produto na loja indicada pelas opções recebidas
     */
    fun insertProdutoOpcoes(codigoProduto: Int, loja: Int, produtoOpcoes: List<ProdutoOpcoes>?) {
        // A null list or product code 0 leaves existing rows untouched, but an empty list still
        // reaches the delete below and clears all options for that product and store.
        if (produtoOpcoes == null || codigoProduto == 0) {
            return
        }
        // Deleting first makes the call replace rather than append. The delete is keyed by the
        // loja argument, while each inserted row takes its store from the option object itself.
        db.delete(
            "produto_opcoes",
            "cod_produto=? AND loja=?",
            arrayOf(codigoProduto.toString(), loja.toString())
        )
        val it = produtoOpcoes.iterator()
        while (it.hasNext()) {
            val opcoes = it.next()
            val values = ContentValues()
            values.put("cod_produto", codigoProduto)
            values.put("loja", opcoes.loja)
            values.put("opcao", opcoes.opcao)
            values.put("valor", opcoes.valor)
            db.insert("produto_opcoes", null, values)
            values.clear()
        }
    }

    fun getProdutoOpcoesISPIVAToPrint(codProduto: Int, loja: Int): List<ProdutoOpcoes> {
        val produtoOpcoes: MutableList<ProdutoOpcoes> = ArrayList<ProdutoOpcoes>()
        // Only ISPIVA options whose valor is not 0 are returned; with no match the list stays
        // empty.
        db.query(
            "produto_opcoes",
            null,
            "cod_produto=? AND loja=? AND valor != 0 AND opcao == 'ISPIVA'",
            arrayOf(codProduto.toString(), loja.toString()),
            null,
            null,
            null
        ).use { curProduto ->
            //Se encontrar Registos
            if (curProduto.count > 0) {
                if (curProduto.moveToFirst()) {
                    do {
                        val opcoes = ProdutoOpcoes(
                            curProduto.getInt(curProduto.getColumnIndexOrThrow("cod_produto")),
                            curProduto.getInt(curProduto.getColumnIndexOrThrow("loja")),
                            curProduto.getString(curProduto.getColumnIndexOrThrow("opcao")),
                            curProduto.getString(curProduto.getColumnIndexOrThrow("valor"))
                        )
                        produtoOpcoes.add(opcoes)
                    } while (curProduto.moveToNext())
                }
            }
        }
        return produtoOpcoes
    }

    fun getTaxaSDRProduct(codProduto: Int, loja: Int): Int {
        var codSDRProduto = 0
        val projection = arrayOf("valor")
        val selection = "cod_produto=? AND loja=? AND opcao=?"
        val selectionArgs = arrayOf(codProduto.toString(), loja.toString(), TAXA_SDR)
        // The limit "1" reads at most one TAXA_SDR row. No row, a null valor or text such as "abc"
        // leaves the result at 0, while "12" gives 12.
        db.query(
            "produto_opcoes", projection, selection, selectionArgs, null, null, null, "1"
        ).use { curProduto ->
            if (curProduto.moveToFirst()) {
                val string: String? =
                    curProduto.getString(curProduto.getColumnIndexOrThrow("valor"))
                if (string != null) {
                    codSDRProduto = string.toIntOrNull() ?: 0
                }
            }
        }
        return codSDRProduto
    }

    fun getAllSDRProducts(productCodes: List<Int>, store: Store, user: User): Map<Int, Produto> {
        // LinkedHashMap keeps entries in the order the cursor returned them.
        val produtosMap: MutableMap<Int, Produto> = LinkedHashMap<Int, Produto>()
        // An empty list returns the empty map without touching the database.
        if (productCodes.isEmpty()) return produtosMap

        // There is one placeholder per code, so codes [5, 7] give "cod_produto IN (?,?) AND loja=?
        // AND opcao=?" with args ["5", "7", store code, TAXA_SDR], and the values are bound rather
        // than spliced into the SQL.
        val placeholders = productCodes.joinToString(",") { "?" }
        val selection = "cod_produto IN (" + placeholders + ") AND loja=? AND opcao=?"

        // Build the arguments array: product codes + loja + option type
        val argsList = productCodes.map { it.toString() }.toMutableList()
        argsList.add(store.codigo.toString())
        argsList.add(TAXA_SDR)
        val selectionArgs: Array<String> = argsList.toTypedArray()

        db.query(
            "produto_opcoes",
            arrayOf("cod_produto", "valor"),
            selection,
            selectionArgs,
            null, null, null
        ).use { cursor ->
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val codigoEficaz =
                            cursor.getInt(cursor.getColumnIndexOrThrow("cod_produto"))
                        val valorSDRStr =
                            cursor.getString(cursor.getColumnIndexOrThrow("valor"))

                        val codigoSDR = valorSDRStr?.toIntOrNull()
                        if (codigoSDR != null) {
                            // The map is keyed by the original product code and holds the SDR
                            // product that code points to. Rows whose valor is not an integer, or
                            // whose product getProduct cannot find, are left out, and a repeated
                            // code keeps the last row read.
                            val sdrProduct = DbAdapterProdutos.getProduct(codigoSDR, user, store)
                            if (sdrProduct != null) {
                                produtosMap.put(codigoEficaz, sdrProduct)
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }
        }

        return produtosMap
    }

    fun getValorProdutoSDR(codigo: Int, loja: Int, comIVA: Boolean): Double {
        var valorProdutoSDR = 0.0
        var codSDRProduto: Int? = 0

        val projection = arrayOf("valor")
        val selection = "cod_produto=? AND loja=? AND opcao=?"

        val selectionArgs = arrayOf(codigo.toString(), loja.toString(), TAXA_SDR)
        //Procura o código do produto SDR associado ao produto
        db.query(
            "produto_opcoes",
            projection,
            selection,
            selectionArgs,
            null, null, null, "1"
        ).use { curProduto ->
            if (curProduto.moveToFirst()) {
                val string: String? =
                    curProduto.getString(curProduto.getColumnIndexOrThrow("valor"))
                // A non-numeric valor makes this null, so no price lookup happens and 0.0 is
                // returned, just as when no TAXA_SDR row exists.
                codSDRProduto = string?.toIntOrNull()
                if (codSDRProduto != null) {
                    // comIVA is passed straight through to getProductPrice.
                    valorProdutoSDR = DbAdapterProdutos.getProductPrice(codSDRProduto, comIVA)
                }
            }
        }
        return valorProdutoSDR
    }

    /**
     * Returns every option row for the product in that store, in cursor order, or an empty list.
     */
    fun getProdutoOpcoes(codigo: Int, loja: Int): List<ProdutoOpcoes> {
        val produtoOpcoes: MutableList<ProdutoOpcoes> = ArrayList<ProdutoOpcoes>()
        db.query(
            "produto_opcoes",
            null,
            "cod_produto=? AND loja=?",
            arrayOf(codigo.toString(), loja.toString()),
            null,
            null,
            null
        ).use { curProduto ->
            //Se encontrar Registos
            if (curProduto.count > 0) {
                if (curProduto.moveToFirst()) {
                    do {
                        val opcoes = ProdutoOpcoes(
                            curProduto.getInt(curProduto.getColumnIndexOrThrow("cod_produto")),
                            curProduto.getInt(curProduto.getColumnIndexOrThrow("loja")),
                            curProduto.getString(curProduto.getColumnIndexOrThrow("opcao")),
                            curProduto.getString(curProduto.getColumnIndexOrThrow("valor"))
                        )
                        produtoOpcoes.add(opcoes)
                    } while (curProduto.moveToNext())
                }
            }
        }
        return produtoOpcoes
    }

    fun deleteSDR(codigo: Int, loja: Int, sdrCode: Int) {
        // Keeps only the TAXA_SDR row whose valor equals sdrCode: with rows "3" and "4" and
        // sdrCode 4, the "3" row is deleted. Other options are never touched.
        db.delete(
            "produto_opcoes", "cod_produto=? AND loja=? AND opcao=? AND valor != ?",
            arrayOf(codigo.toString(), loja.toString(), TAXA_SDR, sdrCode.toString())
        )
    }

    /**
     * Option name whose valor stores the code of the linked SDR product; it is used by every SDR
     * query and by deleteSDR.
     */
    const val TAXA_SDR = "TAXA_SDR"
}
