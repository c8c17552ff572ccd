/*
 * A singleton data-access layer over an SQLite database for cash-register records. It keeps days
 * in caixadia, register sessions in caixa, cash movements in saidascaixa, extra payment totals in
 * pagamentos_caixa and pagamentos_dia, and session numbers in numcaixa. setDB must run before any
 * other call. Local writes set sync=1 to mark rows for upload. getSessionsToSync and getDaysToSync
 * collect those rows, and setSessionsSynced and setDaysSynced reset them to 0. Rows that arrive
 * from sync are stored with sync=0 by insertSessionFromSync and insertDayFromSync, which reject
 * data older than the newest local record and drop already-synced rows once the received date is
 * outside the retention window.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.time.LocalDate
import kotlin.math.abs
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Operator
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao
import pt.dorririx.zsposmobile.models.caixa.CalculosCaixa
import pt.dorririx.zsposmobile.models.caixa.NumCaixa
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.PagamentosCaixa
import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.toLocalDate

object DbAdapterCaixa {
    /**
     * Set only by setDB. Any method called before that throws UninitializedPropertyAccessException
     * because the property is lateinit.
     */
    private lateinit var db: SQLiteDatabase
    /**
     * Retention window in days. A received day or session dated before LocalDate.now() minus this
     * many days triggers deletion of local rows whose sync is 0.
     */
    private const val CAIXA_DAYS_TO_KEEP = 60L
    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Writes one movement row for the session identified by caixadia's loja, caixa, data and idcx,
     * and returns the id from SQLiteDatabase.insert, which is -1 when the insert fails. The sign
     * of valor decides how it is counted later: positive rows are summed as saídas, negative rows
     * as entradas. For example, 15.0 is an outflow of 15 and -20.0 an inflow of 20.
     */
    fun insertMovimentoCaixa(
        valor: Double,
        operator: Operator,
        caixadia: CaixaDia,
        reason: MotivoMovCaixa,
        dataHora: String?,
    ): Long {
        val values = ContentValues()
        values.put("loja", caixadia.loja)
        values.put("caixa", caixadia.caixa)
        values.put("data", caixadia.data)
        values.put("valor", valor)
        values.put("descricao", reason.descricao)
        values.put("empid", operator.codigo)
        values.put("empnome", operator.nome_empregado)
        values.put("datahora", dataHora)
        values.put("idcx", caixadia.idcx)
        // A movement entered here is not tied to a document, so numero, doc, serie and produto are
        // zeroed. sync=1 queues the row for upload.
        values.put("numero", 0)
        values.put("doc", 0)
        values.put("serie", 0)
        values.put("produto", 0)
        values.put("sync", 1)
        // The reason is stored first. A non-negative result from that call becomes codigo_motivo;
        // any negative result falls back to reason.id. codigo_motivo is part of the four-column
        // key (datahora, idcx, codigo_motivo, empid) that later matches this row during sync.
        val codigo_motivo = DbAdapterMotivosMovCaixa.insertMotivoMovimentoCaixa(reason)
        if (codigo_motivo >= 0) {
            values.put("codigo_motivo", codigo_motivo)
        } else {
            values.put("codigo_motivo", reason.id)
        }
        return db.insert("saidascaixa", null, values)
    }

    /**
     * Movements of one session, matched by both the day and idcx. A null day returns an empty list
     * without querying.
     */
    private fun getMovimentosCaixaDaSessao(data: String?, idcx: Int): List<SaidasCaixa> {
        if(data == null) return mutableListOf()
        // use closes the cursor even though the list is returned from inside the block.
        db.rawQuery("SELECT * FROM saidascaixa WHERE data = ? AND idcx = ?", arrayOf(data,idcx.toString())).use { cursor->
            return getSaidasCaixasFromCursor(cursor)
        }
    }

    /**
     * Movements of every session on the given day. A null day yields an empty list.
     */
    private fun getMovimentosCaixaDoDia(data: String?): List<SaidasCaixa> {
        if(data == null) return mutableListOf()
        db.rawQuery("SELECT * FROM saidascaixa WHERE data = ?", arrayOf(data)).use { cursor ->
            return getSaidasCaixasFromCursor(cursor)
        }
    }

    /**
     * Maps every row of the cursor to a SaidasCaixa, starting from the first row whatever the
     * cursor's position. An empty cursor gives an empty list. getColumnIndexOrThrow throws
     * IllegalArgumentException if the query lacks any of these columns, so callers must select
     * every column (SELECT *).
     */
    private fun getSaidasCaixasFromCursor(cursor: Cursor): MutableList<SaidasCaixa> {
        val saidas = mutableListOf<SaidasCaixa>()
        if (!cursor.moveToFirst()) return saidas
        do {
            val saida = SaidasCaixa()
            saida.id = cursor.getInt(cursor.getColumnIndexOrThrow ("id"))
            saida.loja = cursor.getInt(cursor.getColumnIndexOrThrow ("loja"))
            saida.caixa = cursor.getInt(cursor.getColumnIndexOrThrow ("caixa"))
            saida.data = cursor.getString(cursor.getColumnIndexOrThrow ("data"))
            saida.valor = cursor.getDouble(cursor.getColumnIndexOrThrow ("valor"))
            saida.descricao = cursor.getString(cursor.getColumnIndexOrThrow ("descricao"))
            saida.empId = cursor.getInt(cursor.getColumnIndexOrThrow ("empid"))
            saida.empName = cursor.getString(cursor.getColumnIndexOrThrow ("empnome"))
            saida.dataHora = cursor.getString(cursor.getColumnIndexOrThrow ("datahora"))
            saida.idcx = cursor.getInt(cursor.getColumnIndexOrThrow ("idcx"))
            saida.numero = cursor.getInt(cursor.getColumnIndexOrThrow ("numero"))
            saida.doc = cursor.getString(cursor.getColumnIndexOrThrow ("doc"))
            saida.serie = cursor.getString(cursor.getColumnIndexOrThrow ("serie"))
            saida.produto = cursor.getInt(cursor.getColumnIndexOrThrow ("produto"))
            saida.codigoMotivo = cursor.getInt(cursor.getColumnIndexOrThrow ("codigo_motivo"))
            saida.sync = cursor.getInt(cursor.getColumnIndexOrThrow ("sync"))
            saidas.add(saida)
        } while (cursor.moveToNext())
        return saidas
    }

    /**
     * Deletes reasons by id inside one transaction. If any delete throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back every deletion made in the loop.
     */
    fun deleteMotivosMovCaixa(motivos: List<MotivoMovCaixa>){
        db.beginTransaction()
        try{
            motivos.forEach {
                db.delete("motivos_movcaixa", "id=?", arrayOf(it.id.toString()))
            }
            db.setTransactionSuccessful()
        }finally{
            db.endTransaction()
        }
    }

    /**
     * Total outflow of one session: the SUM of rows with valor > 0 for that day and idcx. SUM over
     * no rows returns NULL, which the isNull check turns into 0.0. With movements 10, 5 and -20
     * the result is 15.
     */
    fun getSaidasDeCaixa(data: String?, idcx: Int): Double {
        var total = 0.0
        db.rawQuery("SELECT SUM(valor) as total FROM saidascaixa WHERE data = ? AND idcx = ? AND valor> 0", arrayOf(data,idcx.toString())).use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndexOrThrow("total")
                total = if (!it.isNull(index)) {
                    it.getDouble(index)
                }else 0.0
            }
        }
        return abs(total)
    }

    /**
     * Total inflow of one session: SUM of rows with valor < 0, returned as a positive number
     * through abs. With movements 10, 5 and -20 the result is 20.
     */
    fun getEntradasDeCaixa(data: String?, idcx:Int): Double {
        var total = 0.0
        db.rawQuery("SELECT SUM(valor) as total FROM saidascaixa WHERE data = ? AND idcx = ? AND valor< 0", arrayOf(data,idcx.toString())).use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndexOrThrow("total")
                total = if (!it.isNull(index)) {
                    it.getDouble(index)
                }else 0.0
            }
        }
        return abs(total)
    }

    /**
     * Day-wide inflow across all sessions with this data, returned as a positive number through
     * abs. closeDia and getCaixaDia use it.
     */
    private fun getEntradasCaixaForDayValue(data: String?): Double {
        val total = db.rawQuery("SELECT SUM(valor) as total FROM saidascaixa WHERE data = ? AND valor< 0", arrayOf(data)).use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndexOrThrow("total")
                it.getDouble(index)
            } else {
                0.0
            }
        }
        return abs(total)
    }

    /**
     * Day-wide outflow across all sessions with this data, the sum of rows with valor > 0.
     */
    private fun getSaidasCaixaForDayValue(data: String?): Double {
        val total = db.rawQuery("SELECT SUM(valor) as total FROM saidascaixa WHERE data = ? AND valor> 0", arrayOf(data)).use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndexOrThrow("total")
                it.getDouble(index)
            } else {
                0.0
            }
        }
        return abs(total)
    }

    /** Same as getInfosCaixaToSyncCount(), for the callers that read it as a property. */
    val infosCaixaToSyncCount: Int
        /**
         * The property getter would otherwise compile to a JVM method named
         * getInfosCaixaToSyncCount, which clashes with the function below. JvmName gives the
         * getter a different name.
         */
        @JvmName("infosCaixaToSyncCountProperty") get() = getInfosCaixaToSyncCount()

    /**
     * Number of rows still waiting for upload: the rows with sync = 1 in saidascaixa, caixadia and
     * caixa, added in a single scalar query and read from column 0. For example, 3 movements, 1
     * day and 2 sessions give 6.
     */
    fun getInfosCaixaToSyncCount(): Int {
        db.rawQuery("SELECT\n" +
                "    (SELECT COUNT(*) FROM saidascaixa WHERE sync = 1) +\n" +
                "    (SELECT COUNT(*) FROM caixadia WHERE sync = 1) +\n" +
                "    (SELECT COUNT(*) FROM caixa WHERE sync = 1)", null).use {
            return if (it.moveToFirst()) {
                it.getInt(0)
            } else {
                0
            }
        }
    }

    /**
     * Closes session idcx. The final balance is the opening balance plus cash payments plus
     * entradas minus saídas. For example, 100 + 250 + 20 - 15 = 355. Movement sums and custom
     * payments are looked up with dataOpenCaixa as the data value, so it must equal the session's
     * data column or they count as 0. A document type or payment mode missing from calculos is
     * stored as 0.0.
     */
    fun closeCaixa(idcx: Int, dataClose: String?, calculos: CalculosCaixa, empName: String?, dataOpenCaixa: String?) {
        val values = ContentValues()
        values.put("dataclose", dataClose)
        values.put("closecx", empName)
        // getSaldoInicialCaixa returns 0.0 when dataOpenCaixa is null; otherwise it reads
        // saldoinicial by idcx alone.
        val saldoInicial = getSaldoInicialCaixa(idcx,dataOpenCaixa)
        val entradas = getEntradasDeCaixa(dataOpenCaixa,idcx)
        val saidas = getSaidasDeCaixa(dataOpenCaixa,idcx)
        val saldoFinal = saldoInicial + (calculos.pagamentos[PaymentMode.DINHEIRO]?:0.0) + entradas - saidas
        values.put("saldofinal", saldoFinal)
        values.put("cc", calculos.documentos[DocType.FaturaACredito]?:0.0)
        values.put("rc", calculos.documentos[DocType.Recibo]?:0.0)
        values.put("nc", calculos.documentos[DocType.NotaDeCredito]?:0.0)
        values.put("fs", calculos.documentos[DocType.FaturaSimplificada]?:0.0)
        values.put("ft", calculos.documentos[DocType.FaturaRecibo]?:0.0)
        values.put("tk", calculos.documentos[DocType.TK]?:0.0)
        values.put("vd", calculos.documentos[DocType.VD]?:0.0)
        values.put("zt", calculos.documentos[DocType.Zicket]?:0.0)
        values.put("movimento", calculos.totalVendas)
        values.put("num", calculos.pagamentos[PaymentMode.DINHEIRO]?:0.0)
        values.put("chq", calculos.pagamentos[PaymentMode.CHEQUE]?:0.0)
        values.put("deb", calculos.pagamentos[PaymentMode.CARTAO_DEBITO]?:0.0)
        values.put("crd", calculos.pagamentos[PaymentMode.CARTAO_CREDITO]?:0.0)
        values.put("etk", calculos.pagamentos[PaymentMode.EUROTICKET]?:0.0)
        // meowallet is written as a constant 0.0 and is not taken from calculos.
        values.put("meowallet", 0.0)
        values.put("mbway", calculos.pagamentos[PaymentMode.MBWAY]?:0.0)
        values.put("zicket", calculos.pagamentos[PaymentMode.ZICKET]?:0.0)
        values.put("entradascx", entradas)
        values.put("saidascx", saidas)
        // status 0 marks the session as closed. Open sessions have status 1, which getLastDia and
        // setIdcxCaixaDia search for.
        values.put("status", 0)
        values.put("contado", 1)

        values.put("sync", 1)

        // Custom payment rows go into pagamentos_caixa, keyed by idcx and this day, before the
        // caixa row is updated. The two writes are not wrapped in a transaction.
        insertCustomPagamentos(idcx,dataOpenCaixa,calculos.customPagamentos)

        // Matches on idcx only. If no row has this idcx, nothing is updated, but the custom
        // payments above are still inserted.
        db.update("caixa", values, "idcx=? ", arrayOf(idcx.toString()))

    }

    /**
     * Writes each custom payment as its own row. idcx 0 means day-level totals, which go to
     * pagamentos_dia without an idcx column. Any other idcx goes to pagamentos_caixa with that
     * idcx. A null or empty list writes nothing.
     */
    private fun insertCustomPagamentos(idcx:Int,data:String?,pagamentos:List<PaymentType>?){
        if(pagamentos.isNullOrEmpty()) return
        val values = ContentValues()
        pagamentos.forEach {
            values.put("data",data)
            values.put("tipo",it.codigo)
            values.put("valor",it.valor)
            if(idcx == 0){
                db.insert("pagamentos_dia",null,values)
            }else{
                values.put("idcx",idcx)
                db.insert("pagamentos_caixa",null,values)
            }
            // One ContentValues is reused for every payment, so it is cleared after each insert.
            values.clear()
        }
    }

    /**
     * Opening balance of session idcx, or 0.0 when there is no such row. data is only tested for
     * null and does not filter the query.
     */
    private fun getSaldoInicialCaixa(idcx: Int, data: String?): Double {
        if(data == null) return 0.0
        db.query("caixa", arrayOf("saldoinicial"), "idcx=?", arrayOf(idcx.toString()),null, null, null).use {
            return if (it.moveToFirst()) {
                val index = it.getColumnIndexOrThrow("saldoinicial")
                it.getDouble(index)
            } else 0.0
        }
    }

    /**
     * Sum of saldoinicial over every session with this data. Two sessions opened with 50 and 30
     * give 80. No sessions, or a null day, give 0.0.
     */
    fun getSaldoInicialDia(data: String?): Double {
        if(data == null) return 0.0
        db.query("caixa", arrayOf("saldoinicial"), "data=?", arrayOf(data),null, null, null).use {
            var total = 0.0
            if (it.moveToFirst()) {
                do {
                    val index = it.getColumnIndexOrThrow("saldoinicial")
                    val saldo = it.getDouble(index)
                    total += saldo
                } while (it.moveToNext())
            }
            return total
        }
    }

    /**
     * Builds one CaixaSessao per row from the caixa columns, then fills its children. Each row
     * runs further queries for custom payments, movements, IVA, products, families, inflow and
     * outflow sums and numcaixa. The cost therefore grows with the number of sessions read.
     */
    private fun getCaixaSessoesFromCursor(cursor: Cursor): MutableList<CaixaSessao> {
        val sessoes = mutableListOf<CaixaSessao>()
        if (!cursor.moveToFirst()) return sessoes
        do {
            val sessao = CaixaSessao()
            sessao.idcx = cursor.getInt(cursor.getColumnIndexOrThrow("idcx"))
            sessao.caixa = cursor.getInt(cursor.getColumnIndexOrThrow("caixa"))
            sessao.data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
            sessao.dataopen = cursor.getString(cursor.getColumnIndexOrThrow("dataopen"))
            sessao.opencx = cursor.getString(cursor.getColumnIndexOrThrow("opencx"))
            sessao.dataclose = cursor.getString(cursor.getColumnIndexOrThrow("dataclose"))
            sessao.closecx = cursor.getString(cursor.getColumnIndexOrThrow("closecx"))
            sessao.saldofinal = cursor.getDouble(cursor.getColumnIndexOrThrow("saldofinal"))
            sessao.saldoinicial = cursor.getDouble(cursor.getColumnIndexOrThrow("saldoinicial"))
            sessao.cc = cursor.getDouble(cursor.getColumnIndexOrThrow("cc"))
            sessao.rc = cursor.getDouble(cursor.getColumnIndexOrThrow("rc"))
            sessao.nc = cursor.getDouble(cursor.getColumnIndexOrThrow("nc"))
            sessao.movimento = cursor.getDouble(cursor.getColumnIndexOrThrow("movimento"))
            sessao.num = cursor.getDouble(cursor.getColumnIndexOrThrow("num"))
            sessao.chq = cursor.getDouble(cursor.getColumnIndexOrThrow("chq"))
            sessao.deb = cursor.getDouble(cursor.getColumnIndexOrThrow("deb"))
            sessao.crd = cursor.getDouble(cursor.getColumnIndexOrThrow("crd"))
            sessao.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
            sessao.sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
            sessao.fs = cursor.getDouble(cursor.getColumnIndexOrThrow("fs"))
            sessao.contado = cursor.getInt(cursor.getColumnIndexOrThrow("contado"))
            sessao.empid = cursor.getInt(cursor.getColumnIndexOrThrow("empid"))
            sessao.etk = cursor.getDouble(cursor.getColumnIndexOrThrow("etk"))
            sessao.ft = cursor.getDouble(cursor.getColumnIndexOrThrow("ft"))
            sessao.tk = cursor.getDouble(cursor.getColumnIndexOrThrow("tk"))
            sessao.vd = cursor.getDouble(cursor.getColumnIndexOrThrow("vd"))
            sessao.meowallet = cursor.getDouble(cursor.getColumnIndexOrThrow("meowallet"))
            sessao.mbway = cursor.getDouble(cursor.getColumnIndexOrThrow("mbway"))
            sessao.zt = cursor.getDouble(cursor.getColumnIndexOrThrow("zt"))
            sessao.zicket = cursor.getDouble(cursor.getColumnIndexOrThrow("zicket"))

            // The children are loaded after the scalar columns because they are looked up by
            // sessao.data and sessao.idcx, read just above.
            sessao.pagamentosCaixa = getCustomPagamentosCaixa(sessao)
            sessao.saidascaixa = getMovimentosCaixaDaSessao(sessao.data,sessao.idcx)
            sessao.ivascaixa = DbAdapterVendas.getIvasCaixaSessao(sessao)
            sessao.produtoscaixa = DbAdapterVendas.getProdutosCaixaSessao(sessao)
            sessao.familiascaixa = DbAdapterVendas.getFamiliasCaixaSessao(sessao)
            sessao.entradascx = getEntradasDeCaixa(sessao.data,sessao.idcx)
            sessao.saidascx = getSaidasDeCaixa(sessao.data,sessao.idcx)
            val numcaixa = getNumCaixaByIdcx(sessao.idcx)
            // A list with the session's numcaixa entry, or an empty list when numcaixa has no row
            // for this idcx.
            sessao.numCaixa = if(numcaixa != null) listOf(numcaixa) else emptyList()


            sessoes.add(sessao)
        } while (cursor.moveToNext())
        return sessoes
    }
    /**
     * Looks up by idcx alone, regardless of day. Returns the first fully loaded match, or a
     * default-constructed CaixaSessao when the table has no such idcx.
     */
    fun getCaixaSessao(idcx: Int): CaixaSessao {
        db.query("caixa", null, "idcx=?", arrayOf(idcx.toString()), null, null, null).use { cursor ->
            return getCaixaSessoesFromCursor(cursor).getOrElse(0) { CaixaSessao() }
        }
    }
    /**
     * The session with this idcx on this day; a default CaixaSessao when there is none.
     */
    fun getCaixaSessao(idcx: Int, data: String): CaixaSessao {
        db.query("caixa", null, "idcx=? AND data=?", arrayOf(idcx.toString(), data), null, null, null).use { cursor ->
            return getCaixaSessoesFromCursor(cursor).getOrElse(0) { CaixaSessao() }
        }
    }
    /**
     * Every session of the given day, each fully loaded with its children.
     */
    fun getCaixaSessoes(data: String): MutableList<CaixaSessao> {
        db.query("caixa", null, "data=?", arrayOf(data), null, null, null).use { cursor ->
            return getCaixaSessoesFromCursor(cursor)
        }
    }

    /**
     * Resets sync to 0 for each given session and for every movement it carries, in one
     * transaction: all updates commit, or none do if one throws. Movements are matched by
     * datahora, idcx, codigo_motivo and empid, not by id, so any local row sharing those four
     * values is also marked.
     */
    fun setSessionsSynced(sessions:List<CaixaSessao>){
        db.beginTransaction()
        try{
            val values = ContentValues()
            values.put("sync",0)
            sessions.forEach {
                // A session row is matched by both data and idcx.
                db.update("caixa",values,"data=? and idcx=?", arrayOf(it.data, it.idcx.toString()))
                // The inner it is the movement and shadows the outer session.
                it.saidascaixa.forEach {
                    db.update("saidascaixa",values,"datahora =? AND idcx =? AND codigo_motivo =? AND empid =?",arrayOf(
                        it.dataHora,it.idcx.toString(),
                        it.codigoMotivo.toString(),it.empId.toString()
                    ))
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Custom payment rows for the session's idcx and data. idcx and data on each result are copied
     * from the session rather than read from the row.
     */
    private fun getCustomPagamentosCaixa(sessao:CaixaSessao):MutableList<PagamentosCaixa>{
        val pagamentos = mutableListOf<PagamentosCaixa>()
        db.query("pagamentos_caixa",arrayOf("tipo","valor"),"idcx=? AND data=?",arrayOf(sessao.idcx.toString(),sessao.data),null,null,null).use{cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val pagamento = PagamentosCaixa()
                    pagamento.idcx = sessao.idcx
                    pagamento.data = sessao.data
                    pagamento.tipo = cursor.getInt(cursor.getColumnIndexOrThrow("tipo"))
                    pagamento.valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                    pagamentos.add(pagamento)
                } while (cursor.moveToNext())
            }
        }
        return pagamentos
    }

    /**
     * Collects every session with sync = 1, ordered by data and then idcx, and reloads each one by
     * idcx through getCaixaSessao. Only movements still marked sync = 1 are kept, so movements
     * already uploaded are not sent again. loja is stamped with the caller's value because the
     * caixa row is not read for it.
     */
    fun getSessionsToSync(loja:Int):MutableList<CaixaSessao> {
        val sessoes = mutableListOf<CaixaSessao>()
        db.query("caixa", arrayOf("data", "idcx"), "sync=?", arrayOf("1"),null, null, "data,idcx").use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // The local named data holds the idcx column.
                    val data = cursor.getInt(cursor.getColumnIndexOrThrow("idcx"))
                    val sessao = getCaixaSessao(data)
                    // A null movement list becomes an empty list.
                    sessao.saidascaixa = sessao.saidascaixa?.filter { it.sync == 1 } ?: emptyList()
                    sessao.loja = loja
                    sessoes.add(sessao)
                } while (cursor.moveToNext())
            }
            return sessoes
        }
    }

    /**
     * Closes the day dataDia. It sets aberto to 0 and stores document and payment totals,
     * defaulting to 0.0. Custom payments are written with idcx 0, so they land in pagamentos_dia.
     * entradascx and saidascx are summed across all sessions of the day. Only after the update
     * does it call DbAdapterVendas.deleteVendasTemp and reload the day, so the returned CaixaDia
     * reflects the new values. The result is null when caixadia has no row for dataDia.
     */
    fun closeDia(datahora: String?, calculos:CalculosCaixa, empName: String?,dataDia:String): CaixaDia? {
        val values = ContentValues()
        values.put("aberto", 0)
        values.put("dataclose", datahora)
        values.put("closecx", empName)
        values.put("cc", calculos.documentos[DocType.FaturaACredito]?:0.0)
        values.put("rc", calculos.documentos[DocType.Recibo]?:0.0)
        values.put("nc", calculos.documentos[DocType.NotaDeCredito]?:0.0)
        values.put("fs", calculos.documentos[DocType.FaturaSimplificada]?:0.0)
        values.put("ft", calculos.documentos[DocType.FaturaRecibo]?:0.0)
        values.put("tk", calculos.documentos[DocType.TK]?:0.0)
        values.put("vd", calculos.documentos[DocType.VD]?:0.0)
        values.put("zt", calculos.documentos[DocType.Zicket]?:0.0)
        values.put("movimento", calculos.totalVendas)
        values.put("num", calculos.pagamentos[PaymentMode.DINHEIRO]?:0.0)
        values.put("chq", calculos.pagamentos[PaymentMode.CHEQUE]?:0.0)
        values.put("deb", calculos.pagamentos[PaymentMode.CARTAO_DEBITO]?:0.0)
        values.put("crd", calculos.pagamentos[PaymentMode.CARTAO_CREDITO]?:0.0)
        values.put("etk", calculos.pagamentos[PaymentMode.EUROTICKET]?:0.0)
        values.put("meowallet", 0.0)
        values.put("mbway", calculos.pagamentos[PaymentMode.MBWAY]?:0.0)
        values.put("zicket", calculos.pagamentos[PaymentMode.ZICKET]?:0.0)
        insertCustomPagamentos(0,dataDia,calculos.customPagamentos)
        val entradasDia = getEntradasCaixaForDayValue(dataDia)
        val saidasDia = getSaidasCaixaForDayValue(dataDia)
        values.put("entradascx", entradasDia)
        values.put("saidascx", saidasDia)
        values.put("sync",1)
        db.update("caixadia", values, "data=?", arrayOf(dataDia))
        DbAdapterVendas.deleteVendasTemp()
        return getCaixaDia(dataDia)
    }

    /**
     * Every day with sync = 1, ordered by data, each reloaded through getCaixaDia. A day whose
     * reload returns null is skipped. For days with a movement list, the movements are narrowed to
     * those still pending and loja is set. loja is left unset for days without a movement list.
     */
    fun getDaysToSync(loja:Int):MutableList<CaixaDia>{
        val dias = mutableListOf<CaixaDia>()
        db.query("caixadia", arrayOf("data"), "sync=?", arrayOf("1"), null, null, "data").use {
            if (it.moveToFirst()) {
                do {
                    val index = it.getColumnIndexOrThrow("data")
                    val data = it.getString(index)
                    val caixaDia = getCaixaDia(data)
                    if(caixaDia != null){
                        if(caixaDia.saidascaixa != null){
                            // Copied into an ArrayList because the property is reassigned with the
                            // filtered subset.
                            caixaDia.saidascaixa = ArrayList(caixaDia.saidascaixa.filter { it.sync == 1 })
                            caixaDia.loja = loja
                        }
                        dias.add(caixaDia)
                    }
                } while (it.moveToNext())
            }
            return dias
        }
    }

    /**
     * Resets sync to 0 for each day, matched by data, and for each of its movements, matched by
     * the same four-column key as in setSessionsSynced. All updates run in one transaction, so a
     * failure rolls every one of them back.
     */
    fun setDaysSynced(days:List<CaixaDia>){
        val values = ContentValues()
        values.put("sync",0)
        db.beginTransaction()
        try {
            days.forEach {
                db.update("caixadia", values, "data=?", arrayOf(it.data))
                it.saidascaixa.forEach {saida ->
                    db.update("saidascaixa",values,"datahora =? AND idcx =? AND codigo_motivo =? AND empid =?",arrayOf(
                        saida.dataHora,saida.idcx.toString(),saida.codigoMotivo.toString(),saida.empId.toString()))
                }
            }
            db.setTransactionSuccessful()
        }finally{
            db.endTransaction()
        }
    }

    /**
     * Loads the first caixadia row with this data and its children, or returns null when there is
     * no row. Any further rows with the same data are ignored.
     */
    fun getCaixaDia(data: String): CaixaDia? {
        db.query("caixadia", null, "data=?", arrayOf(data), null, null, null).use {
            if (!it.moveToFirst()) return null
            val dia = CaixaDia()
            dia.data = it.getString(it.getColumnIndexOrThrow("data"))
            dia.dataopen = it.getString(it.getColumnIndexOrThrow("dataopen"))
            dia.aberto = it.getInt(it.getColumnIndexOrThrow("aberto"))
            dia.opencx = it.getString(it.getColumnIndexOrThrow("opencx"))
            dia.dataclose = it.getString(it.getColumnIndexOrThrow("dataclose"))
            dia.closecx = it.getString(it.getColumnIndexOrThrow("closecx"))
            dia.cc = it.getDouble(it.getColumnIndexOrThrow("cc"))
            dia.rc = it.getDouble(it.getColumnIndexOrThrow("rc"))
            dia.nc = it.getDouble(it.getColumnIndexOrThrow("nc"))
            dia.movimento = it.getDouble(it.getColumnIndexOrThrow("movimento"))
            dia.num = it.getDouble(it.getColumnIndexOrThrow("num"))
            dia.chq = it.getDouble(it.getColumnIndexOrThrow("chq"))
            dia.deb = it.getDouble(it.getColumnIndexOrThrow("deb"))
            dia.crd = it.getDouble(it.getColumnIndexOrThrow("crd"))
            dia.caixa = it.getInt(it.getColumnIndexOrThrow("caixa"))
            dia.fs = it.getDouble(it.getColumnIndexOrThrow("fs"))
            dia.etk = it.getDouble(it.getColumnIndexOrThrow("etk"))
            dia.ft = it.getDouble(it.getColumnIndexOrThrow("ft"))
            dia.sync = it.getInt(it.getColumnIndexOrThrow("sync"))
            dia.tk = it.getDouble(it.getColumnIndexOrThrow("tk"))
            dia.vd = it.getDouble(it.getColumnIndexOrThrow("vd"))
            dia.zt = it.getDouble(it.getColumnIndexOrThrow("zt"))
            dia.meowallet = it.getDouble(it.getColumnIndexOrThrow("meowallet"))
            dia.mbway = it.getDouble(it.getColumnIndexOrThrow("mbway"))
            dia.zicket = it.getDouble(it.getColumnIndexOrThrow("zicket"))

            dia.pagamentosdia = getPagamentosDia(dia)
            dia.ivasdia = DbAdapterVendas.getIvasDia(dia)
            dia.produtosdia = DbAdapterVendas.getProdutosDia(dia)
            dia.familiasdia = DbAdapterVendas.getFamiliasDia(dia)
            // Inflow and outflow are recomputed from saidascaixa at read time. They do not come
            // from the entradascx and saidascx columns stored by closeDia or insertDay.
            dia.entradascx = getEntradasCaixaForDayValue(data)
            dia.saidascx = getSaidasCaixaForDayValue(data)
            // All movements of the day across every session, whatever their sync state.
            dia.saidascaixa = getMovimentosCaixaDoDia(dia.data)
            return dia
        }
    }

    /**
     * Day-level custom payments for dia.data. The valor column is mapped to the total field.
     */
    private fun getPagamentosDia(dia: CaixaDia): MutableList<CaixaDia.PagamentoDia> {
        val pagamentos = mutableListOf<CaixaDia.PagamentoDia>()
        db.query("pagamentos_dia", arrayOf("tipo","valor"),"data=?",arrayOf(dia.data),null,null,null).use {
            if(it.moveToFirst()){
                do{
                    val pagamento = CaixaDia.PagamentoDia()
                    pagamento.data = dia.data
                    pagamento.tipo = it.getInt(it.getColumnIndexOrThrow("tipo"))
                    pagamento.total = it.getDouble(it.getColumnIndexOrThrow("valor"))
                    pagamentos.add(pagamento)
                }while(it.moveToNext())
            }
        }
        return pagamentos
    }

    /**
     * Marks the newest session for upload again. The newest is chosen by data and then idcx, both
     * descending. Does nothing when caixa is empty.
     */
    fun setCurrentSessionToSync(){
        val session = getLastSession()
        if(session != null){
            val values = ContentValues()
            values.put("sync",1)
            db.update("caixa",values,"data=? AND idcx=?", arrayOf(session.data, session.idcx.toString()))
        }
    }

    /**
     * Stores a day received from sync. sync is set to 0 first so the day is not uploaded again.
     * The day is rejected (false) when it is older than the newest local day; the same date is
     * accepted and turns into an update inside insertDay. Any exception is logged and reported as
     * false.
     */
    fun insertDayFromSync(day: CaixaDia): Boolean{
        return try {
            day.sync = 0
            val lastDia = getLastDia()
            if(lastDia != null){
                val diaDate = TimeTools.parseToDate(lastDia.data)
                val dateReceived = TimeTools.parseToDate(day.data)
                // before is strict, so a received day equal to the last local day continues.
                if(dateReceived.before(diaDate)) return false
            }
            // Days older than the retention window drop the already synced local days
            val diferenca = day.data.toLocalDate().compareTo(LocalDate.now().minusDays(CAIXA_DAYS_TO_KEEP))
            if(diferenca < 0){
                db.delete("caixadia", "sync=?", arrayOf("0"))
            }
            insertDay(day)
            // lastDia was read before insertDay, so this checks the newest day as it was before
            // the insert. Synced movements are deleted only when that day was already closed and
            // lies outside the retention window.
            if(lastDia != null && lastDia.aberto == 0){
                val diff = lastDia.data.toLocalDate().compareTo(LocalDate.now().minusDays(CAIXA_DAYS_TO_KEEP))
                if(diff < 0){
                    val deletedRows = db.delete("saidascaixa", "sync =? ", arrayOf("0"))
                    Logger.w("Deleted saidas de caixa items: $deletedRows")
                }
            }
            true
        } catch (e: Exception) {
            Logger.e(e)
            false
        }
    }

    /**
     * Upserts a day keyed by data: the query only tests whether a row exists. The update and the
     * insert write the same values, including the caller's sync value unchanged.
     */
    fun insertDay(day: CaixaDia) {
        db.query("caixadia", arrayOf("data"), "data=?", arrayOf(day.data), null, null, null).use {
            val values = ContentValues()
            values.put("closecx", day.closecx)
            values.put("data", day.data)
            values.put("dataclose", day.dataclose)
            values.put("dataopen", day.dataopen)
            values.put("opencx", day.opencx)
            values.put("aberto", day.aberto)
            values.put("caixa",day.caixa)
            values.put("cc",day.cc)
            values.put("chq",day.chq)
            values.put("crd",day.crd)
            values.put("deb",day.deb)
            values.put("etk",day.etk)
            values.put("fs",day.fs)
            values.put("ft",day.ft)
            values.put("movimento",day.movimento)
            values.put("num",day.num)
            values.put("rc",day.rc)
            values.put("sync",day.sync)
            values.put("tk",day.tk)
            values.put("vd",day.vd)
            values.put("zt",day.zt)
            values.put("meowallet",day.meowallet)
            values.put("mbway",day.mbway)
            values.put("zicket",day.zicket)
            values.put("entradascx",day.entradascx)
            values.put("saidascx",day.saidascx)
            if (it.moveToFirst()) {
                db.update("caixadia", values, "data=?", arrayOf(day.data))
            } else {
                db.insert("caixadia", null, values)
            }
        }

    }

    /**
     * The newest session, ordered by data and then idcx. Only data and idcx are filled. Returns
     * null when caixa is empty.
     */
    private fun getLastSession(): CaixaSessao? {
        db.query("caixa", arrayOf("idcx", "data"), null, null, null, null, "data desc,idcx desc", "1").use {
            if (!it.moveToFirst()) return null
            val sessao = CaixaSessao()
            sessao.data = it.getString(it.getColumnIndexOrThrow("data"))
            sessao.idcx = it.getInt(it.getColumnIndexOrThrow("idcx"))
            return sessao
        }
    }

    /**
     * The session with the highest idcx, whatever its date, with data, idcx and status filled.
     * Returns null when caixa is empty.
     */
    fun getLastCaixaSessao(): CaixaSessao? {
        db.rawQuery("SELECT idcx, data, status FROM caixa ORDER BY idcx DESC LIMIT 1", null).use {
            if (!it.moveToFirst()) return null
            val sessao = CaixaSessao()
            sessao.data = it.getString(it.getColumnIndexOrThrow("data"))
            sessao.idcx = it.getInt(it.getColumnIndexOrThrow("idcx"))
            sessao.status = it.getInt(it.getColumnIndexOrThrow("status"))
            return sessao
        }
    }

    /**
     * Returns the latest day, by data, with the idcx of an open session attached when one is
     * found. idcx stays unset when caixa is empty, or when no session with status 1 matches.
     */
    fun getLastDia(): CaixaDia? {
        db.rawQuery("SELECT data, aberto FROM caixadia ORDER BY data DESC LIMIT 1", null).use {
            if (it.isClosed) return null
            if (!it.moveToFirst()) return null
            val dia = CaixaDia()
            dia.aberto = it.getInt(it.getColumnIndexOrThrow("aberto"))
            dia.data = it.getString(it.getColumnIndexOrThrow("data"))
            val lastCaixaSessao = getLastCaixaSessao()?:return dia
            val lastSessionDate = lastCaixaSessao.data.toLocalDate()

            // A last session dated on or before this day, or a last session that is not open,
            // means the open session can only be on this same day. setIdcxCaixaDia looks that up.
            if (!lastSessionDate.isAfter(dia.data.toLocalDate())) {
                setIdcxCaixaDia(dia)
                return dia
            }
            if (lastCaixaSessao.status != 1) {
                setIdcxCaixaDia(dia)
                return dia
            }
            // The open session belongs to a later day: use the most recent open session
            db.query("caixa", arrayOf("idcx"), "status=?", arrayOf("1"), null, null, "idcx desc").use { cursor ->
                if (cursor.moveToFirst()) {
                    val indexIdcx = cursor.getColumnIndexOrThrow("idcx")
                    dia.idcx = cursor.getInt(indexIdcx)
                }
            }
            return dia
        }
    }

    /**
     * Copies the idcx of an open session (status 1) on the day's date into caixaDia. If several
     * match, the first row returned is used. When none match, idcx is left as it was.
     */
    private fun setIdcxCaixaDia(caixaDia: CaixaDia) {
        db.rawQuery("SELECT idcx FROM caixa WHERE data=? AND status=?",
            arrayOf(caixaDia.data, "1")
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val indexIdcx = cursor.getColumnIndexOrThrow("idcx")
                caixaDia.idcx = cursor.getInt(indexIdcx)
            }
        }
    }

    /**
     * Inserts a new open day with sync = 1 and caixa fixed at 1. dataopen comes from the current
     * clock, not from the data argument.
     */
    fun openDay(data: String?, empregado: String?) {
        val values = ContentValues()
        values.put("data", data)
        values.put("caixa", 1)
        values.put("dataopen", TimeTools.currentDateTime())
        values.put("aberto", 1)
        values.put("opencx", empregado)
        values.put("sync", 1)
        db.insert("caixadia", null, values)
    }

    /**
     * Sets aberto back to 1 and queues the day for upload. Despite its name, the argument is
     * compared with the data column, so it must hold the day's data value.
     */
    fun reopenDay(datahora: String) {
        val values = ContentValues()
        values.put("aberto", 1)
        values.put("sync", 1)
        db.update("caixadia", values, "data=?", arrayOf(datahora))
    }

    /**
     * Next session number: the highest numero plus 1, or 1 on an empty table. The aggregate always
     * yields exactly one row, so moveToFirst succeeds.
     */
    private fun getMaxNumCaixa(): Int {
        db.query("numcaixa", arrayOf("ifnull(max(numero), 0) + 1"), null, null, null, null, null).use {
            it.moveToFirst()
            return it.getInt(0)
        }
    }

    /**
     * The first numcaixa row for idcx, or null when none exists.
     */
    private fun getNumCaixaByIdcx(idcx:Int): NumCaixa? {
        db.query("numcaixa", arrayOf("numero","idcx","data"), "idcx=?", arrayOf(idcx.toString()), null, null, null).use {
            if(it.moveToFirst()){
                val numero = it.getInt(it.getColumnIndexOrThrow("numero"))
                val idcxDB = it.getInt(it.getColumnIndexOrThrow("idcx"))
                val data = it.getString(it.getColumnIndexOrThrow("data"))
                return NumCaixa(numero,idcxDB,data)
            }
            return null
        }
    }

    /**
     * Opens a session and returns its new idcx. The new idcx is the current maximum plus 1, or 1
     * on an empty table; for example, existing ids up to 7 give 8. The caixa row is written as
     * open (status 1) and pending upload, with data derived from datahora and dataopen taken from
     * the clock. insertOrThrow raises SQLException on failure, so no numcaixa row is written for a
     * failed insert. The two inserts are not in a transaction.
     */
    fun openCaixa(datahora: String?, caixa: Int, empregado: String?, saldoInicial: Double, empId: Int): Int {
        var ultimoCaixa = 0
        var novoIdcx = 0
        db.rawQuery("SELECT ifnull(max(idcx), 0) + 1 FROM caixa", null).use {
            if (it.moveToFirst()) ultimoCaixa = it.getInt(0)
        }
        // This is the value used as the new idcx.
        db.query("caixa", arrayOf("ifnull(max(idcx), 0) + 1"), null, null, null, null, null).use {
            it.moveToFirst()
            novoIdcx = it.getInt(0)
        }
        val values = ContentValues()
        values.put("idcx", novoIdcx)
        values.put("caixa", caixa)
        values.put("data",TimeTools.dateTimeToDate(datahora))
        values.put("dataopen", TimeTools.currentDateTime())
        values.put("opencx", empregado)
        values.put("saldoinicial", saldoInicial)
        values.put("empid", empId)
        values.put("status", 1)
        values.put("sync", 1)
        db.insertOrThrow("caixa", null, values)
        values.clear()
        // Numbers the session with the next numero, for example 13 when the highest existing
        // numero is 12, stored under the same idcx and date.
        values.put("numero",getMaxNumCaixa())
        values.put("idcx",novoIdcx)
        values.put("data",TimeTools.dateTimeToDate(datahora))
        db.insert("numcaixa",null,values)
        return novoIdcx
    }

    /**
     * Upserts every session inside one transaction, keeping each session's own sync value. Their
     * movements are written with sync 0.
     */
    fun insertSessions(sessions: List<CaixaSessao>) {
        db.beginTransaction()
        try {
            sessions.forEach { sessao ->
                insertSession(sessao)
            }
            db.setTransactionSuccessful()
        }finally {
            db.endTransaction()
        }
    }

    /**
     * Stores a session received from sync, marked as already synced. It is rejected when its date
     * is before the newest local session's date, or when the dates match and its idcx is lower. An
     * equal idcx on the same date is accepted and overwrites the row. A session older than the
     * retention window first deletes every local caixa row with sync 0.
     */
    fun insertSessionFromSync(session: CaixaSessao): Boolean{
        session.sync = 0
        val lastSession = getLastSession()
        if (lastSession != null) {
            val lastSesDate = TimeTools.parseToDate(lastSession.data)
            val newSessionDate = TimeTools.parseToDate(session.data)
            if (newSessionDate.before(lastSesDate)) return false
            // For example, with the newest local session at idcx 9, an incoming session on the
            // same date with idcx 8 is refused, while idcx 9 or 10 is stored.
            if (newSessionDate == lastSesDate && session.idcx < lastSession.idcx ) return false
        }
        val session10DaysBefore = session.data.toLocalDate().compareTo(LocalDate.now().minusDays(
            CAIXA_DAYS_TO_KEEP))
        if(session10DaysBefore < 0){
            db.delete("caixa", "sync=?", arrayOf("0"))
        }
        insertSession(session)
        return true
    }

    /**
     * Upserts a caixa row keyed by idcx, using the existence check below to choose between update
     * and insert.
     */
    private fun insertSession(apiSession:CaixaSessao) {
        var exists = false
        db.rawQuery("SELECT 1 FROM caixa WHERE idcx=? LIMIT 1", arrayOf(apiSession.idcx.toString())).use { cursor ->
            if (cursor.moveToFirst()) exists = true
        }
        val values = ContentValues()
        values.put("closecx",apiSession.closecx)
        values.put("data",apiSession.data)
        values.put("dataclose",apiSession.dataclose)
        values.put("dataopen",apiSession.dataopen)
        values.put("opencx",apiSession.opencx)
        values.put("caixa",apiSession.caixa)
        values.put("cc",apiSession.cc)
        values.put("chq",apiSession.chq)
        values.put("contado",apiSession.contado.toDouble())
        values.put("crd",apiSession.crd)
        values.put("deb",apiSession.deb)
        values.put("empid",apiSession.empid)
        values.put("etk",apiSession.etk)
        values.put("fs",apiSession.fs)
        values.put("ft",apiSession.ft)
        values.put("idcx",apiSession.idcx)
        values.put("movimento",apiSession.movimento)
        values.put("num",apiSession.num)
        values.put("rc",apiSession.rc)
        values.put("saldofinal",apiSession.saldofinal)
        values.put("saldoinicial",apiSession.saldoinicial)
        values.put("status",apiSession.status)
        values.put("sync",apiSession.sync)
        values.put("tk",apiSession.tk)
        values.put("vd",apiSession.vd)
        values.put("zt",apiSession.zt)
        values.put("meowallet",apiSession.meowallet)
        values.put("mbway",apiSession.mbway)
        values.put("zicket",apiSession.zicket)
        // The session's movements are written before the caixa row itself, with nothing wrapping
        // both writes.
        insertMovimentosCaixaFromAPI(apiSession.saidascaixa)
        values.put("entradascx",apiSession.entradascx)
        values.put("saidascx",apiSession.saidascx)

        if (exists) {
            db.update("caixa", values, "idcx=?", arrayOf(apiSession.idcx.toString()))
        } else {
            db.insert("caixa", null, values)
        }

    }

    /**
     * Sets sync to 0 on each passed movement object, which mutates the caller's list, and then
     * upserts it.
     */
    private fun insertMovimentosCaixaFromAPI(saidascaixa: List<SaidasCaixa>) {
        saidascaixa.forEach {
            it.sync = 0
            insertMovimentosCaixaValues(it)
        }
    }

    /**
     * Upserts one movement matched by datahora, idcx, codigo_motivo and empid. A movement with
     * loja 0 is logged as an error but still written.
     */
    private fun insertMovimentosCaixaValues(saida_movcaixa: SaidasCaixa) {
        if(saida_movcaixa.loja == 0) Logger.e("A inserir movimento com loja = 0: $saida_movcaixa")
        var exists = false
        db.rawQuery("SELECT 1 FROM saidascaixa WHERE datahora=? AND idcx=? AND codigo_motivo=? AND empid=? LIMIT 1",
            arrayOf(saida_movcaixa.dataHora, saida_movcaixa.idcx.toString(), saida_movcaixa.codigoMotivo.toString(),saida_movcaixa.empId.toString())).use { cursor ->
            if (cursor.moveToFirst()) exists = true
        }
        val values = ContentValues()
        values.put("loja",saida_movcaixa.loja)
        values.put("caixa",saida_movcaixa.caixa)
        values.put("data",saida_movcaixa.data)
        values.put("valor",saida_movcaixa.valor)
        values.put("descricao",saida_movcaixa.descricao)
        values.put("empid",saida_movcaixa.empId)
        values.put("empnome",saida_movcaixa.empName)
        values.put("datahora",saida_movcaixa.dataHora)
        values.put("idcx",saida_movcaixa.idcx)
        values.put("numero",saida_movcaixa.numero)
        values.put("doc",saida_movcaixa.doc)
        values.put("serie",saida_movcaixa.serie)
        values.put("produto",saida_movcaixa.produto)
        values.put("codigo_motivo",saida_movcaixa.codigoMotivo)
        values.put("sync",saida_movcaixa.sync)

        if (exists) {
            db.update("saidascaixa", values, "datahora =? AND idcx =? AND codigo_motivo =? AND empid =?", arrayOf(saida_movcaixa.dataHora,saida_movcaixa.idcx.toString(), saida_movcaixa.codigoMotivo.toString(),saida_movcaixa.empId.toString()))
        } else {
            db.insert("saidascaixa", null, values)
        }


    }

    /**
     * Empties all six cash tables, including rows still pending upload. Each delete runs on its
     * own, with no transaction around them.
     */
    fun deleteCaixa() {
        db.delete("caixa", null, null)
        db.delete("saidascaixa", null, null)
        db.delete("caixadia", null, null)
        db.delete("numcaixa",null,null)
        db.delete("pagamentos_caixa",null,null)
        db.delete("pagamentos_dia",null,null)
    }

}
