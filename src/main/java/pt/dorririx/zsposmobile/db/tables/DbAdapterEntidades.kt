/*
 * Keeps, for each sync entity name, its last insert and delete timestamps in the "entidades"
 * table, and queues the codes of deleted records in "entidades_apagar". Every method except
 * insertEntidades works on the database stored by setDB, so setDB must run first. The reset
 * methods empty local tables and put the matching entity's timestamps back to the baseline
 * "2000-01-01 00:00:00", which the getters then return. A deleted record is queued by
 * deleteRecordFromTable, listed by getEntityDelete and removed from the queue by setEntityDeleted.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.helpers.Logger

object DbAdapterEntidades {

    /**
     * Reading this before setDB throws UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        DbAdapterEntidades.db = db
    }

    /**
     * Falls back to the baseline when the entity has no row, when the value is null or empty, or
     * on any exception; for example, an entity with no row in "entidades" gives "2000-01-01
     * 00:00:00".
     */
    fun getLastInsertDate(entidade: String): String {
        return try {
            db.query(
                "entidades",
                arrayOf("data_insert"),
                "entidade=?",
                arrayOf(entidade),
                null, null, null, null
            ).use { c ->
                if (!c.isClosed && c.moveToFirst()) {
                    // A NULL column comes back as null here, and isNullOrEmpty maps it to the
                    // baseline.
                    val data = c.getString(c.getColumnIndexOrThrow("data_insert"))
                    if (data.isNullOrEmpty()) "2000-01-01 00:00:00" else data
                } else {
                    "2000-01-01 00:00:00"
                }
            }
        } catch (e: Exception) {
            Logger.e("getLastInsertDate error", e)
            "2000-01-01 00:00:00"
        }
    }

    fun getLastDeletedDate(entidade: String): String {
        return try {
            db.query(
                "entidades",
                arrayOf("data_delete"),
                "entidade=?",
                arrayOf(entidade),
                null, null, null, null
            ).use { c ->
                if (c.moveToFirst()) {
                    // Only a null value falls back to the baseline; an empty string is returned
                    // unchanged.
                    c.getString(c.getColumnIndexOrThrow("data_delete")) ?: "2000-01-01 00:00:00"
                } else {
                    "2000-01-01 00:00:00"
                }
            }
        } catch (e: Exception) {
            Logger.e("getLastDeletedDate error", e)
            "2000-01-01 00:00:00"
        }
    }

    /**
     * Updates the row if it exists, otherwise inserts one; a null date leaves the table untouched.
     */
    fun setLastInsertDate(entidade: String, data: String?) {
        if (data == null) return

        // The cursor is closed before the row is written
        val exists = db.rawQuery(
            "SELECT 1 FROM entidades WHERE entidade=? LIMIT 1",
            arrayOf(entidade)
        ).use { it.moveToFirst() }

        val values = ContentValues().apply {
            put("entidade", entidade)
            put("data_insert", data)
        }

        // The update only changes data_insert, so the stored data_delete is kept; a newly inserted
        // row gets only entidade and data_insert.
        if (exists) {
            db.update(
                "entidades",
                values,
                "entidade=?",
                arrayOf(entidade)
            )
        } else {
            db.insert("entidades", null, values)
        }
    }

    /**
     * Works like setLastInsertDate but on data_delete, and the update or insert runs while the
     * lookup cursor is still open inside use.
     */
    fun setLastDeletedDate(entity: String, data: String?) {
        if (data == null) return

        db.query(
            "entidades",
            arrayOf("entidade"),
            "entidade=?",
            arrayOf(entity),
            null, null, null, null
        ).use { c ->
            val exists = c.moveToFirst()

            val values = ContentValues().apply {
                put("entidade", entity)
                put("data_delete", data)
            }

            if (exists) {
                db.update(
                    "entidades",
                    values,
                    "entidade=?",
                    arrayOf(entity)
                )
            } else {
                db.insert("entidades", null, values)
            }
        }
    }

    /**
     * Each reset deletes every row of its tables; passing a null entity clears the table without
     * touching any timestamps.
     */
    fun resetNumDocSeries() {
        resetTableEntity("numdocseries", "numdocseries")
    }
    /**
     * Four tables are emptied, but only the "document" entity has its timestamps reset.
     */
    fun resetDocumentos() {
        resetTableEntity("documentos_pagamento", null)
        resetTableEntity("documentos_vendas", null)
        resetTableEntity("compensacoes", null)
        resetTableEntity("documentos", "document")
    }

    fun resetExemptionReasons() {
        resetTableEntity("exemption_reasons", "exemptionreason")
    }

    fun resetProperiesMovements() {
        resetTableEntity("movimentos_propriedades", "propertymovement")
    }

    fun resetEmployees() {
        resetTableEntity("empregados", null)
        resetTableEntity("empregados_permissoes", null)
    }

    fun resetSalesSessions() {
        resetTableEntity("caixa", null)
    }

    fun resetSalesDay() {
        resetTableEntity("caixadia", null)
    }

    fun resetUnits() {
        resetTableEntity("unidades", "unit")
    }

    fun resetPaymentTypes() {
        resetTableEntity("payment_types", "paymenttype")
    }

    fun resetFamilies() {
        resetTableEntity("subfamilias", null)
        resetTableEntity("familias", "family")
    }

    /**
     * Clears the same tables as resetEmployees, but also resets the "operator" timestamps.
     */
    fun resetOperators() {
        resetTableEntity("empregados", "operator")
        resetTableEntity("empregados_permissoes", null)
    }

    fun resetMotivosMovimentoCaixa() {
        resetTableEntity("motivos_movcaixa", "motivos_movcaixa")
    }

    fun resetATCUDS() {
        resetTableEntity("atcud", "atcud")
    }

    fun resetDocPrinterConfig() {
        resetTableEntity("doc_print_config", "print_config")
    }

    fun resetTaxes() {
        resetTableEntity("taxasiva", "tax")
    }

    fun resetProducts() {
        resetTableEntity("produtos", "product")
    }

    /**
     * Resets only the "product" timestamps and leaves the rows in "produtos" in place.
     */
    fun resetProductInsertDates() {
        resetEntityDate("product")
    }

    fun resetOfertas() {
        resetTableEntity("ofertas", "cancellation")
    }

    fun resetProperties() {
        resetTableEntity("propriedades", "property")
    }

    fun resetClients() {
        resetTableEntity("clientes", "client")
    }

    /**
     * Empties the whole deletion queue for every table at once.
     */
    fun resetEntityDelete() {
        db.delete("entidades_apagar", null, null)
    }

    fun resetATConfig() {
        resetTableEntity("atconfig", "atconfiguration")
    }

    fun resetTasks() {
        resetTableEntity("scheduled_tasks", "tasks")
    }

    fun resetPrefProfiles() {
        resetTableEntity("preferences", "profileconfig")
    }

    fun resetProductionCenters() {
        resetTableEntity("centros_prod", "productcenter")
    }

    /**
     * A null where clause makes delete remove all rows.
     */
    private fun resetTableEntity(table: String, entity: String?) {
        db.delete(table, null, null)
        resetEntityDate(entity)
    }

    /**
     * update changes only an existing row. Entities not seeded by insertEntidades, such as "tasks"
     * or "productcenter", get no row from this, and update affects 0 rows.
     */
    private fun resetEntityDate(entity: String?) {
        if (entity == null) return
        val values = ContentValues().apply {
            put("data_insert", "2000-01-01 00:00:00")
            put("data_delete", "2000-01-01 00:00:00")
        }
        db.update("entidades", values, "entidade=?", arrayOf(entity))
    }

    /**
     * The record is deleted and then (table, value) is queued, even when no row matched. field is
     * put into the where clause as written, while value is bound as an argument.
     */
    fun deleteRecordFromTable(table: String?, field: String, value: String) {
        if (table == null) return
        db.delete(table, "$field=?", arrayOf(value))

        val values = ContentValues().apply {
            put("tabela", table)
            put("codigo", value)
        }
        db.insert("entidades_apagar", null, values)
    }

    /**
     * Returns the queued codes for the table in cursor order, or an empty list when there are
     * none.
     */
    fun getEntityDelete(table: String): List<String> {
        val list = mutableListOf<String>()
        db.rawQuery(
            "SELECT codigo FROM entidades_apagar WHERE tabela = ?",
            arrayOf(table)
        ).use { cursor ->
            if (cursor.count > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val value =
                            cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                        list.add(value)
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
        }
        return list
    }

    /**
     * Removes every queue entry with this table and code, including duplicates.
     */
    fun setEntityDeleted(table: String, code: String) {
        db.delete(
            "entidades_apagar",
            "tabela = ? AND codigo = ?",
            arrayOf(table, code)
        )
    }

    /**
     * Writes through the given database rather than the stored one, so it does not depend on
     * setDB. It seeds 20 entities with the baseline for both dates.
     */
    fun insertEntidades(database: SQLiteDatabase) {
        val entidades = listOf(
            "family",
            "tax",
            "product",
            "client",
            "document",
            "numdocseries",
            "exemptionreason",
            "unit",
            "paymenttype",
            "property",
            "synclog",
            "propertymovement",
            "operator",
            "cancellation",
            "fuelrate",
            "motivos_movcaixa",
            "saidas_caixa",
            "atcud",
            "print_config",
            "atconfiguration"
        )

        // One ContentValues is reused and cleared on each pass, so no key carries over between
        // rows.
        val v = ContentValues()
        for (entidade in entidades) {
            v.clear()
            v.put("entidade", entidade)
            v.put("data_insert", "2000-01-01 00:00:00")
            v.put("data_delete", "2000-01-01 00:00:00")
            database.insert("entidades", null, v)
        }
    }

    /**
     * After this the getters return the baseline, and the resets update nothing until rows are
     * inserted again.
     */
    fun clearAll() {
        db.execSQL("DELETE FROM entidades")
    }

}
