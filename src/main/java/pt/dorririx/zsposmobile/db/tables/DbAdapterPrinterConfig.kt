/*
 * Stores per-document print settings (copies, printer, format and a sync flag) in the
 * doc_print_config table, one row per doc and loja pair. setDB must run before any other call,
 * because every method reads the lateinit db and would throw if it were never set. All writes go
 * through insertOrUpdatePrinterConfig, which looks for an existing row and then updates or inserts
 * it. Rows with sync = 1 are listed and counted for upload, and setPrinterConfigsSynced clears
 * that flag. getCopiasForDocType supplies the copy count at print time.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig
import pt.dorririx.zsposmobile.models.DocType
import kotlin.io.use

object DbAdapterPrinterConfig {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase){
        this.db = db
    }

    /**
     * A null config is ignored. The key is doc plus loja only, so two configs that differ only in
     * posto share one row and the later call overwrites the earlier one.
     */
    fun insertOrUpdatePrinterConfig(config: PrinterConfig?, fromPrefs: Boolean) {
        if (config == null) return
        // Verifica se já existe
        val cursor = db.rawQuery(
            "SELECT 1 FROM doc_print_config WHERE doc=? AND loja=? LIMIT 1",
            arrayOf(config.docType, config.loja.toString())
        )
        // use closes the cursor once it is read, and moveToFirst is true only when a matching row
        // exists.
        val exists = cursor.use { cursor.moveToFirst() }
        val values = ContentValues().apply {
            put("loja", config.loja)
            put("posto", config.posto)
            put("doc", config.docType)
            put("copias", config.copias)
            put("sync", config.sync)
        }
        //se veio dos prefs não pode atualizar a impressora e formato
        if(!fromPrefs){
            values.put("printer", config.printerName)
            values.put("format", config.printerFormat)
        }

        if (exists) {
            db.update(
                "doc_print_config",
                values,
                "doc=? AND loja=?",
                arrayOf(config.docType, config.loja.toString())
            )
        } else {
            db.insert("doc_print_config", null, values)
        }
    }

    /**
     * Every config is saved inside one transaction. setTransactionSuccessful is reached only if no
     * save throws, so a failure part-way rolls back the whole batch. sync is set to 0 on the
     * caller's own objects, which marks these rows as already in step.
     */
    fun insertOrUpdatePrinterConfigsNoSync(configs: List<PrinterConfig>) {
        db.beginTransaction()
        try {
            configs.forEach { config ->
                config.sync = 0
                insertOrUpdatePrinterConfig(config,false)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns an empty list when no row has sync = 1. The loop is guarded by moveToFirst, so an
     * empty cursor is never read.
     */
    fun getPrinterConfigsToSync(): List<PrinterConfig> {
        val configs = mutableListOf<PrinterConfig>()
        val cursor = db.query("doc_print_config", null, "sync = 1", null, null, null, null)
        cursor.use {
            if (it.moveToFirst()) {
                do {
                    val loja = it.getInt(it.getColumnIndexOrThrow("loja"))
                    val posto = it.getInt(it.getColumnIndexOrThrow("posto"))
                    val doc = it.getString(it.getColumnIndexOrThrow("doc"))
                    val copias = it.getInt(it.getColumnIndexOrThrow("copias"))
                    val printer = it.getString(it.getColumnIndexOrThrow("printer"))
                    val format = it.getInt(it.getColumnIndexOrThrow("format"))
                    val sync = it.getInt(it.getColumnIndexOrThrow("sync"))
                    configs.add(PrinterConfig(loja, posto, doc, copias, printer, format, sync))
                } while (it.moveToNext())
            }
        }
        return configs
    }

    /** Same as getPrinterConfigsToSyncCount(), for the callers that read it as a property. */
    val printerConfigsToSyncCount: Int
        @JvmName("printerConfigsToSyncCountProperty") get() = getPrinterConfigsToSyncCount()

    fun getPrinterConfigsToSyncCount(): Int {
        // COUNT always yields one row, so count stays 0 only when nothing is flagged.
        val cursor = db.rawQuery("SELECT count (*) FROM doc_print_config WHERE sync == ?", arrayOf("1"))
        var count = 0
        cursor.use {
            if (it.moveToFirst()) {
                count = it.getInt(0)
            }
        }
        return count
    }

    fun setPrinterConfigsSynced(list: List<PrinterConfig>) {
        // Each update runs on its own with no transaction, so an error part-way leaves the earlier
        // rows already cleared.
        val values = ContentValues().apply { put("sync", 0) }
        list.forEach {
            // Matches on doc and loja, so only the row for this config's loja is cleared.
            db.update("doc_print_config", values, "doc=? AND loja=?", arrayOf(it.docType, it.loja.toString()))
        }
    }

    /**
     * Looks up the row by the doc type's sigla and the loja. With no row, for example an
     * unconfigured loja 3, the result falls back to 1 copy.
     */
    fun getCopiasForDocType(docType: DocType,loja:Int): Int {
        val cursor = db.query(
            "doc_print_config",
            arrayOf("copias"),
            "doc= ? AND loja=?",
            arrayOf(docType.sigla,loja.toString()),
            null,
            null,
            null
        )
        return cursor.use {
            if (it.moveToFirst()) {
                it.getInt(it.getColumnIndexOrThrow("copias"))
            } else {
                1
            }
        }
    }
}
