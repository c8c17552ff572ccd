/*
 * Stores and reads per-property stock movements in the movimentos_propriedades SQLite table and
 * works out the available quantity for each property value. setDB must run first, since every
 * method uses the lateinit db handle. Both insert methods run in one transaction and remove any
 * row with the same key fields before inserting, so sending a movement again replaces it instead
 * of duplicating it. Stock reads go from getCursorPropriedades, which sums movements per value in
 * three document groups, to getPropriedadeMovimentos, which merges those rows per value, adds
 * quantities from the current consumption list and filters the result.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.MovimentoPropriedade
import pt.dorririx.zsposmobile.models.Property
import pt.dorririx.zsposmobile.models.StockPropriedade
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterMovimentoPropriedade {
    /**
     * Every method uses this handle; reading it before setDB has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Returns the movement rows of one document, matched on loja, numero, doc and serie, or an
     * empty list when none match. RS quantities come back negated, as they are stored. The use
     * block closes the cursor even if getColumnIndexOrThrow throws on a missing column.
     */
    fun getDocumentoMovimentosPropriedades(doc: Documento): ArrayList<MovimentoPropriedade> {
        val movimentospropriedades = ArrayList<MovimentoPropriedade>()
        db.query("movimentos_propriedades", null, "loja=? AND numero=? AND doc=? AND serie=?", arrayOf(doc.loja.toString(), doc.numero.toString(), doc.doc, doc.serie), null, null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val movprop = MovimentoPropriedade()
                    movprop.loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
                    movprop.numero = cursor.getInt(cursor.getColumnIndexOrThrow("numero"))
                    movprop.doc = cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                    movprop.serie = cursor.getString(cursor.getColumnIndexOrThrow("serie"))
                    movprop.idproduto = cursor.getInt(cursor.getColumnIndexOrThrow("idproduto"))
                    movprop.idpropriedade = cursor.getInt(cursor.getColumnIndexOrThrow("idpropriedade"))
                    movprop.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                    movprop.quantidade = cursor.getDouble(cursor.getColumnIndexOrThrow("quantidade"))
                    movprop.uid_propriedade = cursor.getInt(cursor.getColumnIndexOrThrow("uid_propriedade"))
                    movprop.valor_propriedade = cursor.getString(cursor.getColumnIndexOrThrow("valor_propriedade"))
                    movimentospropriedades.add(movprop)
                } while (cursor.moveToNext())
            }
        }
        return movimentospropriedades
    }

    /**
     * Saves a document's movements; a null document writes nothing.
     */
    fun insertMovimentosPropriedades(doc: Documento?) {
        if (doc == null) return
        // If any delete or insert throws, setTransactionSuccessful is skipped and endTransaction
        // in finally rolls back every row of this call.
        db.beginTransaction()
        var deleted = 0
        try {
            for (mov in doc.movimentospropriedades) {
                // Deleting the matching stored row first means saving the same document twice
                // leaves one copy of each movement; the count only feeds the warning below.
                deleted += deleteMovimentoProp(mov)
                val cv = ContentValues()
                cv.put("id", mov.id)
                cv.put("loja", mov.loja)
                cv.put("doc", mov.doc)
                cv.put("numero", mov.numero)
                cv.put("serie", mov.serie)
                cv.put("idproduto", mov.idproduto)
                cv.put("uid_propriedade", mov.uid_propriedade)
                cv.put("idpropriedade", mov.idpropriedade)
                cv.put("valor_propriedade", mov.valor_propriedade)
                // RS quantities are stored negated so the RS branch of the stock query subtracts
                // them. The sign change applies only to the row, not to the movement object.
                cv.put("quantidade", if (mov.doc == "RS") -mov.quantidade else mov.quantidade)
                // A movement without a timestamp gets the current time.
                cv.put("lastupdate", mov.lastupdate ?: TimeTools.currentDateTime())
                db.insert("movimentos_propriedades", null, cv)
            }
            if (deleted > 0) Logger.w("Deleted " + deleted + " rows from movimentos_propriedades from document " + doc.doc + " (" + doc.numero + " - " + doc.serie + ")")
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Unlike the document path, quantities are stored exactly as given, with no RS negation, and
     * lastupdate is written as given even when it is null.
     */
    fun insertMovimentosForMobile(movimentos: List<MovimentoPropriedade>) {
        db.beginTransaction()
        var deleted = 0
        try {
            for (mov in movimentos) {
                deleted += deleteMovimentoProp(mov)
                val cv = ContentValues()
                cv.put("id", mov.id)
                cv.put("loja", mov.loja)
                cv.put("doc", mov.doc)
                cv.put("numero", mov.numero)
                cv.put("serie", mov.serie)
                cv.put("idproduto", mov.idproduto)
                cv.put("uid_propriedade", mov.uid_propriedade)
                cv.put("idpropriedade", mov.idpropriedade)
                cv.put("valor_propriedade", mov.valor_propriedade)
                cv.put("quantidade", mov.quantidade)
                cv.put("lastupdate", mov.lastupdate)
                db.insert("movimentos_propriedades", null, cv)
            }
            if (deleted > 0) Logger.w("Deleted " + deleted + " rows from movimentos_propriedades for mobile")
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Matches on all nine key columns, including valor_propriedade, so a stored movement whose
     * value differs is not removed. Returns the number of rows deleted.
     */
    private fun deleteMovimentoProp(mov: MovimentoPropriedade): Int {
        return db.delete("movimentos_propriedades",
                "id=? AND loja=? AND doc=? AND serie=? AND numero=? AND idproduto=? AND uid_propriedade=? AND idpropriedade=? AND valor_propriedade=?",
                arrayOf(mov.id.toString(), mov.loja.toString(), mov.doc, mov.serie, mov.numero.toString(), mov.idproduto.toString(), mov.uid_propriedade.toString(), mov.idpropriedade.toString(), mov.valor_propriedade)
        )
    }

    /**
     * Each branch groups by product and value, so one value can give up to three rows, one per
     * branch. doc, serie, numero and id are bare columns that SQLite fills from one row of the
     * group. Movements whose document has anulado = 1 are left out, while movements with no
     * matching documentos row still count through the LEFT JOIN.
     */
    private fun getCursorPropriedades(prop: Property, codigoProduto: Int): Cursor? {
        // Quantities summed per property value; CGD/CNC movements are always subtracted
        val queryPropriedades = "SELECT res.qtd AS qtd, res.valor_propriedade, doc, serie, numero, id " +
                "FROM " +
                "(SELECT IFNULL(SUM(mov.quantidade), 0) AS qtd, mov.valor_propriedade, mov.doc, mov.serie, mov.numero, mov.id " +
                "FROM movimentos_propriedades AS mov " +
                "LEFT JOIN documentos AS d ON mov.doc = d.doc AND mov.serie = d.serie AND mov.numero = d.numero AND mov.loja = d.loja " +
                "WHERE mov.doc IN ('CFA', 'CFS', 'CFT', 'CGR', 'CI', 'CVD', 'CTK', 'FA', 'FR', 'FS', 'FT', 'QB', 'TA', 'TK', 'VD', 'NC') " +
                "AND mov.loja=? " +
                "AND mov.idpropriedade=? " +
                "AND mov.idproduto=? " +
                "AND (d.anulado IS NULL OR d.anulado != 1) " +
                "GROUP BY mov.idproduto, mov.valor_propriedade " +
                "UNION ALL " +
                " SELECT IFNULL(SUM(mov2.quantidade), 0) AS qtd, mov2.valor_propriedade, mov2.doc, mov2.serie, mov2.numero, mov2.id " +
                "FROM movimentos_propriedades AS mov2 " +
                "LEFT JOIN documentos AS d2 ON mov2.doc = d2.doc AND mov2.serie = d2.serie AND mov2.numero = d2.numero AND mov2.loja = d2.loja " +
                "WHERE mov2.doc='RS' " +
                "AND mov2.loja=? " +
                "AND mov2.idpropriedade=? " +
                "AND mov2.idproduto=? " +
                "AND (d2.anulado IS NULL OR d2.anulado != 1) " +
                "GROUP BY mov2.idproduto, mov2.valor_propriedade " +
                "UNION ALL " +
                "SELECT -IFNULL(sum(abs(mov3.quantidade)), 0) AS qtd, mov3.valor_propriedade, mov3.doc, mov3.serie, mov3.numero, mov3.id " +
                "FROM movimentos_propriedades AS mov3 " +
                "LEFT JOIN documentos AS d3 ON mov3.doc = d3.doc AND mov3.serie = d3.serie AND mov3.numero = d3.numero AND mov3.loja = d3.loja " +
                "WHERE (mov3.doc='CGD' OR mov3.doc = 'CNC') " +
                "AND mov3.loja=? " +
                "AND mov3.idpropriedade=? " +
                "AND mov3.idproduto=? " +
                "AND (d3.anulado IS NULL OR d3.anulado != 1) " +
                "GROUP BY mov3.idproduto, mov3.valor_propriedade) AS res ORDER BY doc, serie "
        // Only serie, numero and id take this direction; doc always sorts ascending because the
        // appended text starts after serie. With ordenacao lifo the tail reads "serie DESC, numero
        // DESC, id DESC".
        var ordenacao = "ASC"
        if (prop.ordenacao == "lifo") ordenacao = "DESC"
        // The three parameters loja, property id and product repeat once per branch, which gives
        // nine arguments.
        return db.rawQuery(
                "$queryPropriedades$ordenacao, numero $ordenacao, id $ordenacao",
                arrayOf(prop.loja.toString(), prop.id.toString(), codigoProduto.toString(), prop.loja.toString(), prop.id.toString(), codigoProduto.toString(), prop.loja.toString(), prop.id.toString(), codigoProduto.toString()))
    }

    /**
     * Gives the values in the same order, and with the same filtering, as
     * getPropriedadeMovimentos.
     */
    fun getValoresMovimentosPropriedades(prop: Property, codigoProduto: Int): List<String> {
        return getPropriedadeMovimentos(prop, codigoProduto).map{ it.valor }
    }

    /**
     * Merges the per-branch rows by value. The first row for a value sets its position in the
     * list, and later rows for that value add to its qtd. Example: FA rows summing 5, an RS row
     * stored as -2, and CGD rows of 1 and -1 give 5, -2 and -(1+1) = -2, so qtd ends at 1.
     */
    fun getPropriedadeMovimentos(prop: Property, codigoProduto: Int): List<StockPropriedade> {
        val propriedades: MutableList<StockPropriedade> = ArrayList()
        val cursor = getCursorPropriedades(prop, codigoProduto)
        if (cursor != null)
            cursor.use {
                if (it.moveToFirst()) {
                    do {
                        val propriedadestk = StockPropriedade()
                        propriedadestk.cod_produto = codigoProduto
                        propriedadestk.cod_propriedade = prop.id
                        propriedadestk.valor = it.getString(it.getColumnIndexOrThrow("valor_propriedade"))
                        propriedadestk.qtd = it.getDouble(it.getColumnIndexOrThrow("qtd"))
                        val propriedade = propriedades.firstOrNull{ p ->
                                p.valor == propriedadestk.valor && p.cod_produto == propriedadestk.cod_produto && p.cod_propriedade == propriedadestk.cod_propriedade }
                        if (propriedade != null) {
                            propriedade.qtd += propriedadestk.qtd
                        } else {
                            // New value: add the quantities already in the current consumption list
                            for (consumo in Global.getInstance().consumoAdapter.currentList) {
                                if (consumo.consumo_propriedades != null && !consumo.consumo_propriedades.isEmpty()) {
                                    for (cp in consumo.consumo_propriedades) {
                                        if (cp.cod_produto == codigoProduto && cp.cod_propriedade == prop.id && cp.valor_propriedade == propriedadestk.valor) propriedadestk.qtd += cp.quantidade
                                    }
                                }
                            }
                            propriedades.add(propriedadestk)
                        }
                    } while (it.moveToNext())
                }
            }
        // Values with zero or negative quantity are dropped only when prop.compra is 2; otherwise
        // they are kept.
        return propriedades.filter { !(it.qtd <= 0.0 && prop.compra == 2) }
    }

    fun deleteMovimentoPropriedades() {
        // The null where clause removes every row in the table.
        db.delete("movimentos_propriedades", null, null)
    }
}
