/*
 * Reads and writes sale lines in an SQLite database: the documentos_vendas table, a vendas_temp
 * staging table, and joins to documentos, produtos, familias, subfamilias and
 * documentos_pagamento. Every member goes through the single db handle, so setDB must run before
 * any other call. The writers replace a document's lines (insertDocumentoVendas), append staged
 * lines (insertVendasTemp) or prune them (the two deleteVendasTemp overloads, the no-argument one
 * driven by the oldest valid guide). The readers rebuild Venda objects, or they total lines of
 * non-annulled documents of selected types by VAT rate, product, family, payment mode or day, for
 * a cash session, a single day or a report date range.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.core.database.getDoubleOrNull

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.PeriodicDay
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Documento.Venda
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao
import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa
import pt.dorririx.zsposmobile.models.caixa.IvasCaixa
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa
import pt.dorririx.zsposmobile.presentation.screens.salesReport.SaleItemModel
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.round

/**
 * Holds no state besides the database handle, which every caller of this object shares.
 */
object DbAdapterVendas {
    /**
     * Read by every method; as lateinit requires, a call made before setDB throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase
    /**
     * Replaces the shared handle, so every later query from any caller runs against the new
     * database.
     */
    fun setDB(db: SQLiteDatabase) {
        DbAdapterVendas.db = db
    }

    /**
     * Prunes vendas_temp against the oldest valid guide. The guide is chosen by its load date and
     * time (datacarga plus horacarga), but the cutoff compared with each line is that guide's
     * datahora. When there are no valid guides the table is emptied. When anything in the try
     * block throws, for instance a date string that does not parse, the catch also empties the
     * whole table before logging.
     */
    fun deleteVendasTemp() {
        try {
            // Both lists are loaded up front; vendasTemp runs a full table query on each access,
            // so it is read once and reused in the loop below.
            val guiasValidas = DbAdapterDocumentos.getGuiasValidas()
            val vendasTemp = DbAdapterVendas.vendasTemp

            if (guiasValidas.isNotEmpty()) {
                // Stays null when no guide has a datacarga, and in that case the loop below
                // deletes nothing.
                var guiaMaisAntiga: Documento? = null

                // Encontra a guia com a data de carga mais antiga
                for (guia in guiasValidas) {
                    // Guides without datacarga are skipped; horacarga must parse as an ISO local
                    // time such as 08:30 or 08:30:00, otherwise the exception reaches the catch
                    // and clears the table.
                    if (guia.datacarga != null) {
                        val currentDateTime = LocalDate.parse(guia.datacarga)
                            .atTime(LocalTime.parse(guia.horacarga))

                        // The comparison is strict, so on a tie the guide earlier in the list is
                        // kept; with guides loaded at 10:30 and 08:00 on the same day, the 08:00
                        // one ends up as guiaMaisAntiga whatever their order.
                        if (guiaMaisAntiga == null || currentDateTime.isBefore(
                                LocalDate.parse(guiaMaisAntiga.datacarga)
                                    .atTime(LocalTime.parse(guiaMaisAntiga.horacarga))
                            )
                        ) guiaMaisAntiga = guia
                    }
                }

                // Both the line's and the guide's datahora must match this pattern exactly; a
                // value with a T separator or with milliseconds throws DateTimeParseException,
                // which sends control to the catch.
                val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

                for (venda in vendasTemp) {
                    // A line without datahora is never removed by this loop.
                    val dataVenda = if (venda.datahora != null) LocalDateTime.parse(venda.datahora, dateTimeFormatter) else null
                    // The cutoff is parsed again on each iteration, but it is the same value for
                    // every line.
                    val dataGuiaMaisAntiga = if (guiaMaisAntiga != null && guiaMaisAntiga.datahora != null)
                        LocalDateTime.parse(guiaMaisAntiga.datahora, dateTimeFormatter) else null

                    // Only lines strictly earlier than the cutoff are removed: with the cutoff at
                    // 09:00:00, a line stamped 08:59:59 is deleted and one stamped 09:00:00 is
                    // kept.
                    if (dataVenda != null && dataGuiaMaisAntiga != null && dataVenda.isBefore(dataGuiaMaisAntiga)) {
                        // The key has no loja column, so every row that shares doc, numero, serie
                        // and codigo with this line is removed, duplicates included; toString() +
                        // "" gives the plain decimal text of the number.
                        db.delete(
                            "vendas_temp",
                            "doc=? AND numero=? AND serie=? AND codigo=?",
                            arrayOf(venda.doc, venda.numero.toString() + "", venda.serie, venda.codigo.toString() + "")
                        )
                    }
                }
            } else {
                // With no valid guide there is no cutoff, so all staged lines are dropped.
                db.delete("vendas_temp", null, null)
            }
        } catch (ex: Exception) {
            // If this delete itself throws, the exception leaves the method and the log call is
            // not reached.
            db.delete("vendas_temp", null, null)
            Logger.e("error", ex)
        }
    }

    /**
     * Totals per VAT rate for one cash session: lines are grouped by vds.iva, incidencia sums
     * valor, total sums total, and iva is their difference. For example, two lines at rate 23, one
     * with valor 10.00 and total 12.30 and one with valor 5.00 and total 6.15, give incidencia
     * 15.00, total 18.45 and iva 3.45. Only non-annulled documents of the listed types that carry
     * the session's idcx are counted.
     */
    fun getIvasCaixaSessao(sessao: CaixaSessao): ArrayList<IvasCaixa> {
        val timeTools = TimeTools
        // The session's open and close stamps become the strings matched against docs.data. Only
        // documents dated on one of those two values are counted; when the session opens and
        // closes on the same day, both placeholders carry the same value.
        val dateOpen = timeTools.dateTimeToDateOrEmpty(sessao.dataopen)
        val dateClose = timeTools.dateTimeToDateOrEmpty(sessao.dataclose)

        val list = ArrayList<IvasCaixa>()

        val sql = "select vds.iva as taxa, " +
                "sum(vds.valor) as incidencia, " +
                "(sum(vds.total)-sum(vds.valor)) as iva, " +
                "sum(vds.total) as total " +
                "from documentos_vendas vds " +
                "inner join documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero = vds.numero " +
                "where docs.anulado = 0 AND (docs.idcx = ?) " +
                "and docs.doc IN ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                "AND (docs.data = ? " +
                "OR docs.data = ?) "+
                "group by vds.iva"

        // The arguments follow the placeholder order: idcx, then the open date, then the close
        // date.
        val arg = arrayOf(sessao.idcx.toString() + "", dateOpen, dateClose)

        // use closes the cursor even if a column lookup throws, and an empty result leaves the
        // list empty; data and idcx come from the session, not from the rows.
        db.rawQuery(sql, arg).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val ivasCaixa = IvasCaixa().apply {
                        data = sessao.data
                        idcx = sessao.idcx
                        taxa = cursor.getDouble(cursor.getColumnIndexOrThrow("taxa"))
                        total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                        iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                        incidencia = cursor.getDouble(cursor.getColumnIndexOrThrow("incidencia"))
                    }
                    list.add(ivasCaixa)
                } while (cursor.moveToNext())
            }
        }

        return list
    }

    /**
     * Builds a Venda for every row of vendas_temp on each access, with no caching. There is no
     * ORDER BY, so rows come in whatever order SQLite returns them. The columns read are the same
     * set that insertVendasTemp writes, and getColumnIndexOrThrow raises IllegalArgumentException
     * if any of them is missing from the table.
     */
    val vendasTemp: ArrayList<Venda>
        get() {
            val list = ArrayList<Venda>()

            // A null projection selects all columns, so the reader below depends on column names,
            // not positions.
            db.query("vendas_temp", null, null, null, null, null, null, null)
                .use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val venda = Venda().apply {
                                loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
                                numero = cursor.getInt(cursor.getColumnIndexOrThrow("numero"))
                                doc = cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                                id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                                data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                                codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                                descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                                iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                                qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                                punit = cursor.getDouble(cursor.getColumnIndexOrThrow("punit"))
                                valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                                desconto = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto"))
                                desconto2 =
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("desconto2"))
                                total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                                posto = cursor.getInt(cursor.getColumnIndexOrThrow("posto"))
                                empid = cursor.getInt(cursor.getColumnIndexOrThrow("empid"))
                                datahora =
                                    cursor.getString(cursor.getColumnIndexOrThrow("datahora"))
                                armazem = cursor.getInt(cursor.getColumnIndexOrThrow("armazem"))
                                qtdstock = cursor.getDouble(cursor.getColumnIndexOrThrow("qtdstock"))
                                prodstock =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("prodstock"))
                                contribuinte =
                                    cursor.getString(cursor.getColumnIndexOrThrow("contribuinte"))
                                origem = cursor.getInt(cursor.getColumnIndexOrThrow("origem"))
                                codprom = cursor.getInt(cursor.getColumnIndexOrThrow("codprom"))
                                serie = cursor.getString(cursor.getColumnIndexOrThrow("serie"))
                                lote = cursor.getString(cursor.getColumnIndexOrThrow("lote"))
                                desperdicio =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("desperdicio")).toDouble()
                                ljorigem = cursor.getInt(cursor.getColumnIndexOrThrow("ljorigem"))
                                armorigem =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("armorigem"))
                                ljdestino =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("ljdestino"))
                                armdestino =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("armdestino"))
                                unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"))
                                motivoIsencao =
                                    cursor.getString(cursor.getColumnIndexOrThrow("motivo_isencao"))
                                isencao = cursor.getString(cursor.getColumnIndexOrThrow("isencao"))
                                hideqtd = cursor.getInt(cursor.getColumnIndexOrThrow("hideqtd"))
                                obs = cursor.getString(cursor.getColumnIndexOrThrow("obs"))
                            }
                            list.add(venda)
                        } while (cursor.moveToNext())
                    }
                }

            return list
        }

    /**
     * Replaces the stored lines of one document: rows matching the document's loja, numero, doc
     * and serie are deleted, then each line in doc.vendas is inserted. With an empty vendas list
     * nothing is deleted, so older lines stay. The delete uses the document's key while each
     * insert stores the line's own key fields, so lines must carry their document's key for
     * getVendasDocumento to find them again.
     */
    fun insertDocumentoVendas(doc: Documento) {
        if (doc.vendas.isNotEmpty()) {
            try {
                db.delete(
                    "documentos_vendas",
                    "loja=? AND numero=? AND doc=? AND serie=?",
                    arrayOf(doc.loja.toString(), doc.numero.toString(), doc.doc, doc.serie)
                )

                // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing;
                // the result is not checked, so such a row is silently missing while the loop
                // carries on.
                for (venda in doc.vendas) {
                    val valoresVendas = ContentValues().apply {
                        put("loja", venda.loja)
                        put("numero", venda.numero)
                        put("doc", venda.doc)
                        put("id", venda.id)
                        put("data", venda.data)
                        put("codigo", venda.codigo)
                        put("descricao", venda.descricao)
                        put("iva", venda.iva)
                        put("qtd", venda.qtd)
                        put("punit", venda.punit)
                        put("desconto2", venda.desconto2)
                        // valor goes through round(10) while liquido is the same valor through
                        // round(2); getVendasDocumento does not read liquido back but rebuilds it
                        // from valor in the same way.
                        put("valor", venda.valor.round(10))
                        put("liquido", venda.valor.round(2))
                        put("desconto", venda.desconto.round(10))
                        put("desperdicio", venda.desperdicio)
                        // total is stored through round(2) here, whereas insertVendasTemp passes
                        // it through round(10).
                        put("total", venda.total.round(2))
                        put("posto", venda.posto)
                        put("empid", venda.empid)
                        put("datahora", venda.datahora)
                        put("armazem", venda.armazem)
                        put("qtdstock", venda.qtdstock)
                        put("prodstock", venda.prodstock)
                        put("contribuinte", venda.contribuinte)
                        put("origem", venda.origem)
                        put("codprom", venda.codprom)
                        put("serie", venda.serie)
                        put("lote", venda.lote)
                        put("ljorigem", venda.ljorigem)
                        put("armorigem", venda.armorigem)
                        put("ljdestino", venda.ljdestino)
                        put("armdestino", venda.armdestino)
                        put("unidade", venda.unidade)
                        put("motivo_isencao", venda.motivoIsencao)
                        put("isencao", venda.isencao)
                        put("hideqtd", venda.hideqtd)
                        put("obs", venda.obs)
                        // These four columns are written only to documentos_vendas; vendas_temp
                        // receives none of them.
                        put("uid_caracteristica", venda.uidCaracteristica)
                        put("uid_propriedade", venda.uidPropriedade)
                        put("tipo", venda.tipo)
                        put("prodorigem", venda.prodorigem)
                    }

                    db.insert("documentos_vendas", null, valoresVendas)
                }
            } catch (ex: Exception) {
                // The exception is logged together with the whole document and then swallowed, so
                // the caller cannot tell that the lines were written only in part, or not at all
                // after the delete.
                Logger.s(doc.toString())
                Logger.e("Error saving documentos vendas", ex)
            }
        }
    }

    /**
     * Loads one document's lines by the same four-column key that insertDocumentoVendas uses to
     * delete and write; an unknown key returns an empty list. Each row also triggers a
     * DbAdapterProdutos lookup for the price of prodorigem while the cursor is still open, so the
     * cost grows with the number of lines.
     */
    fun getVendasDocumento(doc: Documento): ArrayList<Venda> {
        val loja = doc.loja.toString()
        val numero = doc.numero.toString()
        val docu = doc.doc
        val serie = doc.serie

        val where = "loja=? AND numero=? AND doc=? AND serie=?"
        val whereArgs = arrayOf(loja, numero, docu, serie)

        val vendas = ArrayList<Venda>()

        db.query(
            "documentos_vendas",
            null,
            where,
            whereArgs,
            null,
            null,
            null,
            null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val venda = Venda()

                    venda.loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
                    venda.numero = cursor.getInt(cursor.getColumnIndexOrThrow("numero"))
                    venda.doc = cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                    venda.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                    venda.data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                    venda.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    venda.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))

                    // Descriptions longer than 200 characters are cut to their first 200; a null
                    // description counts as length 0 here and stays null.
                    if ((venda.descricao?.length ?: 0) > 200) venda.descricao =
                        venda.descricao?.substring(0, 200) ?: ""

                    venda.iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                    venda.qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                    venda.punit = cursor.getDouble(cursor.getColumnIndexOrThrow("punit"))
                    venda.valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                    // liquido is rebuilt from the valor column through round(2) rather than read
                    // from the stored liquido column.
                    venda.liquido = cursor.getDouble(cursor.getColumnIndexOrThrow("valor")).round(2)
                    venda.desconto = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto"))
                    venda.desconto2 = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto2"))
                    venda.desperdicio = cursor.getDouble(cursor.getColumnIndexOrThrow("desperdicio"))
                    venda.total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                    // Rounding is applied after reading: total gets two places, and valor and
                    // desconto get ten, matching the rounding used when insertDocumentoVendas
                    // wrote them.
                    venda.total = venda.total.round(2)
                    venda.valor = venda.valor.round(10)
                    venda.desconto = venda.desconto.round(10)
                    venda.posto = cursor.getInt(cursor.getColumnIndexOrThrow("posto"))
                    venda.empid = cursor.getInt(cursor.getColumnIndexOrThrow("empid"))
                    venda.datahora = cursor.getString(cursor.getColumnIndexOrThrow("datahora"))
                    venda.armazem = cursor.getInt(cursor.getColumnIndexOrThrow("armazem"))
                    venda.qtdstock = cursor.getDouble(cursor.getColumnIndexOrThrow("qtdstock"))
                    venda.prodstock = cursor.getInt(cursor.getColumnIndexOrThrow("prodstock"))
                    venda.contribuinte = cursor.getString(cursor.getColumnIndexOrThrow("contribuinte"))
                    venda.origem = cursor.getInt(cursor.getColumnIndexOrThrow("origem"))
                    venda.codprom = cursor.getInt(cursor.getColumnIndexOrThrow("codprom"))
                    venda.serie = cursor.getString(cursor.getColumnIndexOrThrow("serie"))
                    venda.lote = cursor.getString(cursor.getColumnIndexOrThrow("lote"))
                    venda.ljorigem = cursor.getInt(cursor.getColumnIndexOrThrow("ljorigem"))
                    venda.armorigem = cursor.getInt(cursor.getColumnIndexOrThrow("armorigem"))
                    venda.ljdestino = cursor.getInt(cursor.getColumnIndexOrThrow("ljdestino"))
                    venda.armdestino = cursor.getInt(cursor.getColumnIndexOrThrow("armdestino"))
                    venda.unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"))
                    venda.motivoIsencao = cursor.getString(cursor.getColumnIndexOrThrow("motivo_isencao"))
                    venda.isencao = cursor.getString(cursor.getColumnIndexOrThrow("isencao"))
                    venda.hideqtd = cursor.getInt(cursor.getColumnIndexOrThrow("hideqtd"))
                    venda.uidCaracteristica = cursor.getInt(cursor.getColumnIndexOrThrow("uid_caracteristica"))
                    venda.uidPropriedade = cursor.getInt(cursor.getColumnIndexOrThrow("uid_propriedade"))
                    venda.obs = cursor.getString(cursor.getColumnIndexOrThrow("obs"))
                    venda.tipo = cursor.getInt(cursor.getColumnIndexOrThrow("tipo"))
                    venda.prodorigem = cursor.getInt(cursor.getColumnIndexOrThrow("prodorigem"))
                    // Called for every line, whatever the value of prodorigem.
                    venda.precoProdOrigem = DbAdapterProdutos.getPrecoProductFromCode(venda.prodorigem)

                    vendas.add(venda)
                } while (cursor.moveToNext())
            }
        }

        return vendas
    }

    /**
     * Builds the sales report for one SaleSearchType. BY_PRODUCT, BY_FAMILY and BY_PAYMENT_MODE
     * each pick one SQL text with four placeholders, bound as start date, end date and the
     * customer pattern twice; BY_PERIOD instead copies one item per day from getPeriodicDays.
     * BY_PAYMENT_MODE then runs a second query over split payments and merges its totals into the
     * list by description. Dates are compared as text with >= and <=, so both bounds are inclusive
     * and must use the same format as the stored data column.
     */
    fun getSalesReport(
        startDate: String,
        endDate: String,
        type: SaleSearchType,
        customerNameOrDoc: String,
        context: Context,
    ): List<SaleItemModel> {
        val list = mutableListOf<SaleItemModel>()

        val globalData = Global.getInstance()

        // Stays empty for BY_PERIOD, which makes the query block below skip that type.
        var rawForHowToFindSqlQuery = ""
        when {
            // Groups lines by product code; descricao and id are bare columns in an aggregate
            // query, so SQLite takes them from one of the group's rows. Because of the WHERE test
            // on documentos.anulado, a line with no matching document has NULL there and is
            // dropped despite the LEFT JOIN.
            type == SaleSearchType.BY_PRODUCT -> {
                rawForHowToFindSqlQuery =
                    "SELECT documentos_vendas.codigo, documentos_vendas.descricao as chave, " +
                            "documentos_vendas.id, SUM(documentos_vendas.total) as valor, " +
                            "SUM(documentos_vendas.qtd) as qtd FROM documentos_vendas " +
                            "LEFT JOIN documentos ON (documentos.doc = documentos_vendas.doc AND " +
                            "documentos.numero = documentos_vendas.numero AND " +
                            "documentos.serie = documentos_vendas.serie) " +
                            "WHERE (documentos.anulado=0) AND documentos_vendas.data >= ? AND documentos_vendas.data <= ? " +
                            "AND documentos.doc IN ('FS', 'FA', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                            "AND (documentos.nome LIKE ? OR " +
                            "documentos.contribuinte LIKE ?) " +
                            "GROUP BY documentos_vendas.codigo"
            }

            // Leaves out lines whose code is 0 or absent from produtos. Products without a family
            // or subfamily row get NULL descriptions, which the row loop turns into a shorter
            // title or the unknown text.
            type == SaleSearchType.BY_FAMILY -> {
                rawForHowToFindSqlQuery =
                    "SELECT familias.descricao as fam, subfamilias.descricao as subfam, " +
                            "sum(documentos_vendas.total) as valor, SUM(documentos_vendas.qtd) as qtd " +
                            "FROM documentos_vendas " +
                            "INNER JOIN documentos " +
                            "ON (documentos.doc = documentos_vendas.doc AND " +
                            "documentos.numero = documentos_vendas.numero AND " +
                            "documentos.serie = documentos_vendas.serie) " +
                            "left join produtos on documentos_vendas.codigo=produtos.codigo " +
                            "left join familias on produtos.familia=familias.codigo " +
                            "left join subfamilias on produtos.subfam=subfamilias.codigo " +
                            "WHERE (produtos.codigo>0) AND (documentos_vendas.codigo>0) AND " +
                            "(documentos.anulado=0) AND documentos_vendas.data >= ? " +
                            "AND documentos_vendas.data <= ? AND " +
                            "documentos.doc IN ('FS', 'FA', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                            "AND (documentos.nome LIKE ? OR " +
                            "documentos.contribuinte LIKE ?) " +
                            "GROUP BY familias.codigo, subfamilias.codigo, subfamilias.familia"
            }

            // Sums whole document totals per pagamento code, leaving out codes of 0 or below and
            // code 9; documents with code 9 are handled by the second query further down. This
            // list has RC where the line-based queries have FA.
            type == SaleSearchType.BY_PAYMENT_MODE -> {
                rawForHowToFindSqlQuery =
                    "SELECT documentos.pagamento as chave, SUM(documentos.total) as valor " +
                            "FROM documentos WHERE (documentos.anulado=0) AND documentos.data >= ? " +
                            "AND documentos.data <= ? AND (documentos.pagamento > 0) " +
                            "AND (documentos.pagamento <> 9) " +
                            "AND documentos.doc IN ('FS', 'RC', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                            "AND (documentos.nome LIKE ? OR " +
                            "documentos.contribuinte LIKE ?) " +
                            "GROUP BY documentos.pagamento"
            }

            // The customer term is passed through as is; each item gets an empty id, no quantity,
            // the day's data string as its title and its dayTotal as its value.
            type == SaleSearchType.BY_PERIOD -> {
                val periodicDays = getPeriodicDays(startDate, endDate, customerNameOrDoc)
                periodicDays.forEach {
                    val totalValue = it.dayTotal
                    val title = it.data

                    list.add(SaleItemModel("", null, title, totalValue))
                }
            }
        }

        if (rawForHowToFindSqlQuery.isNotEmpty()) {
            try {
                // The term is wrapped in % on both sides, so "ana" matches "Mariana"; a % or _
                // typed by the user is not escaped and acts as a wildcard. An empty term gives
                // "%%".
                val args = arrayOf(startDate, endDate, "%$customerNameOrDoc%", "%$customerNameOrDoc%")
                db.rawQuery(rawForHowToFindSqlQuery, args).use { cursor ->
                    var id = ""
                    // Declared outside the loop but reset at the start of each row, so no value
                    // carries over from one row to the next.
                    var qtd: Double? = 0.0
                    var title = ""
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // valor (sempre presente)
                            val valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                                .round(globalData.CASAS_DECIMAIS)

                            qtd = 0.0
                            title = ""
                            id = ""

                            // Processar campos opcionais por tipo
                            when (type) {
                                SaleSearchType.BY_PRODUCT -> {
                                    val codigo =
                                        cursor.getString(cursor.getColumnIndexOrThrow("codigo"))
                                    val idColumn = cursor.getColumnIndexOrThrow("id")
                                    // Combines the group's id column and its code; for example, id
                                    // 7 and codigo 1024 give "7_1024".
                                    id = "${cursor.getString(idColumn)}_${codigo}"
                                    title =
                                        cursor.getString(cursor.getColumnIndexOrThrow("chave"))
                                    qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                                }

                                SaleSearchType.BY_FAMILY -> {
                                    val fam = cursor.getString(cursor.getColumnIndexOrThrow("fam"))
                                    val subfam = cursor.getString(cursor.getColumnIndexOrThrow("subfam"))
                                    // A NULL quantity sum is read as null and becomes 0.0.
                                    qtd = cursor.getDoubleOrNull(cursor.getColumnIndexOrThrow("qtd")) ?: 0.0
                                    // With both names present, the title reads "fam > subfam"; a
                                    // NULL subfamily leaves only the family name, and when both
                                    // are NULL the empty title is replaced further down.
                                    title = if (subfam != null) "$fam > $subfam" else fam ?: ""
                                }

                                // Resolution order: a known PaymentMode uses its description
                                // resource; code 11 uses the credit note name; any other code is
                                // looked up in the payment types table, falling back to the
                                // generic paidBy text when the type or its description is missing.
                                SaleSearchType.BY_PAYMENT_MODE -> {
                                    val codePaymentMode =
                                        cursor.getInt(cursor.getColumnIndexOrThrow("chave"))
                                    val paymentMode = PaymentMode.getPaymentModeForCode(codePaymentMode)

                                    if (paymentMode != PaymentMode.OTHER)
                                        title = context.resources.getString(paymentMode.descriptionRes)
                                    // 11: nota de crédito
                                    else if (codePaymentMode == 11)
                                        title = context.resources.getString(R.string.doc_name_nc)
                                    else {
                                        val pt = DbAdapterPaymentTypes.getPaymentType(codePaymentMode)

                                        if (pt != null)
                                            title = pt.descricao ?: context.resources.getString(
                                                PaymentMode.OTHER.paidByStringRes
                                            )
                                        else title =
                                            context.resources.getString(PaymentMode.OTHER.paidByStringRes)
                                    }
                                }

                                else -> {
                                    title = cursor.getString(cursor.getColumnIndexOrThrow("chave"))
                                    qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                                }
                            }
                            // Validar título vazio
                            if (title.isEmpty()) {
                                title = context.getString(R.string.unknown)
                            }

                            // Criar objeto SaleItem
                            list.add(
                                SaleItemModel(
                                    id,
                                    qtd.takeUnless { type == SaleSearchType.BY_PAYMENT_MODE },
                                    title,
                                    valor.round(globalData.CASAS_DECIMAIS)
                                )
                            )
                        } while (cursor.moveToNext())
                    } else {
                        // With no rows the list is left untouched; for BY_PAYMENT_MODE the second
                        // query still runs.
                        Logger.w("No sales found")
                    }
                }
            } catch (ex: Exception) {
                // Any failure is logged and swallowed; items added before it stay in the returned
                // list.
                Logger.e(ex)
            }
        }

        // in case of byPaymentMode, documents with pagamento 9 have their values split in documentos_pagamento
        if (type == SaleSearchType.BY_PAYMENT_MODE) {
            try {
                // Documents with pagamento 9 carry their amounts split in documentos_pagamento,
                // one row per payment type, and this sums those parts per type. The date range
                // narrows this query, and a non-empty customer term narrows it as well.
                val customerFilterMB = if (customerNameOrDoc.isNotEmpty())
                    " AND (documentos.nome LIKE ? OR documentos.contribuinte LIKE ?)" else ""
                // The filter text is appended only for a non-empty term, and argsMB must then
                // carry exactly two more arguments, so these two conditions have to stay in step.
                val rawQueryMB =
                    "SELECT documentos_pagamento.tipo as chave, SUM(documentos_pagamento.valor) as valor " +
                            "FROM documentos_pagamento " +
                            "INNER JOIN documentos  ON (documentos.doc = documentos_pagamento.doc " +
                            " AND documentos.numero = documentos_pagamento.numero " +
                            " AND documentos.serie = documentos_pagamento.serie)" +
                            "WHERE (documentos.anulado=0) AND documentos.data >=? AND documentos.data <=?" +
                            " AND (documentos.pagamento = 9) " +
                            " AND documentos.doc IN ('FS', 'RC', 'FT', 'TK', 'VD', 'NC', 'ZT')" + customerFilterMB + " GROUP BY " +
                            "documentos_pagamento.tipo "
                // Two arguments for an empty term and four otherwise, matching the placeholders in
                // rawQueryMB.
                val argsMB = if (customerNameOrDoc.isNotEmpty())
                    arrayOf(startDate, endDate, "%$customerNameOrDoc%", "%$customerNameOrDoc%")
                else arrayOf(startDate, endDate)
                db.rawQuery(rawQueryMB, argsMB).use { cursorMB ->
                    if (cursorMB != null && cursorMB.moveToFirst()) {
                        do {
                            // valor (sempre presente)
                            val valor =
                                cursorMB.getDouble(cursorMB.getColumnIndexOrThrow("valor"))
                                    .round(globalData.CASAS_DECIMAIS)
                            val codePaymentMode =
                                cursorMB.getInt(cursorMB.getColumnIndexOrThrow("chave"))
                            // Unlike the first pass, code 11 gets no special title here; unknown
                            // codes go through the payment types table with the same fallback.
                            val paymentMode = PaymentMode.getPaymentModeForCode(codePaymentMode)
                            val title: String

                            if (paymentMode != PaymentMode.OTHER)
                                title = context.resources.getString(paymentMode.descriptionRes)
                            else {
                                val pt = DbAdapterPaymentTypes.getPaymentType(codePaymentMode)
                                if (pt != null)
                                    title = pt.descricao ?: context.resources.getString(
                                        PaymentMode.OTHER.paidByStringRes
                                    )
                                else title =
                                    context.resources.getString(PaymentMode.OTHER.paidByStringRes)
                            }

                            // Skip entries without a description
                            if (title.trim().isNotEmpty()) {
                                // find if exists in the list, then update the value, else add
                                // new line
                                val foundItem = list.find { it.description == title }

                                // Matching is by the displayed description, so different codes
                                // that resolve to the same text end up in one item.
                                if (foundItem != null) {
                                    // Searched a second time to get the position; when several
                                    // items share the title, the first one is updated. For
                                    // example, a first-pass item worth 100.00 and a split part of
                                    // 25.50 under the same description become one item worth
                                    // 125.50.
                                    val index = list.indexOfFirst { it.description == title }
                                    list[index] = foundItem.copy(value = foundItem.value + valor)
                                } else {
                                    // if not found, add new
                                    list.add(
                                        SaleItemModel(
                                            "",
                                            null,
                                            title,
                                            valor.round(globalData.CASAS_DECIMAIS)
                                        )
                                    )
                                }
                            }
                        } while (cursorMB.moveToNext())
                    } else {
                        Logger.w("No sales found in query 2")
                    }
                }
            } catch (ex: Exception) {
                // Logged and swallowed, leaving the first-pass items in place.
                Logger.e(ex)
            }
        }

        return list
    }

    /**
     * Builds one PeriodicDay per sale date from two queries over the same filter. The first sums
     * line totals per day and VAT rate into taxlines; the second sums them per day and document
     * type into doclines. Both add to one list keyed by the data string, so a day found only by
     * the second query is created there and has no tax lines. Rows come newest first by the text
     * order of data, and the list keeps the order in which days first appear.
     */
    fun getPeriodicDays(
        sDate: String,
        eDate: String,
        customerNameOrDoc: String,
    ): ArrayList<PeriodicDay> {
        val list = ArrayList<PeriodicDay>()
        // The name test sits in the LEFT JOIN's ON clause. A line whose document fails it gets
        // NULL document columns, and the WHERE tests on anulado and doc then drop that line, so
        // the term works as a filter.
        var rawQuery =
            "SELECT documentos_vendas.data AS data, documentos_vendas.iva as taxa, SUM(documentos_vendas" +
                    ".total) AS " +
                    "valor " +
                    "FROM documentos_vendas " +
                    "LEFT JOIN documentos ON (documentos.doc = documentos_vendas.doc AND " +
                    "documentos.numero = documentos_vendas.numero AND " +
                    "documentos.serie = documentos_vendas.serie) " +
                    "AND (documentos.nome LIKE ? OR " +
                    "documentos.contribuinte LIKE ?)" +
                    "WHERE (documentos.anulado=0) " +
                    "AND documentos_vendas.data >= ? AND documentos_vendas.data <= ? " +
                    "AND documentos.doc IN ('FS', 'FA', 'FT', 'TK', 'VD', 'ZT', 'NC') " +
                    "GROUP BY documentos_vendas.data, documentos_vendas.iva " +
                    "ORDER BY documentos_vendas.data DESC, documentos_vendas.iva DESC"
        // the LIKE placeholders come first, in the join clause
        val args = arrayOf("%$customerNameOrDoc%", "%$customerNameOrDoc%", sDate, eDate)
        db.rawQuery(rawQuery, args).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val data =
                        cursor.getString(cursor.getColumnIndexOrThrow("data"))
                    val taxa = cursor.getDouble(cursor.getColumnIndexOrThrow("taxa"))
                    val valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                    // Find the period day in the list
                    val periodicDay = list.find { it.data == data }
                    if (periodicDay != null) {
                        val periodicDayTaxLine = PeriodicDay.PeriodicDayTaxLine().apply {
                            this.taxa = taxa
                            this.value = valor
                        }
                        periodicDay.taxlines.add(periodicDayTaxLine)

                    } else {
                        // A date seen for the first time opens a new day, which then receives this
                        // row's tax line.
                        val newPeriodicDay = PeriodicDay(data)
                        list.add(newPeriodicDay)
                        val periodicDayTaxLine = PeriodicDay.PeriodicDayTaxLine().apply {
                            this.taxa = taxa
                            this.value = valor
                        }
                        newPeriodicDay.taxlines.add(periodicDayTaxLine)
                    }

                } while (cursor.moveToNext())
            }
        }

        // Uses the same joins, filter and placeholder order as the first query, so the args array
        // is reused unchanged.
        rawQuery =
            "SELECT documentos_vendas.data AS data, documentos_vendas.doc as doc, SUM" +
                    "(documentos_vendas" +
                    ".total) AS " +
                    "valor " +
                    "FROM documentos_vendas LEFT JOIN documentos " +
                    "ON (documentos.doc = documentos_vendas.doc " +
                    "AND documentos.numero = documentos_vendas.numero " +
                    "AND documentos.serie = documentos_vendas.serie) " +
                    "AND (documentos.nome LIKE ? " +
                    "OR documentos.contribuinte LIKE ?)" +
                    "WHERE (documentos.anulado=0) " +
                    "AND documentos_vendas.data >= ? AND documentos_vendas.data <= ? " +
                    "AND documentos.doc IN ('FS', 'FA', 'FT', 'TK', 'VD', 'ZT', 'NC') " +
                    "GROUP BY documentos_vendas.data, documentos_vendas.doc " +
                    "ORDER BY documentos_vendas.data DESC, documentos_vendas.doc DESC"
        db.rawQuery(rawQuery, args).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val data =
                        cursor.getString(cursor.getColumnIndexOrThrow("data"))
                    val doc =
                        cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                    val valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                    // Find the period day in the list
                    val periodicDay = list.find { it.data == data }
                    // A day already created by the first query receives its document lines here,
                    // beside its tax lines.
                    if (periodicDay != null) {
                        val periodicDayDocLine = PeriodicDay.PeriodicDayDocLine().apply {
                            this.doc = doc
                            this.value = valor
                        }
                        periodicDay.doclines.add(periodicDayDocLine)

                    } else {
                        val newPeriodicDay = PeriodicDay(data)
                        list.add(newPeriodicDay)
                        val periodicDayDocLine = PeriodicDay.PeriodicDayDocLine().apply {
                            this.doc = doc
                            this.value = valor
                        }
                        newPeriodicDay.doclines.add(periodicDayDocLine)
                    }

                } while (cursor.moveToNext())
            }
        }

        return list
    }

    /**
     * Sums quantity and total per product code for one cash session, using the same idcx and
     * open/close date rule as getIvasCaixaSessao. descricao comes from one of the group's rows,
     * and each item also carries the session's idcx and data.
     */
    fun getProdutosCaixaSessao(sessao: CaixaSessao): ArrayList<ProdutosCaixa> {
        val dateOpen: String
        val dateClose: String
        val timeTools = TimeTools
        dateOpen = timeTools.dateTimeToDateOrEmpty(sessao.dataopen)
        dateClose = timeTools.dateTimeToDateOrEmpty(sessao.dataclose)

        val list = ArrayList<ProdutosCaixa>()
        val sql = ("SELECT vds.codigo AS codigo, vds.descricao AS descricao, sum(vds.qtd) AS qtd, sum" +
                "(vds.total) AS total " +
                "FROM documentos_vendas vds " +
                "INNER JOIN documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero = vds.numero " +
                "WHERE docs.anulado = 0 " +
                "AND docs.idcx = ? " +
                "AND (docs.data = ? " +
                "OR docs.data = ?) " +
                "AND docs.doc IN ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                "GROUP BY codigo")

        // idcx first, then the two dates, in placeholder order.
        val arg = arrayOf(sessao.idcx.toString() + "", dateOpen, dateClose)

        db.rawQuery(sql, arg).use { c ->
            if (c != null && c.moveToFirst()) do {
                val pc = ProdutosCaixa().apply {
                    idcx = sessao.idcx
                    data = sessao.data
                    codigo = c.getInt(c.getColumnIndexOrThrow("codigo"))
                    qtd = c.getDouble(c.getColumnIndexOrThrow("qtd"))
                    total = c.getDouble(c.getColumnIndexOrThrow("total"))
                    descricao = c.getString(c.getColumnIndexOrThrow("descricao"))
                }
                list.add(pc)
            } while (c.moveToNext())
        }
        return list
    }

    /**
     * Returns family rows and subfamily rows in one UNION. The first part groups a session's lines
     * by family with subfam fixed at 0; the second groups lines of products with subfam above 0 by
     * subfamily. A line of a product in family 3 and subfamily 12 therefore counts both in row (3,
     * 0) and in row (3, 12), so adding up all the rows counts it twice. Lines whose code has no
     * produtos row are left out by the inner join, and UNION removes rows that are identical in
     * every column.
     */
    fun getFamiliasCaixaSessao(sessao: CaixaSessao): ArrayList<FamSubFamCaixa> {
        val dateOpen: String
        val dateClose: String
        val timeTools = TimeTools
        dateOpen = timeTools.dateTimeToDateOrEmpty(sessao.dataopen)
        dateClose = timeTools.dateTimeToDateOrEmpty(sessao.dataclose)

        val sql = ("select prod.familia as fam, 0 as subfam, fam.descricao as descricao, sum(vds.qtd) as " +
                "qtd, sum(vds.total) as total " +
                "from documentos_vendas vds " +
                "inner join documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero = vds.numero "+
                "inner join produtos prod ON prod.codigo = vds.codigo " +
                "left join familias fam ON prod.familia = fam.codigo " +
                "where docs.anulado = 0 " +
                "and (docs.idcx = ?) " +
                "and docs.doc in ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') "+
                "AND (docs.data = ? " +
                "OR docs.data = ?) " +
                "group by fam.codigo " +
                "UNION " +
                "select prod.familia as fam, prod.subfam as subfam,  subfam.descricao as descricao, " +
                "sum(vds.qtd) as qtd, sum(vds.total) as total " +
                "from documentos_vendas vds " +
                "inner join documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero = vds.numero " +
                "inner join produtos prod ON prod.codigo = vds.codigo " +
                "left join subfamilias subfam ON prod.subfam = subfam.codigo " +
                "where docs.anulado = 0 " +
                "and (docs.idcx = ?) " +
                "and docs.doc in ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                "and prod.subfam > 0 " +
                "AND (docs.data = ? " +
                "OR docs.data = ?) " +
                "group by subfam.codigo")

        // Each half of the UNION has its own idcx and two date placeholders, so the three values
        // repeat in the same order.
        val arg = arrayOf(
            sessao.idcx.toString() + "",
            dateOpen,
            dateClose,
            sessao.idcx.toString() + "",
            dateOpen,
            dateClose
        )
        val list = ArrayList<FamSubFamCaixa>()
        db.rawQuery(sql, arg).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) do {
                val fc = FamSubFamCaixa()
                fc.data = sessao.data
                fc.idcx = sessao.idcx
                fc.familia = cursor.getInt(cursor.getColumnIndexOrThrow("fam"))
                fc.subfamilia = cursor.getInt(cursor.getColumnIndexOrThrow("subfam"))
                fc.descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                fc.qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                fc.total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                list.add(fc)
            } while (cursor.moveToNext())
        }
        return list
    }

    /**
     * Totals per VAT rate for every document dated dia.data, across all sessions, since idcx is
     * not filtered. The formula matches getIvasCaixaSessao (iva is total minus incidence), and
     * idcx on each item is copied from the day.
     */
    fun getIvasDia(dia: CaixaDia): ArrayList<IvasCaixa> {
        val sql =
            "select vds.iva as taxa, " +
                    "sum(vds.valor) as incidencia, " +
                    "(sum(vds.total)-sum(vds.valor)) as iva, " +
                    "sum(vds.total) as total " +
                    "from documentos_vendas vds " +
                    "inner join documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero" +
                    " = vds.numero " +
                    "where docs.anulado = 0 " +
                    "and docs.data = ? " +
                    "and docs.doc in ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                    "group by vds.iva"

        val arg = arrayOf(dia.data)
        val list = ArrayList<IvasCaixa>()
        db.rawQuery(sql, arg).use { cursor ->
            if (cursor.moveToFirst()) do {
                val ivasCaixa =
                    IvasCaixa().apply {
                        data = dia.data
                        idcx = dia.idcx
                        taxa = cursor.getDouble(cursor.getColumnIndexOrThrow("taxa"))
                        total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                        iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva"))
                        incidencia = cursor.getDouble(cursor.getColumnIndexOrThrow("incidencia"))
                    }
                list.add(ivasCaixa)
            } while (cursor.moveToNext())
        }
        return list
    }

    /**
     * Per-product quantity and total for all documents dated dia.data; unlike the session variant,
     * the items get only data and no idcx.
     */
    fun getProdutosDia(dia: CaixaDia): ArrayList<ProdutosCaixa> {
        val sql =
            "select vds.codigo as codigo, " +
                    "vds.descricao as descricao, " +
                    "sum(vds.qtd) as qtd, " +
                    "sum(vds.total) as total " +
                    "from documentos_vendas vds " +
                    " inner join documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero " +
                    "= vds.numero " +
                    "where docs.anulado = 0 " +
                    "and docs.data = ? " +
                    "and docs.doc in ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                    "group by vds.codigo"

        val arg = arrayOf(dia.data)
        val list = ArrayList<ProdutosCaixa>()
        db.rawQuery(
            sql,
            arg
        ).use { cursor ->
            if (cursor.moveToFirst()) do {
                val pc = ProdutosCaixa().apply {
                    data = dia.data
                    codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                    total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                    descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                }
                list.add(pc)
            } while (cursor.moveToNext())
        }
        return list
    }

    /**
     * The daily counterpart of getFamiliasCaixaSessao, with the same UNION layout and the same
     * double counting of a line in its family row and its subfamily row. Only the date is bound,
     * once for each half, and idcx is left unset on the items.
     */
    fun getFamiliasDia(dia: CaixaDia): ArrayList<FamSubFamCaixa> {
        val sql =
            "select prod.familia as fam, 0 as subfam, fam.descricao as descricao, " +
                    "sum(vds.qtd) as qtd, " +
                    "sum(vds.total) as total " +
                    "from documentos_vendas vds " +
                    "inner join documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero = vds.numero " +
                    "inner join produtos prod ON prod.codigo = vds.codigo " +
                    "left join familias fam ON prod.familia = fam.codigo " +
                    "where docs.anulado = 0 " +
                    "and docs.data = ? " +
                    "and docs.doc in ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                    "group by fam.codigo " +
                    "UNION " +
                    "select prod.familia as fam, prod.subfam as subfam, subfam.descricao as descricao, " +
                    "sum(vds.qtd) as qtd, " +
                    "sum(vds.total) as total " +
                    "from documentos_vendas vds " +
                    "inner join documentos docs ON docs.doc = vds.doc AND docs.serie = vds.serie AND docs.numero = vds.numero " +
                    "inner join produtos prod ON prod.codigo = vds.codigo " +
                    "left join subfamilias subfam ON prod.subfam = subfam.codigo " +
                    "where docs.anulado = 0 " +
                    "and docs.data = ? " +
                    "and docs.doc in ('FA', 'FS', 'FT', 'TK', 'VD', 'NC', 'ZT') " +
                    "and prod.subfam > 0 " +
                    "group by subfam.codigo"

        val arg = arrayOf(dia.data, dia.data)
        val list = ArrayList<FamSubFamCaixa>()
        db.rawQuery(
            sql,
            arg
        ).use { cursor ->
            if (cursor.moveToFirst()) do {
                val fc = FamSubFamCaixa().apply {
                    data = dia.data
                    familia = cursor.getInt(cursor.getColumnIndexOrThrow("fam"))
                    subfamilia = cursor.getInt(cursor.getColumnIndexOrThrow("subfam"))
                    descricao = cursor.getString(cursor.getColumnIndexOrThrow("descricao"))
                    qtd = cursor.getDouble(cursor.getColumnIndexOrThrow("qtd"))
                    total = cursor.getDouble(cursor.getColumnIndexOrThrow("total"))
                }
                list.add(fc)
            } while (cursor.moveToNext())
        }
        return list
    }

    /**
     * Appends a document's lines to vendas_temp without deleting earlier copies, so calling it
     * twice for the same document stores each line twice. There is no try block, and insert
     * reports a failed row as -1, which is ignored. valor, desconto and total all go through
     * round(10) here.
     */
    fun insertVendasTemp(doc: Documento) {
        for (arr_item in doc.vendas) {
            val valoresVendas = ContentValues().apply {
                put("loja", arr_item.loja)
                put("numero", arr_item.numero)
                put("doc", arr_item.doc)
                put("id", arr_item.id)
                put("data", arr_item.data)
                put("codigo", arr_item.codigo)
                put("descricao", arr_item.descricao)
                put("iva", arr_item.iva)
                put("qtd", arr_item.qtd)
                put("punit", arr_item.punit)
                put("valor", arr_item.valor.round(10))
                put("desconto", arr_item.desconto.round(10))
                put("total", arr_item.total.round(10))
                put("desconto2", arr_item.desconto2)
                put("posto", arr_item.posto)
                put("empid", arr_item.empid)
                put("datahora", arr_item.datahora)
                put("armazem", arr_item.armazem)
                put("qtdstock", arr_item.qtdstock)
                put("prodstock", arr_item.prodstock)
                put("contribuinte", arr_item.contribuinte)
                put("origem", arr_item.origem)
                put("codprom", arr_item.codprom)
                put("serie", arr_item.serie)
                put("lote", arr_item.lote)
                put("desperdicio", arr_item.desperdicio)
                put("ljorigem", arr_item.ljorigem)
                put("armorigem", arr_item.armorigem)
                put("ljdestino", arr_item.ljdestino)
                put("armdestino", arr_item.armdestino)
                put("unidade", arr_item.unidade)
                put("motivo_isencao", arr_item.motivoIsencao)
                put("isencao", arr_item.isencao)
                put("hideqtd", arr_item.hideqtd)
                put("obs", arr_item.obs)
            }
            db.insert("vendas_temp", null, valoresVendas)
        }
    }

    /**
     * Removes every staged line of a document by doc, numero and serie, without loja or codigo,
     * which undoes insertVendasTemp for that document; errors are logged and swallowed.
     */
    fun deleteVendasTemp(doc: Documento) {
        try {
            db.delete(
                "vendas_temp",
                "doc=? and numero=? and serie=?",
                arrayOf(doc.doc, doc.numero.toString(), doc.serie)
            )
        } catch (ex: Exception) {
            Logger.e("error", ex)
        }
    }

    /**
     * True when any line in documentos_vendas uses the code. There is no join to documentos, so
     * annulled documents and every document type count. The return inside use still closes the
     * cursor.
     */
    fun productHasBeenSold(code: Int): Boolean {
        db.rawQuery("SELECT 1 FROM documentos_vendas WHERE codigo=? LIMIT 1", arrayOf(code.toString()))
            .use { cursor ->  return cursor.moveToFirst()}
    }

    /**
     * Wipes every sale line; documentos and vendas_temp are left as they are.
     */
    fun deleteVendas() {
        db.delete("documentos_vendas", null, null)
    }

    /**
     * BY_PERIOD is the one type served by getPeriodicDays instead of a query inside
     * getSalesReport, and BY_PAYMENT_MODE is the one that also merges split payments.
     */
    enum class SaleSearchType {
        BY_PRODUCT,
        BY_FAMILY,
        BY_PAYMENT_MODE,
        BY_PERIOD
    }
}
