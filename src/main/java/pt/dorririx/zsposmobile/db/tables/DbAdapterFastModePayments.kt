/*
 * Keeps the payment types offered in fast mode in the table tipos_pag_fast. They are read back
 * ordered by codigo and replaced as a whole list on each save; setDB must be called before either
 * operation.
 */
package pt.dorririx.zsposmobile.db.tables

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.models.PaymentType

object DbAdapterFastModePayments {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    private const val currentTable = "tipos_pag_fast"

    /** Same as getTiposPagamentoFastMode(), for the callers that read it as a property. */
    val tiposPagamentoFastMode: List<PaymentType>
        @JvmName("tiposPagamentoFastModeProperty") get() = getTiposPagamentoFastMode()

    @SuppressLint("Range")
    fun getTiposPagamentoFastMode(): List<PaymentType> {
        db.query(currentTable, null, null, null, null, null, "codigo").use { cursor ->
            val listaTiposPagamento: MutableList<PaymentType> = ArrayList<PaymentType>()
            if (cursor.moveToFirst()) {
                // Reads rows until moveToNext fails. An empty table skips the loop and returns an
                // empty list.
                while (true) {
                    listaTiposPagamento.add(
                        PaymentType(
                            cursor.getInt(cursor.getColumnIndexOrThrow("codigo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                        )
                    )
                    if (!cursor.moveToNext()) break
                }
            }

            return listaTiposPagamento
        }
    }

    /**
     * Deletes every row and then inserts the given list in order. There is no transaction, so each
     * delete and insert commits by itself, and an empty list leaves the table empty.
     */
    fun savePagamentosFastMode(pagamentos: List<PaymentType>) {
        db.delete(currentTable, null, null)

        val dados = ContentValues()
        pagamentos.forEach {
            dados.put("codigo", it.codigo)
            dados.put("descricao", it.descricao)
            db.insert(currentTable, null, dados)
            // Clearing lets one ContentValues be reused for every row without carrying values
            // over.
            dados.clear()
        }
    }

}
