package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.api.zapi.model.ProductStock
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Stock
import pt.dorririx.zsposmobile.models.Store

/**
 * Product stock per store, warehouse, product and characteristic (table stocks). The back office
 * sends the current figures; sales move them locally until the next sync.
 */
object DbAdapterStocks {

    private lateinit var db: SQLiteDatabase

    /**
     * Must be called before any other method; until then db is unset and every access throws.
     */
    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Stock of a product (uid 0) or of one of its characteristics in the user's warehouse (0
     * without a user). Null when there is no stock row.
     */
    fun getProductStockInfo(produto: Int, uid: Int, user: User?): ProductStock? {
        val armazem = user?.armazem ?: 0
        db.query(
            "stocks", null, "produto=? AND uid_caracteristica=? AND armazem=?",
            arrayOf(produto.toString(), uid.toString(), armazem.toString()), null, null, null
        ).use { c ->
            if (!c.moveToFirst()) return null
            return ProductStock(
                produto = c.getInt(c.getColumnIndexOrThrow("produto")),
                loja = c.getInt(c.getColumnIndexOrThrow("loja")),
                armazem = c.getInt(c.getColumnIndexOrThrow("armazem")),
                uid_caracteristica = c.getInt(c.getColumnIndexOrThrow("uid_caracteristica")),
                stock = c.getDouble(c.getColumnIndexOrThrow("stock")),
                stkmin = c.getDouble(c.getColumnIndexOrThrow("stkmin")),
                stkmax = c.getDouble(c.getColumnIndexOrThrow("stkmax")),
                data = c.getString(c.getColumnIndexOrThrow("data"))
            )
        }
    }

    /**
     * Takes the sold quantities out of stock. Credit-note lines carry negative quantities, so
     * they put stock back.
     */
    fun updateStocksFromVendas(vendas: List<Documento.Venda>?, user: User?, store: Store?) {
        moveStocks(vendas, user, store, -1.0)
    }

    /**
     * Puts back the quantities of a cancelled document: the reverse of updateStocksFromVendas.
     */
    fun reporStocksFromVendas(vendas: List<Documento.Venda>?, user: User?, loja: Store?) {
        moveStocks(vendas, user, loja, 1.0)
    }

    /**
     * Each line moves the stock of prodstock (its own product when prodstock is not set) by
     * qtd x qtdstock (a qtdstock of 0 counts as 1) plus its waste. Lines without a product code,
     * such as the withholding line (-999), move nothing.
     */
    private fun moveStocks(vendas: List<Documento.Venda>?, user: User?, store: Store?, sign: Double) {
        if (vendas.isNullOrEmpty()) return
        db.beginTransaction()
        try {
            for (venda in vendas) {
                val produto = if (venda.prodstock > 0) venda.prodstock else venda.codigo
                if (produto <= 0) continue
                val factor = if (venda.qtdstock != 0.0) venda.qtdstock else 1.0
                val qtd = venda.qtd * factor + venda.desperdicio
                val armazem = if (venda.armazem != 0) venda.armazem else (user?.armazem ?: 0)
                val loja = store?.codigo ?: venda.loja
                addStock(loja, armazem, produto, venda.uidCaracteristica, sign * qtd)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun addStock(loja: Int, armazem: Int, produto: Int, uid: Int, qtd: Double) {
        val args = arrayOf(produto.toString(), uid.toString(), armazem.toString())
        val exists = db.rawQuery(
            "SELECT 1 FROM stocks WHERE produto=? AND uid_caracteristica=? AND armazem=? LIMIT 1", args
        ).use { it.moveToFirst() }
        if (exists) {
            db.execSQL(
                "UPDATE stocks SET stock = stock + ?, data = ? WHERE produto=? AND uid_caracteristica=? AND armazem=?",
                arrayOf<Any>(qtd, TimeTools.currentDateTime(), produto, uid, armazem)
            )
        } else {
            val cv = ContentValues()
            cv.put("loja", loja)
            cv.put("armazem", armazem)
            cv.put("produto", produto)
            cv.put("uid_caracteristica", uid)
            cv.put("stock", qtd)
            cv.put("stkmin", 0.0)
            cv.put("stkmax", 0.0)
            cv.put("data", TimeTools.currentDateTime())
            db.insert("stocks", null, cv)
        }
    }

    /**
     * Writes the figures from the back office, replacing the row of the same store, warehouse,
     * product and characteristic. All in one transaction.
     */
    fun insertProductsStocksFromSync(stocks: List<Stock>) {
        db.beginTransaction()
        try {
            for (s in stocks) {
                val args = arrayOf(s.loja.toString(), s.armazem.toString(), s.produto.toString(), s.uid_caracteristica.toString())
                db.delete("stocks", "loja=? AND armazem=? AND produto=? AND uid_caracteristica=?", args)
                val cv = ContentValues()
                cv.put("loja", s.loja)
                cv.put("armazem", s.armazem)
                cv.put("produto", s.produto)
                cv.put("uid_caracteristica", s.uid_caracteristica)
                cv.put("stock", s.stock)
                cv.put("stkmin", s.stkmin)
                cv.put("stkmax", s.stkmax)
                cv.put("data", s.data)
                db.insert("stocks", null, cv)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteAllStocks() {
        db.delete("stocks", null, null)
    }
}
