/*
 * Flags rows for sync again across a fixed set of tables and clears pending entity records of one
 * kind. All of this runs inside a single SQLite transaction, so the batch applies as a whole or
 * not at all.
 */
package pt.dorririx.zsposmobile.db

import android.database.sqlite.SQLiteDatabase

class SyncUpdater ( private val database: SQLiteDatabase ) {

    fun markAllTablesForSync() {
        // Every table listed must have a sync column. Otherwise execSQL throws, and the whole
        // batch rolls back.
        val set = listOf(
            DBTable.AT_CONFIG,
            DBTable.ATCUD,
            DBTable.CAIXA,
            DBTable.CAIXADIA,
            DBTable.PRODUCTION_CENTERS,
            DBTable.CLIENTES,
            DBTable.DOC_PRINT_CONFIG,
            DBTable.DOCUMENTOS,
            DBTable.EMPREGADOS,
            DBTable.EXEMPTION_REASONS,
            DBTable.FAMILIAS,
            DBTable.FEAP_DOC_STATUS,
            DBTable.IMPRESSORAS,
            DBTable.MOTIVOS_MOVIMENTO_CAIXA,
            DBTable.NUMDOCSERIES,
            DBTable.OFERTAS,
            DBTable.PAYMENT_OPTIONS,
            DBTable.PREFERENCES,
            DBTable.PRODUTOS,
            DBTable.SAIDAS_CAIXA,
            DBTable.SCHEDULED_TASKS,
            DBTable.STORE_CONFIG,
            DBTable.TAXASIVA,
            DBTable.UNIDADES
        )

        fun markTableForSync(dbTable: String) {
            // Table names cannot be bound as parameters, so the name is interpolated. It comes
            // only from the DBTable constants above.
            val sql = "UPDATE $dbTable SET sync = 1"
            database.execSQL(sql)
        }

        database.beginTransaction()
        try {
            set.forEach( ::markTableForSync )
            val sql = "DELETE FROM ${DBTable.ENTIDADES} WHERE entidade = 'propertymovement'"
            database.execSQL(sql)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }



}
