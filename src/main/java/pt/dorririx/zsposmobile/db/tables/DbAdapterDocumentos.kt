/*
 * Reads and writes the `documentos` table of a SQLite database and turns its rows into `Documento`
 * objects, list rows and totals. Every read that needs a full document goes through
 * `getCommonDocInfo` for the header columns. It then calls the sales, payment, compensation and
 * property-movement adapters to fill in the child data. `insertDocumento` writes a document and
 * its children inside one transaction, updating the row when the key (loja, numero, doc, serie)
 * already exists and inserting it otherwise. The `sync`, `lastupdate` and `sync_at` columns drive
 * the sync queries and the methods that change sync state. All methods share the single database
 * handle stored by `setDB`, so `setDB` must run before any other call.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import java.time.LocalDateTime
import java.util.EnumMap
import kotlin.math.min

import pt.dorririx.zsposmobile.activities.adapters.UiListDocumento
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.UIEncomenda
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.UIEncomendaClient
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Incidencia
import pt.dorririx.zsposmobile.models.SerieDoc
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.toDateTimeString
import pt.dorririx.zsposmobile.tools.toDbFormat
import pt.dorririx.zsposmobile.tools.toLocalDateTime

object DbAdapterDocumentos {

    /**
     * Set only by `setDB`; being `lateinit`, any query made before `setDB` throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var db:SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        DbAdapterDocumentos.db = db
    }

    /**
     * Builds full documents from every row of the cursor: the header via `getCommonDocInfo`, then
     * one lookup per child adapter for each row. With `onlyWithSales` true, a document that has no
     * `vendas` is logged and left out, except "RC" documents, which are always kept. Returns an
     * empty list for a closed or empty cursor. The cursor stays owned by the caller, which closes
     * it through `use`.
     */
    fun getDocumentosFromCursor(cursor:Cursor, onlyWithSales: Boolean): ArrayList<Documento> {

        if (cursor.isClosed) return arrayListOf()

        val documentos = ArrayList<Documento>()

        if (cursor.moveToFirst()) {

            do {
                val doc = getCommonDocInfo(cursor)

                doc.movimentospropriedades = DbAdapterMovimentoPropriedade.getDocumentoMovimentosPropriedades(doc)
                doc.vendas = DbAdapterVendas.getVendasDocumento(doc)
                doc.documentosPagamento = DbAdapterDocumentosPagamento.getDocumentosPagamento(doc)
                doc.compensacoes = DbAdapterCompensacoes.getDocumentosCompensacoes(doc.loja, doc.numero, doc.doc, doc.serie)

                // The sigla is trimmed before the comparison, so a stored value with trailing
                // spaces, such as "RC ", still counts as "RC".
                if ((!onlyWithSales) || (doc.doc.trim() == "RC"))
                    documentos.add(doc)
                else {
                    if (doc.vendas.isNotEmpty())
                        documentos.add(doc)
                    else
                        Logger.log("Documento ${doc.doc} ${doc.serie} ${doc.numero} sem vendas")
                }

            } while (!cursor.isClosed && cursor.moveToNext())
        }

        return documentos
    }

    /**
     * Looks a document up by sigla, series and number only, not by store. Because of `LIMIT 1`,
     * the result is the first matching row, or null when there is none.
     */
    fun getDocument(doc: String, serie: String, num: Int): Documento? {
        return db.rawQuery("SELECT * FROM documentos WHERE doc = ? AND serie = ? AND numero = ? LIMIT 1",
            arrayOf(doc, serie, num.toString())).use { c ->

            getDocumentosFromCursor(c, false).getOrNull(0)

        }
    }

    /**
     * Copies every header column of the current cursor row into a new `Documento`, without moving
     * the cursor and without loading child lists. `getColumnIndexOrThrow` makes a missing column
     * throw `IllegalArgumentException`, so the cursor must come from a `SELECT *` on `documentos`,
     * or from a query that returns every one of these columns.
     */
    private fun getCommonDocInfo(c: Cursor): Documento {

        val doc = Documento()

        doc.loja = c.getInt(c.getColumnIndexOrThrow("loja"))
        doc.numero = c.getInt(c.getColumnIndexOrThrow("numero"))
        doc.doc = c.getString(c.getColumnIndexOrThrow("doc"))
        doc.data = c.getString(c.getColumnIndexOrThrow("data"))
        doc.cliente = c.getInt(c.getColumnIndexOrThrow("cliente"))
        doc.nome = c.getString(c.getColumnIndexOrThrow("nome"))
        doc.liquido = c.getDouble(c.getColumnIndexOrThrow("liquido")).round(10)
        doc.total = c.getDouble(c.getColumnIndexOrThrow("total")).round(10)
        doc.anulado = c.getInt(c.getColumnIndexOrThrow("anulado"))
        doc.emp = c.getInt(c.getColumnIndexOrThrow("emp"))
        doc.pago = c.getInt(c.getColumnIndexOrThrow("pago"))
        doc.datapag = c.getString(c.getColumnIndexOrThrow("datapag"))
        doc.tipo = c.getInt(c.getColumnIndexOrThrow("tipo"))
        doc.pagamento = c.getInt(c.getColumnIndexOrThrow("pagamento"))
        // A `pag_print` of 0 falls back to the document's `pagamento`. For example, pagamento 3
        // with pag_print 0 gives pagamentoToPrint 3, while pag_print 5 gives 5.
        doc.pagamentoToPrint =
            c.getInt(c.getColumnIndexOrThrow("pag_print")).let { pagPrint ->
                if (pagPrint == 0) doc.pagamento else pagPrint
            }
        doc.datahora = c.getString(c.getColumnIndexOrThrow("datahora"))
        doc.deve = c.getDouble(c.getColumnIndexOrThrow("deve")).round(10)
        doc.idcx = c.getInt(c.getColumnIndexOrThrow("idcx"))
        doc.mesa = c.getInt(c.getColumnIndexOrThrow("mesa"))
        doc.contribuinte = c.getString(c.getColumnIndexOrThrow("contribuinte"))
        doc.morada = c.getString(c.getColumnIndexOrThrow("morada"))
        doc.descricao = c.getString(c.getColumnIndexOrThrow("descricao"))
        doc.sync = c.getInt(c.getColumnIndexOrThrow("sync"))
        doc.levantamento = c.getString(c.getColumnIndexOrThrow("levantamento"))
        doc.dataentrega = c.getString(c.getColumnIndexOrThrow("dataentrega"))
        doc.telefone = c.getString(c.getColumnIndexOrThrow("telefone"))
        doc.serie = c.getString(c.getColumnIndexOrThrow("serie"))
        doc.hash = c.getString(c.getColumnIndexOrThrow("hash"))
        doc.hashcontrol = c.getInt(c.getColumnIndexOrThrow("hashcontrol"))
        doc.carga = c.getString(c.getColumnIndexOrThrow("carga"))
        doc.datacarga = c.getString(c.getColumnIndexOrThrow("datacarga"))
        doc.horacarga = c.getString(c.getColumnIndexOrThrow("horacarga"))
        doc.descarga = c.getString(c.getColumnIndexOrThrow("descarga"))
        doc.datadescarga = c.getString(c.getColumnIndexOrThrow("datadescarga"))
        doc.horadescarga = c.getString(c.getColumnIndexOrThrow("horadescarga"))
        // A null `viatura` leaves the field at its default. A longer value keeps only its first 19
        // characters, so a 25-character plate string keeps characters 0 to 18. `insertDocumento`
        // applies the same limit when it writes.
        c.getString(c.getColumnIndexOrThrow("viatura"))?.let { viatura ->
            doc.viatura = viatura.substring(0, min(viatura.length, 19))
        }
        doc.peso = c.getString(c.getColumnIndexOrThrow("peso"))
        doc.ljorigem = c.getInt(c.getColumnIndexOrThrow("ljorigem"))
        doc.armorigem = c.getInt(c.getColumnIndexOrThrow("armorigem"))
        doc.ljdestino = c.getInt(c.getColumnIndexOrThrow("ljdestino"))
        doc.armdestino = c.getInt(c.getColumnIndexOrThrow("armdestino"))
        doc.empanulado = c.getInt(c.getColumnIndexOrThrow("empanulado"))
        doc.descanulado = c.getString(c.getColumnIndexOrThrow("descanulado"))
        doc.data_alteracao = c.getString(c.getColumnIndexOrThrow("data_alteracao"))
        doc.descarga_localidade = c.getString(c.getColumnIndexOrThrow("descarga_localidade"))
        doc.descarga_codigo_postal = c.getString(c.getColumnIndexOrThrow("descarga_codigo_postal"))
        doc.carga_localidade = c.getString(c.getColumnIndexOrThrow("carga_localidade"))
        doc.carga_codigo_postal = c.getString(c.getColumnIndexOrThrow("carga_codigo_postal"))
        doc.atDocCodeID = c.getString(c.getColumnIndexOrThrow("ATDocCodeID"))
        doc.atDocCodeSource = c.getString(c.getColumnIndexOrThrow("ATDocCodeSource"))
        doc.motivoIsencao = c.getString(c.getColumnIndexOrThrow("motivo_isencao"))
        doc.isencao = c.getString(c.getColumnIndexOrThrow("isencao"))
        doc.lastupdate = c.getString(c.getColumnIndexOrThrow("lastupdate"))
        doc.cashVATScheme = c.getInt(c.getColumnIndexOrThrow("CashVATScheme"))
        doc.clientePassivo = c.getInt(c.getColumnIndexOrThrow("clientePassivo"))
        doc.clienteIvaCaixa = c.getInt(c.getColumnIndexOrThrow("clienteIvaCaixa"))
        doc.clienteRetencao = c.getInt(c.getColumnIndexOrThrow("clienteRetencao"))
        doc.clientePercentagemRetencao = c.getDouble(c.getColumnIndexOrThrow("clientePercentagemRetencao"))
        doc.compdoc = c.getInt(c.getColumnIndexOrThrow("compdoc"))
        doc.latitude = c.getString(c.getColumnIndexOrThrow("latitude"))
        doc.longitude = c.getString(c.getColumnIndexOrThrow("longitude"))
        doc.countrycode = c.getString(c.getColumnIndexOrThrow("countrycode"))
        doc.syncAT = c.getInt(c.getColumnIndexOrThrow("sync_at"))
        doc.observacoes = c.getString(c.getColumnIndexOrThrow("observacoes"))
        doc.numeroManual = c.getInt(c.getColumnIndexOrThrow("numero_manual"))
        doc.serieManual = c.getString(c.getColumnIndexOrThrow("serie_manual"))
        // The ATCUD comes from another adapter, not from a column, and the lookup uses the fields
        // already set above, so it must stay after the key fields (loja, numero, doc, serie) have
        // been read.
        doc.atcud = DbAdapterATCUD.getAtcudForDocumento(doc)
        doc.saphetySynced = c.getInt(c.getColumnIndexOrThrow("saphety_syncd"))
        doc.referenciaPagamento = c.getString(c.getColumnIndexOrThrow("ref_pag"))
        doc.valEnt = c.getDouble(c.getColumnIndexOrThrow("valent"))
        doc.valTroco = c.getDouble(c.getColumnIndexOrThrow("valtroco"))

        return doc
    }

    /**
     * Builds the lightweight rows for the document list of one date, newest first. A `doctype` of
     * "%" means every sigla, and any other value binds one `doc = ?` filter. A fixed set of siglas
     * is always excluded. A null date returns an empty list without querying.
     */
    fun getUiListDocumentosFromDate(date: String?, doctype: String): List<UiListDocumento> {

        if (date == null) return emptyList()

        val query =
            "SELECT loja, numero, doc, serie, datahora, nome, total, sync, sync_at, anulado, tipo  FROM documentos WHERE data = ?" +
                    (if (doctype != "%") " AND (doc = ?)" else "") +
                    " AND doc not in ('CFA', 'CFS', 'CFT', 'CGR', 'CI', 'CNC', 'CVD', 'CTK', 'CGD', 'FR', 'QB', 'TA', 'RCA', 'CM', 'RS', 'ZT')" +
                    "ORDER BY datahora DESC"

        // The argument array must match the placeholders: two values when the doc filter is
        // present, otherwise only the date.
        val args = if (doctype != "%") arrayOf(date, doctype) else arrayOf(date)

        val list = ArrayList<UiListDocumento>()

        db.rawQuery(query, args).use { c ->
            if (!c.isClosed && c.moveToFirst()) {

                do {
                    // Null text columns become empty strings, so `UiListDocumento` never receives
                    // null for sigla, series, date or name.
                    val docSigla = c.getString(c.getColumnIndexOrThrow("doc")) ?: ""
                    val docType = DocType.getDocTypeBySigla(docSigla)
                    val numero = c.getInt(c.getColumnIndexOrThrow("numero"))
                    val serie = c.getString(c.getColumnIndexOrThrow("serie")) ?: ""
                    val dataHora = c.getString(c.getColumnIndexOrThrow("datahora")) ?: ""
                    val nome = c.getString(c.getColumnIndexOrThrow("nome")) ?: ""
                    val total = c.getDouble(c.getColumnIndexOrThrow("total"))
                    val sync = c.getInt(c.getColumnIndexOrThrow("sync"))
                    val syncAT = c.getInt(c.getColumnIndexOrThrow("sync_at"))
                    val anulado = c.getInt(c.getColumnIndexOrThrow("anulado"))
                    val tipo = c.getInt(c.getColumnIndexOrThrow("tipo"))

                    // Only orders (`DocType.Encomenda`) get a compensation summary. Two linked
                    // documents give text such as " (FT A/12 - d1 ; FR B/3 - d2)". An order with
                    // no compensations, and any other type, gives null.
                    val compensacoss = if (docType == DocType.Encomenda) {
                        c.getInt(c.getColumnIndexOrThrow("loja")).let { loja ->
                            DbAdapterCompensacoes.getDocumentosCompensacoes(
                                loja,
                                numero,
                                docSigla,
                                serie
                            ).let { docCompensacoes ->
                                if (docCompensacoes.isNotEmpty())
                                    docCompensacoes.joinToString(
                                        separator = " ; ",
                                        prefix = " (",
                                        postfix = ")"
                                    ) { "${it.docType} ${it.docSerie}/${it.docNum} - ${it.data}" }
                                else null
                            }
                        }
                    } else null

                    // Each row runs one extra query here, plus one more for orders, so the cost of
                    // the list grows with the number of documents that day.
                    val safePdfInfo = DbAdapterSAFE.getSAFEPdfInfo(docSigla, serie, numero)

                    list.add(
                        UiListDocumento(
                            docType, serie, numero, dataHora, nome,
                            total, sync, syncAT, anulado, tipo, compensacoss, safePdfInfo
                        )
                    )

                } while (!c.isClosed && c.moveToNext())

            }
        }

        return list
    }

    // The documents of one date (only the headers: no lines) for the list by date, newest first.
    // "%" or null as doctype means every type.
    private fun headersFromDateWhere(doctype: String?) = " FROM documentos WHERE data = ?" + (if (doctype != null && doctype != "%") " AND doc = ?" else "")

    /**
     * The argument array follows the same doctype rule as `headersFromDateWhere`. A null date is
     * bound as an empty string, so there are always as many arguments as placeholders.
     */
    private fun headersFromDateArgs(date: String?, doctype: String?) = if (doctype != null && doctype != "%") arrayOf(date ?: "", doctype) else arrayOf(date ?: "")

    /**
     * Counts the same rows that `getDocumentsHeadersFromDate` returns, using the same WHERE clause
     * and arguments, so the count and the list stay consistent.
     */
    fun getDocumentsHeadersFromDateCount(date: String?, doctype: String?): Int =
        db.rawQuery("SELECT COUNT(*)" + headersFromDateWhere(doctype), headersFromDateArgs(date, doctype)).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    fun getDocumentsHeadersFromDate(date: String?, doctype: String?): ArrayList<Documento> =
        db.rawQuery("SELECT *" + headersFromDateWhere(doctype) + " ORDER BY datahora DESC", headersFromDateArgs(date, doctype)).use { c ->
            val docs = ArrayList<Documento>()
            // Only header columns are read here; `vendas`, payments, compensations and property
            // movements stay at their defaults.
            if (c.moveToFirst()) do { docs.add(getCommonDocInfo(c)) } while (c.moveToNext())
            docs
        }

    /**
     * Returns full documents, including FEAP status, for the FA, FT, FS and NC documents of one
     * date. The inner join keeps only documents whose client row has `impressao` 2 or 3.
     */
    fun getDocumentsToSaphetyFromDate(date: String): ArrayList<Documento> {
        return db.rawQuery(
            "SELECT * FROM documentos AS d INNER JOIN clientes AS c " +
                    "ON (d.cliente == c.codigo AND " +
                    "(c.impressao == 2 OR c.impressao == 3)) " +
                    "WHERE d.data = ? AND " +
                    "(d.doc = 'FA' OR d.doc = 'FT' OR d.doc = 'FS' OR d.doc = 'NC') " +
                    "ORDER BY d.datahora DESC", arrayOf(date)
        ).use { c ->
            getDocumentosWithFeapFromCursor(c)
        }
    }

    /**
     * Same set of siglas as `getDocumentsToSaphetyFromDate`, but filtered by one client code
     * instead of by the client's `impressao` setting, with no join.
     */
    fun getDocumentsToSaphetyFromDateAndClient(date: String, clientCode: Int): ArrayList<Documento> {
        return db.rawQuery(
            "SELECT * FROM documentos WHERE data = ? AND (doc = 'FA' OR doc = 'FT' OR doc = 'FS' OR doc = 'NC') " +
                    "AND cliente = ? " +
                    "ORDER BY datahora DESC",
            arrayOf(date, clientCode.toString())
        ).use { c ->
            getDocumentosWithFeapFromCursor(c)
        }
    }

    /**
     * Works like `getDocumentosFromCursor` without the sales filter, and also loads each
     * document's FEAP status through `DbAdapterFeapDocStatus`.
     */
    private fun getDocumentosWithFeapFromCursor(c: Cursor): ArrayList<Documento> {
        val documentos = ArrayList<Documento>()
        if (!c.isClosed && c.moveToFirst()) {
            do {

                val doc = getCommonDocInfo(c)

                doc.movimentospropriedades = DbAdapterMovimentoPropriedade.getDocumentoMovimentosPropriedades(doc)
                doc.vendas = DbAdapterVendas.getVendasDocumento(doc)
                doc.documentosPagamento = DbAdapterDocumentosPagamento.getDocumentosPagamento(doc)
                doc.compensacoes = DbAdapterCompensacoes.getDocumentosCompensacoes(doc.loja, doc.numero, doc.doc, doc.serie)
                doc.feapDocStatus = DbAdapterFeapDocStatus.getFeapDocStatus(doc)

                documentos.add(doc)

            } while (!c.isClosed && c.moveToNext())
        }
        return documentos
    }

    @Synchronized
    fun insertDocumento(doc: Documento?) {

        if (doc != null) {

            // Starts the transaction. If anything throws before `setTransactionSuccessful`,
            // `endTransaction` in the finally block rolls back the work done on this database, and
            // the exception propagates to the caller.
            db.beginTransaction()

            try {
                // Sales lines are written before the header, and payments, compensations and
                // property movements after building the values. All of them run between begin and
                // end of the transaction.
                DbAdapterVendas.insertDocumentoVendas(doc)

                // Existence is checked on the full key (loja, numero, doc, serie). This decides
                // between the UPDATE and INSERT branches below, so saving the same document again
                // replaces its header row instead of adding a second one.
                val docExists = db.rawQuery(
                    "SELECT 1 FROM documentos WHERE loja=? AND numero=? AND doc=? AND serie=? LIMIT 1",
                    arrayOf(doc.loja.toString(), doc.numero.toString(), doc.doc, doc.serie)
                ).use { c ->
                    c.moveToFirst()
                }

                val values = ContentValues().apply {
                    put("anulado", doc.anulado)
                    put("armdestino", doc.armdestino)
                    put("armorigem", doc.armorigem)
                    put("ATDocCodeID", doc.atDocCodeID)
                    put("ATDocCodeSource", doc.atDocCodeSource)
                    put("carga", doc.carga)
                    put("carga_codigo_postal", doc.carga_codigo_postal)
                    put("carga_localidade", doc.carga_localidade)
                    put("CashVATScheme", doc.cashVATScheme)
                    put("cliente", doc.cliente)
                    put("clienteIvaCaixa", doc.clienteIvaCaixa)
                    put("clientePassivo", doc.clientePassivo)
                    put("clientePercentagemRetencao", doc.clientePercentagemRetencao)
                    put("clienteRetencao", doc.clienteRetencao)
                    put("compdoc", doc.compdoc)
                    put("contribuinte", doc.contribuinte)
                    put("countrycode", doc.countrycode)
                    put("data", doc.data)
                    put("datacarga", doc.datacarga)
                    put("datadescarga", doc.datadescarga)
                    put("dataentrega", doc.dataentrega)
                    put("datahora", doc.datahora)
                    put("datapag", doc.datapag)
                    put("data_alteracao", doc.data_alteracao)
                    put("descanulado", doc.descanulado)
                    put("descarga", doc.descarga)
                    put("descarga_codigo_postal", doc.descarga_codigo_postal)
                    put("descarga_localidade", doc.descarga_localidade)
                    put("descricao", doc.descricao)
                    put("deve", doc.deve)
                    put("doc", doc.doc)
                    put("emp", doc.emp)
                    put("empanulado", doc.empanulado)
                    put("hash", doc.hash)
                    put("hashcontrol", doc.hashcontrol)
                    put("horacarga", doc.horacarga)
                    put("horadescarga", doc.horadescarga)
                    put("idcx", doc.idcx)
                    put("isencao", doc.isencao)
                    put("lastupdate", doc.lastupdate)
                    put("latitude", doc.latitude)
                    put("levantamento", doc.levantamento)
                    put("liquido", doc.liquido)
                    put("ljdestino", doc.ljdestino)
                    put("ljorigem", doc.ljorigem)
                    put("loja", doc.loja)
                    put("longitude", doc.longitude)
                    put("mesa", doc.mesa)
                    put("morada", doc.morada)
                    put("motivo_isencao", doc.motivoIsencao)
                    put("nome", doc.nome)
                    put("numero", doc.numero)
                    put("numero_manual", doc.numeroManual)
                    put("observacoes", doc.observacoes)
                    put("pagamento", doc.pagamento)
                    put("pag_print", doc.pagamentoToPrint)
                    put("pago", doc.pago)
                    put("peso", doc.peso)
                    put("serie", doc.serie)
                    put("serie_manual", doc.serieManual)
                    put("sync", doc.sync)
                    put("sync_at", doc.syncAT)
                    put("telefone", doc.telefone)
                    put("tipo", doc.tipo)
                    put("total", doc.total)
                    put("saphety_syncd", doc.saphetySynced)
                    put("ref_pag", doc.referenciaPagamento)
                    put("valent", doc.valEnt)
                    put("valtroco", doc.valTroco)

                    // `viatura` is only put when not null. On the update path a null plate
                    // therefore leaves the stored column unchanged rather than clearing it.
                    doc.viatura?.let { viatura: String ->
                        put("viatura", viatura.substring(0, min(viatura.length, 19)))
                    }
                }

                DbAdapterDocumentosPagamento.insertDocumentosPagamento(doc)
                DbAdapterCompensacoes.insertDocumentoCompensacoes(doc)
                DbAdapterMovimentoPropriedade.insertMovimentosPropriedades(doc)

                if (docExists) {
                    // UPDATE aproveitando o mesmo values
                    db.update(
                        "documentos",
                        values,
                        "loja=? AND numero=? AND doc=? AND serie=?",
                        arrayOf(doc.loja.toString(), doc.numero.toString(), doc.doc, doc.serie)
                    )
                } else {
                    // INSERT puro no mesmo values
                    db.insert("documentos", null, values)
                }

                // Marks the transaction for commit. It must stay last inside the try, so that
                // every write above is committed together.
                db.setTransactionSuccessful()

            } finally {
                db.endTransaction()
            }

        }

    }

    /**
     * Deletes every document dated on or before `dateStr` (inclusive, by string comparison of
     * `data`), except FA and NC documents, which are kept. Returns the number of rows deleted and
     * logs it. Child tables are not touched here.
     */
    fun deleteDocumentsBeforeDate(dateStr: String): Int {
        return db.delete("documentos", "data<=? AND (doc != 'FA' AND doc != 'NC')", arrayOf(dateStr)).also {
            Logger.w("Número de documentos apagados: $it")
        }
    }

    /** Same as getDocumentsToSyncCount(), for the callers that read it as a property. */
    val documentsToSyncCount: Int
        /**
         * Without a separate JVM name, this getter would compile to `getDocumentsToSyncCount()`
         * and clash with the function below on the JVM.
         */
        @JvmName("documentsToSyncCountProperty") get() = getDocumentsToSyncCount()

    /**
     * Counts documents that `getNextDocumentToSync` would pick: `sync` equal to 1, or a
     * `lastupdate` that was never set.
     */
    fun getDocumentsToSyncCount(): Int {
        db.rawQuery("SELECT count(*) FROM documentos WHERE sync=1 OR lastupdate IS NULL", null).use { c ->
            return if (c.count > 0 && c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /**
     * Uses every sigla in `DocType.DOCTYPES_TO_SYNC_AT`, with the date handling of
     * `getDocsToSyncAT`.
     */
    fun getDocumentsToSyncAT(fromDate: LocalDateTime) = getDocsToSyncAT(fromDate, DocType.DOCTYPES_TO_SYNC_AT.toList())

    /**
     * Returns the earliest `datahora` among AT-synced documents of the seven AT siglas. When
     * `toLocalDateTime` yields null, the default AT start date is returned. The query has seven
     * `doc=?` placeholders, so `DOCTYPES_TO_SYNC_AT` must supply exactly seven siglas.
     */
    fun getMinDocDateSyncedAT(): LocalDateTime {
        val dateTime = ATDates.DEFAULT_DATA_INICIO_COMM_DOCS_AT
        db.rawQuery(
            "SELECT MIN(datahora) FROM documentos WHERE sync_at=1" +
                    " AND (doc=? OR doc=? OR doc=? OR doc=? OR doc=? OR doc=? OR doc=?)",
            DocType.DOCTYPES_TO_SYNC_AT.map { it.sigla }.toTypedArray()
        ).use { c ->
            return if (c.moveToFirst()) c.getString(0).toLocalDateTime() ?: dateTime else dateTime
        }
    }

    /**
     * Lists documents not yet sent to AT (`sync_at == 0`) from a start time on, oldest first. It
     * returns nothing when the global RTSyncAT flag is off. An empty `docTypes` adds no doc
     * filter, so every sigla matches.
     */
    fun getDocsToSyncAT(startDateTime: LocalDateTime, docTypes: List<DocType>): List<Documento> {

        if (!Global.getInstance().RTSyncAT) return arrayListOf()

        val startDate = startDateTime.toDateTimeString()

        // When the start time is before the default AT start date, the types are split. Types in
        // `NEW_DOCTYPES_TO_SYNC_AT` are fetched only from the default date onwards. The other
        // types are fetched from `startDateTime`.
        if (startDateTime >= ATDates.DEFAULT_DATA_INICIO_COMM_DOCS_AT) { //Logica actual

            var query = "SELECT * FROM documentos WHERE datahora >= '$startDate'"

            if (docTypes.isNotEmpty()) {
                query += docTypes.joinToString(" OR ", " AND (", ")") { "doc == '${it.sigla}'" }
            }

            query += " AND sync_at == 0 ORDER BY datahora ASC"

            return db.rawQuery(query, null).use { c ->
                getDocumentosFromCursor(c, false)
            }

        } else { //Logica com datas diferentes para os docs novos

            // For example, with types FT and one new type and a start time earlier than the
            // default: FT rows come from the start time, and rows of the new type only from the
            // default date.
            val (newTypes, pastTypes) = docTypes.partition { DocType.NEW_DOCTYPES_TO_SYNC_AT.contains(it) }

            // The new-type results are added before the older-type results. Each part is ordered
            // by `datahora`, but the combined list is not sorted as a whole.
            val docs = arrayListOf<Documento>()
            if (newTypes.isNotEmpty()) {

                val newStartDate =
                    ATDates.DEFAULT_DATA_INICIO_COMM_DOCS_AT.toDateTimeString()

                var query = "SELECT * FROM documentos WHERE datahora >= '$newStartDate'"

                query += newTypes.joinToString(" OR ", " AND (", ")") { "doc == '${it.sigla}'" }

                query += " AND sync_at == 0 ORDER BY datahora ASC"

                db.rawQuery(query, null).use { c ->
                    docs.addAll(getDocumentosFromCursor(c, false))
                }
            }

            if (pastTypes.isNotEmpty()) {
                var query = "SELECT * FROM documentos WHERE datahora >= '$startDate'"

                query += pastTypes.joinToString(" OR ", " AND (", ")") { "doc == '${it.sigla}'" }

                query += " AND sync_at == 0 ORDER BY datahora ASC"

                db.rawQuery(query, null).use { c ->
                    docs.addAll(getDocumentosFromCursor(c, false))
                }
            }

            return docs
        }
    }

    /**
     * Counts AT-pending documents (`sync_at=0`) whose `data` is strictly after 30 days before
     * `date`, for the seven AT siglas. It returns 0 when RTSyncAT is off. The spread array must
     * yield one date followed by exactly seven siglas, one per placeholder.
     */
    fun getDocumentsToSyncATCount(date: LocalDateTime): Int {

        if (!Global.getInstance().RTSyncAT) return 0

        val docsDate = date.minusDays(30).toDbFormat()
        val docTypes = DocType.DOCTYPES_TO_SYNC_AT

        db.rawQuery(
            "SELECT count(*) FROM documentos WHERE data > ? AND sync_at=0" +
                    " AND (doc=? OR doc=? OR doc=? OR doc=? OR doc=? OR doc=? OR doc=?)",
            arrayOf(docsDate, *Array(docTypes.size) { docTypes[it].sigla })
        ).use { c ->
            return if (c.count > 0 && c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /**
     * Picks open documents of one client for current-account use, oldest first, according to the
     * requested type. Any other type returns an empty list without querying.
     */
    fun getDocumentsContaCorrente(client: Cliente, type: DocType): List<Documento> {

        val docType: String
        val contaCorrente: Boolean

        when (type) {
            // For credit invoices, the result also includes the client's NC documents. Both kinds
            // must be unpaid (`pago=0`) and not annulled.
            DocType.FaturaACredito -> {
                // The explicit `IS NULL` is needed because in SQL `NULL <> 'I'` is not true, so
                // rows without `ATDocCodeSource` would otherwise be dropped.
                docType = "SELECT * FROM documentos WHERE " +
                        "((ATDocCodeSource <> 'I') OR (ATDocCodeSource IS NULL)) " +
                        "AND (((doc = ?) OR (doc = 'NC')) AND (pago=0) AND (anulado=0) AND (cliente = ?)) ORDER BY datahora ASC"
                contaCorrente = false
            }
            DocType.GR -> {
                docType = "SELECT * FROM documentos WHERE " +
                        "((ATDocCodeSource <> 'I') OR (ATDocCodeSource IS NULL)) " +
                        "AND (doc = ?) AND (compdoc=0) AND (anulado=0) AND (cliente = ?) ORDER BY datahora ASC"
                // This flag is passed as `onlyWithSales`, so only GR documents that have sales
                // lines are returned; the other branches keep documents without sales.
                contaCorrente = true
            }
            DocType.Orcamento, DocType.Encomenda -> {
                docType = "SELECT * FROM documentos WHERE " +
                        "((ATDocCodeSource <> 'I') OR (ATDocCodeSource IS NULL)) " +
                        "AND (doc = ?) AND (tipo=0) AND (anulado=0) AND (cliente = ?) ORDER BY datahora ASC"
                contaCorrente = false
            }
            else -> {
                return emptyList()
            }
        }

        db.rawQuery(docType, arrayOf(type.sigla, client.codigo.toString())).use { c ->
            return getDocumentosFromCursor(c, contaCorrente)
        }
    }

    /**
     * Lists non-annulled EC documents with `tipo = 0` whose pickup time falls in the whole-day
     * range from the start of `dateStart` to the end of `dateEnd`, both inclusive. Rows are
     * ordered by document time, not by pickup time.
     */
    fun getAllEncomendasPendentes(dateStart: String, dateEnd: String): List<UIEncomenda> {
        val encomendas = arrayListOf<UIEncomenda>()

        db.rawQuery(
            "SELECT " +
                    "doc, serie, numero, nome, contribuinte, levantamento, total, datahora, cliente " +
                    "FROM documentos " +
                    "WHERE doc = 'EC' AND levantamento BETWEEN ? AND ? AND anulado = 0 AND tipo = 0 " +
                    "ORDER BY datahora ASC",
            arrayOf("$dateStart 00:00:00", "$dateEnd 23:59:59")
        ).use { c ->
            if (!c.isClosed && c.moveToFirst()) {
                do {
                    encomendas.add(
                        UIEncomenda(
                            doc = c.getString(c.getColumnIndexOrThrow("doc")),
                            serie = c.getString(c.getColumnIndexOrThrow("serie")),
                            numero = c.getInt(c.getColumnIndexOrThrow("numero")),
                            client = UIEncomendaClient(
                                codigoCliente = c.getInt(c.getColumnIndexOrThrow("cliente")),
                                nome = c.getString(c.getColumnIndexOrThrow("nome")),
                                nif = c.getString(c.getColumnIndexOrThrow("contribuinte"))
                            ),
                            levantamento = c.getString(c.getColumnIndexOrThrow("levantamento")),
                            total = c.getDouble(c.getColumnIndexOrThrow("total")),
                            dataDoc = c.getString(c.getColumnIndexOrThrow("datahora"))
                        )
                    )
                } while (!c.isClosed && c.moveToNext())
            }
        }

        return encomendas
    }

    /** Same as getLastDocumentDate(), for the callers that read it as a property. */
    val lastDocumentDate: String
        @JvmName("lastDocumentDateProperty") get() = getLastDocumentDate()

    /**
     * Newest `datahora` among documents that are not annulled. With no such document, the current
     * date and time is returned instead, so the result is never null.
     */
    fun getLastDocumentDate(): String {
        return db.rawQuery("SELECT datahora FROM documentos WHERE anulado=0 ORDER BY datahora DESC LIMIT 1", null)
            .use { c ->
                return if (c.moveToFirst()) c.getString(c.getColumnIndexOrThrow("datahora"))
                else TimeTools.currentDateTime()
            }
    }

    /**
     * Returns the newest document of any type, with child data loaded, or null when the table is
     * empty.
     */
    fun getLastDocument(): Documento? {
        return db.rawQuery("SELECT * FROM documentos ORDER BY datahora DESC LIMIT 1", null)
            .use { c ->
                return if (c.moveToFirst()) getDocumentosFromCursor(c, false).getOrNull(0) else null
            }
    }

    /**
     * Newest document of one sigla, series and store with child data loaded, or null. RCA
     * documents are never returned.
     */
    fun getLastDocument(doc: String, serie: String, loja: Int): Documento? {
        return db.rawQuery(
            "SELECT * FROM documentos WHERE doc = ? AND serie= ? AND loja= ? AND doc <> 'RCA'" +
                    "ORDER BY datahora DESC LIMIT 1",
            arrayOf(doc, serie, loja.toString())
        ).use { c ->
            return if (c.moveToFirst()) getDocumentosFromCursor(c, false).getOrNull(0) else null
        }
    }

    /**
     * Takes the series of the newest document of this sigla and store, and reads the number that
     * sits between `revisionSerie` and `tabletSerie`. For example, series "AR12T" with "R" and "T"
     * gives start 1 and end 4, and `substring(2, 4)` is "12", so the result is 12. No row, a null
     * argument, a missing marker or non-numeric text all give 0, because the exception is
     * swallowed.
     */
    fun getLastDocumentSerieNumber(doc: String, loja: Int, revisionSerie: String?, tabletSerie: String?): Int {
        return db.rawQuery(
            "SELECT serie FROM documentos WHERE doc = ? AND loja = ? " +
                    " AND doc != 'RCA' ORDER BY datahora DESC LIMIT 1",
            arrayOf(doc, loja.toString())
        ).use { c ->
            if (!c.moveToFirst()) return 0
            val serie: String? = c.getString(c.getColumnIndexOrThrow("serie"))

            try {
                val start = serie!!.indexOf(revisionSerie!!)
                if (start > -1) {
                    val end = serie.indexOf(tabletSerie!!)
                    if (end > -1) {
                        return serie.substring(start + 1, end).toInt()
                    }
                }
            } catch (e: Exception) { }
            return 0
        }
    }

    /**
     * A NULL `MAX` (no matching rows) reads as 0 and becomes 1, so both an empty series and a
     * series whose highest number is 1 return 1.
     */
    fun getLastDocumentNumber(doc: String, serie: String, loja: Int): Int {
        val lastDocumentNumber = db.rawQuery(
            "SELECT MAX(numero) FROM documentos WHERE doc = ? AND serie= ? AND loja= ? AND doc != 'RCA'",
            arrayOf(doc, serie, loja.toString())
        ).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

        return if (lastDocumentNumber == 0) 1 else lastDocumentNumber
    }

    /**
     * Lists GT and GR transport documents with client 0 or 1 that are not annulled and not yet
     * invoiced (`compdoc = 0`), and whose transport window is open now. The window is the load
     * date and time to the unload date and time, each joined with a space and compared as text
     * against the current time.
     */
    fun getGuiasGlobaisToRef(): ArrayList<Documento> {
        val now = TimeTools.currentDateTime()

        return db.rawQuery(
            "SELECT * FROM documentos " +
                    "WHERE (doc == 'GT' OR doc == 'GR') " +
                    "AND (cliente = 0 OR cliente = 1) " +
                    "AND (anulado = 0) " +
                    "AND (compdoc = 0) " +
                    "AND ? BETWEEN (datacarga || ' ' || horacarga) AND (datadescarga || ' ' || horadescarga)",
            arrayOf(now)
        ).use { c ->
            getDocumentosFromCursor(c, false)
        }
    }

    /**
     * Same time-window test as `getGuiasGlobaisToRef`, but it also takes GD and does not check
     * `compdoc`. Results are ordered by `data`.
     */
    fun getGuiasGlobaisValidas(): List<Documento> {

        val now = TimeTools.currentDateTime()

        db.query(
            "documentos", null,
            "(doc = 'GT' OR doc = 'GR' OR doc = 'GD') AND (cliente = 0 OR cliente = 1) AND (anulado = 0) AND " +
                    "? BETWEEN (datacarga || ' ' || horacarga) AND (datadescarga || ' ' || horadescarga)",
            arrayOf(now), null, null, "data"
        ).use { c ->
            return getDocumentosFromCursor(c, false)
        }
    }

    /**
     * Accepts GT and GD for any client, and GR only while `compdoc = 0`, all within the open
     * transport window and not annulled. Results are ordered by `data`.
     */
    fun getGuiasValidas(): ArrayList<Documento> {

        val now = TimeTools.currentDateTime()

        db.query(
            "documentos", null,
            "((doc = 'GT' OR doc = 'GD') OR (compdoc = 0 AND doc = 'GR')) AND "
                    + "(anulado = 0) AND ? BETWEEN (datacarga || ' ' || horacarga) AND (datadescarga || ' ' || horadescarga)",
            arrayOf(now), null, null, "data"
        ).use { c ->
            return getDocumentosFromCursor(c, false)
        }
    }

    /**
     * Marks the document referenced by a compensation as invoiced (`compdoc = 1`) and as pending
     * sync (`sync = 1`). It saves the document again through `insertDocumento`, which takes the
     * update path and rewrites its child data as well. Nothing happens when the document is not
     * found.
     */
    fun setFacturado(compensacao: Documento.Compensacao) {

        val document =
            getDocument(compensacao.docType, compensacao.docSerie, compensacao.docNum)

        if (document != null) {

            document.compdoc = 1
            document.sync = 1

            insertDocumento(document)
        }
    }

    /**
     * Annulled documents that are still waiting for sync, using the same pending rule as
     * `getDocumentsToSyncCount`.
     */
    fun getDocsAnuladosToSync(): List<Documento> {
        db.query(
            "documentos", null,
            "(sync=? OR lastupdate IS NULL) AND anulado=?", arrayOf("1", "1"),
            null, null, null, null
        ).use { c ->
            return getDocumentosFromCursor(c, false)
        }
    }

    /**
     * Returns at most one document, the oldest pending one by `datahora`, so callers receive a
     * list of zero or one element.
     */
    fun getNextDocumentToSync(): List<Documento> {
        db.query(
            "documentos", null,
            "sync=? OR lastupdate IS NULL", arrayOf("1"),
            null, null, "datahora ASC", "1"
        ).use { c ->
            return getDocumentosFromCursor(c, false)
        }
    }

    /**
     * Sets `sync` to 0 and gives `lastupdate` a fixed non-null value, so the row no longer matches
     * `sync=1 OR lastupdate IS NULL`. The sigla is trimmed to match how it is stored.
     */
    fun setDocumentoSynced(doc: Documento) {

        val values = ContentValues().apply {
            put("sync", 0)
            put("lastupdate", "2000-01-01 00:00:00")
        }

        db.update(
            "documentos", values,
            "loja=? AND numero=? AND doc=? AND serie=?",
            arrayOf(doc.loja.toString(), doc.numero.toString(), doc.doc.trim(), doc.serie)
        )
    }

    /**
     * Sets `sync` to 2, which the pending queries do not select. This keeps a document that is
     * being sent from being picked again until `setDocumentoSynced` or `resetInSyncStatus` changes
     * it.
     */
    fun setDocumentInSync(doc: Documento) {

        val values = ContentValues().apply {
            put("sync", 2)
            put("lastupdate", "2000-01-01 00:00:00")
        }

        db.update(
            "documentos", values,
            "loja=? AND numero=? AND doc=? AND serie=?",
            arrayOf(doc.loja.toString(), doc.numero.toString(), doc.doc.trim(), doc.serie)
        )
    }

    /**
     * Puts every document of the store that is left at `sync=2` back to 1, so the pending queries
     * pick it up again.
     */
    fun resetInSyncStatus(loja: Int) {

        val values = ContentValues().apply {
            put("sync", 1)
            put("lastupdate", "2000-01-01 00:00:00")
        }

        db.update(
            "documentos", values,
            "loja=? AND sync=2", arrayOf(loja.toString())
        )
    }

    /**
     * Groups the document's sales lines by VAT rate and returns the base, VAT and total for each
     * rate. A `percent` strictly between 0 and 100 scales all three. For example, base 100, VAT 23
     * and total 123 at 50 percent become 50, 11.5 and 61.5. A percent of 0, 100 or more leaves
     * them unscaled.
     */
    fun getIncidencias(doc: Documento, percent: Double): ArrayList<Incidencia> {

        val incidencias = ArrayList<Incidencia>()

        db.rawQuery(
            "SELECT iva AS TAXA, SUM(liquido) AS BASE, SUM(total)-SUM(liquido) AS IVA, SUM(total) AS TOTAL " +
                    "FROM documentos_vendas WHERE doc=? AND numero=? AND loja=? AND serie=? GROUP BY TAXA",
            arrayOf(doc.doc?.trim(), doc.numero.toString(), doc.loja.toString(), doc.serie)
        ).use { c ->
            if (c.moveToFirst()) {
                do {
                    val incidencia = Incidencia().apply {
                        this.taxa = c.getDouble(c.getColumnIndexOrThrow("TAXA"))
                        this.base = c.getDouble(c.getColumnIndexOrThrow("BASE"))
                        this.iva = c.getDouble(c.getColumnIndexOrThrow("IVA"))
                        this.total = c.getDouble(c.getColumnIndexOrThrow("TOTAL"))
                    }

                    if (percent > 0.0 && percent < 100.0) {
                        incidencia.base = incidencia.base * percent / 100.0
                        incidencia.iva = incidencia.iva * percent / 100.0
                        incidencia.total = incidencia.total * percent / 100.0
                    }

                    incidencias.add(incidencia)
                } while (c.moveToNext())
            }
        }

        return incidencias
    }

    /**
     * Builds one count per payment document type for a cash-closing report. `EnumMap` keeps the
     * entries in the declaration order of `DocType`.
     */
    fun getCountDocsFecho(idcx: Int, data: String): Map<DocType, Int> {
        val map: MutableMap<DocType, Int> = EnumMap(DocType::class.java)
        for (type in DocType.docTypesPagamento) {
            map[type] = countDocsFechoCaixa(type, idcx, data)
        }
        return map
    }

    /**
     * The literal `${idcx}=0` makes idcx 0 match every cash register: for idcx 0 the condition
     * reads "0=0", which is always true. For idcx 3 it reads "3=0", so only rows with `idcx` 3 are
     * counted. Annulled documents and rows with `pagamento` 6 are excluded.
     */
    private fun countDocsFechoCaixa(doc: DocType, idcx: Int, data: String): Int {
        db.rawQuery(
            "SELECT COUNT(*) FROM documentos WHERE (idcx= ? OR ${idcx}=0) AND data=? AND doc=? AND anulado=0 AND pagamento<>6",
            arrayOf(idcx.toString(), data, doc.sigla)
        ).use { c ->
            return if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /**
     * Sums `total` with the same filter as `countDocsFechoCaixa`, but takes the sigla as a string.
     */
    fun calcDocs(doc: String, idcx: Int, data: String): Double {
        db.rawQuery(
            "SELECT sum(total) AS total FROM documentos WHERE (idcx= ? OR ${idcx}=0) AND data=? AND doc=? AND anulado=0 AND pagamento<>6",
            arrayOf(idcx.toString(), data, doc)
        ).use { c ->
            return if (c.moveToFirst()) c.getDouble(0) else 0.0
        }
    }

    /**
     * Builds one compensation for each open CM document (`compdoc=0`) at the same table (`mesa`),
     * newest first. Each compensation carries the full total and the date of `doc`, negated for
     * NC. For example, an NC of 12.5 gives -12.5 on every entry.
     */
    fun getContas(doc: Documento): ArrayList<Documento.Compensacao> {

        val list = ArrayList<Documento.Compensacao>()

        db.query(
            "documentos", arrayOf("numero", "serie"), "doc='CM' AND mesa=? AND compdoc=0",
            arrayOf(doc.mesa.toString()), null, null, "datahora desc", null
        ).use { c ->
            if (c.moveToFirst()) {
                do {
                    val compensacao = Documento.Compensacao().apply {
                        data = doc.data
                        docNum = c.getInt(c.getColumnIndexOrThrow("numero"))
                        docSerie = c.getString(c.getColumnIndexOrThrow("serie"))
                        docType = "CM"
                        if (doc.doc == "NC")
                            valor = -doc.total
                        else valor = doc.total
                    }
                    list.add(compensacao)
                } while (c.moveToNext())
            }
        }

        return list
    }

    /**
     * True when at least one open CM document exists for table 1001.
     */
    fun isContaPedida(): Boolean {
        val mesaPedirConta = 1001

        db.query(
            "documentos", arrayOf("numero", "serie"),
            "doc='CM' AND mesa=? AND compdoc=0", arrayOf(mesaPedirConta.toString()),
            null, null, "datahora desc", "1"
        ).use { c ->
            return c.moveToFirst()
        }
    }

    /**
     * Returns each distinct (serie, doc) pair used in the given year whose series does not start
     * with its sigla. For example, ("FTA", "FT") is skipped and ("A1", "FT") is kept. The year
     * bounds are compared as text against `data`.
     */
    fun getDocumentSeriesAutoForYear(ano: Int): List<SerieDoc> {
        val series = arrayListOf<SerieDoc>()

        val dataStart = "$ano-01-01"
        val dataEnd = "$ano-12-31"

        db.rawQuery(
            "select distinct serie, doc from documentos where data >= ? AND data <= ?",
            arrayOf(dataStart, dataEnd)
        ).use { cursor ->

            if (cursor.moveToFirst()) {
                do {
                    val serie = cursor.getString(cursor.getColumnIndexOrThrow("serie"))
                    val docType = cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                    if (!serie.startsWith(docType)) {
                        series.add(SerieDoc(serie, docType))
                    }
                } while (cursor.moveToNext())
            }
        }

        return series
    }

    /**
     * Changes only `descricao`. It leaves `sync` and `lastupdate` untouched, so this change alone
     * does not mark the document as pending.
     */
    fun updateDocDescricao(doc: Documento) {

        db.execSQL(
            "UPDATE documentos SET descricao = ? WHERE loja = ? AND numero = ? AND doc = ? AND serie = ?",
            arrayOf(doc.descricao, doc.loja.toString(), doc.numero.toString(), doc.doc, doc.serie)
        )
    }

    /**
     * Empties the whole `documentos` table; the other tables are left as they are.
     */
    fun deleteDocuments() {
        db.delete("documentos", null, null)
    }

    /**
     * Writes the payment state of a document and its `sync` value. It stamps `lastupdate` with the
     * current time, so the row matches the pending queries only through its `sync` value.
     */
    fun updateFA(documento: Documento) {
        val values = ContentValues()
        values.put("datapag", documento.datapag)
        values.put("pago", documento.pago)
        values.put("tipo", documento.tipo)
        values.put("deve", documento.deve)
        values.put("sync", documento.sync)
        values.put("lastupdate", TimeTools.currentDateTime())

        db.update("documentos", values, "loja=? AND numero=? AND doc=? AND serie=?",
            arrayOf(documento.loja.toString(), documento.numero.toString(), documento.doc, documento.serie))
    }

}
