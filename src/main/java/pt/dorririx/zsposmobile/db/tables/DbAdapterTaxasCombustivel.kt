package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.TaxaCombustivel

/**
 * Fuel taxes (table taxascombustiveis) and the products that carry them (produtos_taxas).
 */
object DbAdapterTaxasCombustivel {

    private lateinit var db: SQLiteDatabase

    /**
     * Must be called before any other method; until then db is unset and every access throws.
     */
    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Null when no fuel tax has this code.
     */
    fun getTaxaCombustivel(codigo: Int): TaxaCombustivel? {
        db.query("taxascombustiveis", null, "codigo=?", arrayOf(codigo.toString()), null, null, null).use { c ->
            if (!c.moveToFirst()) return null
            return TaxaCombustivel().apply {
                this.codigo = c.getInt(c.getColumnIndexOrThrow("codigo"))
                descricao = c.getString(c.getColumnIndexOrThrow("descricao"))
                taxa = c.getDouble(c.getColumnIndexOrThrow("taxa"))
            }
        }
    }

    /**
     * Upsert keyed on codigo (the table's primary key), as the sync receives the rates.
     */
    fun insertTaxaCombustivel(taxa: TaxaCombustivel) {
        val cv = ContentValues().apply {
            put("codigo", taxa.codigo)
            put("descricao", taxa.descricao)
            put("taxa", taxa.taxa)
        }
        db.insertWithOnConflict("taxascombustiveis", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Removes the rates the back office reports as deleted, by codigo.
     */
    fun deleteTaxasCombustiveis(taxas: List<TaxaCombustivel>) {
        for (taxa in taxas) {
            db.delete("taxascombustiveis", "codigo=?", arrayOf(taxa.codigo.toString()))
        }
    }

    /**
     * True when some line of the document sells a product that has a fuel tax.
     */
    fun docHasFuelTaxes(doc: String, serie: String?, numero: Int): Boolean {
        db.rawQuery(
            "SELECT 1 FROM documentos_vendas v INNER JOIN produtos_taxas pt ON pt.produto = v.codigo" +
                " INNER JOIN taxascombustiveis t ON t.codigo = pt.taxa" +
                " WHERE v.doc=? AND v.serie=? AND v.numero=? LIMIT 1",
            arrayOf(doc, serie ?: "", numero.toString())
        ).use { c ->
            return c.moveToFirst()
        }
    }
}
