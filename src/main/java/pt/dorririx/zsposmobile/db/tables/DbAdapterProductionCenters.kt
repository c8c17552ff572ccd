/*
 * Stores production centers, their printer assignments and a running order number in SQLite, and
 * splits sale lines into print jobs per production center. Every method uses the shared db field,
 * so setDB must run before any other call. Rows with sync = 1 are pending upload:
 * getProductionCentersToSync and the count read them, and setItemsSynced clears the flag.
 * getPrintJobZonePreps maps product codes to kitchens through the produtos table. It then uses
 * getPrinterProfileForProductionCenter and getProductionCenterName to attach a printer config and
 * a display name to each kitchen group.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterZoneConfig
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenter
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import pt.dorririx.zsposmobile.integrations.printer.PrintJobZonePrep
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.TimeTools
import kotlin.collections.emptyList

object DbAdapterProductionCenters {

    /**
     * Lateinit, so any call made before setDB throws UninitializedPropertyAccessException instead
     * of returning empty results.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Maps each row with sync = 1 into a ProductionCenter, turning the integer flag into true only
     * when it equals 1. getColumnIndexOrThrow fails fast if the table lacks one of the named
     * columns.
     */
    fun getProductionCentersToSync(): List<ProductionCenter> {

        val list = mutableListOf<ProductionCenter>()

        val db = this.db

        val cursor = db.rawQuery(
            "SELECT * FROM centros_prod WHERE sync = 1",
            null
        )

        cursor.use {
            while (it.moveToNext()) {

                val prodCenter = ProductionCenter(
                    id = it.getInt(it.getColumnIndexOrThrow("id")),

                    codigo = it.getInt(
                        it.getColumnIndexOrThrow("codigo")
                    ),

                    descricao = it.getString(
                        it.getColumnIndexOrThrow("descricao")
                    ),

                    lastupdate = it.getString(
                        it.getColumnIndexOrThrow("lastupdate")
                    ),

                    sync = it.getInt(
                        it.getColumnIndexOrThrow("sync")
                    ) == 1
                )

                list.add(prodCenter)
            }
        }

        return list
    }

    /** Same as getProductionCentersToSyncCount(), for the callers that read it as a property. */
    val productionCentersToSyncCount: Int
        /**
         * Without this JvmName, the property getter would compile to
         * getProductionCentersToSyncCount(), the same JVM signature as the function below.
         */
        @JvmName("productionCentersToSyncCountProperty") get() = getProductionCentersToSyncCount()

    fun getProductionCentersToSyncCount(): Int {

        val db = this.db

        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM centros_prod WHERE sync = 1",
            null
        )

        cursor.use {
            // COUNT(*) returns one row even when nothing matches, so that row yields 0 on its own;
            // the fallback below covers only an empty cursor.
            if (it.moveToFirst()) {
                return it.getInt(0)
            }
        }

        return 0
    }

    fun getAll(): List<ProductionCenter> {

        val list = mutableListOf<ProductionCenter>()

        val db = this.db

        val cursor = db.rawQuery(
            "SELECT * FROM centros_prod",
            null
        )

        cursor.use {
            while (it.moveToNext()) {

                val prod = ProductionCenter(
                    id = it.getInt(it.getColumnIndexOrThrow("id")),

                    codigo = it.getInt(
                        it.getColumnIndexOrThrow("codigo")
                    ),

                    descricao = it.getString(
                        it.getColumnIndexOrThrow("descricao")
                    ),

                    lastupdate = it.getString(
                        it.getColumnIndexOrThrow("lastupdate")
                    ),

                    sync = it.getInt(
                        it.getColumnIndexOrThrow("sync")
                    ) == 1
                )

                list.add(prod)
            }
        }

        return list
    }

    /**
     * Upsert keyed on codigo. The update runs first, and an insert follows only when no row had
     * that codigo. For example, if codigo 5 exists, updated is 1 and nothing is inserted; if it
     * does not exist, updated is 0 and a new row is added. The id column is overwritten on update
     * too.
     */
    fun insertProductionCenter(prod: ProductionCenter) {

        val db = this.db

        val cv = ContentValues().apply {

            put("id", prod.id)
            put("codigo", prod.codigo)
            put("descricao", prod.descricao)
            put("lastupdate", prod.lastupdate)
            put("sync", prod.sync)
        }

        val updated = db.update(
            "centros_prod",
            cv,
            "codigo = ?",
            arrayOf(prod.codigo.toString())
        )

        if (updated <= 0) {
            db.insert("centros_prod", null, cv)
        }
    }

    fun insertProductionCenters(list: List<ProductionCenter>) {

        val db = this.db

        // All upserts share one transaction, so an exception partway through the list rolls back
        // every row already written in this call.
        db.beginTransaction()

        try {

            for (prod in list) {
                insertProductionCenter(prod)
            }

            db.setTransactionSuccessful()

        } finally {

            // Commits only if setTransactionSuccessful ran; otherwise the whole batch is undone.
            db.endTransaction()
        }
    }

    fun setItemsSynced(tosync: List<ProductionCenter>) {

        val db = this.db

        // Builds a list such as "3,7,9" for the IN clause. Rows are matched by id here, while the
        // upsert and delete methods match by codigo.
        val ids = tosync.joinToString(",") { it.id.toString() }

        db.execSQL(
            "UPDATE centros_prod SET sync = 0 WHERE id IN ($ids)"
        )
    }

    fun deleteProductionCenters(toDelete: List<ProductionCenter>) {

        val db = this.db

        db.beginTransaction()

        try {

            // Each center is deleted by codigo inside one transaction, so either the whole list is
            // removed or none of it is.
            for (prod in toDelete) {

                db.delete(
                    "centros_prod",
                    "codigo = ?",
                    arrayOf(prod.codigo.toString())
                )
            }

            db.setTransactionSuccessful()

        } finally {

            db.endTransaction()
        }
    }

    fun addPrinterProfileToProductionCenter(
        printer: PrintDevice,
        productionCenter: Int,
        printerProfileID: Long
    ) {

        // A center value of -1 removes every assignment row for this printer code and writes
        // nothing new.
        if (productionCenter == -1) {

            db.delete(
                "impressoras",
                "printer_code = ?",
                arrayOf(printer.code.toString())
            )

            return
        }

        // Clears any earlier assignment for this center first, so after the insert the center
        // points only at the new printer and profile.
        db.delete(
            "impressoras",
            "centro_prod = ?",
            arrayOf(productionCenter.toString())
        )

        val cv = ContentValues().apply {

            put("printer_code", printer.code)

            put("printer", printer.deviceName)

            put("centro_prod", productionCenter)

            put("profile_id", printerProfileID)

            put("lastupdate", TimeTools.currentDateTime())

            put("sync", 1)
        }

        // CONFLICT_REPLACE makes the insert overwrite any row that clashes with it on a table
        // constraint, instead of failing.
        db.insertWithOnConflict(
            "impressoras",
            null,
            cv,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * Returns null when no printer row exists for the center. Otherwise it returns whatever
     * DbAdapterPrinterProfiles finds for the stored profile id, which can also be null.
     */
    fun getPrinterProfileForProductionCenter(productionCenter: Int): PrinterProfile? {

        var profileId: Long? = null

        val cursor = db.rawQuery(

            """
        SELECT profile_id
        FROM impressoras
        WHERE centro_prod = ?
        LIMIT 1
        """,

            arrayOf(
                productionCenter.toString()
            )
        )

        cursor.use {

            if (it.moveToFirst()) {

                profileId = it.getLong(
                    it.getColumnIndexOrThrow("profile_id")
                )
            }
        }

        if (profileId == null) {
            return null
        }

        return DbAdapterPrinterProfiles
            .getPrinterProfileById(profileId!!)
    }

    fun increaseAndGetOrderNumber(): Int {

        // The read and the write share one transaction, so the returned number matches what was
        // stored.
        db.beginTransaction()

        try {

            var newNumber = 1

            val cursor = db.rawQuery(
                "SELECT numero FROM num_pedido WHERE id = 1",
                null
            )

            cursor.use {

                // The counter lives in a single row with id 1. If numero is 41, the row becomes 42
                // and 42 is returned.
                if (it.moveToFirst()) {

                    val current = it.getInt(0)

                    newNumber = current + 1

                    db.execSQL(
                        """
                   UPDATE num_pedido 
                   SET numero = $newNumber 
                   WHERE id = 1
                   """
                    )

                } else {

                    // When no counter row exists yet, it is created with 1, and 1 is returned.
                    db.execSQL(
                        "INSERT INTO num_pedido (id, numero) VALUES (1, 1)"
                    )

                    newNumber = 1
                }
            }

            db.setTransactionSuccessful()

            // Returning inside try still runs the finally block, which commits because success was
            // already marked.
            return newNumber

        } finally {

            db.endTransaction()
        }
    }

    /**
     * Setting the counter to 0 makes the next increaseAndGetOrderNumber return 1. If the row is
     * missing, nothing changes, and the next increase creates it with 1 anyway.
     */
    fun resetOrderNumber() {

        db.execSQL(
            "UPDATE num_pedido SET numero = 0 WHERE id = 1"
        )
    }

    /**
     * Returns the descricao of the first center with this codigo, or an empty string when none
     * exists. The caller then falls back to the numeric id.
     */
    private fun getProductionCenterName(
        productionCenter: Int
    ): String {

        val cursor = db.rawQuery(

            """
        SELECT descricao
        FROM centros_prod
        WHERE codigo = ?
        LIMIT 1
        """,

            arrayOf(
                productionCenter.toString()
            )
        )

        cursor.use {

            if (it.moveToFirst()) {

                return it.getString(0)
            }
        }

        return ""
    }

    /**
     * Returns one PrintJobZonePrep per kitchen that has an enabled printer profile. Lines whose
     * product has no positive kitchen are left out. Null or empty input, or no printable kitchen,
     * gives an empty list.
     */
    fun getPrintJobZonePreps(
        list: List<Documento.Venda>?
    ): List<PrintJobZonePrep> {

        if (list.isNullOrEmpty()) {
            return emptyList()
        }

        // =====================================================================
        // 1. AGRUPAR PRODUTOS POR CODIGO
        // =====================================================================

        val grouped =
            linkedMapOf<Int, MutableList<Documento.Venda>>()

        for (item in list) {

            // The map keys hold each product code only once, so the produtos query below binds
            // each code a single time.
            grouped.getOrPut(item.codigo) {

                mutableListOf()

            }.add(item)
        }

        // =====================================================================
        // 2. OBTER CODIGO -> COZINHA
        // =====================================================================

        val codigos =
            grouped.keys.map {
                it.toString()
            }

        // One placeholder per distinct code; for example, three codes give "?,?,?". The list is
        // never empty here, because empty input returned earlier.
        val placeholders =
            codigos.joinToString(",") { "?" }

        val cursor =
            db.query(

                "produtos",

                arrayOf(
                    "codigo",
                    "cozinha"
                ),

                "codigo IN ($placeholders)",

                codigos.toTypedArray(),

                null,
                null,
                null
            )

        val codigoToKitchen =
            linkedMapOf<Int?, Int?>()

        cursor.use {

            if (it.moveToFirst()) {

                do {

                    val codigo =
                        it.getInt(
                            it.getColumnIndexOrThrow("codigo")
                        )

                    val cozinha =
                        it.getInt(
                            it.getColumnIndexOrThrow("cozinha")
                        )

                    // Products not found in produtos get no entry here.
                    codigoToKitchen[codigo] = cozinha

                } while (it.moveToNext())
            }
        }

        // =====================================================================
        // 3. AGRUPAR POR COZINHA
        // =====================================================================

        val kitchenGrouped =
            linkedMapOf<Int, MutableList<Documento.Venda>>()

        for (item in list) {

            // A missing product maps to 0, and only positive kitchen numbers form a group.
            // Kitchens keep the order in which their first sale line appears.
            val production =
                codigoToKitchen[item.codigo] ?: 0

            if (production > 0) {

                kitchenGrouped.getOrPut(production) {

                    mutableListOf()

                }.add(item)
            }
        }

        // =====================================================================
        // 4. OBTER PRINTER PROFILES
        // =====================================================================

        val kitchenIds =
            kitchenGrouped.keys.toList()

        if (kitchenIds.isEmpty()) {
            return emptyList()
        }

        val printerProfiles =
            mutableMapOf<Int, PrinterZoneConfig>()

        val kitchenNames =
            mutableMapOf<Int, String?>()

        // A kitchen without a printer profile gets neither a config nor a name, so its lines are
        // dropped in the final step.
        for (kitchenId in kitchenIds) {

            val profile =
                getPrinterProfileForProductionCenter(
                    kitchenId
                )

            if (profile != null) {

                printerProfiles[kitchenId] =
                    profile.config

                kitchenNames[kitchenId] =
                    getProductionCenterName(
                        kitchenId
                    )
            }
        }

        if (printerProfiles.isEmpty()) {
            return emptyList()
        }

        // =====================================================================
        // 5. CRIAR PRINT JOB ZONE PREPS
        // =====================================================================

        return kitchenGrouped.mapNotNull { (zone, items) ->

            val config =
                printerProfiles[zone]

            // Skips a zone that has no config, or whose printer code equals the code of
            // PrintDevice.DISABLED, compared as text.
            if (config == null ||
                config.printerCode ==
                PrintDevice.DISABLED.code.toString()
            ) {
                return@mapNotNull null
            }

            // The zone name falls back to the kitchen number. For example, kitchen 3 with no
            // centros_prod row gets the name "3".
            PrintJobZonePrep(

                zoneName =
                    kitchenNames[zone]
                        .orEmpty()
                        .ifEmpty { zone.toString() },

                vendas = items,

                config = config
            )
        }
    }
}
