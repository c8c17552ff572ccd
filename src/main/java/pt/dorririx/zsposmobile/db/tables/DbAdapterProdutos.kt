/*
 * Reads and writes the produtos table of the app's SQLite database through one singleton that
 * shares a single database handle, which setDB must supply before any other call. insertProduto
 * upserts a product row and hands the product's child collections to the other table adapters. The
 * price updaters set sync=1 on each row they touch; getProductsToSync later collects those rows,
 * and setProductsSynced clears the flag. Reads turn cursor rows into Produto objects through three
 * kinds of mapper. getProductsFromCursor builds full rows with optional related data,
 * getSimpleProductsFromCursor reads the fixed column set used by the list queries, and small price
 * mappers can put a store's isencao code in place of the product's own.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UISelectProduct
import pt.dorririx.zsposmobile.api.zapi.model.ProductStockSimple
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoComplementar
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TechnicalCard
import pt.dorririx.zsposmobile.models.TipoSaft

/**
 * Stateless apart from the shared db handle: every method queries or writes the produtos table
 * directly. Calls from different threads all use that one SQLiteDatabase instance.
 */
object DbAdapterProdutos {
    /**
     * lateinit, so any method called before setDB throws UninitializedPropertyAccessException
     * instead of reaching SQLite.
     */
    private lateinit var db : SQLiteDatabase

    /**
     * Replaces the shared handle for every later call. There is no per-call handle, so switching
     * databases affects all callers at once.
     */
    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Upserts one product keyed by codigo. Existence is checked first, the photo is resized, every
     * column is copied into ContentValues, the child collections are handed to their adapters, and
     * then the row is updated or inserted. No transaction is opened here, so each write commits on
     * its own unless the caller already holds one.
     */
    fun insertProduto(produto: Produto) {

        // Local helper that asks SQLite for a single constant row rather than any columns.
        // moveToFirst is therefore true exactly when at least one row has this codigo, and `use`
        // closes the cursor before the value is returned.
        fun productInDatabase (): Boolean {
            val query = "SELECT 1 FROM produtos WHERE codigo=? LIMIT 1"
            db.rawQuery(query, arrayOf(produto.codigo.toString())).use { cursor ->
                return cursor.moveToFirst()
            }
        }

        // Thin wrapper that only delegates to productInDatabase.
        fun productIsInDatabase() : Boolean { return productInDatabase() }

        // The existence check runs before any write. Its answer alone decides between update and
        // insert further down.
        val existRecord = productIsInDatabase()

        // Must run before fotoBase64 is read into the "foto" column below, so that the stored
        // value is the resized one and not the incoming one.
        produto.resizeFoto()

        // Column names here must match those read back in getProductsFromCursor and in
        // getProduct's projection; a column written here but missing there is never loaded.
        val contentValues = ContentValues()
        // codigo is written even on update, where the WHERE clause already fixes it. This keeps
        // the insert branch able to reuse the same ContentValues.
        contentValues.put("codigo", produto.codigo)

        contentValues.put("codbarras", produto.codbarras)
        contentValues.put("cozinha", produto.cozinha)
        contentValues.put("descricao", produto.descricao)
        contentValues.put("familia", produto.familia)
        contentValues.put("subfam", produto.subfam)
        contentValues.put("unidade", produto.unidade)
        contentValues.put("iva", produto.iva)
        contentValues.put("iva2", produto.iva2)
        contentValues.put("ivacompra", produto.ivaCompra)
        contentValues.put("ivarevenda", produto.ivaRevenda)
        contentValues.put("foto", produto.fotoBase64)
        contentValues.put("image_url", produto.imageUrl)
        contentValues.put("obs", produto.obs)
        contentValues.put("retalho", produto.retalho)
        contentValues.put("topo", produto.topo)

        contentValues.put("referencia", produto.referencia)
        contentValues.put("balanca", produto.balanca)
        contentValues.put("qtdstock", produto.qtdstock)
        contentValues.put("stocks", produto.stocks)
        contentValues.put("ordemtop", produto.ordemtop)
        contentValues.put("ordem", produto.ordem)
        contentValues.put("ordemlocal", produto.ordemlocal)
        contentValues.put("fundo", produto.fundo)
        contentValues.put("letra", produto.letra)
        contentValues.put("descricaocurta", produto.descricaocurta)
        contentValues.put("isencao", produto.isencao)
        contentValues.put("precovenda", produto.precovenda)
        contentValues.put("retencao", produto.retencao)
        contentValues.put("prodstock", produto.prodstock)
        contentValues.put("sync", produto.sync)
        contentValues.put("loja", produto.loja)
        contentValues.put("datacriacao", produto.datacriacao)
        contentValues.put("vendersemstock", produto.vendersemstock)
        contentValues.put("pvp2", produto.pvp2)
        contentValues.put("pvp3", produto.pvp3)
        contentValues.put("pvp4", produto.pvp4)
        contentValues.put("pvp5", produto.pvp5)
        contentValues.put("pvp6", produto.pvp6)
        contentValues.put("pvp7", produto.pvp7)
        contentValues.put("pvp8", produto.pvp8)
        contentValues.put("pvp9", produto.pvp9)
        contentValues.put("pvp10", produto.pvp10)
        contentValues.put("pvp1siva", produto.pvp1siva)
        contentValues.put("pvp2siva", produto.pvp2siva)
        contentValues.put("pvp3siva", produto.pvp3siva)
        contentValues.put("pvp4siva", produto.pvp4siva)
        contentValues.put("pvp5siva", produto.pvp5siva)
        contentValues.put("pvp6siva", produto.pvp6siva)
        contentValues.put("pvp7siva", produto.pvp7siva)
        contentValues.put("pvp8siva", produto.pvp8siva)
        contentValues.put("pvp9siva", produto.pvp9siva)
        contentValues.put("pvp10siva", produto.pvp10siva)
        contentValues.put("tara", produto.tara)
        contentValues.put("composto", produto.composto)
        contentValues.put("listseparado", produto.listseparado)
        contentValues.put("uncompra", produto.uncompra)
        contentValues.put("uninventario", produto.uninventario)
        contentValues.put("precocompra", produto.precocompra)
        contentValues.put("min_complementos", produto.minComplementos)
        contentValues.put("max_complementos", produto.maxComplementos)
        // Stored as the enum's code string; getProductsFromCursor turns it back with
        // TipoSaft.fromCode, and getProductsByTipoSaft filters on the same code.
        contentValues.put("tiposaft", produto.tiposaft.code)

        // Dados para o produto
        DbAdapterProdutosPropriedades.insertProdutoPropriedades(produto.codigo, produto.produtos_propriedades)
        // The related tables are all keyed by produto.codigo (the options also by produto.loja)
        // and are written before the produtos row itself. Any exception thrown by one of these
        // adapters leaves the main row unwritten.
        DbAdapterProdutosCarateristicas.insertProdutoCaracteristicas(produto.codigo, produto.caracteristicas)
        DbAdapterTaxasIva.insertProdutoTaxas(produto.codigo, produto.produtos_taxas)
        DbAdapterProdutoUnidade.insertProdunidades(produto.codigo, produto.produnidades)
        DbAdapterComplementares.insertProdutosComplementares(produto.codigo, produto.complementares)
        // Options are the only child data keyed by both product and store. getProductsFromCursor
        // reads them back with the same pair.
        DbAdapterProdutoOpcoes.insertProdutoOpcoes(produto.codigo, produto.loja, produto.produtoOpcoes)

        // Choosing update or insert from the earlier check means that a second call with the same
        // codigo rewrites the row rather than adding a duplicate.
        if (existRecord) {
            db.update("produtos", contentValues, "codigo=?", arrayOf(produto.codigo.toString()))
        } else {
            db.insert("produtos",null, contentValues)
        }


    }

    /**
     * Returns the precovenda column of the product with code prodOrigem, or 0.0 when no such row
     * exists. A caller cannot tell a missing product from a price of zero.
     */
    fun getPrecoProductFromCode(prodOrigem: Int): Double {

        db.query("produtos", arrayOf("precovenda"), "codigo=?",
            arrayOf(prodOrigem.toString()), null, null, null ,"1").use { cursor ->
            var precoComIva = 0.0
            // With limit "1", at most one row is read even if codigo were duplicated.
            if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndexOrThrow("precovenda")
                precoComIva = cursor.getDouble(colIndex)
            }
            return precoComIva
        }
    }

    /**
     * Lists the products whose tiposaft column equals the given type's code, ordered by codigo.
     * Only codigo and descricao are filled; every other field keeps the default of a new Produto.
     * An empty list is returned when nothing matches.
     */
    fun getProductsByTipoSaft (tipoSaft: TipoSaft) : List<Produto> {
        val produtos = mutableListOf<Produto>()

        db.query("produtos", arrayOf("codigo", "descricao"), "tiposaft=?"
            , arrayOf(tipoSaft.code), null, null, "codigo ASC").use { cursor ->
            if (cursor != null && cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        // A fresh Produto per row, so no values leak from one row to the next.
                        val produto = Produto()
                        var colIndex = cursor.getColumnIndexOrThrow("codigo")
                        produto.codigo = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("descricao")
                        produto.descricao = cursor.getString(colIndex)

                        produtos.add(produto)

                    } while (cursor.moveToNext())
                }
            }

        }

        return produtos
    }


    /**
     * Maps every row of a cursor that carries the column set listed below, the same set held in
     * the ss arrays of both getAdapterProducts overloads. Each row is read inside its own try, so
     * a row that throws is logged and left out while the rest are still returned. The cursor is
     * not closed here; the caller's `use` block owns it. moveToFirst is called again, so a cursor
     * the caller has already moved is still read from its first row.
     */
    fun getSimpleProductsFromCursor(cursor: Cursor) : List<Produto> {
        var colIndex: Int
        val produtos = mutableListOf<Produto>()

        if (cursor != null && cursor.count > 0) {
            if (cursor.moveToFirst()) {
                do {
                    val produto = Produto()
                    try {

                        // column fields
                        /*
                                        codigo,   composto,   cozinha,   descricao,   descricaocurta,   familia,
                                        foto,   fundo,   image_url,   letra,   listseparado,
                                        ordem,   precovenda,   pvp10,   pvp10siva,   pvp1siva,   pvp2,
                                        pvp2siva,   pvp3,   pvp3siva,   pvp4,   pvp4siva,   pvp5,
                                        pvp5siva,   pvp6,   pvp6siva,   pvp7,   pvp7siva,   pvp8,
                                        pvp8siva,   pvp9,   pvp9siva,   retalho,   stocks,   subfam,
                                        topo
                        */

                        colIndex = cursor.getColumnIndexOrThrow("codigo")
                        // getColumnIndexOrThrow throws IllegalArgumentException when the
                        // projection lacks a column. That aborts only the current row, through the
                        // catch below.
                        produto.codigo = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("composto")
                        produto.composto = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("cozinha")
                        produto.cozinha = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("descricao")
                        produto.descricao = cursor.getString(colIndex)
                        // Descriptions are cut to their first 200 characters. For example, a
                        // 250-character text keeps characters 0 to 199. The same limit is applied
                        // to descricaocurta and in the other mappers.
                        if (produto.descricao != null && produto.descricao!!.length > 200) {
                            produto.descricao = produto.descricao!!.substring(0, 200);
                        }
                            colIndex = cursor.getColumnIndexOrThrow("descricaocurta")
                        produto.descricaocurta = cursor.getString(colIndex)
                        if (produto.descricaocurta != null && produto.descricaocurta!!.length > 200) {
                            produto.descricaocurta = produto.descricaocurta!!.substring(0, 200);
                        }

                        colIndex = cursor.getColumnIndexOrThrow("familia")
                        produto.familia = cursor.getInt(colIndex)

                        // The photo is carried as the stored base64 string; nothing is decoded
                        // here.
                        colIndex = cursor.getColumnIndexOrThrow("foto")
                        produto.fotoBase64 = cursor.getString(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("fundo")
                        produto.fundo = cursor.getString(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("image_url")
                        produto.imageUrl = cursor.getString(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("letra")
                        produto.letra = cursor.getString(colIndex)


                        colIndex = cursor.getColumnIndexOrThrow("listseparado")
                        produto.listseparado = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("ordem")
                        produto.ordem = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("precovenda")
                        // precovenda sits where a pvp1 column would be. Every query in this object
                        // pairs precovenda with pvp2..pvp10 and with pvp1siva..pvp10siva.
                        produto.precovenda = cursor.getDouble(colIndex)


                        colIndex = cursor.getColumnIndexOrThrow("pvp10")
                        produto.pvp10 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp10siva")
                        produto.pvp10siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp1siva")
                        produto.pvp1siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp2")
                        produto.pvp2 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp2siva")
                        produto.pvp2siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp3")
                        produto.pvp3 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp3siva")
                        produto.pvp3siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp4")
                        produto.pvp4 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp4siva")
                        produto.pvp4siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp5")
                        produto.pvp5 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp5siva")
                        produto.pvp5siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp6")
                        produto.pvp6 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp6siva")
                        produto.pvp6siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp7")
                        produto.pvp7 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp7siva")
                        produto.pvp7siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp8")
                        produto.pvp8 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp8siva")
                        produto.pvp8siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp9")
                        produto.pvp9 = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("pvp9siva")
                        produto.pvp9siva = cursor.getDouble(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("retalho")
                        produto.retalho = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("stocks")
                        produto.stocks = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("subfam")
                        produto.subfam = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("topo")
                        produto.topo = cursor.getInt(colIndex)

                        // The product is added only after every column has been read, so a failure
                        // part-way never yields a half-filled entry in the list.
                        produtos.add(produto)
                    } catch (ex : Exception) {
                        // Logs and continues with the next row; the caller gets a shorter list,
                        // not an exception.
                        Logger.e("error",ex)
                    }

                } while (cursor.moveToNext())
            }
        }
        return produtos
    }


    /**
     * Fills the given ProdutoComplementar in place from the product with the same codigo:
     * description, iva, original price, stock quantity and unit. When no row matches, pc is left
     * unchanged. Any exception is logged and swallowed, so the caller cannot tell success from
     * failure except by inspecting pc.
     */
    fun getProductComplementarDetails(pc: ProdutoComplementar) {
        try {
                db.query("produtos", arrayOf("descricao", "iva", "precovenda", "qtdstock", "unidade"), "codigo=?",
                arrayOf(pc.codigo.toString()), null, null, null, "1").use { cursor ->
                    if (cursor.moveToFirst()){
                        var index = cursor.getColumnIndexOrThrow("descricao")
                        // A NULL description becomes "" here, unlike getSimpleProductsFromCursor,
                        // which keeps null.
                        var descricao = cursor.getString(index) ?: ""
                        if (descricao.length > 200) {
                            descricao = descricao.substring(0, 200)
                        }
                        pc.descricao = descricao

                        index = cursor.getColumnIndexOrThrow("iva")
                        pc.iva = cursor.getDouble(index)

                        index = cursor.getColumnIndexOrThrow("precovenda")
                        pc.precoProdOriginal = cursor.getDouble(index)

                        index = cursor.getColumnIndexOrThrow("qtdstock")
                        pc.qtdStock = cursor.getDouble(index)

                        index = cursor.getColumnIndexOrThrow("unidade")
                        pc.unidade = cursor.getInt(index)
                    }
                }

        } catch (e: Exception) {
            Logger.e(e);
        }
    }

    /**
     * Returns every product flagged sync=1, with all columns (null projection) and photos, but
     * without the related-table details. ignoreIsencao=true keeps the stored iva rates even for a
     * store with the exemption setting on, so the synced values are the row's own.
     */
    fun getProductsToSync(user: User?, loja: Store) : List<Produto> {
        db.query(
            "produtos",
            null,
            "sync=?",
            arrayOf("1"), null,null,null).use { cursor ->
            return getProductsFromCursor(cursor, false, true,user, loja, true)
        }
    }

    /**
     * Clears the sync flag for each given product inside one transaction. Either all updates
     * commit, or, if one throws, endTransaction runs without setTransactionSuccessful and every
     * change is rolled back.
     */
    fun setProductsSynced(produtos: List<Produto>) {
        db.beginTransaction();
        try {
            // One ContentValues is shared by every update, since each row gets the same value and
            // only the WHERE argument changes.
            val cv = ContentValues()
            cv.put("sync", 0)
            for (produto in produtos) {
                db.update("produtos", cv, "codigo=?", arrayOf(produto.codigo.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }


    /**
     * Lists the products for the list screens, always restricted to retalho=1 and excluding rows
     * whose composto is 3 (NULL composto is kept explicitly, because NULL != 3 is not true in
     * SQL). Example traces: family 0, subfamily 0 gives the top list whatever sequence is; family
     * 5, subfamily 0, sequence 0 gives all of family 5; family 5, subfamily 0, sequence 1 falls
     * through to the last branch and matches subfam=0 only; family 0, subfamily 3 also takes the
     * last branch, with familia=0.
     */
    fun getAdapterProducts(family: Int, subfamily: Int, sequence: Int) : List<Produto> {
        // Fields
        val ss = arrayOf("codigo","composto",
            "cozinha","descricao",
            "descricaocurta",
            "familia",
            "foto",
            "fundo",
            "image_url",
            "letra",
            "listseparado",
            "ordem",
            "precovenda",
            "pvp10",
            "pvp10siva",
            "pvp1siva",
            "pvp2",
            "pvp2siva",
            "pvp3",
            "pvp3siva",
            "pvp4",
            "pvp4siva",
            "pvp5",
            "pvp5siva",
            "pvp6",
            "pvp6siva",
            "pvp7",
            "pvp7siva",
            "pvp8",
            "pvp8siva",
            "pvp9",
            "pvp9siva",
            "retalho",
            "stocks",
            "subfam",
            "topo")

        // The top list is ordered by ordemtop, then descricao. The other two branches order by
        // ordem, then descricao.
        if (family == 0 && subfamily == 0)
        {
            db.query("produtos", ss,
                "topo=? AND retalho=? AND (composto != ? OR composto IS NULL)",
                arrayOf("1", "1", "3"),
                null, null, "ordemtop,descricao").use { cursor ->
                return getSimpleProductsFromCursor(cursor)
            }
        } else if (subfamily <= 0 && sequence != 1) {

            // subfamily <= 0 also covers negative values, so for example subfamily -1 with
            // sequence 2 lists the whole family.
            db.query(
                "produtos", ss,
                "familia=? AND retalho=?  AND (composto != ? OR composto IS NULL)",
                arrayOf(family.toString(), "1", "3"),
                null,
                null,
                "ordem,descricao"
            )
                .use { cursor ->
                    return getSimpleProductsFromCursor(cursor)
                }

        } else {

            // Both family and subfamily are bound as strings and compared against the columns; the
            // values are passed through as given.
            db.query(
                "produtos", ss,
                "familia=? AND subfam=? AND retalho=? AND (composto != ? OR composto IS NULL)",
                arrayOf(family.toString(), subfamily.toString(), "1", "3"), null, null, "ordem,descricao"
            ).use { cursor ->
                return getSimpleProductsFromCursor(cursor)
            }
        }
    }


    /**
     * Search by a single text, trying four lookups in a fixed order and returning the rows of the
     * first one that finds anything. The order is barcode, then exact codigo, then exact
     * referencia, then description containing the text. All four keep the retalho=1 and composto
     * filter. Example: "123" returns the barcode matches if any exist; otherwise product codigo
     * 123; otherwise referencia "123"; otherwise every description containing "123". An empty list
     * comes back when all four are empty.
     */
    fun getAdapterProducts(txt: String) : List<Produto> {

        // Fields
        val ss = arrayOf("codigo","composto",
            "cozinha","descricao",
            "descricaocurta",
            "familia",
            "foto",
            "fundo",
            "image_url",
            "letra",
            "listseparado",
            "ordem",
            "precovenda",
            "pvp10",
            "pvp10siva",
            "pvp1siva",
            "pvp2",
            "pvp2siva",
            "pvp3",
            "pvp3siva",
            "pvp4",
            "pvp4siva",
            "pvp5",
            "pvp5siva",
            "pvp6",
            "pvp6siva",
            "pvp7",
            "pvp7siva",
            "pvp8",
            "pvp8siva",
            "pvp9",
            "pvp9siva",
            "retalho",
            "stocks",
            "subfam",
            "topo")

        // LIKE is given txt without added wildcards, so this is a whole-value match that SQLite
        // makes case-insensitive for ASCII letters. Any % or _ typed in txt act as wildcards.
        db.query("produtos", ss,
            "codbarras LIKE ? AND retalho=? AND (composto != ? OR composto IS NULL)"
            , arrayOf(txt, "1", "3"), null,null,null,null).use { cursor ->
            if (cursor.moveToFirst()) {
                // moveToFirst here only tests for rows; getSimpleProductsFromCursor rewinds to the
                // first row itself.
                return getSimpleProductsFromCursor(cursor)

            }
        }


        // txt is bound as text and compared with codigo, so this lookup only matters when the text
        // names a product code.
        db.query("produtos", ss,
            "codigo=? AND retalho=? AND (composto != ? OR composto IS NULL)"
            , arrayOf(txt, "1", "3"), null,null,null,null).use { cursor ->
            if (cursor.moveToFirst()) {
                return getSimpleProductsFromCursor(cursor)
            }
        }


        // Exact referencia match, tried only when neither barcode nor code found a row.
        db.query("produtos", ss,
            "referencia=? AND retalho=? AND (composto != ? OR composto IS NULL)"
            , arrayOf(txt, "1", "3"), null,null,null,null).use { cursor ->
            if (cursor.moveToFirst()) {
                return getSimpleProductsFromCursor(cursor)
            }
        }

        // The only lookup that wraps the text in %…% wildcards. An empty txt therefore matches
        // every description, but only after the first three lookups found nothing.
        db.query("produtos", ss,
            "descricao LIKE ? AND retalho=? AND (composto != ? OR composto IS NULL)"
            , arrayOf("%$txt%", "1", "3"), null,null,null,null).use { cursor ->
            if (cursor.moveToFirst()) {
                return getSimpleProductsFromCursor(cursor)
            }
        }

        // Reached only when none of the four lookups returned a row.
        return ArrayList()
    }


    /**
     * Full mapper used by every getProduct path and by the sync queries. withFoto decides whether
     * foto and image_url are read. withDetails pulls each related table through its own adapter.
     * store and ignoreIsencao decide which iva and isencao values end up on the product. Every
     * other column named below must be in the cursor, or that row throws, is logged and is
     * skipped. The cursor is not closed here.
     */
    private fun getProductsFromCursor(
        cursor: Cursor,
        withDetails: Boolean,
        withFoto: Boolean,
        user: User?,
        store: Store,
        ignoreIsencao: Boolean) : ArrayList<Produto> {

        var colIndex : Int

        // An empty cursor returns a new empty list before any Produto is built.
        if (!cursor.moveToFirst()) { return ArrayList() }

        val produtos = ArrayList<Produto>()
        do {
            val produto = Produto()
            try {

                colIndex = cursor.getColumnIndexOrThrow("codigo")
                produto.codigo = cursor.getInt(colIndex)
                colIndex = cursor.getColumnIndexOrThrow("descricao")
                // NULL descriptions become "" on this path, so later length checks and callers see
                // a non-null string.
                produto.descricao = cursor.getString(colIndex) ?: ""
                if (produto.descricao != null && produto.descricao!!.length > 200) {
                    produto.descricao = produto.descricao!!.substring(0, 200)
                }
                colIndex = cursor.getColumnIndexOrThrow("descricaocurta")
                produto.descricaocurta = cursor.getString(colIndex) ?: ""
                if (produto.descricaocurta != null && produto.descricaocurta!!.length > 200) {
                    produto.descricaocurta = produto.descricaocurta!!.substring(0, 200)
                }
                colIndex = cursor.getColumnIndexOrThrow("familia")
                produto.familia = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("subfam")
                produto.subfam = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("unidade")
                produto.unidade = cursor.getInt(colIndex)

                // The stored rates are read once, before the branches below decide whether they
                // are kept or replaced by zero.
                val iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                val iva2 = cursor.getDouble(cursor.getColumnIndexOrThrow("iva2"))
                // The store counts as exempt only when its ISENCAO_IVA setting is exactly "1"; a
                // missing setting defaults to "0", meaning not exempt.
                val isentoIVA =
                    store.getSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1"
                // Example: a product stored with iva 23 in an exempt store. With
                // ignoreIsencao=true it keeps iva 23 but takes the store's CODIGO_ISENCAO as
                // isencao. With false, iva and iva2 become 0.0 and isencao is again the store
                // code. In a store that is not exempt, both modes keep the stored rates and the
                // stored isencao.
                if (ignoreIsencao) {
                    produto.iva = iva
                    produto.iva2 = iva2

                    // ou se a loja for isenta devolve o código isento da loja
                    if (isentoIVA) {
                        produto.isencao =
                            store.getSetting(StoreConfiguration.CODIGO_ISENCAO, "0") // Mudar para isento
                    } else {
                        produto.isencao = cursor.getString(cursor.getColumnIndexOrThrow("isencao"))

                    }
                } else {
                    // ou se a loja for isenta devolve o código isento
                    if (isentoIVA) {
                        produto.iva2 = 0.0
                        produto.iva = 0.0
                        produto.isencao =
                            store.getSetting(StoreConfiguration.CODIGO_ISENCAO, "0") // Mudar para isento
                    } else {
                        produto.iva = iva
                        produto.iva2 = iva2

                        produto.isencao = cursor.getString(cursor.getColumnIndexOrThrow("isencao"))
                    }
                }

                // Unlike the other numeric columns, the purchase and resale rates check for NULL
                // explicitly and store 0.0.
                colIndex = cursor.getColumnIndexOrThrow("ivacompra")
                if (cursor.isNull(colIndex)) {
                    produto.ivaCompra = 0.0
                } else {
                    produto.ivaCompra = cursor.getDouble(colIndex)
                }

                colIndex = cursor.getColumnIndexOrThrow("ivarevenda")
                if (cursor.isNull(colIndex)) {
                    produto.ivaRevenda = 0.0
                } else {
                    produto.ivaRevenda = cursor.getDouble(colIndex)
                }

                // When withFoto is false, neither photo column is read, which is what lets
                // getProduct leave foto out of its projection.
                if (withFoto) {
                    colIndex = cursor.getColumnIndexOrThrow("foto")
                    produto.fotoBase64 = cursor.getString(colIndex)

                    colIndex = cursor.getColumnIndexOrThrow("image_url")
                    produto.imageUrl = cursor.getString(colIndex) ?: ""
                }

                colIndex = cursor.getColumnIndexOrThrow("balanca")
                produto.balanca = cursor.getInt(colIndex)



                colIndex = cursor.getColumnIndexOrThrow("codbarras")
                produto.codbarras = cursor.getString(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("composto")
                produto.composto = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("datacriacao")
                produto.datacriacao = cursor.getString(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("fundo")
                produto.fundo = cursor.getString(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("letra")
                produto.letra = cursor.getString(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("listseparado")
                produto.listseparado = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("cozinha")
                produto.cozinha = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("loja")
                produto.loja = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("obs")
                produto.obs = cursor.getString(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("ordem")
                produto.ordem = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("ordemlocal")
                produto.ordemlocal = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("ordemtop")
                produto.ordemtop = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("precocompra")
                produto.precocompra = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("precovenda")
                produto.precovenda = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("prodstock")
                produto.prodstock = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp10")
                produto.pvp10 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp10siva")
                produto.pvp10siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp1siva")
                produto.pvp1siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp2")
                produto.pvp2 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp2siva")
                produto.pvp2siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp3")
                produto.pvp3 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp3siva")
                produto.pvp3siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp4")
                produto.pvp4 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp4siva")
                produto.pvp4siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp5")
                produto.pvp5 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp5siva")
                produto.pvp5siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp6")
                produto.pvp6 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp6siva")
                produto.pvp6siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp7")
                produto.pvp7 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp7siva")
                produto.pvp7siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp8")
                produto.pvp8 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp8siva")
                produto.pvp8siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp9")
                produto.pvp9 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp9siva")
                produto.pvp9siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("qtdstock")
                produto.qtdstock = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("referencia")
                produto.referencia = cursor.getString(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("retalho")
                produto.retalho = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("retencao")
                produto.retencao = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("stocks")
                produto.stocks = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("sync")
                produto.sync = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("tara")
                produto.tara = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("topo")
                produto.topo = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("uncompra")
                produto.uncompra = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("uninventario")
                produto.uninventario = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("vendersemstock")
                produto.vendersemstock = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("min_complementos")
                produto.minComplementos = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("max_complementos")
                produto.maxComplementos = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("tiposaft")
                // The stored code string is turned back into the enum with TipoSaft.fromCode, the
                // counterpart of tiposaft.code written in insertProduto.
                produto.tiposaft = TipoSaft.fromCode(cursor.getString(colIndex))

                // Each detail adds separate queries per product through other adapters, so a
                // cursor with many rows and withDetails=true runs several lookups per row.
                // stockinfo is requested with 0 as its second argument and the given user.
                if (withDetails) {
                    produto.caracteristicas = DbAdapterProdutosCarateristicas.getProductCaracteristicas(produto, user)
                    produto.produnidades = DbAdapterProdutoUnidade.getProdUnidadesFromProduct(produto.codigo)
                    produto.produtos_propriedades = DbAdapterProdutosPropriedades.getProductProperties(produto)
                    produto.produtos_taxas = DbAdapterTaxasIva.getTaxasFromProduct(produto.codigo)
                    produto.stockinfo = DbAdapterStocks.getProductStockInfo(produto.codigo,0,user)
                    produto.technicalCard = DbAdapterIngredientes.getTechnicalCard(produto.codigo)
                    produto.complementares = DbAdapterComplementares.getComplementaresForParentProductCode(produto.codigo)
                }

                // Buscar as opções do produto
                produto.produtoOpcoes = DbAdapterProdutoOpcoes.getProdutoOpcoes(produto.codigo, produto.loja)


                produtos.add(produto)
            } catch (ex : Exception) {
                // A failure anywhere in the row, including in the related-table lookups, drops
                // only that product.
                Logger.e(ex)
            }
        } while (cursor.moveToNext())

        return produtos

    }

    /**
     * Builds the stock entries to send for every product with stocks=1, ordered by codigo, using
     * the user's armazem or 0 when user is null. Each product gets one entry with 0 as its last
     * argument, followed by one entry per caracteristica uid. Example: product 10 with
     * caracteristicas uid 4 and 7 yields (10, loja, armazem, 0), (10, loja, armazem, 4) and (10,
     * loja, armazem, 7).
     */
    fun getProductsStockToSync(user: User?) : MutableList<ProductStockSimple> {
        val produtos = mutableListOf<ProductStockSimple>()
        db.query("produtos", arrayOf("codigo", "loja"), "stocks=?",
            arrayOf("1"), null, null, "codigo ASC").use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    try {
                        var colIndex = cursor.getColumnIndexOrThrow("codigo")
                        val codigo = cursor.getInt(colIndex)

                        colIndex = cursor.getColumnIndexOrThrow("loja")
                        val loja = cursor.getInt(colIndex)

                        val produto =
                            ProductStockSimple(codigo, loja, user?.armazem ?: 0, 0)

                        // The base entry is added before the caracteristicas lookup, so if that
                        // lookup throws, the product still appears once, with 0 as its last
                        // argument.
                        produtos.add(produto)

                        val caracteristicas =
                            DbAdapterProdutosCarateristicas.getProductCaracteristicas(
                                produto.produto, user
                            )

                        if (caracteristicas.isNotEmpty()) {
                            for (caracteristica in caracteristicas) {
                                val pss = ProductStockSimple(
                                    produto.produto,
                                    produto.loja,
                                    user?.armazem ?: 0,
                                    caracteristica.uid
                                )
                                produtos.add(pss)
                            }
                        }
                    } catch (ex: Exception) {
                        Logger.e("error", ex)
                    }
                } while (cursor.moveToNext())
            }
        }

        return produtos

    }

    /**
     * Returns one TechnicalCard per row of produtos, with only codigo and loja set. There is no
     * filter on sync or any other column, so every product is included.
     */
    fun getTechnicalCardsToSync(): List<TechnicalCard> {
        val technicalCards = mutableListOf<TechnicalCard>()
        db.rawQuery("SELECT codigo, loja FROM produtos", null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val technicalCard = TechnicalCard()
                    technicalCard.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    technicalCard.loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
                    technicalCards.add(technicalCard)
                } while (cursor.moveToNext())
            }
        }
        return technicalCards
    }

    /** Same as getProductsToSyncCount(), for the callers that read it as a property. */
    val productsToSyncCount: Int
        @JvmName("productsToSyncCountProperty") get() = getProductsToSyncCount()

    /**
     * Counts the rows with sync=1, the same rows getProductsToSync returns, without building any
     * Produto.
     */
    fun getProductsToSyncCount() : Int {
        var count = 0
        // count(*) always yields one row, so the result is 0 only when no row is flagged.
        db.rawQuery("SELECT count(*) FROM produtos WHERE sync=1", null).use { cursor ->
            if (cursor.count > 0 && cursor.moveToFirst()) {
                count = cursor.getInt(0)
            }
        }
        return count
    }

    /**
     * Loads one product by codigo through getProductsFromCursor. With withFoto the projection is
     * null, meaning all columns. Otherwise it is the explicit list below, which leaves out foto,
     * so every column the mapper reads must appear in this list. ignoreIsencao defaults to false,
     * so an exempt store's products come back with zero rates. Returns null when no row matches,
     * or when the only row fails to map.
     */
    fun getProduct(codigo: Int, withDetails: Boolean, withFoto: Boolean, user: User?, loja: Store, ignoreIsencao: Boolean = false) : Produto? {
        val SS = if (withFoto) {
            null
        } else {
            arrayOf("balanca", "codbarras", "codigo", "composto",
                "cozinha", "datacriacao", "descricao", "descricaocurta",
                "familia", "fundo", "image_url", "isencao",
                "iva", "iva2", "ivacompra", "ivarevenda",
                "letra", "listseparado", "loja",
                "max_complementos", "min_complementos",
                "obs", "ordem", "ordemlocal",
                "ordemtop", "precocompra", "precovenda",
                "prodstock",
                "pvp10",
                "pvp10siva",
                "pvp1siva",
                "pvp2",
                "pvp2siva",
                "pvp3",
                "pvp3siva",
                "pvp4",
                "pvp4siva",
                "pvp5",
                "pvp5siva",
                "pvp6",
                "pvp6siva",
                "pvp7",
                "pvp7siva",
                "pvp8",
                "pvp8siva",
                "pvp9",
                "pvp9siva",
                "qtdstock", "referencia", "retalho", "retencao", "stocks","subfam",
                "sync", "tara", "tiposaft", "topo", "uncompra",
                "unidade", "uninventario", "vendersemstock")
        }
        db.query("produtos", SS, "codigo=?", arrayOf(codigo.toString()), null, null, null
            ,null).use { cursor ->
                val produtos = getProductsFromCursor(cursor, withDetails, withFoto, user, loja, ignoreIsencao)
                // Only the first mapped row is used; any duplicates on codigo are mapped and then
                // ignored.
                return if (produtos.isEmpty()) null else produtos[0]
            }
    }

    /**
     * Returns the tara column for the product, 0.0 when no row matches.
     */
    fun getTaraProduto(codigo: Int) : Double {
        db.query("produtos", arrayOf("tara"), "codigo=?",
            arrayOf(codigo.toString()), null, null, null).use { cursor ->
            var tara = 0.0
            if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndexOrThrow("tara")
                tara = cursor.getDouble(colIndex)
            }
            return tara
        }

    }

    /**
     * Shortest overload: details on and photos on, through the chain of overloads below.
     */
    fun getProduct(codigo: Int, user: User?, loja: Store) : Produto? {
        return getProduct(codigo, true, user, loja)
    }

    /**
     * Photos are always loaded on this path; only the details are optional.
     */
    fun getProduct(codigo: Int, withDetails: Boolean, user: User?, loja: Store) : Produto? {
        return getProduct(codigo, withDetails, true, user, loja)
    }

    /**
     * Same as the full load but with ignoreIsencao=true, so the stored iva rates survive even when
     * the store is exempt; only isencao is swapped for the store code.
     */
    fun getProductWithIVA(codigo: Int, user: User?, loja: Store) : Produto? {
        return getProduct(codigo, true, true, user, loja, true)
    }

    /**
     * Public barcode lookup, always with details and photos.
     */
    fun getProductByBarCode(bcode: String?, user: User?, loja: Store) : Produto? {
        return getProductByBarCode(bcode, true, user, loja)
    }

    /**
     * A null barcode returns null without a query. Lookups use ignoreIsencao=false, so an exempt
     * store gets zeroed rates. When several rows share a barcode, only the first mapped one is
     * returned.
     */
    private fun getProductByBarCode(bcode : String?, withDetails: Boolean, user: User?, loja: Store) : Produto? {

        if (bcode == null) { return null }

        db.query("produtos", null, "codbarras=?",
            arrayOf(bcode), null, null, null, null).use { cursor ->
            val produtos = getProductsFromCursor(cursor, withDetails, true, user, loja, false)
            return if (produtos.isEmpty()) null else produtos[0]
        }
    }

    /**
     * True when the product exists and has retencao=1. A missing product and retencao 0 both give
     * false.
     */
    fun productHasRetencao(codigo: Int) : Boolean {
        db.rawQuery("SELECT 1 FROM produtos WHERE codigo=? AND retencao=1 LIMIT 1", arrayOf(codigo.toString())).use { cursor ->
            return if (cursor.count > 0 && cursor.moveToFirst()) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Returns the unidade code of the product, 0 when no row matches.
     */
    fun getUnitCodeFromProductCode(prodCode: Int) : Int {

        db.query("produtos",arrayOf("unidade"), "codigo=?", arrayOf(prodCode.toString()),
            null, null, null, null).use { cursor ->
            var unidadeCode = 0
            if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndexOrThrow("unidade")
                unidadeCode = cursor.getInt(colIndex)
            }
            return unidadeCode
        }

    }

    /**
     * Writes the gross prices and rates back for each product, plus the net prices when semIva is
     * true, and always the isencao. Each row also gets sync=1, so getProductsToSync picks it up.
     * Updates run one by one without a transaction: when one throws, the rows already updated keep
     * their new values and the method returns false.
     */
    fun updateProductPrices(produtos: List<Produto>, semIva: Boolean) : Boolean {
        try {
            for (produto in produtos) {
                val cv = ContentValues()
                cv.put("codigo", produto.codigo)
                cv.put("iva", produto.iva)
                cv.put("iva2", produto.iva2)
                cv.put("precovenda", produto.precovenda)
                cv.put("pvp2", produto.pvp2)
                cv.put("pvp3", produto.pvp3)
                cv.put("pvp4", produto.pvp4)
                cv.put("pvp5", produto.pvp5)
                cv.put("pvp6", produto.pvp6)
                cv.put("pvp7", produto.pvp7)
                cv.put("pvp8", produto.pvp8)
                cv.put("pvp9", produto.pvp9)
                cv.put("pvp10", produto.pvp10)
                // With semIva false, only the gross columns change and the stored pvpNsiva values
                // stay as they were.
                if (semIva) {
                    cv.put("pvp1siva", produto.pvp1siva)
                    cv.put("pvp2siva", produto.pvp2siva)
                    cv.put("pvp3siva", produto.pvp3siva)
                    cv.put("pvp4siva", produto.pvp4siva)
                    cv.put("pvp5siva", produto.pvp5siva)
                    cv.put("pvp6siva", produto.pvp6siva)
                    cv.put("pvp7siva", produto.pvp7siva)
                    cv.put("pvp8siva", produto.pvp8siva)
                    cv.put("pvp9siva", produto.pvp9siva)
                    cv.put("pvp10siva", produto.pvp10siva)
                }
                cv.put("isencao", produto.isencao)
                cv.put("sync", 1)
                db.update("produtos", cv, "codigo=?", arrayOf(produto.codigo.toString()))
            }

            return true

        } catch (e : Exception) {
            Logger.e(e)
            return false
        }
    }

    /**
     * Counterpart of updateProductPrices for the net side: rates, pvp1siva..pvp10siva and isencao
     * are written and sync is set to 1, while precovenda and pvp2..pvp10 are left untouched.
     * Failure handling is the same: earlier rows stay updated and false is returned.
     */
    fun updateProductBasePrices(produtos: List<Produto>): Boolean {
        try {
            for (produto in produtos) {
                val cv = ContentValues()
                cv.put("codigo", produto.codigo)
                cv.put("iva", produto.iva)
                cv.put("iva2", produto.iva2)
                cv.put("pvp1siva", produto.pvp1siva)
                cv.put("pvp2siva", produto.pvp2siva)
                cv.put("pvp3siva", produto.pvp3siva)
                cv.put("pvp4siva", produto.pvp4siva)
                cv.put("pvp5siva", produto.pvp5siva)
                cv.put("pvp6siva", produto.pvp6siva)
                cv.put("pvp7siva", produto.pvp7siva)
                cv.put("pvp8siva", produto.pvp8siva)
                cv.put("pvp9siva", produto.pvp9siva)
                cv.put("pvp10siva", produto.pvp10siva)
                cv.put("isencao", produto.isencao)
                cv.put("sync", 1)
                db.update("produtos", cv, "codigo=?", arrayOf(produto.codigo.toString()))
            }
            return true
        } catch (e : Exception) {
            Logger.e(e)
            return false
        }
    }

    /**
     * Loads the net prices for the given codes. The codes are written into the SQL as a
     * comma-separated list, for example [3, 8] gives IN (3,8). An empty list gives IN (), which
     * SQLite accepts and which matches no row. isentoIva and codigoIsencaoLoja are handed to
     * getPvpSemIvaFrom, which swaps the rate and exemption per row.
     */
    fun getProductsPvpSiva(productCodes: List<Int>, isentoIva: Boolean, codigoIsencaoLoja: String) : MutableList<Produto> {
        val query = "SELECT codigo, iva, iva2, pvp1siva, pvp2siva, pvp3siva, pvp4siva, pvp5siva, " +
                "pvp6siva, pvp7siva, pvp8siva, pvp9siva, pvp10siva, isencao FROM produtos " +
                "WHERE codigo IN (${productCodes.joinToString(",")})"
        db.rawQuery(query, null).use { cursor ->
            return getPvpSemIvaFrom(cursor, isentoIva, codigoIsencaoLoja)
        }
    }

    /**
     * Same as getProductsPvpSiva but for the gross prices, precovenda and pvp2..pvp10, mapped by
     * getPvpsFrom with the same exemption swap.
     */
    fun getProductsPvp(productCodes: List<Int>, isentoIva: Boolean, codigoIsencaoLoja: String) : MutableList<Produto> {
        val query = "SELECT codigo, iva, iva2, precovenda, pvp2, pvp3, pvp4, pvp5, " +
                "pvp6, pvp7, pvp8, pvp9, pvp10, isencao FROM produtos " +
                "WHERE codigo IN (${productCodes.joinToString(",")})"
        db.rawQuery(query, null).use { cursor ->
            return getPvpsFrom(cursor, isentoIva, codigoIsencaoLoja)
        }
    }

    /**
     * Loads both gross and net prices plus rates and isencao for the given codes, with no
     * exemption swap. This is the shape that updateProductPrices and updateProductBasePrices write
     * back.
     */
    fun getProductsPrices(productCodes: List<Int>) : MutableList<Produto> {
        val query = "SELECT codigo, iva, iva2, precovenda, pvp2, pvp3, pvp4, pvp5, " +
                "pvp6, pvp7, pvp8, pvp9, pvp10, pvp1siva, pvp2siva, pvp3siva, pvp4siva, pvp5siva, " +
                "pvp6siva, pvp7siva, pvp8siva, pvp9siva, pvp10siva, isencao " +
                "FROM produtos WHERE codigo IN (${productCodes.joinToString(",")})"
        db.rawQuery(query, null).use { cursor ->
            return getProductPricesFrom(cursor)
        }
    }

    /**
     * Every product whose rate is iva, with all its gross and net prices, rates and exemption, so
     * that updateProductPrices / updateProductBasePrices write back whole rows.
     */
    fun getProductsPricesByTax(iva: Double) : MutableList<Produto> {
        // iva is bound through toString, so for example 23.0 is passed as the text "23.0" for
        // comparison with the column.
        val query = "SELECT codigo, iva, iva2, precovenda, pvp2, pvp3, pvp4, pvp5, " +
                "pvp6, pvp7, pvp8, pvp9, pvp10, pvp1siva, pvp2siva, pvp3siva, pvp4siva, pvp5siva, " +
                "pvp6siva, pvp7siva, pvp8siva, pvp9siva, pvp10siva, isencao " +
                "FROM produtos WHERE iva=?"
        db.rawQuery(query, arrayOf(iva.toString())).use { cursor ->
            return getProductPricesFrom(cursor)
        }
    }

    /**
     * Returns one price for the product: precovenda when comIva, pvp1siva otherwise. The column
     * name is chosen in both the SQL and the read so that the two always match. Gives 0.0 when no
     * row matches.
     */
    fun getProductPrice(codigo: Int, comIva: Boolean) : Double {
        val query = "SELECT codigo, " +
                (if (comIva) { "precovenda " } else { "pvp1siva " }) +
                "FROM produtos WHERE codigo=? "
        db.rawQuery(query, arrayOf(codigo.toString())).use { cursor ->
            return if (cursor.moveToFirst()) {
                if (comIva) {
                    cursor.getDouble(cursor.getColumnIndexOrThrow("precovenda") )
                }else {
                    cursor.getDouble(cursor.getColumnIndexOrThrow("pvp1siva") )
                }
            } else {
                0.0
            }
        }
    }

    /**
     * Maps every row of a full price cursor. Rates and isencao are copied as stored, with no store
     * exemption applied. Unlike the other mappers there is no per-row try, so one bad row aborts
     * the whole call.
     */
    private fun getProductPricesFrom(cursor : Cursor) : MutableList<Produto> {
        var colIndex : Int
        val produtos = mutableListOf<Produto>()
        if (cursor.moveToFirst()) {
            do {
                val produto = Produto()

                colIndex = cursor.getColumnIndexOrThrow("codigo")
                produto.codigo = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("precovenda")
                produto.precovenda = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp2")
                produto.pvp2 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp3")
                produto.pvp3 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp4")
                produto.pvp4 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp5")
                produto.pvp5 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp6")
                produto.pvp6 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp7")
                produto.pvp7 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp8")
                produto.pvp8 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp9")
                produto.pvp9 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp10")
                produto.pvp10 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp1siva")
                produto.pvp1siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp2siva")
                produto.pvp2siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp3siva")
                produto.pvp3siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp4siva")
                produto.pvp4siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp5siva")
                produto.pvp5siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp6siva")
                produto.pvp6siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp7siva")
                produto.pvp7siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp8siva")
                produto.pvp8siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp9siva")
                produto.pvp9siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp10siva")
                produto.pvp10siva = cursor.getDouble(colIndex)


                // receber o IVA
                produto.iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                produto.iva2 = cursor.getDouble(cursor.getColumnIndexOrThrow("iva2"))
                produto.isencao = cursor.getString(cursor.getColumnIndexOrThrow("isencao"))


                produtos.add(produto)
            } while (cursor.moveToNext())
        }
        return produtos
    }

    /**
     * Maps net-price rows. For an exempt store, iva becomes 0.0 and isencao the store code,
     * otherwise both come from the row. iva2 is always the stored value. Gross prices are not read
     * and keep Produto defaults.
     */
    private fun getPvpSemIvaFrom(cursor : Cursor, loja_isenta_iva: Boolean, isencao_da_loja: String) : MutableList<Produto> {
        var colIndex : Int
        val produtos = mutableListOf<Produto>()
        if (cursor.moveToFirst()) {
            do {
                val produto = Produto()

                colIndex = cursor.getColumnIndexOrThrow("codigo")
                produto.codigo = cursor.getInt(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp1siva")
                produto.pvp1siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp2siva")
                produto.pvp2siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp3siva")
                produto.pvp3siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp4siva")
                produto.pvp4siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp5siva")
                produto.pvp5siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp6siva")
                produto.pvp6siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp7siva")
                produto.pvp7siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp8siva")
                produto.pvp8siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp9siva")
                produto.pvp9siva = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp10siva")
                produto.pvp10siva = cursor.getDouble(colIndex)


                // trocar o IVA
                if (loja_isenta_iva) {
                    produto.iva = 0.0
                    produto.isencao = isencao_da_loja
                }else {
                    produto.iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                    produto.isencao = cursor.getString(cursor.getColumnIndexOrThrow("isencao"))
                }
                produto.iva2 = cursor.getDouble(cursor.getColumnIndexOrThrow("iva2"))


                produtos.add(produto)
            } while (cursor.moveToNext())
        }
        return produtos
    }

    /**
     * Gross-price twin of getPvpSemIvaFrom, with the same exemption rule: an exempt store gets iva
     * 0.0 and its own isencao code, and iva2 stays as stored. Net prices are not read.
     */
    private fun getPvpsFrom(cursor : Cursor, loja_isenta_iva: Boolean, isencao_da_loja: String) : MutableList<Produto> {
        var colIndex : Int
        val produtos = mutableListOf<Produto>()
        if (cursor.moveToFirst()) {
            do {
                val produto = Produto()

                colIndex = cursor.getColumnIndexOrThrow("codigo")
                produto.codigo = cursor.getInt(colIndex)


                colIndex = cursor.getColumnIndexOrThrow("precovenda")
                produto.precovenda = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp2")
                produto.pvp2 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp3")
                produto.pvp3 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp4")
                produto.pvp4 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp5")
                produto.pvp5 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp6")
                produto.pvp6 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp7")
                produto.pvp7 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp8")
                produto.pvp8 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp9")
                produto.pvp9 = cursor.getDouble(colIndex)

                colIndex = cursor.getColumnIndexOrThrow("pvp10")
                produto.pvp10 = cursor.getDouble(colIndex)

                // trocar o IVA
                if (loja_isenta_iva) {
                    produto.iva = 0.0
                    produto.isencao = isencao_da_loja
                }else {
                    produto.iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                    produto.isencao = cursor.getString(cursor.getColumnIndexOrThrow("isencao"))
                }
                produto.iva2 = cursor.getDouble(cursor.getColumnIndexOrThrow("iva2"))


                produtos.add(produto)
            } while (cursor.moveToNext())
        }
        return produtos
    }



    /**
     * Returns the next free product code in the block reserved for a store, from codigoLoja*100000
     * to that plus 99999. Example: store 2 searches 200000..299999; with no products there it
     * returns 200001, and with a highest code of 200045 it returns 200046. The arithmetic stays
     * within Int only while codigoLoja is at most 21474.
     */
    fun getMaxProd(codigoLoja: Int) : Int {
        val de = codigoLoja * 100000
        val a = 99999 + de

        var prox_codigo: Int
        var max_codigo = 0

        db.query("produtos", arrayOf("max(codigo) AS codigo"),
            "codigo>=? AND codigo<=?",
            arrayOf(de.toString(), a.toString()), null, null, null).use { cursor ->

            cursor.moveToFirst()
            // max() over no rows yields one row holding NULL, which getInt reads as 0 and which
            // the branch below treats as an empty block.
            max_codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))

        }
        // An empty block starts at de + 1, so code de itself (for example 200000) is never handed
        // out.
        prox_codigo = if (max_codigo == 0) {
            de + 1
        } else {
            max_codigo + 1
        }
        return prox_codigo
    }

    /**
     * Deletes the given products' rows inside one transaction, so either all are removed or, if a
     * delete throws, none are. Only produtos rows are deleted here; rows written by the other
     * adapters in insertProduto are not touched.
     */
    fun deleteProdutos(produtos: List<Produto>) {
        db.beginTransaction();
        try {
            for (produto in produtos) {
                db.delete("produtos", "codigo=?", arrayOf(produto.codigo.toString()) )
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

    }

    /**
     * Returns the product's iva, with both a missing row and a NULL value giving 0.0.
     */
    fun getIvaProduto(codigoProduto: Int) : Double {
        db.query("produtos", arrayOf("iva"), "codigo=?",
            arrayOf(codigoProduto.toString()), null, null, null).use { cursor ->
            var iva = 0.0
            if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndexOrThrow("iva")
                if (cursor.isNull(colIndex)) {
                    iva = 0.0
                }else {
                    iva = cursor.getDouble(colIndex)
                }
            }
            return iva
        }
    }



    /** The product whose description is exactly name, with its details; the first row wins. */
    fun getProductByName(name: String, user: User?, loja: Store): Produto? =
        db.query("produtos", null, "descricao=?", arrayOf(name), null, null, null).use { cursor ->
            getProductsFromCursor(cursor, true, true, user, loja, false).firstOrNull()
        }

    /** True when a product has exactly this description. */
    fun productByNameExists(name: String): Boolean =
        db.query("produtos", arrayOf("codigo"), "descricao=?", arrayOf(name), null, null, null).use { it.moveToFirst() }

    /**
     * A null code returns null without a query. The code string is bound as given, and the result
     * is null both when no row matches and when the stored description is NULL.
     */
    fun getProductNameByCode(code: String?) : String? {

        if (code == null) {
            return null
        }

        db.query("produtos", arrayOf("descricao"), "codigo=?",
            arrayOf(code), null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) {
                val colIndex = cursor.getColumnIndexOrThrow("descricao")
                cursor.getString(colIndex)
            } else {
                null
            }
        }


    }

    /**
     * Builds a WHERE clause starting from "1=1", so each optional filter can simply append " AND
     * …". Arguments are added in the same order as their placeholders. Example: taxaIva 23.0,
     * familia null, subFamilia 2, filter "ab" gives "1=1 AND iva=? AND subfam=? AND (… five LIKE ?
     * …)" with arguments "23.0", "2" and "%ab%" five times. With all filters null or empty, every
     * product is returned.
     */
    fun getUiProductsByQuery(taxaIva: Double?, familia: Int?, subFamilia: Int?, filter: String) : MutableList<UISelectProduct> {

        val sargs = mutableListOf<String>()
        var sql = "1=1"
        if (taxaIva != null) {
            sql += " AND iva=?"
            sargs.add(taxaIva.toString())
        }
        if (familia != null) {
            sql += " AND familia=?"
            sargs.add(familia.toString())
        }
        if (subFamilia != null) {
            sql += " AND subfam=?"
            sargs.add(subFamilia.toString())
        }
        if (filter.isNotEmpty()) {
            // The same %filter% value is tested against five columns, including codigo. Typing
            // "12" therefore also matches codes such as 120 or 312.
            sql += " AND (descricao LIKE ? OR descricaocurta LIKE ? OR referencia LIKE ? OR codbarras LIKE ? OR codigo LIKE ?)"
            val q = "%$filter%"
            sargs.add(q)
            sargs.add(q)
            sargs.add(q)
            sargs.add(q)
            sargs.add(q)
        }

        db.query("produtos", null, sql, sargs.toTypedArray(), null, null, null).use { cursor ->
            val produtos = mutableListOf<UISelectProduct>()
            if (cursor.moveToFirst()) {
                do {
                    // Every row is built with false as the first argument, and a NULL description
                    // becomes "".
                    val p = UISelectProduct(
                        false,
                        cursor.getInt(cursor.getColumnIndexOrThrow("codigo")),
                        cursor.getString(cursor.getColumnIndexOrThrow("descricao")) ?: "",
                        cursor.getDouble(cursor.getColumnIndexOrThrow("precovenda")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("iva")),
                    )
                    produtos.add(p)
                } while (cursor.moveToNext())

            }
            return produtos
        }
    }

    /**
     * Loads the products whose codes are in the list, with one bound placeholder per code.
     * Example: [4, 9] gives "1=1 AND codigo IN (?, ?)" with arguments "4" and "9". An empty list
     * gives "IN ()", which SQLite accepts and which matches no row. Codes with no row are simply
     * absent, and the result follows the database's row order, not the list's.
     */
    fun getUiProductsByIds(codes: List<Int>): MutableList<UISelectProduct> {

        val sargs = mutableListOf<String>()
        var sql = "1=1"


        sql += " AND codigo IN ("
        for (i in codes.indices) {
            sql += "?"
            // A separator is added after every placeholder but the last, so the list never ends
            // with a comma.
            if (i < codes.size - 1) sql += ", "
            sargs.add(codes[i].toString())
        }
        sql += ")"

        db.query("produtos", null, sql, sargs.toTypedArray(), null, null, null).use { cursor ->
            val produtos = mutableListOf<UISelectProduct>()
            if (cursor.moveToFirst()) {
                do {
                    val p = UISelectProduct(
                        false,
                        cursor.getInt(cursor.getColumnIndexOrThrow("codigo")),
                        cursor.getString(cursor.getColumnIndexOrThrow("descricao")) ?: "",
                        cursor.getDouble(cursor.getColumnIndexOrThrow("precovenda")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("iva")),
                    )
                    produtos.add(p)
                } while (cursor.moveToNext())

            }
            return produtos
        }
    }

    /**
     * Result of getProductFamilyAndSubFamily: codes and names of the product's familia and subfam.
     * Missing names are "" and missing codes are 0.
     */
    data class ProductFamilyInfo(
        val familiaCode: Int,
        val familiaNome: String,
        val subfamiliaCode: Int,
        val subfamiliaNome: String
    )

    // Retorna info sobre a categoria do produto pelo código dele
    fun getProductFamilyAndSubFamily(codigo: Int): ProductFamilyInfo {
        /**
         * Both codes stay 0 when the product does not exist. That leads to a familias lookup for
         * codigo 0 and no subfamilias lookup.
         */
        var familia = 0
        var subfam  = 0
        db.query("produtos", arrayOf("familia", "subfam"), "codigo=?", arrayOf(codigo.toString()), null,null,null).use { c ->

            if (c.moveToFirst()) {

                familia = c.getInt(c.getColumnIndexOrThrow("familia"))
                subfam  = c.getInt(c.getColumnIndexOrThrow("subfam" ))

            }
        }

        var familiaN = ""
        /**
         * The familias lookup runs even when familia is 0; its description is used only if such a
         * row exists, otherwise the name stays "".
         */
        db.query("familias", arrayOf("descricao"), "codigo=?", arrayOf(familia.toString()), null, null, null).use { c1 ->
            if (c1.moveToFirst()) {
                familiaN = c1.getString(c1.getColumnIndexOrThrow("descricao")) ?: ""
            }
        }

        var subfamiliaN = ""
        /**
         * A subfam of 0 skips the lookup, leaving subfamiliaNome as "".
         */
        if (subfam != 0) {
            db.query("subfamilias", arrayOf("descricao"), "codigo=?", arrayOf(subfam.toString()), null, null, null).use { c2 ->
                if (c2.moveToFirst()) {
                    subfamiliaN = c2.getString(c2.getColumnIndexOrThrow("descricao")) ?: ""
                }
            }
        }



        /**
         * The codes are returned as read from produtos, even when no matching familias or
         * subfamilias row was found for them.
         */
        return ProductFamilyInfo(familia, familiaN, subfam, subfamiliaN)
    }
}
