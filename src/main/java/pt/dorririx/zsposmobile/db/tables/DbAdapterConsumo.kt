/*
 * Stores and reads the consumption lines of subcontas in an SQLite database, along with each
 * line's child rows in consumo_propriedades and consumo_complementares. It also keeps the
 * subcontas table and its selected, open, total and cliente columns. Every method works through
 * the one connection given to setDB, and many of them look up the selected subconta from the table
 * on each call instead of caching it. Inserting a line writes the row and any children. Then,
 * unless ignoreGroup is set, it runs groupConsumo, which reads the merged view from
 * getConsumoToDisplay, deletes the whole subconta and reinserts the merged lines with grouping
 * turned off. Payable totals are computed from a given list of lines, following VAT, SDR and
 * retention rules.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.preference.PreferenceManager

import kotlin.math.max

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.Alerts
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.ConsumoPropriedade
import pt.dorririx.zsposmobile.models.ProdutoComplementar
import pt.dorririx.zsposmobile.models.Subconta
import pt.dorririx.zsposmobile.tools.playNotifySound
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.vibrateALittle

/**
 * Keeps no data of its own besides db. The selected subconta is read back from the subcontas table
 * on every call, so a change made by any caller is seen at once.
 */
object DbAdapterConsumo {

    /**
     * Has to be set through setDB before any other member is used; reading it earlier throws
     * UninitializedPropertyAccessException. The transactional methods begin and end their
     * transactions on this same connection, so the inner calls they make on the same thread join
     * the open transaction.
     */
    private lateinit var db: SQLiteDatabase

    /**
     * Replaces the connection used by every later call.
     */
    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Turns every row of the cursor into a Consumo, starting from the first row, and returns an
     * empty list when the cursor has no rows. Because getColumnIndexOrThrow is used, any query
     * passed in must select every column read here, with aggregates aliased to these names.
     */
    private fun getConsumoToDisplayFromCursor(cursor: Cursor) : ArrayList<Consumo> {
        val consumo = ArrayList<Consumo>()
        if (cursor.moveToFirst()) {
            do {
                val item = Consumo()
                item.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                item.datahora = cursor.getLong(cursor.getColumnIndexOrThrow("datahora"))
                item.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                item.deleted = cursor.getInt(cursor.getColumnIndexOrThrow("deleted"))
                item.empID = cursor.getInt(cursor.getColumnIndexOrThrow("empid"))
                item.qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                item.valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                item.id_Produto = cursor.getInt(cursor.getColumnIndexOrThrow("id_produto"))
                item.iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                item.preco = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))
                item.valorUn = cursor.getDouble(cursor.getColumnIndexOrThrow("valorun"))
                item.selected = cursor.getInt(cursor.getColumnIndexOrThrow("selected"))
                item.obs = cursor.getString(cursor.getColumnIndexOrThrow("obs"))
                item.uid_propriedade =
                    cursor.getInt(cursor.getColumnIndexOrThrow("uid_propriedade"))
                item.uid_caracteristica =
                    cursor.getInt(cursor.getColumnIndexOrThrow("uid_caracteristica"))
                item.unitName = cursor.getString(cursor.getColumnIndexOrThrow("unit"))
                item.setTiposaft(cursor.getString(cursor.getColumnIndexOrThrow("tiposaft")))
                item.subcontaId = cursor.getInt(cursor.getColumnIndexOrThrow("subconta"))
                // Two extra queries run per row, one on each child table, keyed by this row's
                // codigo and subconta. For a row merged by getConsumoToDisplay, that means the
                // children of the single codigo the merged row reports.
                item.complementares = getConsumoComplementares(item.codigo, item.subcontaId)
                item.consumo_propriedades =
                    getPropriedadesConsumo(item.codigo, item.subcontaId)
                item.agrupar = cursor.getInt(cursor.getColumnIndexOrThrow("agrupar"))
                item.valorSDR = cursor.getDouble(cursor.getColumnIndexOrThrow("valor_sdr"))

                consumo.add(item)
            } while (cursor.moveToNext())
        }

        return consumo
    }

    @Deprecated("Replace by this same method in ConsumptionRepositoryImpl")
    fun getConsumoToDisplay(subcontaId: Int? = null) : List<Consumo> {
        // A null argument falls back to the selected subconta, which is 0 when none is selected.
        val subContaId = subcontaId ?: getCurrentSubcontaIdSelected()
        val result = ArrayList<Consumo>()

        // Lines with agrupar 0 and no complements are merged when they share property,
        // characteristic, product, description, VAT and unit value; qtd and valor are summed and
        // the earliest datahora is kept. For example, three rows of one product with qtd 1, one of
        // them with a discounted valorun, come back as two lines with qtd 2 and qtd 1. Columns
        // outside the GROUP BY and the aggregates, such as codigo, come from one of the merged
        // rows.
        val query = ("SELECT id_produto, codigo, SUM(qtd) AS qtd, descricao, SUM(valor) AS valor, " +
                "deleted, selected, min(datahora) AS datahora, min(empid) AS empid, iva, preco, " +
                "valorun, obs, uid_propriedade, uid_caracteristica, unit, tiposaft, subconta, agrupar, valor_sdr FROM consumo "
                + "WHERE codigo NOT IN (SELECT id_consumo FROM consumo_complementares) AND subconta = " + subContaId + " AND agrupar == 0 "
                + "GROUP BY uid_propriedade, uid_caracteristica, id_produto, descricao, iva, valorun "
                + "ORDER BY datahora ASC, MIN(codigo) ASC")

        db.rawQuery(query, null).use { cursor ->
            result.addAll(getConsumoToDisplayFromCursor(cursor))
        }

        // Rows with agrupar other than 0 skip merging and come back one per stored row. This keeps
        // lines such as those changed by clearConsumoSDRValue apart from the merged ones.
        val queryGrouped = ("SELECT * FROM consumo "
                + "WHERE codigo NOT IN (SELECT id_consumo FROM consumo_complementares) AND subconta = " + subContaId + " AND agrupar <> 0 "
                + "ORDER BY datahora ASC, codigo ASC")

        db.rawQuery(queryGrouped, null).use { cursor ->
            result.addAll(getConsumoToDisplayFromCursor(cursor))
        }

        // Rows that own complements are grouped with codigo among the keys, so no two of them
        // merge. They still go through the same SUM and MIN aliases as the first query, so the
        // cursor reader finds the same column names.
        val queryComplements = ("SELECT id_produto, codigo, SUM(qtd) AS qtd, descricao, SUM(valor) AS valor, " +
                "deleted, selected, min(datahora) AS datahora, min(empid) AS empid, iva, preco, " +
                "valorun, obs, uid_propriedade, uid_caracteristica, unit, tiposaft, subconta, agrupar, valor_sdr FROM consumo "
                + "WHERE codigo IN (SELECT id_consumo FROM consumo_complementares) AND subconta = " + subContaId + " "
                + "GROUP BY codigo,uid_propriedade, uid_caracteristica, id_produto, descricao, iva, valorun "
                + "ORDER BY datahora ASC, MIN(codigo) ASC")

        db.rawQuery(queryComplements, null).use { cursor ->
            result.addAll(getConsumoToDisplayFromCursor(cursor))
        }

        // Each query was ordered on its own, so the joined list is sorted again: earlier datahora
        // first and, on equal datahora, the smaller codigo first. For example, codigo 7 comes
        // before codigo 12 when both have the same time.
        result.sortWith { o1, o2 ->
            if (o1.datahora == o2.datahora)
                o1.codigo.compareTo(o2.codigo)
            else
                o1.datahora.compareTo(o2.datahora)
        }

        return result
    }

    @Deprecated("Replace by this same method in ConsumptionRepositoryImpl")
    fun getConsumoToDisplay() : List<Consumo> = getConsumoToDisplay(null)

    /**
     * Reads the complement rows attached to one consumo row of one subconta, matched by
     * id_consumo; returns an empty list when there are none.
     */
    private fun getConsumoComplementares(codigoConsumo: Int, subcontaId: Int): ArrayList<ProdutoComplementar> {
        db.query(
            "consumo_complementares", null, "id_consumo=? AND subconta =?",
            arrayOf(codigoConsumo.toString(), subcontaId.toString()),
            null, null, null
        ).use { cursor ->
            val consumoComplementares = ArrayList<ProdutoComplementar>()
            if (cursor.moveToFirst()) {
                do {
                    val item = ProdutoComplementar()
                    item.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    item.idConsumo = cursor.getInt(cursor.getColumnIndexOrThrow("id_consumo"))
                    item.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                    item.selectedQtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                    item.maxQtd = cursor.getDouble(cursor.getColumnIndexOrThrow("max_qtd"))
                    item.obrigatorio = cursor.getInt(cursor.getColumnIndexOrThrow("obrigatorio"))
                    item.tipoQtd = cursor.getInt(cursor.getColumnIndexOrThrow("tipo_qtd"))
                    item.incidencia = cursor.getInt(cursor.getColumnIndexOrThrow("incidencia"))
                    item.fixedQtd = cursor.getDouble(cursor.getColumnIndexOrThrow("fixed_qtd"))
                    item.preco = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))
                    item.iva = cursor.getInt(cursor.getColumnIndexOrThrow("iva")).toDouble()
                    item.prodorigem = cursor.getInt(cursor.getColumnIndexOrThrow("prodorigem"))
                    item.precoProdOriginal =
                        cursor.getDouble(cursor.getColumnIndexOrThrow("preco_prodorigem"))
                    item.qtdStock = cursor.getDouble(cursor.getColumnIndexOrThrow("qtdstock"))
                    item.unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"))
                    item.subcontaId = cursor.getInt(cursor.getColumnIndexOrThrow("subconta"))
                    consumoComplementares.add(item)
                } while (cursor.moveToNext())
            }
            return consumoComplementares
        }
    }

    /**
     * Reads the property rows of one consumo row. For each row found it also loads the property
     * itself from DbAdapterPropriedade by cod_propriedade, which costs one more lookup per row.
     */
    private fun getPropriedadesConsumo(codigo: Int, subcontaId: Int): ArrayList<ConsumoPropriedade> {
        db.query(
            "consumo_propriedades", null, "codigo=? AND subconta =?",
            arrayOf(codigo.toString(), subcontaId.toString()),
            null, null, null
        ).use { cursor ->
            val consumoPropriedades = ArrayList<ConsumoPropriedade>()
            if (cursor.moveToFirst()) {
                do {
                    val item = ConsumoPropriedade()
                    item.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    item.quantidade = cursor.getDouble(cursor.getColumnIndexOrThrow("quantidade"))
                    item.cod_propriedade =
                        cursor.getInt(cursor.getColumnIndexOrThrow("cod_propriedade"))
                    item.uid_propriedade =
                        cursor.getInt(cursor.getColumnIndexOrThrow("uid_propriedade"))
                    item.valor_propriedade =
                        cursor.getString(cursor.getColumnIndexOrThrow("valor_propriedade"))
                    item.cod_produto = cursor.getInt(cursor.getColumnIndexOrThrow("cod_produto"))
                    item.propriedade = DbAdapterPropriedade.getProperty(item.cod_propriedade)
                    consumoPropriedades.add(item)
                } while (cursor.moveToNext())
            }
            return consumoPropriedades
        }
    }

    /**
     * Sets the selected flag of a single line, found by codigo within its subconta; the value is
     * stored as given.
     */
    fun markConsumoSelected(codigo: Int, subcontaId: Int, selected: Int) {
        val args = ContentValues()
        args.put("selected", selected)
        db.update(
            "consumo",
            args,
            "codigo=? AND subconta =?",
            arrayOf(codigo.toString(), subcontaId.toString())
        )
    }

    /**
     * Empties the selected subconta: its lines and the rows of both child tables are deleted by
     * subconta, while the rows of other subcontas stay.
     */
    fun clearConsumo() {
        val subContaId = getCurrentSubcontaIdSelected().toString()

        db.delete("consumo", "subconta = ?", arrayOf(subContaId))
        db.delete("consumo_propriedades", "subconta = ?", arrayOf(subContaId))
        db.delete("consumo_complementares", "subconta = ?", arrayOf(subContaId))

        //ao apagar o consumo, vamos apagar o autoincrement da tabela consumo
        val sql = "name = 'consumo'"

        // Deleting the consumo entry in sqlite_sequence resets its AUTOINCREMENT counter, so the
        // next inserted line gets a codigo one above the highest codigo still in the table, or 1
        // when the table is empty. The log shows 0 when no such entry existed.
        val deletedRows = db.delete("sqlite_sequence", sql, null)

        Logger.log("clearConsumo deleted autoincrement rows: $deletedRows")
    }

    /**
     * Does what clearConsumo does, including the reset of the consumo counter, but for the fixed
     * subconta -1 instead of the selected one; it logs at warning level.
     */
    fun clearConsumoFromOperationsSubconta() {
        db.delete("consumo", "subconta = ?", arrayOf((-1).toString()))
        db.delete("consumo_propriedades", "subconta = ?", arrayOf((-1).toString()))
        db.delete(
            "consumo_complementares",
            "subconta = ?",
            arrayOf((-1).toString())
        )

        //ao apagar o consumo, vamos apagar o autoincrement da tabela consumo
        val sql = "name = 'consumo'"

        val deletedRows = db.delete("sqlite_sequence", sql, null)

        Logger.w("clearConsumo deleted autoincrement rows: $deletedRows")
    }

    /**
     * Clears the selected flag on every line of every subconta, since the update has no WHERE
     * clause.
     */
    fun unselectAllConsumo() {
        val args = ContentValues()
        args.put("selected", 0)

        //faz update no consumo
        db.update("consumo", args, null, null)
    }

    /**
     * Deletes the stored line with its children (and its oferta when valor is 0), then reinserts
     * it with the discount through the grouping path, so the line comes back under a new codigo.
     */
    fun aplicarDescontoConsumo(c: Consumo, desconto: Double, context: Context) {
        //delete do consumo uma vez que vai ser alterado o desconto
        deleteConsumo(c)
        //volta a adicionar com o desconto aplicado
        aplicarDescontoConsumo(c, desconto, false, context)
    }

    /**
     * @deprecated Use [aplicarDescontoConsumo] without context instead
     */
    @Deprecated("Replace by this same method without context as parameter")
    fun aplicarDescontoConsumo(c: Consumo, desconto: Double, ignoreGroup: Boolean, context: Context) {
        // The context is not used; the call goes straight to the overload without it.
        aplicarDescontoConsumo(c, desconto, ignoreGroup)
    }

    /**
     * Sets valorUn and valor on the given object and inserts it as a new unselected line. It
     * deletes no earlier row, so replacing a line needs the old row deleted first, as the overload
     * with context does.
     */
    fun aplicarDescontoConsumo(c: Consumo, desconto: Double, ignoreGroup: Boolean) {

        // A zero discount restores the list price whatever discount was applied before: with preco
        // 3.0 and qtd 2, valorUn becomes 3.0 and valor becomes 6.0.
        if (desconto == 0.0) {
            c.valorUn = c.preco
            c.valor = c.preco * c.qtd
            insertConsumo(c, 0, false, ignoreGroup)
            return
        }

        val valorUn = c.valorUn
        // The percentage comes off the current valorUn, not off preco: valorUn 10.0 with a
        // discount of 20 gives 8.0, and with qtd 3 valor becomes 24.0. Applying 20 again to the
        // same object gives 6.4, not 6.0.
        c.valorUn = valorUn - desconto * valorUn / 100
        c.valor = c.valorUn * c.qtd

        insertConsumo(c, 0, false, ignoreGroup)
    }

    /**
     * Inserts with grouping on, then may vibrate or play a sound.
     */
    fun insertConsumo(consumo: Consumo, selected: Int, oferta: Boolean, alerts: Alerts, context: Context) {
        insertConsumo(consumo, selected, oferta, false, alerts, context)
    }

    /**
     * @deprecated Use [insertConsumo] without context instead
     */
    @Deprecated("Replace by this same method without context as parameter")
    fun insertConsumo(consumo: Consumo, selected: Int, oferta: Boolean, ignoreGroup: Boolean, alerts: Alerts, context: Context) {
        // Vibration and sound need all three of the following: the insert succeeded (which
        // requires a user in session), alerts is ON, and the matching preference is true. Both
        // preferences default to false.
        val insertConsumoResult = insertConsumo(consumo, selected, oferta, ignoreGroup)

        //disparar a vibração e o som de adicionar consumo se ativos

        if (insertConsumoResult.isSuccess) {
            if (alerts == Alerts.ON) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)

                val vibrar =
                    prefs.getBoolean(context.getString(R.string.pref_vibrate_consumo_added), false)
                val som = prefs.getBoolean(context.getString(R.string.pref_sound_consumo_added), false)

                if (vibrar) {
                    vibrateALittle(context)
                }

                if (som) {
                    // The sound name falls back to bip both when the preference is missing and,
                    // through the elvis operator below, when the returned value is null.
                    val sound = prefs.getString(context.getString(R.string.prefAlertSound), "bip")

                    playNotifySound(context, sound ?: "bip")
                }
            }
        }
    }

    /**
     * Inserts a batch inside one transaction, so if anything throws, none of the lines are kept.
     * Grouping is left on, so each insert can regroup its subconta inside that same transaction.
     */
    fun insertConsumo(consumo: List<Consumo>) {

        db.beginTransaction()

        try {
            for (c in consumo) {
                // oferta is inferred from a zero preco, so a line with preco 0.0 is stored with
                // valor and valorun 0.
                insertConsumo(
                    c,
                    c.selected,
                    c.preco == 0.0,
                    false
                )
            }

            // Without this call, endTransaction rolls back every insert of the batch.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Writes one line and its children and reports success whenever a user is in session, even
     * when the row insert itself returns -1. With no session, nothing is written and a failure is
     * returned.
     */
    fun insertConsumo(consumo: Consumo, selected: Int, oferta: Boolean, ignoreGroup: Boolean): Result<Unit> {
        val session = DbAdapterSessao.userInSession

        if (session != null) {
            val args = ContentValues()
            args.put("id_produto", consumo.id_Produto)
            args.put("descricao", consumo.descricao)
            args.put("preco", consumo.preco)
            args.put("iva", consumo.iva)
            args.put("datahora", consumo.datahora)
            // The employee is taken from the session, not from consumo.empID.
            args.put("empid", session.empregado)

            args.put("qtd", consumo.qtd)
            // An offered line is stored with valor and valorun 0 while qtd keeps its value; for
            // example, qtd 2 of a 4.5 item is stored with valor 0.
            if (oferta) {
                args.put("valor", 0)
                args.put("valorun", 0)
            } else {
                args.put("valor", consumo.valor)
                args.put("valorun", consumo.valorUn)
            }
            args.put("deleted", consumo.deleted)
            args.put("selected", selected)
            args.put("uid_propriedade", consumo.uid_propriedade)
            args.put("uid_caracteristica", consumo.uid_caracteristica)
            args.put("obs", consumo.obs)
            args.put("unit", consumo.unitName)
            args.put("tiposaft", consumo.tiposaft.code)
            args.put("subconta", consumo.subcontaId)
            args.put("agrupar", consumo.agrupar)
            args.put("valor_sdr", consumo.valorSDR)

            // insert returns the new rowid, or -1 when SQLite rejects the row. That rowid becomes
            // the line's codigo in its child rows.
            val insertId = db.insert("consumo", null, args).toInt()

            if (insertId != -1) {

                // Only lines with properties or complements need their codigo in memory, since
                // their child rows and the updateConsumo call below find the line by it.
                if (consumo.hasPropriedades() || consumo.hasComplements()) {

                    consumo.codigo = insertId

                    if (oferta) {
                        // The object is zeroed too, because updateConsumo writes valor and valorUn
                        // back from it and would otherwise replace the 0 just stored.
                        consumo.valor = 0.0
                        consumo.valorUn = 0.0
                    }

                    if (consumo.hasPropriedades()) {
                        //update de codigo consumo nas propriedades
                        for (p in consumo.consumo_propriedades!!) {
                            p.codigo = insertId
                        }
                        // uid_propriedade takes the new codigo as well, which gives this line its
                        // own merge key in getConsumoToDisplay.
                        consumo.uid_propriedade = insertId
                        // Each property row stores this line's codigo and its qtd negated.
                        insertConsumoPropriedades(consumo)
                    }

                    if (consumo.hasComplements()) {
                        //update de codigo consumo nos complementares
                        for (p in consumo.complementares!!) {
                            p.idConsumo = insertId
                        }
                        // Complement rows are inserted with idConsumo set to the new codigo, which
                        // also moves this line into the complements query of getConsumoToDisplay.
                        insertConsumoComplementares(consumo.complementares)
                    }

                    // Writes the new uid_propriedade and any zeroed values into the row, updates
                    // the complements again, and groups the subconta unless ignoreGroup is set.
                    updateConsumo(consumo, ignoreGroup)
                } else {
                    markConsumoSelected(insertId, consumo.subcontaId, selected)

                    // Lines without children are grouped right away unless ignoreGroup is set.
                    if (!ignoreGroup) {
                        groupConsumo(consumo.subcontaId)
                    }
                }
            } else {
                // When the insert fails, the selected flag is written to the row with the caller's
                // codigo, and the subconta is still grouped unless ignoreGroup is set.
                markConsumoSelected(consumo.codigo, consumo.subcontaId, selected)

                if (!ignoreGroup) {
                    groupConsumo(consumo.subcontaId)
                }
            }

            return Result.success(Unit)

        }

        // Returned only when no user is in session.
        return Result.failure(Exception())
    }

    /**
     * A null list is skipped; otherwise each complement becomes one new row, keyed by its codigo
     * and idConsumo.
     */
    private fun insertConsumoComplementares(complementares: List<ProdutoComplementar>?) {
        if (complementares != null) {
            for (p in complementares) {
                val args = getPcContentValues(p)

                db.insert("consumo_complementares", null, args)
            }
        }
    }

    /**
     * Updates each complement in place, matched by its own codigo, its idConsumo and the given
     * subconta; a complement with no stored row is not created here.
     */
    private fun updateConsumoComplementares(complementares: List<ProdutoComplementar>?, subcontaID: Int) {
        if (complementares != null) {
            for (p in complementares) {
                val args = getPcContentValues(p)

                db.update(
                    "consumo_complementares", args, "codigo = ? AND id_consumo = ? AND subconta = ?",
                    arrayOf(
                        p.codigo.toString(),
                        p.idConsumo.toString(),
                        subcontaID.toString()
                    )
                )
            }
        }
    }

    /**
     * Maps a complement to the column names that getConsumoComplementares reads back; subconta
     * comes from the complement itself.
     */
    private fun getPcContentValues(pc: ProdutoComplementar): ContentValues {

        val args = ContentValues()
        args.put("codigo", pc.codigo)
        args.put("id_consumo", pc.idConsumo)
        args.put("descricao", pc.descricao)
        args.put("qtd", pc.selectedQtd)
        args.put("max_qtd", pc.maxQtd)
        args.put("obrigatorio", pc.obrigatorio)
        args.put("tipo_qtd", pc.tipoQtd)
        args.put("incidencia", pc.incidencia)
        args.put("fixed_qtd", pc.fixedQtd)
        args.put("preco", pc.preco)
        args.put("iva", pc.iva)
        args.put("prodorigem", pc.prodorigem)
        args.put("preco_prodorigem", pc.precoProdOriginal)
        args.put("qtdstock", pc.qtdStock)
        args.put("unidade", pc.unidade)
        args.put("subconta", pc.subcontaId)

        return args
    }

    /**
     * Writes one property row per entry in consumo_propriedades; codigo and cod_produto come from
     * the line, not from the entry.
     */
    private fun insertConsumoPropriedades(consumo: Consumo) {

        // A null list returns at once and inserts nothing.
        for (p in consumo.consumo_propriedades ?: return) {
            val args = ContentValues()
            args.put("codigo", consumo.codigo)
            args.put("cod_produto", consumo.id_Produto)
            args.put("cod_propriedade", p.cod_propriedade)
            // Quantity is stored negated, so a line with qtd 3 gives property rows with quantidade
            // -3.
            args.put("quantidade", -consumo.qtd)
            args.put("valor_propriedade", p.valor_propriedade)
            args.put("uid_propriedade", p.uid_propriedade)
            args.put("subconta", consumo.subcontaId)

            db.insert("consumo_propriedades", null, args)
        }
    }

    /**
     * @deprecated Use [groupConsumo] without context instead
     */
    @Deprecated("Replace by this same method without context as parameter")
    fun groupConsumo(context: Context, subcontaId: Int?) {
        // The context is not used.
        groupConsumo(subcontaId)
    }

    /**
     * Rebuilds the list from the merged display rows, so lines that were stored separately become
     * one line. For example, two rows of the same product with qtd 1 and valor 2.5 each come back
     * as one row with qtd 2 and valor 5.0. The rows of the given subconta (or of the selected one
     * when subcontaId is null) are deleted, so the rows are reinserted with new codigo values.
     */
    fun groupConsumo(subcontaId: Int?) {
        // The merged lines are read before the delete below, which removes every row they come
        // from; their children are already loaded into each Consumo by then.
        val consumo = getConsumoToDisplay(subcontaId)

        //clear and insert again!!
        deleteConsumoFromSubconta(subcontaId ?: getCurrentSubcontaIdSelected())

        // Each merged line is reinserted with ignoreGroup true, so insertConsumo and updateConsumo
        // do not call back into groupConsumo and the loop ends after one pass. oferta is again
        // inferred from a zero preco.
        for (c in consumo) {
            insertConsumo(
                c,
                c.selected,
                c.preco == 0.0,
                true
            )
        }
    }

    /**
     * Updates each line inside one transaction with grouping off; the context is not used by the
     * call below.
     */
    fun updateConsumo(list: List<Consumo>, context: Context) {
        db.beginTransaction()
        try {
            for (it in list) {
                updateConsumo(it, true, context)
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * One transaction with grouping off, so no subconta is regrouped while the list is written.
     */
    fun updateConsumo(list: List<Consumo>) {
        db.beginTransaction()
        try {
            for (it in list) {
                updateConsumo(it, true)
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * @deprecated Use [updateConsumo] without context instead
     */
    @Deprecated("Replace by this same method without context as parameter")
    private fun updateConsumo(
        consumo: Consumo,
        ignoreGroup: Boolean,
        context: Context
    ) {
        updateConsumo(consumo, ignoreGroup)
    }

    /**
     * Writes product, price, VAT, values, the property and characteristic keys, obs and agrupar
     * into the row with this codigo and subconta. qtd, descricao, datahora and selected are left
     * as stored.
     */
    private fun updateConsumo(
        consumo: Consumo,
        ignoreGroup: Boolean,
    ) {
        val args = ContentValues()
        args.put("id_produto", consumo.id_Produto)
        args.put("preco", consumo.preco)
        args.put("iva", consumo.iva)
        args.put("valor", consumo.valor)
        args.put("valorun", consumo.valorUn)
        args.put("uid_propriedade", consumo.uid_propriedade)
        args.put("uid_caracteristica", consumo.uid_caracteristica)
        args.put("obs", consumo.obs)
        args.put("agrupar", consumo.agrupar)

        db.update(
            "consumo",
            args,
            "codigo = ? AND subconta = ?",
            arrayOf(consumo.codigo.toString(), consumo.subcontaId.toString())
        )

        //update dos complementares
        updateConsumoComplementares(consumo.complementares, consumo.subcontaId)

        // Regrouping runs after the row and its complements are written, so the merged view reads
        // the new values.
        if (!ignoreGroup) {
            groupConsumo(consumo.subcontaId)
        }

        // A line with valor 0 keeps its oferta; any other value removes the oferta recorded for
        // this codigo in the subconta.
        if (consumo.valor == 0.0) {
            return
        }

        DbAdapterOfertas.deleteOferta(consumo.codigo, consumo.subcontaId)
    }

    //atualiza o comentario para uma linha
    fun updateConsumoComment(
        codigo: Int,
        subcontaId: Int,
        comment: String?
    ) {
        // A null comment is stored as NULL.
        val args = ContentValues()
        args.put("obs", comment)
        db.update(
            "consumo",
            args,
            "codigo =? AND subconta =?",
            arrayOf(codigo.toString(), subcontaId.toString())
        )
    }

    /**
     * With agrupar set to 1, getConsumoToDisplay returns this line on its own through its second
     * query.
     */
    fun clearConsumoSDRValue(codigo: Int, subcontaId: Int) {
        val args = ContentValues()
        args.put("valor_sdr", 0.0)
        args.put("agrupar", 1) //garante que nao mistura com consumo direto associado agrupar = 0
        db.update(
            "consumo",
            args,
            "codigo =? AND subconta =?",
            arrayOf(codigo.toString(), subcontaId.toString())
        )
    }

    /**
     * Removes one line with its properties and complements, matched by codigo and subconta; null
     * does nothing.
     */
    fun deleteConsumo(consumo: Consumo?) {
        if (consumo == null) return

        db.delete(
            "consumo",
            "codigo = ? AND subconta = ?",
            arrayOf(consumo.codigo.toString(), consumo.subcontaId.toString())
        )

        db.delete(
            "consumo_propriedades",
            "codigo = ? AND subconta = ?",
            arrayOf(consumo.codigo.toString(), consumo.subcontaId.toString())
        )
        
        db.delete(
            "consumo_complementares",
            "id_consumo = ? AND subconta = ?",
            arrayOf(consumo.codigo.toString(), consumo.subcontaId.toString())
        )

        //limpa ofertas
        if (consumo.valor == 0.0) {
            // An offered line, one with valor 0, also has its oferta removed.
            DbAdapterOfertas.deleteOferta(consumo.codigo, consumo.subcontaId)
        }
    }

    /**
     * Removes every line of a subconta together with the rows of both child tables; the subconta
     * row itself and its ofertas are kept.
     */
    fun deleteConsumoFromSubconta(subconta: Int) {
        db.delete(
            "consumo",
            "subconta = ?",
            arrayOf(subconta.toString())
        )

        db.delete(
            "consumo_propriedades",
            "subconta = ?",
            arrayOf(subconta.toString())
        )

        db.delete(
            "consumo_complementares",
            "subconta = ?",
            arrayOf(subconta.toString())
        )
    }

    /**
     * Sums qtd of one product in the selected subconta and reads the result as an Int.
     */
    fun getTotalQtdFromProduto(idProduto: Int): Int {
        val currentSubcontaId = getCurrentSubcontaIdSelected()
        db.rawQuery(
            "SELECT SUM(qtd) " +
                    "FROM consumo WHERE id_produto = " + idProduto + " AND subconta = " + currentSubcontaId,
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // SUM over no rows is NULL, which getInt returns as 0. A fractional sum is
                // truncated: 1.5 plus 1 gives 2.
                return cursor.getInt(0)
            }
        }

        return 0
    }

    /**
     * Adds up the payable amount of the given lines. Each line contributes its valor, converted
     * for VAT according to the two flags, plus qtd times valorSDR; the retention is subtracted
     * when percentagemRetencao is above 0. The examples below use valor 10.0, iva 23, qtd 2,
     * valorSDR 0.10 and casasDecimais 2.
     */
    fun getTotalConsumoToPay(consumo: List<Consumo>, percentagemRetencao: Double, appSemIVA: Boolean, clienteSemIva: Boolean, casasDecimais: Int): Double {
        var value = 0.0
        if (appSemIVA) {
            if (clienteSemIva) {
                // Both flags set: 10.0 plus 0.2 gives 10.2. Here only valor is rounded per line,
                // and the sum is then passed once more through round() with its default argument.
                value = consumo.sumOf { it.valor.round(casasDecimais) + it.qtd * it.valorSDR }
                value = value.round()
            } else {
                // appSemIVA only: VAT is added, so 10.0 × 1.23 + 0.2 = 12.5 per line.
                value = consumo.sumOf { (it.valor * (1 + (it.iva / 100)) + it.qtd * it.valorSDR).round(casasDecimais) }
            }
        } else {
            if (clienteSemIva) {
                // clienteSemIva only: VAT is taken out, so 10.0 / 1.23 + 0.2 = 8.330…, rounded to
                // 8.33.
                value = consumo.sumOf { (it.valor / (1 + (it.iva / 100)) + it.qtd * it.valorSDR).round(casasDecimais) }
            } else {
                // Neither flag: valor is used as stored, so 10.0 + 0.2 = 10.2.
                value = consumo.sumOf { (it.valor + it.qtd * it.valorSDR).round(casasDecimais) }
            }
        }

        // The retention base follows appSemIVA only, not clienteSemIva. With percentage 25 and
        // appSemIVA false, a retention product with valor 12.3 and iva 23 has a base of 10.0 and
        // takes off 2.5.
        return if (percentagemRetencao > 0.0) {
              value - getTotalRetencaoFromConsumo(consumo, percentagemRetencao, appSemIVA, casasDecimais)
        } else value

    }

    /**
     * Sums the retention of the lines whose product has retention, each rounded to casasDecimais;
     * lines worth 0 are skipped.
     */
    private fun getTotalRetencaoFromConsumo(consumo: List<Consumo>, percentagemRetencao: Double, semIva: Boolean, casasDecimais: Int): Double {
        if (percentagemRetencao <= 0.0) return 0.0

        var retencaoTotal = 0.0
        for (c in consumo) {
            if (DbAdapterProdutos.productHasRetencao(c.id_Produto)) {
                // With semIva false, VAT is removed from valor first: 12.3 at iva 23 gives 10.0.
                val valor = if (semIva) c.valor else c.valor / (1 + c.iva / 100)
                if (valor == 0.0) continue
                retencaoTotal += (valor * (percentagemRetencao / 100)).round(casasDecimais)
            }

        }

        return retencaoTotal
    }

    /**
     * True when at least one line of the selected subconta belongs to a product with retencao 1.
     */
    fun anyConsumoHasRetencao(): Boolean {
        val selectQuery =
            "SELECT 1 FROM consumo c INNER JOIN produtos p on p.codigo == c.id_produto WHERE p.retencao == 1 AND c.subconta == " + getCurrentSubcontaIdSelected() + " LIMIT 1"

        db.rawQuery(selectQuery, null).use { cursor ->
            return cursor.moveToFirst()
        }
    }

    /**
     * Returns the stored lines of one product in the selected subconta, unmerged and with their
     * children loaded; empty when there are none.
     */
    fun getConsumoFromProductCode(code: Int): List<Consumo> {
        val selectQuery = "SELECT * FROM consumo WHERE id_produto = $code AND subconta = ${getCurrentSubcontaIdSelected()}"
        db.rawQuery(selectQuery, null).use { cursor ->
            if (cursor.moveToFirst()) {
                return getConsumoToDisplayFromCursor(cursor)
            }
        }

        return emptyList()
    }

    /**
     * Checks every subconta, not only the selected one.
     */
    fun tableConsumoEmpty(): Boolean {
        db.rawQuery("SELECT 1 FROM consumo LIMIT 1", null).use { cursor ->
            return !cursor.moveToFirst()
        }
    }

    /**
     * Removes empty subcontas first. It then returns the stored ones plus placeholders for missing
     * ids, from 1 up to the larger of subcontasCount and the stored count, sorted by id.
     */
    fun getSubcontas(subcontasCount: Int): List<Subconta> {
        deleteEmptySubcontas()

        val subcontas = mutableListOf<Subconta>()

        db.rawQuery("SELECT * FROM subcontas", null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    subcontas.add(getSubcontaFromCursor(cursor))
                } while (cursor.moveToNext())
            }
        }

        // Example: subcontasCount 4 with stored ids 2 and 5 gives a limit of 4, so placeholders 1,
        // 3 and 4 are added and the result is 1, 2, 3, 4, 5.
        val maxCount = max(subcontasCount, subcontas.size)

        val contasID = subcontas.map { it.id }

        for (i in 1..maxCount) {
            if (!contasID.contains(i)) {
                // Placeholders exist only in memory: no client, total 0, closed and unselected.
                subcontas.add(Subconta(i, 0, null, 0.0, false, false))
            }
        }

        return subcontas.sortedBy { it.id }
    }

    /**
     * Maps a subcontas row; open and selected are true only for the value 1.
     */
    private fun getSubcontaFromCursor(cursor: Cursor): Subconta {
        val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
        val clienteCodigo = cursor.getInt(cursor.getColumnIndexOrThrow("cliente"))
        val total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
        val open = cursor.getInt(cursor.getColumnIndexOrThrow("open")) == 1
        val selected = cursor.getInt(cursor.getColumnIndexOrThrow("selected")) == 1

        // A cliente of 0 means no client, so no lookup is made.
        val cliente = if (clienteCodigo != 0)
            DbAdapterClientes.getClienteFromCodigo(clienteCodigo)
        else
            null

        return Subconta(id, clienteCodigo, cliente, total, open, selected)
    }

    //get current subconta id selected
    /** Same as getCurrentSubcontaIdSelected(), for the callers that read it as a property. */
    val currentSubcontaIdSelected: Int
        /**
         * A property with this name would compile to a getter with the same JVM signature as the
         * function below, so the getter is renamed to keep both.
         */
        @JvmName("currentSubcontaIdSelectedProperty") get() = getCurrentSubcontaIdSelected()

    /**
     * Returns the id of one row flagged selected, or 0 when no row is.
     */
    fun getCurrentSubcontaIdSelected(): Int {
        db.rawQuery(
            "SELECT * FROM subcontas WHERE selected = 1 LIMIT 1",
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("id"))
            }
        }
        return 0
    }

    /** Same as getCurrentSelectedSubconta(), for the callers that read it as a property. */
    val currentSelectedSubconta: Subconta
        @JvmName("currentSelectedSubcontaProperty") get() = getCurrentSelectedSubconta()

    /**
     * Like getCurrentSubcontaIdSelected, but returns the whole row. With none selected, it returns
     * an in-memory subconta 0 marked selected, which is not written to the table.
     */
    @Deprecated("Replace by this same method in ConsumptionRepositoryImpl")
    fun getCurrentSelectedSubconta(): Subconta {
        db.rawQuery(
            "SELECT * FROM subcontas WHERE selected = 1 LIMIT 1",
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                return getSubcontaFromCursor(cursor)
            }
        }

        //fallback to subconta 0
        return Subconta(0, 0, null, 0.0, false, true)
    }

    /**
     * Sum of the line values (valor) of one subconta's consumption; 0.0 when it has none.
     */
    fun getTotalConsumo(subcontaId: Int): Double {
        // Sums the stored line values; unlike getCurrentSubcontaTotal, it does not read the total
        // column of subcontas.
        db.rawQuery("SELECT SUM(valor) FROM consumo WHERE subconta=?", arrayOf(subcontaId.toString())).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getDouble(0) else 0.0
        }
    }

    /** Same as getCurrentSubcontaTotal(), for the callers that read it as a property. */
    val currentSubcontaTotal: Double
        @JvmName("currentSubcontaTotalProperty") get() = getCurrentSubcontaTotal()

    /**
     * Reads the total stored in the subcontas row by updateSubcontaWithTotal or
     * clearCurrentSubconta, not a sum of the lines; returns 0.0 when no subconta is selected.
     */
    fun getCurrentSubcontaTotal(): Double {
        db.rawQuery(
            "SELECT total FROM subcontas WHERE selected = 1 LIMIT 1",
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
            }
        }

        return 0.0
    }

    /**
     * Makes the given id the selected subconta, creating a closed, empty row for it when it does
     * not exist yet.
     */
    fun selectSubconta(subcontaId: Int) {
        val args = ContentValues()
        //unselect all
        args.put("selected", 0)

        // Every row is unselected first, so only the given id ends up selected.
        db.update("subcontas", args, null, null)

        db.rawQuery(
            "SELECT 1 FROM subcontas WHERE id = $subcontaId",
            null
        ).use { cursor ->
            args.clear()
            // args was cleared above, so the row update carries selected alone.
            if (cursor.moveToFirst()) {
                args.put("selected", 1)
                db.update("subcontas", args, "id = ?", arrayOf(subcontaId.toString()))
            } else {
                // A new row starts with open 0, cliente 0 and total 0.0.
                args.put("id", subcontaId)
                args.put("selected", 1)
                args.put("open", 0)
                args.put("cliente", 0)
                args.put("total", 0.0)
                db.insert("subcontas", null, args)
            }
        }
    }

    /**
     * Stores a total for a subconta, marks it selected and sets open from whether it has lines or
     * a client, creating the row when it is missing. Only this row's flags are written.
     */
    fun updateSubcontaWithTotal(subcontaId: Int, totalConta: Double) {

        // Read before the row is written; for a subconta without a row, only its lines can make it
        // open.
        val subContaHasItemsOrClient = subContaHasItemsOrClient(subcontaId)

        db.rawQuery(
            "SELECT 1 FROM subcontas WHERE id = $subcontaId",
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val args = ContentValues()
                args.put("selected", 1)
                args.put("open", subContaHasItemsOrClient) //marca a subconta como aberta se tiver consumo ou cliente, caso contrário subconta fecha
                args.put("total", totalConta)
                db.update("subcontas", args, "id = ?", arrayOf(subcontaId.toString()))
            } else {
                val args = ContentValues()
                args.put("id", subcontaId)
                args.put("selected", 1)
                args.put("open", subContaHasItemsOrClient)
                args.put("cliente", 0)
                args.put("total", totalConta)
                db.insert("subcontas", null, args)
            }
        }
    }

    /**
     * True when the subconta row has a client code above 0 or at least one line exists for it.
     */
    private fun subContaHasItemsOrClient(subcontaId: Int): Boolean {
        val selectQueryWithClient = "SELECT 1 FROM subcontas WHERE id = $subcontaId AND cliente > 0 LIMIT 1"
        val anyWithClient = db.rawQuery(selectQueryWithClient, null).use { it.moveToFirst() }

        val selectQueryWithItems = "SELECT 1 FROM consumo WHERE subconta = $subcontaId LIMIT 1"
        val anyWithItems = db.rawQuery(selectQueryWithItems, null).use { it.moveToFirst() }

        return anyWithClient || anyWithItems
    }

    /**
     * Writes the client code to the selected subconta's row; nothing changes when no row has that
     * id.
     */
    fun addClientToCurrentSubconta(clientCode: Int) {
        val subconta = getCurrentSubcontaIdSelected()
        val args = ContentValues()
        args.put("cliente", clientCode)
        db.update("subcontas", args, "id = ?", arrayOf(subconta.toString()))
    }

    /**
     * Null means the selected subconta; the client code is reset to 0.
     */
    fun removeClientFromSubconta(subcontaID: Int?) {
        val subconta = subcontaID ?: getCurrentSubcontaIdSelected()
        val args = ContentValues()
        args.put("cliente", 0)
        db.update("subcontas", args, "id = ?", arrayOf(subconta.toString()))
    }

    /**
     * Resets client, total and open on the selected subconta and keeps it selected; its lines are
     * not deleted. Returns the row as read back.
     */
    fun clearCurrentSubconta(): Subconta {
        val subconta = getCurrentSubcontaIdSelected()
        val args = ContentValues()
        args.put("selected", 1)
        args.put("open", 0)
        args.put("total", 0.0)
        args.put("cliente", 0)
        db.update("subcontas", args, "id = ?", arrayOf(subconta.toString()))

        return getCurrentSelectedSubconta()
    }

    /**
     * True when any subconta row is flagged selected.
     */
    fun anySubcontaSelected(): Boolean {
        db.rawQuery(
            "SELECT 1 FROM subcontas WHERE selected = 1",
            null
        ).use { cursor ->
            return cursor.moveToFirst()
        }
    }

    /**
     * Deletes the empty subcontas.
     */
    fun deleteEmptySubcontas() {
        // A row is deleted when it has no lines and is either an unselected row with cliente 0 or
        // -999999990, or the row with id -1; the selected row and rows with any other client are
        // kept. The delete goes through rawQuery, and the cursor's count is read inside use.
        db.rawQuery("DELETE FROM subcontas WHERE " +
                "(((cliente = 0 OR cliente = -999999990) AND selected = 0) OR (id = -1)) " +
                "AND NOT EXISTS " +
                "(SELECT 1 FROM consumo WHERE subconta = subcontas.id LIMIT 1)", null).use {
            Logger.w("Deleted Empty Subcontas: ${it.count}")
        }
    }

    /**
     * Counts the distinct positive subconta ids that have at least one line; ids 0 and below, such
     * as -1 and -3, are left out.
     */
    fun countSubcontasNotEmpty(): Int {
        db.rawQuery("SELECT COUNT(DISTINCT subconta) FROM consumo WHERE subconta > 0", null).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        }

        return 0
    }

    /**
     * Returns the subconta of the first line found with a positive id, or 0 when there is none;
     * without ORDER BY, which matching line comes first is up to SQLite.
     */
    fun getOpenSubcontaFromConsumo(): Int {
        db.rawQuery("SELECT subconta FROM consumo WHERE subconta > 0", null).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        }

        return 0
    }

    /**
     * True when the selected subconta's row has a client code above 0.
     */
    fun currentSubContaHasClient(): Boolean {
        val selectQuery = "SELECT 1 FROM subcontas WHERE cliente > 0 AND id = ? LIMIT 1"
        db.rawQuery(selectQuery, arrayOf(getCurrentSubcontaIdSelected().toString())).use { cursor ->
            return cursor.moveToFirst()
        }
    }

    /**
     * Renumbers subconta from to to in subcontas, consumo, both child tables and ofertas, then
     * selects it. Everything runs in one transaction, so a failure leaves every table as it was.
     */
    fun swapSubcontas(from: Int, to: Int) {
        Logger.w("swapSubcontas from $from to $to")

        db.beginTransaction()

        try {
            // Each UPDATE goes through rawQuery, and the cursor's count is read inside use and
            // logged.
            db.rawQuery("UPDATE subcontas SET id = $to WHERE id = $from", null).use {
                Logger.w("swapSubcontas updated subcontas: ${it.count}")
            }

            db.rawQuery("UPDATE consumo SET subconta = $to WHERE subconta = $from", null).use { cursor ->
                Logger.w("swapSubcontas updated consumo: ${cursor.count}")
            }

            db.rawQuery("UPDATE consumo_complementares SET subconta = $to WHERE subconta = $from", null).use { cursor ->
                Logger.w("swapSubcontas updated complementares: ${cursor.count}")
            }

            db.rawQuery("UPDATE consumo_propriedades SET subconta = $to WHERE subconta = $from", null).use { cursor ->
                Logger.w("swapSubcontas updated propriedades: ${cursor.count}")
            }

            db.rawQuery("UPDATE ofertas SET subconta = $to WHERE subconta = $from", null).use { cursor ->
                Logger.w("swapSubcontas updated ofertas: ${cursor.count}")
            }

            // selectSubconta runs inside the transaction, so the selection change is rolled back
            // together with the renumbering.
            selectSubconta(to)

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Removes the lines in subconta -1 with id_produto -999; their child rows are not touched
     * here.
     */
    fun deleteRetencaoItems() {
        db.rawQuery("DELETE FROM consumo WHERE subconta = -1 AND id_produto = -999", null).use { cursor ->
            Logger.w("deleteRetencaoItems: ${cursor.count}")
        }
    }

    /**
     * Gives the same kind of result as getOpenSubcontaFromConsumo; LIMIT 1 stops the query after
     * the first match.
     */
    fun getFirstSubcontaWithConsumo(): Int {
        val firstSubconta = "SELECT subconta FROM consumo WHERE subconta > 0 LIMIT 1"

        db.rawQuery(firstSubconta, null).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        }

        return 0
    }

    /**
     * Moves the given consumo to the auxiliary Zicket subconta (-3).
     */
    fun updateSubcontaConsumoZicket(list: List<Consumo>) {

        // All moves happen in one transaction. Each line is matched by its current codigo and
        // subconta, and its property and complement rows move with it.
        db.beginTransaction()

        try {
            val args = ContentValues()
            val childArgs = ContentValues()
            childArgs.put("subconta", -3)
            list.forEach { c ->
                args.put("id_produto", c.id_Produto)
                // args is reused for every line and cleared below, so each update carries only
                // this line's id_produto and the new subconta.
                args.put("subconta", -3)
                db.update("consumo", args, "codigo = ? AND subconta = ?", arrayOf(c.codigo.toString(), c.subcontaId.toString()))
                db.update("consumo_propriedades", childArgs, "codigo = ? AND subconta = ?", arrayOf(c.codigo.toString(), c.subcontaId.toString()))
                db.update("consumo_complementares", childArgs, "id_consumo = ? AND subconta = ?", arrayOf(c.codigo.toString(), c.subcontaId.toString()))
                args.clear()
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun recallSubcontaConsumoZicket() {

        db.beginTransaction()

        try {
            // Read inside the transaction before any row moves, so all three tables go to the same
            // subconta.
            val currentSubcontaId = getCurrentSubcontaIdSelected()

            // Moves every line parked in subconta -3, together with its children, into the
            // selected subconta, which is 0 when none is selected.
            db.execSQL("UPDATE consumo SET subconta = $currentSubcontaId WHERE subconta = -3")
            db.execSQL("UPDATE consumo_propriedades SET subconta = ? WHERE subconta = -3", arrayOf<Any>(currentSubcontaId))
            db.execSQL("UPDATE consumo_complementares SET subconta = ? WHERE subconta = -3", arrayOf<Any>(currentSubcontaId))

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * True when any line is parked in subconta -3.
     */
    fun hasPendingProductsFromZicketTopup(): Boolean {
        val selectQueryWithItems = "SELECT 1 FROM consumo WHERE subconta = -3"

        db.rawQuery(selectQueryWithItems, null).use { cursor ->
            return cursor.moveToFirst()
        }
    }

    /**
     * True when the selected subconta has at least one line.
     */
    fun currentSubcontaHasConsumo(): Boolean {
        val selectQueryWithItems = "SELECT 1 FROM consumo WHERE subconta = ${getCurrentSubcontaIdSelected()} LIMIT 1"

        db.rawQuery(selectQueryWithItems, null).use { cursor ->
            return cursor.moveToFirst()
        }
    }

    /**
     * Removes only the subcontas row with id -1; lines in that subconta are left in place, and
     * clearConsumoFromOperationsSubconta is the method that deletes them.
     */
    fun deleteOperationsSubconta() {
        db.rawQuery("DELETE FROM subcontas WHERE id = -1", null).use { cursor ->
            Logger.w("deleteOperationsSubconta deleted subcontas: ${cursor.count}")
        }
    }

}
