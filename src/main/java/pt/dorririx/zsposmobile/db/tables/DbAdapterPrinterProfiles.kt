/*
 * Keeps named printer profiles in the print_profiles table. The printer type is stored as an
 * integer code and the zone config as JSON text. Reads turn a row back into a PrinterProfile
 * through PrintDevice.fromIntCode and PrinterZoneConfig.fromJson. A row whose JSON does not parse
 * comes back as no profile at all. createTable takes its own database argument, while
 * insertOrUpdate, the reads and delete all use the connection given to setDB, which must be called
 * first.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterZoneConfig
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import kotlin.io.use

object DbAdapterPrinterProfiles {

    private const val TABLE_NAME = "print_profiles"
    private const val COL_NAME = "name"
    private const val COL_PRINTER_TYPE = "printer_type"
    private const val COL_CONFIG_JSON = "config_json"
    private const val COL_CREATED_AT = "created_at"

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase){
        this.db = db
    }

    /** Criar tabela */
    fun createTable(db: SQLiteDatabase) {
        db.execSQL("""
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                $COL_NAME TEXT NOT NULL,
                $COL_PRINTER_TYPE INTEGER NOT NULL,
                $COL_CONFIG_JSON TEXT NOT NULL,
                $COL_CREATED_AT INTEGER NOT NULL
            )
        """.trimIndent())
    }

    /** Insere ou atualiza */
    fun insertOrUpdate(profile: PrinterProfile): Long {
        val values = ContentValues().apply {
            put(COL_NAME, profile.name)
            put(COL_PRINTER_TYPE, profile.printerType.code)
            put(COL_CONFIG_JSON, profile.config.asJson())
            put(COL_CREATED_AT, profile.createdAt)
        }

        // An id of 0 or below, as for a profile that was never saved, always takes the insert
        // path. It never updates row 0.
        return if (profile.id > 0) {
            db.update(
                TABLE_NAME,
                values,
                "id = ?",
                arrayOf(profile.id.toString())
            )
            profile.id
        } else {
            db.insert(TABLE_NAME, null, values)
        }
    }

    /** Same as getAll(), for the callers that read it as a property. */
    val all: List<PrinterProfile>
        @JvmName("allProperty") get() = getAll()

    /** Buscar todos */
    fun getAll(): List<PrinterProfile> {
        val profiles = mutableListOf<PrinterProfile>()

        val cursor = db.query(
            TABLE_NAME,
            null,
            null,
            null,
            null,
            null,
            "$COL_NAME ASC"
        )

        cursor.use {
            while (it.moveToNext()) {
                val id = it.getLong(it.getColumnIndexOrThrow("id"))
                val name = it.getString(it.getColumnIndexOrThrow(COL_NAME))
                val printerTypeCode = it.getInt(it.getColumnIndexOrThrow(COL_PRINTER_TYPE))
                val configJson = it.getString(it.getColumnIndexOrThrow(COL_CONFIG_JSON))
                val createdAt = it.getLong(it.getColumnIndexOrThrow(COL_CREATED_AT))

                val printerType = PrintDevice.fromIntCode(printerTypeCode)
                val config = PrinterZoneConfig.fromJson(configJson)

                // A null from fromJson drops that row silently, so the list can be shorter than
                // the table.
                config?.let {
                    profiles.add(
                        PrinterProfile(
                            id = id,
                            name = name,
                            printerType = printerType,
                            config = it,
                            createdAt = createdAt
                        )
                    )
                }
            }
        }

        return profiles
    }

    /**
     * Returns null both when no row has this id and when the stored JSON cannot be parsed, so
     * callers cannot tell the two cases apart.
     */
    fun getPrinterProfileById(id: Long): PrinterProfile? {
        val cursor = db.query(
            TABLE_NAME,
            null,
            "id = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )

        return cursor.use {
            if (!it.moveToFirst()) return@use null

            val name = it.getString(it.getColumnIndexOrThrow(COL_NAME))
            val printerTypeCode = it.getInt(it.getColumnIndexOrThrow(COL_PRINTER_TYPE))
            val configJson = it.getString(it.getColumnIndexOrThrow(COL_CONFIG_JSON))
            val createdAt = it.getLong(it.getColumnIndexOrThrow(COL_CREATED_AT))

            val printerType = PrintDevice.fromIntCode(printerTypeCode)
            // An unparseable config ends the use block with null instead of building a partial
            // profile.
            val config = PrinterZoneConfig.fromJson(configJson) ?: return@use null

            PrinterProfile(
                id = id,
                name = name,
                printerType = printerType,
                config = config,
                createdAt = createdAt
            )
        }
    }

    /** Eliminar */
    fun delete(id: Long): Int =
        db.delete(TABLE_NAME, "id = ?", arrayOf(id.toString()))
}
