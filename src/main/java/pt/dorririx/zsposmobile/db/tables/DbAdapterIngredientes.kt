/*
 * Stores the ingredient lines of technical cards in the ingredients table, one row per produto and
 * codigo pair, and rebuilds a card from those rows by codigo. A sync can replace the whole table
 * in one step through insertTechnicalCardFromSync. It can also empty the table with
 * deleteAllTechnicalCards and then add cards in batches with insertTechnicalCards. Both write
 * paths go through insertIngredients, and setDB must be called first because every method uses the
 * shared lateinit handle.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.TechnicalCard

object DbAdapterIngredientes {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Emptying and refilling run in one transaction. If an insert throws, endTransaction runs
     * without setTransactionSuccessful, so the delete is rolled back too and the old rows remain.
     */
    fun insertTechnicalCardFromSync(tcs: List<TechnicalCard>) {
        db.beginTransaction()
        try {
            db.delete("ingredients", null, null)
            insertIngredients(tcs)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Empties the ingredients table (the sync then adds the cards batch by batch). */
    fun deleteAllTechnicalCards() {
        db.delete("ingredients", null, null)
    }

    /**
     * Adds the ingredients of these cards to the table, in one transaction, without emptying it
     * first.
     */
    fun insertTechnicalCards(tcs: List<TechnicalCard>) {
        db.beginTransaction()
        try {
            // Rows already in the table are matched as well, so a card sent again updates its
            // lines instead of duplicating them.
            insertIngredients(tcs)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun insertIngredients(tcs: List<TechnicalCard>) {
        for (tc in tcs) {
            // A card whose ingredients list is null adds nothing.
            val ingredients = tc.ingredients ?: continue
            for (ingredient in ingredients) {
                val values = ContentValues().apply {
                    put("loja", ingredient.loja)
                    put("armazem", ingredient.armazem)
                    put("codigo", ingredient.codigo)
                    put("produto", ingredient.produto)
                    put("qtd", ingredient.qtd)
                    put("desperdicio", ingredient.desperdicio)
                }

                // After a full replace this only finds rows inserted earlier in the same
                // call. A repeated produto and codigo pair ends up holding the last values.
                val exists = db.rawQuery(
                    "SELECT 1 FROM ingredients WHERE produto=? AND codigo=? LIMIT 1",
                    arrayOf(ingredient.produto.toString(), ingredient.codigo.toString())
                ).use { it.moveToFirst() }

                if (exists) {
                    db.update(
                        "ingredients",
                        values,
                        "produto=? AND codigo=?",
                        arrayOf(ingredient.produto.toString(), ingredient.codigo.toString())
                    )
                } else {
                    db.insert("ingredients", null, values)
                }
            }
        }
    }

    /**
     * Collects every row with this codigo into one card and returns null when none match. For
     * example, rows (produto 10, qtd 2.0) and (produto 11, qtd 0.5) under codigo 7 give a card
     * with codigo 7 and two ingredients.
     */
    fun getTechnicalCard(codigo: Int): TechnicalCard? {
        db.query("ingredients", null, "codigo=?", arrayOf(codigo.toString()), null, null, null).use { cursor ->
            if (cursor.count <= 0 || !cursor.moveToFirst()) return null

            val tc = TechnicalCard()
            tc.ingredients = ArrayList()

            do {
                tc.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                // These are set again on each row, so when rows differ the card keeps the loja of
                // the last row read.
                tc.loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))

                val ingredient = TechnicalCard.Ingredient().apply {
                    loja = tc.loja
                    this.codigo = tc.codigo
                    armazem = cursor.getInt(cursor.getColumnIndexOrThrow("armazem"))
                    produto = cursor.getInt(cursor.getColumnIndexOrThrow("produto"))
                    qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                    desperdicio = cursor.getDouble(cursor.getColumnIndexOrThrow("desperdicio"))
                }

                tc.ingredients.add(ingredient)
            } while (cursor.moveToNext())

            return tc
        }
    }
}
