package pt.dorririx.zsposmobile.helpers

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import com.google.gson.Gson
import dagger.Lazy

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.adapters.StockPropertyAdapter
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.certification.CertificationManager
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons
import pt.dorririx.zsposmobile.db.tables.DbAdapterMovimentoPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterNumDocSerie
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTicketBAI
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DadosGuia
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.ExemptionReason
import pt.dorririx.zsposmobile.models.ManualDocument
import pt.dorririx.zsposmobile.models.MovimentoPropriedade
import pt.dorririx.zsposmobile.models.Numdocserie
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoPropriedade
import pt.dorririx.zsposmobile.models.Property
import pt.dorririx.zsposmobile.models.StockPropriedade
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TipoSaft
import pt.dorririx.zsposmobile.models.TopATResponse
import pt.dorririx.zsposmobile.tools.launchOnCoroutineScope
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.TimeTools
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Factory that creates, signs and manages [Documento] instances.
 *
 * Responsible for the full document lifecycle:
 * - Creating new documents from consumption data or converting existing ones.
 * - Building line items, tax calculations, retention, compensations, and payments.
 * - Signing of fiscal documents.
 * - Sending documents/guides to the fiscal back-end and Ticket BAI.
 * - Document cancellation.
 * - Property collection flow for sale lines.
 */
object DocumentFactory {

    /**
     * These are guard flags for the date and time pickers in pedirPropriedade. They are shared by
     * the whole object and reset each time a date picker is built.
     */
    private var gotDate = false
    private var gotTime = false

    /** Series identifier used for tablet-generated documents. */
    const val TABLET_SERIE = "TA"

    /** Series identifier used for revision documents. */
    const val REVISION_SERIE = "R"

    /** Payment-mode code that identifies an "Invoice" (deferred payment). */
    const val MODO_PAGAMENTO_FATURA = 5

    /**
     * Returns `true` for document types whose lines must not carry properties:
     * Encomenda (order) and Orçamento (quote).
     *
     * @param docCode Integer code of the [DocType].
     * @return `true` if properties should be skipped for this document type.
     */
    fun ignorePropertyForDocument(docCode: Int): Boolean {
        return DocType.Encomenda.intCode == docCode || DocType.Orcamento.intCode == docCode
    }

    /**
     * Calculates the net (without VAT) total from a list of sale lines.
     *
     * @param vendas List of sale lines to aggregate.
     * @return Sum of each line's `valor` (net value), each rounded to the standard precision.
     */
    private fun getLiquidoFromVendas(vendas: ArrayList<Documento.Venda>): Double {
        var res = 0.0
        for (v in vendas) res += v.valor.round()
        return res
    }

    /**
     * Calculates the gross (with VAT) total from a list of sale lines.
     *
     * Uses the application-level decimal-places setting for intermediate rounding
     * before the final rounding of the aggregate value.
     *
     * @param vendas List of sale lines to aggregate.
     * @return Sum of each line's `total` (gross value), rounded to the standard precision.
     */
    private fun getTotalFromVendas(vendas: ArrayList<Documento.Venda>): Double {
        var res = 0.0
        for (v in vendas) {
            // Each line is rounded to CASAS_DECIMAIS before summing, and the sum then gets the
            // standard rounding.
            res += v.total.round(Global.getInstance().CASAS_DECIMAIS)
        }
        return res.round()
    }

    /**
     * Maps a list of payment types to document payment instruments.
     *
     * For [DocType.FaturaACredito] documents the payment is recorded under the "RC" document type.
     *
     * @param tiposPagamento Source payment-type list (may be null).
     * @param doc            The parent document receiving the payments.
     * @return List of [Documento.DocumentoPagamento] entries for values > 0.
     */
    fun getPagamentos(tiposPagamento: List<PaymentType>?, doc: Documento): java.util.ArrayList<Documento.DocumentoPagamento> {
        val pagamentos = java.util.ArrayList<Documento.DocumentoPagamento>()
        if (tiposPagamento != null) for (pt in tiposPagamento) {
            if (pt.valor > 0.0) {
                val p = Documento.DocumentoPagamento()
                p.cartao = 0
                // Payments of an invoice on credit are recorded under "RC". Entries with zero or
                // negative value are dropped, and a null list gives an empty result.
                p.doc = if (doc.docType === DocType.FaturaACredito) {
                    "RC"
                } else {
                    doc.doc
                }
                p.loja = doc.loja
                p.numero = doc.numero
                p.serie = doc.serie
                p.tipo = pt.codigo
                p.valor = pt.valor
                pagamentos.add(p)
            }
        }
        return pagamentos
    }

    /**
     * Initializes a new empty [Documento] with the common header fields:
     * document type, series/number, client data, transport data, payments,
     * cash-register session, geolocation, and ATCUD.
     *
     * @param docType           Fiscal document type to create.
     * @param cliente           Client to associate with the document (may be null for CM/RSE/RSS).
     * @param dados             Transport data (used for guides and, depending on settings, invoices).
     * @param ctx               Android context used to read GPS location and preferences.
     * @param pagamento         Payment mode code.
     * @param tiposPagamento    Detailed payment-type breakdown (for split payments).
     * @param descricao         Optional document notes/description.
     * @param doc               Optional [ManualDocument] if the document is manually numbered.
     * @param empregadoCodigo   ID of the employee operating the POS.
     * @param mLoja             Active store.
     * @return Initialized [Documento] ready to receive line items.
     */
    private fun getNewDoc(docType: DocType, cliente: Cliente?, dados: DadosGuia?, ctx: Context, pagamento: Int,
                                        tiposPagamento: List<PaymentType>?, descricao: String?,
                                        doc: ManualDocument?, empregadoCodigo: Int, mLoja: Store): Documento {
        Global.getInstance().getLastLocation(ctx)
        GlobalCaixa.reloadDia()
        var mPagamento = pagamento
        val documento = Documento()
        // A manual document supplies its own date and payment mode and has no cash session (idcx
        // 0). Otherwise the open day sets idcx and date, and with no day both stay unset.
        if (doc != null) {
            documento.numeroManual = doc.numero
            documento.serieManual = doc.serie
            mPagamento = doc.pagamento
            documento.idcx = 0
            documento.data = doc.data
        } else {
            documento.numeroManual = 0
            documento.serieManual = ""
            val mDia = GlobalCaixa.dia
            if (mDia != null) {
                documento.idcx = mDia.idcx
                documento.data = mDia.data
            }
        }
        documento.datapag = documento.data
        documento.datahora = TimeTools.currentDateTime()
        documento.anulado = 0
        documento.emp = empregadoCodigo
        documento.hashcontrol = 1


        documento.doc = docType.sigla

        // vamos encontrar a proxima serie
        val numdocserie = getNumdocserie(ctx, docType, doc != null, mLoja.codigo)
        documento.numero = numdocserie.numero
        documento.serie = numdocserie.serie

        var ano: String
        try {
            // If the date is missing or shorter than four characters, the current year is used for
            // the ATCUD lookup.
            ano = documento.data!!.substring(0, 4)
        } catch (ex: Exception) {
            ano = LocalDate.now().year.toString()
        }
        documento.atcud = DbAdapterATCUD.getAtcudForDocSerieAno(documento.doc, documento.serie, ano)
        // Every type except CM, RSE and RSS requires a client, and a null one throws here.
        if (docType !== DocType.CM && docType !== DocType.RSE && docType !== DocType.RSS) {
            documento.cliente = cliente!!.codigo
            documento.contribuinte = cliente.nif
            // Names over 50 characters are cut to their first 50, and addresses over 500 to their
            // first 500. The client object itself is changed.
            if (cliente.nome != null && cliente.nome.length > 50) {
                val nomecurto = cliente.nome?.substring(0, 50)
                cliente.nome = nomecurto
            }
            if (cliente.morada != null && cliente.morada.length > 500) {
                val moradacurta = cliente.morada?.substring(0, 500)
                cliente.morada = moradacurta
            }
            documento.nome = cliente.nome
            documento.morada = cliente.morada
            if (cliente.isento == 1) {
                documento.isencao = cliente.motivo
                documento.motivoIsencao = DbAdapterExemptionReasons.getExemptionReasonFromClient(cliente)
            }
            // The store-wide exemption replaces the client's own, but only when its code resolves
            // to a reason.
            if (DbAdapterStore.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1") {
                val codigoIsencao = DbAdapterStore.getStoreSetting(StoreConfiguration.CODIGO_ISENCAO)
                val razaoIsencao = DbAdapterExemptionReasons.getExemptionReasonFromCode(codigoIsencao)
                if (razaoIsencao != null) {
                    documento.isencao = codigoIsencao
                    documento.motivoIsencao = razaoIsencao
                }
            }
            // A client with codigo 0 leaves the passive, cash-VAT and retention flags at their
            // defaults.
            if (cliente.codigo != 0) {
                documento.clientePassivo = cliente.sujeitopassivo
                documento.clienteIvaCaixa = cliente.ivacaixa
                documento.clienteRetencao = cliente.retencao
                documento.clientePercentagemRetencao = cliente.percentagemRetencao
            }
        }

        // os dados de transporte so sao usados nas guias e, conforme a configuracao, nas faturas
        if (dados == null || docType !== DocType.GR && docType !== DocType.GT && docType !== DocType.GD &&
                (Global.getInstance().printDadosTransporte != 1 || docType !== DocType.FaturaRecibo) &&
                (Global.getInstance().printDadosTransporte != 2 || docType !== DocType.FaturaACredito) &&
                (Global.getInstance().printDadosTransporte != 3 || docType !== DocType.FaturaRecibo && docType !== DocType.FaturaACredito)) {
            // Transport data is used only when it is present and the type is GR, GT or GD. It is
            // also used for FR with printDadosTransporte 1, FA with 2, or either with 3. In every
            // other case loading is set to now and unloading to the end of today.
            documento.datacarga = TimeTools.currentDate()
            documento.horacarga = TimeTools.currentTime()
            documento.datadescarga = TimeTools.currentDate()
            documento.horadescarga = "23:59:59"
        } else {

            //GUIAS
            documento.carga = dados.carga
            // Postal codes are stored as their two parts joined by a hyphen.
            documento.carga_codigo_postal = dados.carga_codigo_postal1 + "-" + dados.carga_codigo_postal2
            documento.carga_localidade = dados.carga_localidade
            documento.datacarga = dados.datacarga
            documento.datadescarga = dados.datadescarga
            documento.descarga = dados.descarga
            documento.descarga_codigo_postal = dados.descarga_codigo_postal1 + "-" + dados.descarga_codigo_postal2
            documento.descarga_localidade = dados.descarga_localidade
            documento.horacarga = dados.horacarga
            documento.horadescarga = dados.horadescarga
            documento.viatura = dados.viatura
            documento.peso = dados.peso
        }


        // todos os documentos emitidos pelo POS movel usam a mesa numero 1001
        documento.mesa = 1001
        // FA, NC and RSE start unpaid. All other types start paid with nothing owed.
        if (docType === DocType.FaturaACredito || docType === DocType.NotaDeCredito || docType === DocType.RSE) {
            documento.pago = 0
            documento.tipo = 1
        } else {
            documento.pago = 1
            documento.deve = 0.0
            documento.tipo = 0
        }
        documento.pagamento = mPagamento
        documento.pagamentoToPrint = mPagamento
        documento.descricao = descricao ?: ""
        documento.loja = mLoja.codigo
        documento.compdoc = 0

        // Payment lines are built here only for split payment.
        if (mPagamento == PaymentMode.DESDOBRADO.code) {
            documento.documentosPagamento = getPagamentos(tiposPagamento, documento)
        }
        documento.sync = 1

        // This relies on documento.data having been set above.
        documento.cashVATScheme = getCashVATScheme(documento, cliente, docType, mLoja)
        if (cliente != null && cliente.imprimeobs == 1 && cliente.obs != null) {
            if (cliente.obs.length > 0) {
                documento.observacoes = cliente.obs
            }
        }

        // Location failures are logged and never stop the document.
        try {
            if (mLoja.enableGeoLocation == 1 && Global.getInstance().servicesConnected(ctx) && Global.getInstance().getmLocationClient() != null) {
                val mLastLoc = Global.getInstance().location
                if (mLastLoc != null) {
                    documento.latitude = mLastLoc.latitude.toString()
                    documento.longitude = mLastLoc.longitude.toString()
                }
            }
        } catch (ex: Exception) {
            Logger.e(ex)
        }
        // increment doc global count
        if (Global.getInstance().demoMode) {
            // Demo mode counts created documents in the default preferences.
            val preferences = PreferenceManager.getDefaultSharedPreferences(ctx)
            val editor = preferences.edit()
            val DocCount = preferences.getInt("DocCount", 0)
            editor.putInt("DocCount", DocCount + 1)
            editor.apply()
        }
        return documento
    }

    /**
     * Determines whether the Cash VAT scheme applies to the document being created.
     *
     * Transport guides never use it. Otherwise it applies when:
     * - The store has the scheme enabled, the document date falls within the validity window
     *   and the client is a Sujeito Passivo; or
     * - The document is a [DocType.Recibo] and the client is a Sujeito Passivo with IVA Caixa enabled.
     *
     * @param doc      Draft document being built.
     * @param cliente  Client (may be null only for non-VAT document types).
     * @param tipo     Document type.
     * @param mLoja    Store (used to read the scheme dates and flags).
     * @return `1` if the Cash VAT scheme applies, `0` otherwise.
     */
    private fun getCashVATScheme(doc: Documento, cliente: Cliente?, tipo: DocType, mLoja: Store): Int {
        if (tipo === DocType.GR || tipo === DocType.GT || tipo === DocType.GD) return 0
        if (mLoja.cashVATScheme != 0) {
            val currentDate = TimeTools.parseToDate(doc.data)
            val beginDate = TimeTools.parseToDate(mLoja.cashVATSchemeBegin)
            val endDate = TimeTools.parseToDate(mLoja.cashVATSchemeEnd)
            // The begin and end dates are exclusive. Within the window a null client falls
            // through. A client that is not a Sujeito Passivo falls through to the receipt rule.
            if (currentDate.after(beginDate) && currentDate.before(endDate)) if (cliente != null && cliente.sujeitopassivo == 1) return 1
        }

        // se o cliente tiver IVA caixa, so nos recibos
        return if (tipo === DocType.Recibo && cliente != null && cliente.sujeitopassivo == 1 && cliente.ivacaixa == 1) 1 else 0
    }

    /**
     * Calculates and returns a withholding tax line item if applicable.
     *
     * Returns `null` if the client or product is not flagged for retention, or the base value is zero.
     * For [DocType.NotaDeCredito], the retention value is returned as a positive amount.
     *
     * @param ctx              Android context for string resources.
     * @param consumo          Consumption record for the line being processed.
     * @param produto          Product associated with the consumption line.
     * @param doc              Parent document under construction.
     * @param retencao         Client's retention flag (1 = subject to retention).
     * @param percentagemRetencao Retention rate as a percentage.
     * @return Sale line representing the retention amount, or `null` if not applicable.
     */
    private fun getRetencao(ctx: Context, consumo: Consumo, produto: Produto, doc: Documento,
                            retencao: Int, percentagemRetencao: Double): Documento.Venda? {
        var d: Documento.Venda? = null
        if (retencao == 1 && produto.retencao == 1) {
            var preco = 0.0
            // With PRECO_PRODUTOS "0" the consumption value includes VAT, so the retention base is
            // its net part. A zero base gives no retention line.
            if (DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0") == "0") {
                preco = consumo.valor / ((consumo.iva + 100.0) / 100.0)
            } else {
                preco = consumo.valor
            }
            if (preco == 0.0) {
                return d
            }
            // For example, a net base of 100.00 at 25% gives a line of -25.00, and a credit note
            // gets +25.00.
            var valor = -(preco * (percentagemRetencao / 100.0)).round()
            if (doc.docType === DocType.NotaDeCredito) {
                valor = Math.abs(valor)
            }
            d = Documento.Venda()
            d.posto = 1
            d.loja = doc.loja
            d.empid = consumo.empID
            d.data = doc.data
            d.datahora = TimeTools.currentDateTime()
            d.serie = doc.serie
            d.numero = doc.numero
            d.doc = doc.doc
            // The retention line uses -999 for codigo, prodorigem and prodstock instead of a
            // product code. With IVA 0 and quantity 1, valor, total and punit are equal.
            d.codigo = -999
            d.prodorigem = -999
            d.descricao = ctx.getString(R.string.witholdingTax) + " " + percentagemRetencao + ctx.getString(R.string.percent)
            d.iva = 0.0
            d.qtd = 1.0
            d.valor = valor
            d.total = valor
            d.desconto = 0.0
            d.armazem = 0
            d.qtdstock = 1.0
            d.prodstock = -999
            d.unidade = 1
            d.hideqtd = 0
            d.origem = 0
            d.lote = ""
            d.codprom = 0
            d.punit = valor
            d.isencao = ""
            d.motivoIsencao = ""
            d.tipo = 0
        }
        return d
    }

    /**
     * Extracts property-movement records from a list of consumption items.
     *
     * Each [MovimentoPropriedade] links a product property value to the document line it
     * belongs to through `uid_propriedade`.
     *
     * @param doc      Parent document.
     * @param consumo  Consumption records whose property values should become movements.
     * @return List of [MovimentoPropriedade] entries to persist with the document.
     */
    private fun getMovimentosPropriedadesFromConsumo(doc: Documento, consumo: List<Consumo>): ArrayList<MovimentoPropriedade> {
        val list = ArrayList<MovimentoPropriedade>()
        for (cons in consumo) {
            // A deleted consumption adds no movement, just as it adds no line.
            if (cons.deleted != 0 || cons.consumo_propriedades == null) continue
            if (cons.consumo_propriedades.isNotEmpty()) {
                for (p in cons.consumo_propriedades) {
                    val mp = MovimentoPropriedade()
                    mp.uid_propriedade = p.uid_propriedade
                    mp.valor_propriedade = p.valor_propriedade
                    mp.idproduto = p.cod_produto
                    mp.quantidade = p.quantidade
                    mp.idpropriedade = p.cod_propriedade
                    mp.doc = doc.doc
                    mp.numero = doc.numero
                    mp.serie = doc.serie
                    mp.loja = doc.loja
                    // The movement id equals the line id, which later copies match against
                    // Venda.id.
                    mp.id = p.uid_propriedade
                    list.add(mp)
                }
            }
        }
        return list
    }


    /**
     * Converts a consumption list into document sale lines, applying IVA calculations,
     * discounts, retention, technical-card ingredients and complement products.
     *
     * Products with a technical card expand into ingredient lines (tipo 3) that reference the
     * parent line through `hideqtd`. Products with complements add child lines and the parent
     * gets a negative `hideqtd`. At the end, values are redistributed for parent lines that have
     * complement children with higher IVA rates.
     *
     * @param doc          Document being built.
     * @param docType      Target document type.
     * @param consumoList  Raw consumption list from the POS session.
     * @param contextoPrincipal Android context for string resources.
     * @param empregado    Operator account.
     * @param loja         Active store.
     * @return Populated line-item list ready to be assigned to [Documento.vendas].
     */
    private fun getVendasFromConsumo(doc: Documento, docType: DocType, consumoList: List<Consumo>, contextoPrincipal: Context,
                                     empregado: User?, loja: Store): ArrayList<Documento.Venda> {
        val res = ArrayList<Documento.Venda>()
        var id = 0
        for (consumo in consumoList) {
            val prod = DbAdapterProdutos.getProduct(consumo.id_Produto, empregado, loja)
            if (prod == null || consumo.deleted != 0) continue
            // Service products are left out of transport guides.
            if (prod.tiposaft == TipoSaft.SERVICO && (docType === DocType.GT || docType === DocType.GR || docType === DocType.GD)) continue
            val v = Documento.Venda()
            v.precoProdOrigem = prod.precovenda
            v.posto = 1
            v.loja = doc.loja
            v.empid = consumo.empID
            // Line ids start at 1 and are shared by ingredient, retention and complement lines, so
            // each id is unique within the document. Property movements and hideqtd links rely on
            // these ids.
            v.id = ++id
            val properties = if (consumo.consumo_propriedades != null) consumo.consumo_propriedades.isNotEmpty() else false
            if (properties) {
                for (p in consumo.consumo_propriedades) {
                    // The consumption's properties are pointed at this line id, so the movements
                    // built later attach to the right line.
                    p.uid_propriedade = v.id
                }
                v.uidPropriedade = v.id
            } else {
                v.uidPropriedade = 0
            }
            v.uidCaracteristica = consumo.uid_caracteristica
            v.data = doc.data
            v.datahora = TimeTools.currentDateTime()

            v.serie = doc.serie
            v.numero = doc.numero
            v.doc = doc.doc
            v.codigo = consumo.id_Produto
            v.descricao = consumo.descricao
            v.iva = consumo.iva
            v.qtd = consumo.qtd
            if (DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0") == "0") {
                // With PRECO_PRODUTOS "0" the consumption value includes VAT and the net value is
                // derived; otherwise the value is net and the gross is derived. For example, at
                // 23%, 12.30 gross gives valor 10.00, and 10.00 net gives total 12.30.
                v.valor = consumo.valor / ((100.0 + consumo.iva) / 100.0) // preco sem iva -
                v.total = consumo.valor // preco com iva -
            } else {
                v.valor = consumo.valor // preco sem iva -
                v.total = consumo.valor * (1.0 + consumo.iva / 100.0) // preco com iva -
            }
            // Exempt lines keep two decimals of the net value, while taxed lines keep ten.
            v.valor = v.valor.round(if (consumo.iva == 0.0) 2 else 10)
            v.total = v.total.round()
            v.punit = consumo.preco

            // The discount is the list price times quantity minus the charged value, and desconto2
            // is that discount as a percentage. For example, preco 5.00, qtd 2 and valor 9.00 give
            // desconto 1.00 and desconto2 10.
            v.desconto = (consumo.preco * consumo.qtd) - consumo.valor
            if (v.desconto > 0.0) {
                v.desconto2 = ((v.desconto * 100.0) / (v.punit * v.qtd)).round(Global.getInstance().CASAS_DECIMAIS)
            } else {
                v.desconto2 = 0.0
            }
            // Credit notes carry negative quantity, values and discount, while RSE negates only
            // the quantity.
            if (doc.doc == "NC") {
                v.qtd = -v.qtd
                v.valor = -v.valor
                v.total = -v.total
                v.desconto = -v.desconto
            }
            if (docType === DocType.RSE) {
                v.qtd = -v.qtd
            }

            v.armazem = if (empregado != null) empregado.armazem else 0
            v.qtdstock = prod.qtdstock
            v.prodstock = prod.prodstock
            v.unidade = prod.unidade
            v.hideqtd = 0
            v.origem = 0
            v.lote = ""
            v.codprom = 0
            v.obs = consumo.obs
            v.tipo = 0
            v.prodorigem = v.codigo
            if (consumo.iva == 0.0) {
                val maybeNull: ExemptionReason? = DbAdapterExemptionReasons.getExemptionReasonFromProduct(prod)
                if (maybeNull != null) {
                    v.motivoIsencao = maybeNull.descricao
                    v.isencao = maybeNull.codigo
                }
            } else {
                v.motivoIsencao = ""
                v.isencao = ""
            }


            res.add(v)

            // COMPUTACAO DESPERDICIOS

            val tech = prod.technicalCard
            // Ingredient lines (tipo 3) carry no value. They record stock quantity and waste
            // (ingredient waste times line quantity) and point to the sold line through hideqtd.
            // Products with composto 5 are not expanded.
            if (tech?.ingredients != null && prod.composto != 5) {
                for (ing in prod.technicalCard.ingredients) {
                    val p = DbAdapterProdutos.getProduct(ing.getProduto(), empregado, loja)
                    if (p != null) {
                        val ingredientLine = Documento.Venda()
                        ingredientLine.posto = 1
                        ingredientLine.armazem = if (empregado != null) empregado.getArmazem() else 0
                        ingredientLine.loja = doc.loja
                        ingredientLine.empid = consumo.empID
                        ingredientLine.id = ++id
                        ingredientLine.uidPropriedade = 0
                        ingredientLine.uidCaracteristica = 0
                        ingredientLine.data = doc.data
                        ingredientLine.datahora = TimeTools.currentDateTime()
                        ingredientLine.serie = doc.serie
                        ingredientLine.numero = doc.numero
                        ingredientLine.doc = doc.doc
                        ingredientLine.codigo = p.codigo
                        ingredientLine.descricao = p.descricao
                        ingredientLine.iva = consumo.iva
                        ingredientLine.qtd = consumo.qtd
                        ingredientLine.punit = 0.0
                        ingredientLine.valor = 0.0
                        ingredientLine.total = 0.0
                        ingredientLine.desconto = 0.0
                        ingredientLine.desconto2 = 0.0
                        ingredientLine.qtdstock = ing.getQtd()
                        ingredientLine.prodstock = ing.getProduto()
                        ingredientLine.unidade = p.getUnidade()
                        ingredientLine.hideqtd = v.id
                        ingredientLine.origem = 0
                        ingredientLine.lote = ""
                        ingredientLine.codprom = 0
                        ingredientLine.desperdicio = ing.getDesperdicio() * consumo.qtd
                        ingredientLine.obs = ""
                        ingredientLine.motivoIsencao = ""
                        ingredientLine.isencao = ""
                        ingredientLine.tipo = 3
                        ingredientLine.prodorigem = prod.codigo
                        res.add(ingredientLine)
                    }
                }
            }

            // TRATAR RETENCAO
            if (doc.cliente != 0 && doc.clienteRetencao != 0 && (doc.clientePercentagemRetencao > 0.0) && prod.retencao == 1) {
                // Retention only applies to a client with codigo other than 0, whose retention
                // flags were copied in getNewDoc. With codigo 0 those flags stay at their
                // defaults.
                val dr = getRetencao(contextoPrincipal, consumo, prod, doc, doc.clienteRetencao, doc.clientePercentagemRetencao)
                if (dr != null) {
                    dr.id = ++id
                    res.add(dr)
                }
            }


            // acrescentar os complementos
            if (consumo.hasComplements()) {
                // From here the parent is marked with a negative hideqtd and prodorigem 0.
                // Ingredient lines added above already point to it through its positive id.
                v.hideqtd = -v.id
                v.prodorigem = 0
                val complement = consumo.complementares
                for (comp in complement) {
                    val complementLine = Documento.Venda()
                    complementLine.qtdstock = comp.qtdStock
                    complementLine.unidade = comp.unidade

                    complementLine.posto = 1
                    complementLine.loja = doc.loja
                    complementLine.empid = consumo.empID
                    complementLine.id = ++id
                    complementLine.data = doc.data
                    complementLine.datahora = TimeTools.currentDateTime()
                    complementLine.numero = doc.numero
                    complementLine.doc = doc.doc
                    complementLine.serie = doc.serie
                    complementLine.codigo = comp.codigo
                    complementLine.descricao = comp.descricao
                    // A complement whose IVA is not above the parent's takes the parent's IVA and
                    // zero values, so its price stays inside the parent line. A higher-IVA
                    // complement keeps its own price times the chosen quantity until the
                    // redistribution at the end.
                    if (comp.iva <= v.iva) {
                        complementLine.iva = v.iva
                        complementLine.liquido = 0.0
                        complementLine.valor = 0.0
                        complementLine.total = 0.0
                        complementLine.punit = 0.0
                    } else {
                        complementLine.iva = comp.iva
                        complementLine.valor = comp.preco * comp.selectedQtd
                        complementLine.total = complementLine.valor
                        complementLine.liquido = complementLine.valor
                        complementLine.punit = comp.preco
                    }
                    complementLine.qtd = comp.selectedQtd
                    complementLine.hideqtd = v.id
                    complementLine.prodorigem = comp.prodorigem
                    complementLine.tipo = 2
                    complementLine.precoProdOrigem = comp.precoProdOriginal
                    res.add(complementLine)
                }
            }
        }


        // find products that does not have same iva than main product
        for (v in res) {
            // A parent with complements has hideqtd = -id, and its children have hideqtd = id. A
            // redistribution runs whenever any child carries a higher IVA than its parent.
            if (v.hideqtd < 0) {
                for (v1 in res) {
                    if (v.hideqtd == -v1.hideqtd && v1.iva > v.iva) {
                        setValorPaiEComplementares(res, v.hideqtd, v.iva)
                    }
                }
            }
        }
        return res
    }

    /**
     * Redistributes the gross total of a parent line across its complement children
     * that carry a higher IVA rate, reducing the parent line's values accordingly.
     *
     * The parent line has `hideqtd == hideQtdPai` (negative); its complement children
     * have `hideqtd == -hideQtdPai`.
     *
     * @param result     The complete list of sale lines (modified by reference).
     * @param hideQtdPai The `hideqtd` value of the parent line.
     * @param ivaPai     IVA rate applied to the parent line.
     */
    private fun setValorPaiEComplementares(result: ArrayList<Documento.Venda>, hideQtdPai: Int, ivaPai: Double) {
        var subTotal = 0.0
        var totalPai = 0.0
        var totalCompl = 0.0
        for (v in result) {
            if (hideQtdPai == -v.hideqtd) {
                totalCompl = totalCompl + v.precoProdOrigem * v.qtd
            } else if (hideQtdPai == v.hideqtd) {
                totalPai = v.total
            }
        }
        for (v in result) {
            if (hideQtdPai == -v.hideqtd) {
                if (v.iva > ivaPai) {
                    // Each moved child gets a share of the parent's gross total in proportion to
                    // its origin price times quantity, over all children of that parent. For
                    // example, take a parent total of 10.00 and children at 2.00 and 3.00 (qtd 1),
                    // where only the first has a higher IVA of 23. Then aux = 2/5 × 10 = 4.00,
                    // valor = 4/1.23 ≈ 3.2520325203 and total = 4.00, and the parent drops to
                    // 6.00.
                    val aux = (((v.precoProdOrigem * v.qtd) / totalCompl) * totalPai).round(10)
                    v.valor = (aux / (1.0 + (v.iva / 100))).round(10)
                    val tmpValor = v.valor
                    v.total = aux.round()
                    v.liquido = tmpValor
                    v.punit = aux
                    // Clearing hideqtd detaches the child. A repeated call for the same parent,
                    // which the caller makes once per higher-IVA child, then finds nothing left to
                    // move and subtracts nothing more.
                    v.hideqtd = 0
                    subTotal = subTotal + v.total
                }
            }
        }
        for (v in result) {
            if (v.hideqtd == hideQtdPai) {
                // The parent's total loses what the moved children received, and its valor and
                // punit are then derived from the new total.
                v.total = v.total - subTotal
                v.valor = v.total / (1.0 + (v.iva / 100))
                v.punit = v.total / v.qtd
                v.liquido = v.valor
                v.tipo = 0
            }
        }
    }


    /**
     * Signs a fiscal document.
     *
     * The signed message is `date;datetime;doc series/number;grossTotal;lastHash`, where
     * `lastHash` is the hash of the previous document of the same series.
     *
     * After signing, the new hash is stored on the [Numdocserie] counter record
     * (used to chain consecutive documents) and marked for sync.
     *
     * @param d The document to sign.
     * @return Base-64 encoded hash, or `null` if there is no document, no series record or signing fails.
     */
    private fun signDocument(d: Documento?): String? {
        if (d == null) return null
        val nds = DbAdapterNumDocSerie.getNumdocserie(d.doc, d.serie, d.loja) ?: return null
        var mResult: String? = null

        try {
            val iLastHash = nds.lastHash
            val docDate = d.data
            val docDateTime = d.datahora?.replace(" ", "T") ?: ""
            val docType = d.doc
            val docSerie = d.serie
            val docNum = d.numero
            val docTotal = String.format("%.2f", Math.abs(d.total))
            // The signed message joins the date, the date and time with a "T", "sigla
            // serie/numero", the absolute gross total with two decimals and the previous hash of
            // the series, separated by semicolons. For example, credit note 5 with a total of
            // -12.3 gives "...;NC <serie>/5;12.30;<previous hash>". The comma is replaced so the
            // decimal separator stays a dot when the default locale formats with a comma.
            val mMessageToTag = "$docDate;$docDateTime;$docType $docSerie/$docNum;" + docTotal.replace(",", ".") + ";" + iLastHash

            // The new hash is stored as the series' lastHash, and the next document of the same
            // doc, serie and loja signs over it. Each call therefore advances the chain, so a
            // document must be signed once, after its final total is set.
            mResult = CertificationManager.getInstance().getHashBase64(mMessageToTag)
            // store the hash
            nds.lastHash = mResult
            nds.sync = 1
            DbAdapterNumDocSerie.insertNumDocSeries(nds)
        } catch (ex: Exception) {
            Logger.e(ex)
        }
        return mResult
    }



    /**
     * Callback interface for the asynchronous guide-signing operation.
     */
    fun interface OnGuiaSignedListener {
        /** Called with the [TopATResponse] from the fiscal back-end. */
        fun onGuiaSigned(response: TopATResponse)
    }

    /**
     * Sends a transport guide ([Documento]) to the fiscal back-end.
     *
     * Runs on an [IO][Dispatchers.IO] coroutine scope.
     *
     * @param doc             Transport document to send.
     * @param ctx             Activity context.
     * @param docsRepo        Lazy reference to the [DocumentsRepositoryInterface] for remote calls.
     * @param storeIsPortugal `true` if the store is in Portugal.
     * @param listener        Callback receiving the [TopATResponse].
     */
    fun sendGuia(doc: Documento, ctx: FragmentActivity, docsRepo: Lazy<DocumentsRepositoryInterface>,
                 storeIsPortugal: Boolean, listener: OnGuiaSignedListener?) {
        // The new scope is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            sendGuiaJob(storeIsPortugal, docsRepo, doc, ctx, listener)
        }
    }


    /**
     * Callback interface invoked when the property-collection steps have completed.
     */
    fun interface AddPropriedadesListener {
        /** Called when all property-collection steps have completed. */
        fun onComplete()
    }

    /**
     * Callback interface for the consumption-update operation.
     */
    private fun interface ConsumoUpdateListener {
        /** Called with the updated [Consumo] after properties are set. */
        fun onConsumoUpdated(c: Consumo)
    }

    /**
     * Sends a fiscal [doc] to Ticket BAI or to the Portuguese AT, depending on the store.
     *
     * - Spanish stores with the "Ticket BAI" preference enabled send the document to Ticket BAI.
     * - Portuguese stores with [Global.RTSyncAT] enabled send document types that should be
     *   synchronised with the AT asynchronously on the main coroutine scope.
     * - Otherwise the document is only marked for sync and [listener] receives `true`.
     *
     * @param doc      The signed document to send.
     * @param ctx      Activity context.
     * @param docsRepo Lazy reference to the [DocumentsRepositoryInterface] for remote calls.
     * @param store    Current store.
     * @param listener Callback receiving the success flag.
     */
    fun sendATDocument(doc: Documento, ctx: FragmentActivity, docsRepo: Lazy<DocumentsRepositoryInterface>,
                       store: Store, listener: OnDone?) {
        val appContext = ZSPosMobile.appContext
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
        val key = appContext.getString(R.string.pref_key_enable_ticket_bai)
        val ticketBAIEnabled = sharedPreferences.getBoolean(key, false)
        if (store.isSpain() && ticketBAIEnabled) {
            // After Ticket BAI replies, the document is flagged for sync with syncAT 0 whatever
            // the result, and listener gets that result.
            Global.sendDocumentToTicketBAI(doc, ctx) { res: Boolean ->
                doc.sync = 1
                doc.syncAT = 0
                if (listener != null) {
                    listener.done(res)
                }
            }
            return
        }

        // send doc to AT
        val tipo = doc.docType
        // Sending to the AT needs RT sync, a Portuguese store and a type that should sync.
        // Otherwise the document is only flagged and the listener gets true.
        if (Global.getInstance().RTSyncAT && store.isPortugal() && tipo.shouldSyncAT()) {
            CoroutineScope(Dispatchers.Main).launch {
                sendATDocumentJob(ctx, doc, listener, docsRepo)
            }
        } else {
            doc.syncAT = 0
            doc.sync = 1
            if (listener != null) {
                listener.done(true)
            }
        }
    }




    /**
     * Callback interface for the guide-selection dialog.
     */
    fun interface OnGuiasSelectedListener {
        /** Called with the list of guide documents the operator chose to associate. */
        fun onGuiasSelected(guias: ArrayList<Documento>)
    }

    /**
     * Shows the guide-selection dialog on the main thread so the operator can
     * choose which transport guides to add to a document.
     *
     * @param ctx       Activity context.
     * @param docType   Type of document being built.
     * @param listener  Callback receiving the selected list of guides.
     */
    fun getGuiasGlobais(ctx: Context, docType: DocType, listener: OnGuiasSelectedListener?) {
        CoroutineScope(Dispatchers.Main).launch {
            showGuiasGlobais(ctx, docType, listener)
        }
    }

    /**
     * Loads, on the [IO][Dispatchers.IO] dispatcher, the transport guides available for [docType].
     *
     * @param ctx     Android context.
     * @param docType Type of document being built.
     * @return List of guide documents.
     */
    suspend fun getGuiasGlobaisSuspend(ctx: Context, docType: DocType): ArrayList<Documento> =
        withContext(Dispatchers.IO) {
            loadGuiasGlobais(docType, ctx)
        }

    /**
     * Builds a zero-valued compensation referencing a transport guide.
     *
     * @param guia Referenced guide.
     * @param dc   Document that references the guide (supplies the date).
     * @return Compensation entry for the guide.
     */
    private fun getCompensacaoFromGuias(guia: Documento, dc: Documento): Documento.Compensacao {
        val c = Documento.Compensacao()
        c.data = dc.data
        c.docNum = guia.numero
        c.docSerie = guia.serie
        c.docType = guia.doc
        // The guide reference carries no amount, and its date is that of the referencing document.
        c.valor = 0.0
        return c
    }

    /**
     * Builds a complete new document (invoice, receipt, guide, etc.) from a list of
     * consumption records.
     *
     * This is the primary document-creation entry point for POS sales. It:
     * 1. Initializes the header via [getNewDoc] (a simplified invoice for the generic
     *    consumer in Cabo Verde becomes a [DocType.TK]).
     * 2. Converts consumption lines to sale lines via [getVendasFromConsumo].
     * 3. Applies the document exemption to all lines, assigns property movements and the tare weight.
     * 4. Calculates the totals (liquido, total, deve) and signs the document.
     * 5. For invoices, credit notes and CM documents, adds compensations for open accounts,
     *    referenced guides and the global reference document.
     *
     * @param consumo           Source consumption records.
     * @param docTypeIn         Target document type.
     * @param cliente           Client to bill.
     * @param dados             Transport data (for guides).
     * @param context           Android context.
     * @param pagamento         Default payment mode.
     * @param tiposPagamento    Payment breakdown (for split-payment mode).
     * @param referenciaGuias   Referenced transport guides (may be null).
     * @param descricao         Optional document notes.
     * @param manualDoc         Optional manual document details.
     * @param store             Active store.
     * @param user              Operator account.
     * @return New [Documento] ready to be persisted to the DB.
     */
    fun getDocumentoFromConsumo(consumo: List<Consumo>, docTypeIn: DocType, cliente: Cliente?,
                                dados: DadosGuia?, context: Context, pagamento: Int,
                                tiposPagamento: ArrayList<PaymentType>?, referenciaGuias: ArrayList<Documento>?,
                                descricao: String?, manualDoc: ManualDocument?, store: Store, user: User?): Documento {
        var docType = docTypeIn
        // The type swap must come before getNewDoc, because the series, number and ATCUD are taken
        // for the final type.
        if (docType === DocType.FaturaSimplificada && cliente != null && cliente.nif == "999999990" && store.isCaboVerde()) {
            docType = DocType.TK
        }
        val documento = getNewDoc(docType, cliente, dados, context, pagamento, tiposPagamento, descricao, manualDoc, if (user != null) user.empregado else 0, store)
        // This must come before getMovimentosPropriedadesFromConsumo, because it sets each
        // property's uid_propriedade to its line id.
        documento.vendas = getVendasFromConsumo(documento, docType, consumo, context, user, store)



        // Empty input is only logged; the document is still built and returned.
        if (consumo.isEmpty()) Logger.e("ERRO getDocumentoFromConsumo consumo vazio")
        if (documento.vendas.isEmpty()) {
            Logger.e("ERRO getDocumentoFromConsumo documento sem vendas")
        }
        // todas as vendas ficam com a isencao do documento
        if (documento.isencao != null && documento.isencao!!.length > 0 && documento.motivoIsencao != null && documento.motivoIsencao!!.length > 0) {
            // When both the code and the reason are set, the document exemption overrides each
            // line's own exemption.
            for (v in documento.vendas) {
                v.isencao = documento.isencao
                v.motivoIsencao = documento.motivoIsencao
            }
        }


        // acrescentar as propriedades que foram escolhidas pelo operador
        documento.movimentospropriedades = getMovimentosPropriedadesFromConsumo(documento, consumo)

        // acrescentar o peso da embalagem

        var pesoEmbalagem = 0.0
        for (v in documento.vendas) {
            val p = DbAdapterProdutos.getProduct(v.codigo, user, store)
            val tara = p?.tara ?: 0.0
            pesoEmbalagem += v.qtd * tara
        }
        // The tare weight replaces any weight copied from the transport data in getNewDoc. Lines
        // whose product is not found, such as retention lines, add nothing. Credit notes give a
        // negative weight because their quantities are negative.
        documento.peso = "" + pesoEmbalagem


        // se for FA ou NC acrescentar os totais
        if (docType === DocType.FaturaACredito || docType === DocType.NotaDeCredito) documento.deve = getTotalFromVendas(documento.vendas)
        // Credit notes always get payment mode 11 here, whatever was passed.
        if (docType === DocType.NotaDeCredito) {
            documento.pagamento = 11
        }
        documento.liquido = getLiquidoFromVendas(documento.vendas)
        documento.total = getTotalFromVendas(documento.vendas)
        // Signing follows the final totals. The compensations added below are not part of the
        // signed message.
        documento.hash = signDocument(documento)

        if (docType === DocType.FaturaACredito || docType === DocType.FaturaRecibo || docType === DocType.FaturaSimplificada || docType === DocType.NotaDeCredito || docType === DocType.CM) {
            // compensar contas
            val list = ArrayList<Documento.Compensacao>()
            for (c in DbAdapterDocumentos.getContas(documento)) {
                list.add(c)
                // Each open account is added as a compensation and marked as invoiced in the
                // database.
                DbAdapterDocumentos.setFacturado(c)
            }


            if (referenciaGuias != null && referenciaGuias.isNotEmpty()) {
                for (g in referenciaGuias) {
                    // acrescentar na compensacao
                    val c = getCompensacaoFromGuias(g, documento)
                    list.add(c)
                }
            }
            // documento de referencia: acrescentar a compensacao
            if (Global.getInstance().referenceDocument != null) {
                val c = Documento.Compensacao()
                c.data = Global.getInstance().referenceDocument.data
                c.docNum = Global.getInstance().referenceDocument.numero
                c.docSerie = Global.getInstance().referenceDocument.serie
                c.docType = Global.getInstance().referenceDocument.doc
                c.valor = Global.getInstance().referenceDocument.total
                list.add(c)
                // The reference document is closed (tipo 1), flagged for sync and saved here.
                Global.getInstance().referenceDocument.tipo = 1
                Global.getInstance().referenceDocument.sync = 1
                Global.getInstance().referenceDocument.data_alteracao = TimeTools.currentDateTime()
                if (docType === DocType.FaturaACredito) {
                    Global.getInstance().referenceDocument.pagamento = MODO_PAGAMENTO_FATURA
                }
                DbAdapterDocumentos.insertDocumento(Global.getInstance().referenceDocument)
            }
            // With no compensations, the document keeps its previous list.
            if (list.isNotEmpty()) {
                documento.compensacoes = list
            }
        }

        return documento
    }

    /**
     * Builds the series for a document: store code, revision mark, the highest of the DB import
     * count and the last used series number, tablet mark, two-digit year and "1".
     * Manual documents get the document sigla and "M" as prefix.
     *
     * @param docSigla         Document sigla.
     * @param isManualDocument `true` for manually numbered documents.
     * @param context          Android context.
     * @param storeCode        Store code.
     * @return Series identifier.
     */
    /** Same as the four-argument form, for the store in use. */
    @JvmStatic
    fun getSerie(docSigla: String, isManualDocument: Boolean, context: Context?): String =
        getSerie(docSigla, isManualDocument, context, DbAdapterStore.getCurrentStoreCode())

    fun getSerie(docSigla: String, isManualDocument: Boolean, context: Context?, storeCode: Int): String {
        val calendar = Calendar.getInstance(Locale.getDefault())
        // The year is cut to its last two digits, which relies on a four-digit year string.
        val ano = Integer.toString(calendar[Calendar.YEAR]).substring(2)
        val BDCount = DbAdapter.getInstance(context!!).bdImportCount
        val MaxNum = DbAdapterDocumentos.getLastDocumentSerieNumber(docSigla, storeCode, "R", "TA")
        val v = Math.max(BDCount, MaxNum)
        // For example, store 3 with import count 2 and highest series number 5 gives "3R5TA<yy>1",
        // where <yy> is the last two digits of the current year. A manual FS gets "FSM3R5TA<yy>1".
        // The series number never falls below either count.
        var mSerie = storeCode.toString() + REVISION_SERIE + v + TABLET_SERIE + ano + "1"
        if (isManualDocument) {
            mSerie = docSigla + "M" + mSerie
        }
        return mSerie
    }

    /**
     * Resolves the next available sequential number for [docType] in the current series.
     *
     * Queries both [DbAdapterDocumentos] (documents) and [DbAdapterNumDocSerie] (counters)
     * to determine the next number. The counter record is stored (marked for sync)
     * if it does not exist yet.
     *
     * @param ctx              Application context.
     * @param docType          Type of document being created.
     * @param doc              `true` if the document is manually numbered.
     * @param loja             Active store code.
     * @return [Numdocserie] record with the next available number assigned.
     */
    private fun getNumdocserie(ctx: Context, docType: DocType, doc: Boolean, loja: Int): Numdocserie {
        val numdoc = docType.sigla
        val serie = getSerie(numdoc, doc, ctx, loja)
        val d = DbAdapterDocumentos.getLastDocument(numdoc, serie, loja)

        // The next number is one past the higher of the stored counter and the last saved
        // document. For example, counter 7 and last document 9 give 10, while counter 7 with no
        // document or with last document 5 gives 8.
        var numdocserie = DbAdapterNumDocSerie.getNumdocserie(numdoc, serie, loja)
        if (numdocserie == null) {
            val nds = Numdocserie()
            nds.doc = numdoc
            nds.loja = loja
            nds.serie = serie
            // A new counter continues from the last saved document and takes that document's hash
            // as the start of the chain. With no saved document it starts at 1 with an empty hash.
            if (d != null) {
                nds.numero = d.numero + 1
                nds.lastHash = d.hash
            } else {
                nds.lastHash = ""
                nds.numero = 1
            }
            numdocserie = nds
        } else if (d != null && d.numero > numdocserie.numero) {
            numdocserie.numero = d.numero + 1
        } else {
            numdocserie.numero = numdocserie.numero + 1
        }
        if (!DbAdapterNumDocSerie.hasNumDocSerie(numdocserie)) {
            numdocserie.sync = 1
            DbAdapterNumDocSerie.insertNumDocSeries(numdocserie)
        }
        return numdocserie
    }

    /**
     * Builds [Documento.Compensacao] records from a list of existing documents.
     *
     * @param docs List of documents to compensate.
     * @return List of [Documento.Compensacao] objects (one per document, with `vaiPagar` as value).
     */
    private fun getCompensacoesFromDocuments(docs: List<Documento>): java.util.ArrayList<Documento.Compensacao> {
        val res = java.util.ArrayList<Documento.Compensacao>()
        for (doc in docs) {
            val c = Documento.Compensacao()
            c.data = doc.data
            c.docNum = doc.numero
            c.docSerie = doc.serie
            c.docType = doc.doc
            // Each compensation carries the amount being paid now, not the document total.
            c.valor = doc.vaiPagar
            res.add(c)
        }
        return res
    }

    /**
     * Sums the "amount to pay" ([Documento.vaiPagar]) across a list of documents.
     *
     * @param docs List of documents whose `vaiPagar` values are summed.
     * @return Total amount to be collected.
     */
    private fun getCompensacoesSumVaiPagar(docs: List<Documento>): Double {
        var sum = 0.0
        for (d in docs) sum += d.vaiPagar
        return sum
    }

    /**
     * Sums the net values ([Documento.liquido]) across a list of documents.
     *
     * @param docs List of documents to aggregate.
     * @return Total net amount.
     */
    private fun getCompensacoesSumLiquido(docs: List<Documento>): Double {
        var sum = 0.0
        for (d in docs) sum += d.liquido
        return sum
    }

    /**
     * Sums the gross total ([Documento.total]) across a list of documents.
     *
     * @param docs List of documents to aggregate.
     * @return Combined gross total.
     */
    private fun getSumDocTotal(docs: List<Documento>): Double {
        var sum = 0.0
        for (d in docs) sum += d.total
        return sum
    }

    /**
     * Computes the net amount paid across a list of documents, proportional to
     * the share of each gross total (`total`) being paid (`vaiPagar`).
     *
     * Documents with a zero `total` or `vaiPagar` are skipped.
     *
     * @param docs List of documents.
     * @return Sum of `(vaiPagar / total) * liquido` across the documents.
     */
    private fun getCompensacoesSumLiquidoVaiPagar(docs: List<Documento>): Double {
        var sum = 0.0
        for (d in docs) {
            // Each document adds its net share in proportion to what is being paid. For example,
            // total 123.00, liquido 100.00 and vaiPagar 61.50 add 50.00. Documents with a zero
            // total are skipped, so there is no division by zero.
            if (d.total != 0.0 && d.vaiPagar != 0.0) sum += d.vaiPagar * 100.0 / d.total * d.liquido / 100.0
        }
        return sum
    }

    /**
     * Creates a new Receipt document that pays the `vaiPagar` amount of one or more existing documents.
     *
     * When the payment mode is not [PaymentMode.DESDOBRADO], a single payment entry with that
     * mode and the receipt total is assigned. The receipt is signed at creation time.
     *
     * @param cliente         Client paying the documents.
     * @param context         Android context.
     * @param pagamento       Payment mode for the receipt.
     * @param tiposPagamento  Payment breakdown (for split-payment mode).
     * @param docs            Documents to settle.
     * @param codigoEmpregado Operator ID.
     * @param store           Active store.
     * @return Populated Receipt [Documento].
     */
    fun getRCFromDocuments(cliente: Cliente, context: Context, pagamento: Int,
                           tiposPagamento: ArrayList<PaymentType>?, docs: ArrayList<Documento>, codigoEmpregado: Int, store: Store): Documento {
        val documento = getNewDoc(DocType.Recibo, cliente, null, context, pagamento, tiposPagamento, null, null, codigoEmpregado, store)

        documento.countrycode = cliente.getCountrycode()
        documento.compensacoes = getCompensacoesFromDocuments(docs)
        documento.total = getCompensacoesSumVaiPagar(docs).round()
        documento.liquido = getCompensacoesSumLiquidoVaiPagar(docs)
        // The receipt is signed once its total is set. The deve and payment lines set afterwards
        // are not part of the signed message.
        documento.hash = signDocument(documento)
        documento.deve = 0.0
        // With split payment the payment lines come from getNewDoc. Otherwise one line with the
        // full receipt total is created.
        if (pagamento != PaymentMode.DESDOBRADO.code) {
            // atribuir o tipo de pagamento
            val tiposPagamento = ArrayList<PaymentType>()
            val pt = PaymentType()
            pt.codigo = pagamento
            pt.valor = documento.total
            tiposPagamento.add(pt)
            documento.documentosPagamento = getPagamentos(tiposPagamento, documento)
        }
        return documento
    }

    /**
     * Creates an Invoice-on-Credit ([DocType.FaturaACredito]) that compensates one or more existing documents.
     *
     * The total is the sum of the documents' totals, the invoice is left unpaid
     * ([Documento.pago] = 0) with payment mode [MODO_PAGAMENTO_FATURA], and the property
     * movements of the documents' lines are copied to the new invoice.
     *
     * @param cliente        Client to bill.
     * @param context        Android context.
     * @param pagamento      Payment mode (kept as the printed payment mode).
     * @param tiposPagamento Payment-type breakdown (if split payment).
     * @param docs           Documents to compensate.
     * @param opCode         Operator ID.
     * @param store          Active store.
     * @return New invoice [Documento].
     */
    fun getFAFromDocuments(cliente: Cliente, context: Context, pagamento: Int,
                           tiposPagamento: List<PaymentType>?, docs: List<Documento>, opCode: Int, store: Store): Documento {
        val documento = getNewDoc(DocType.FaturaACredito, cliente, null, context, pagamento, tiposPagamento, null, null, opCode, store)

        documento.countrycode = cliente.getCountrycode()
        documento.compensacoes = getCompensacoesFromDocuments(docs)
        documento.total = getSumDocTotal(docs).round()
        documento.deve = documento.total
        documento.liquido = getCompensacoesSumLiquido(docs)
        documento.hash = signDocument(documento)
        documento.pago = 0
        // pagamentoToPrint keeps the requested mode, while the stored mode becomes
        // MODO_PAGAMENTO_FATURA.
        documento.pagamentoToPrint = documento.pagamento
        documento.pagamento = MODO_PAGAMENTO_FATURA

        // copiar as propriedades das vendas dos documentos
        val movimentos = ArrayList<MovimentoPropriedade>()
        for (d in docs) {
            if (d.movimentospropriedades.isNotEmpty()) {
                for (v in d.vendas) {
                    for (p in d.movimentospropriedades) {
                        // Movements are matched to lines by a movement id equal to the line id.
                        if (p.id == v.id) {
                            val mp = MovimentoPropriedade()
                            mp.id = p.id
                            mp.loja = p.loja
                            mp.idpropriedade = p.idpropriedade
                            mp.serie = documento.serie
                            mp.doc = documento.doc
                            mp.numero = documento.numero
                            mp.idproduto = p.idproduto
                            mp.uid_propriedade = p.uid_propriedade
                            mp.valor_propriedade = p.valor_propriedade
                            mp.quantidade = p.quantidade
                            movimentos.add(mp)
                        }
                    }
                }
            }
        }
        documento.movimentospropriedades = movimentos
        return documento
    }

    /**
     * Creates a credit note ([DocType.NotaDeCredito]) from the given lines of [document].
     *
     * The lines are negated and moved to the credit note. Invoices (FA/FT/FS) get a
     * compensation and a reference in the description.
     *
     * @param context            Android context.
     * @param document           Original document being credited.
     * @param vendas             Line items to credit.
     * @param newClient          Optional new client (null to reuse the original document's client).
     * @param forceContaCorrente Whether to force the current-account payment mode.
     * @param operatorCode       Operator ID.
     * @param store              Active store.
     * @return Signed credit-note [Documento].
     */
    fun getNCFromDoc(context: Context, document: Documento, vendas: List<Documento.Venda>, newClient: Cliente?,
                     forceContaCorrente: Boolean, operatorCode: Int, store: Store): Documento {
        val cliente: Cliente
        if (newClient != null) {
            cliente = newClient
        } else {
            cliente = Cliente()
            cliente.codigo = document.cliente
            cliente.contribuinte = document.contribuinte
            cliente.morada = document.morada
            cliente.nome = document.nome
        }
        val documento = getNewDoc(DocType.NotaDeCredito, cliente, null, context, document.pagamento, null, null, null, operatorCode, store)
        // forceContaCorrente sets payment mode 11 and leaves the note unpaid; otherwise both
        // follow the original.
        if (forceContaCorrente) {
            documento.pagamento = 11
        } else {
            documento.pagamento = document.pagamento
        }
        documento.tipo = 0
        if (forceContaCorrente) {
            documento.pago = 0
        } else {
            documento.pago = document.pago
        }
        documento.countrycode = document.countrycode

        val list = ArrayList<Documento.Venda>()
        var liquido = 0.0
        var total = 0.0
        // The given line objects are changed in place, not copied. The caller's list ends up
        // negated and renumbered to the credit note. liquido sums the rounded net values before
        // the sign flip.
        for (v in vendas) {
            liquido += v.valor.round()
            total += v.total
            v.data = documento.data
            v.datahora = TimeTools.currentDateTime()
            v.valor = -v.valor
            v.total = -v.total
            v.qtd = -v.qtd
            v.desconto = -v.desconto
            v.doc = documento.doc
            v.serie = documento.serie
            v.numero = documento.numero
            list.add(v)
        }
        documento.vendas = list

        // When the original compensated a GT or GR, the credit note lines are also written as
        // temporary sales.
        if (document.doc == "FS" || document.doc == "FT" || document.doc == "FA" || document.doc == "NC") {
            for (c in document.compensacoes) {
                if (c.docType == "GT" || c.docType == "GR") {
                    DbAdapterVendas.insertVendasTemp(documento)
                    break
                }
            }
        }

        if (document.movimentospropriedades.isNotEmpty()) {
            val movimentos = ArrayList<MovimentoPropriedade>()
            for (v in vendas) {
                for (p in document.movimentospropriedades) {
                    if (p.id == v.id) {
                        val mp = MovimentoPropriedade()
                        mp.id = p.id
                        mp.loja = p.loja
                        mp.idpropriedade = p.idpropriedade
                        mp.serie = documento.serie
                        mp.doc = documento.doc
                        mp.numero = documento.numero
                        mp.idproduto = p.idproduto
                        mp.uid_propriedade = p.uid_propriedade
                        mp.valor_propriedade = p.valor_propriedade
                        // Movement quantities are stored as positive values.
                        mp.quantidade = Math.abs(p.quantidade)
                        movimentos.add(mp)
                    }
                }
            }
            documento.movimentospropriedades = movimentos
        }

        documento.liquido = -liquido
        documento.total = -total.round()
        // A paid credit note owes nothing, and an unpaid one owes the negated total.
        if (documento.pago == 1) {
            documento.deve = 0.0
        } else {
            documento.deve = -total.round()
        }
        documento.anulado = 0

        if (document.doc == "FA" || document.doc == "FT" || document.doc == "FS") {
            val compensacoes = ArrayList<Documento.Compensacao>()
            val c = Documento.Compensacao()
            c.data = documento.data
            c.docNum = document.numero
            c.docSerie = document.serie
            c.docType = document.doc
            // Negating the negative credit-note total gives the compensation a positive amount.
            c.valor = -documento.total
            compensacoes.add(c)
            documento.compensacoes = compensacoes
            if (!documento.descricao.isNullOrEmpty()) {
                documento.descricao = documento.descricao + "\n"
            }
            // A manually numbered original is referenced by its manual series and number, with "M"
            // after the type.
            if (document.numeroManual > 0) {
                documento.descricao = documento.descricao + context.resources.getString(R.string.PrintRefer) + " " +
                        c.docType + "M " + document.serieManual + "/" + document.numeroManual
            } else {
                documento.descricao = documento.descricao + context.resources.getString(R.string.PrintRefer) + " " +
                        c.docType + " " + c.docSerie + "/" + c.docNum
            }
        }
        documento.hash = signDocument(documento)
        documento.sync = 1
        return documento
    }

    /**
     * Creates a return guide ([DocType.GD]) from the given lines of a transport guide.
     *
     * The lines are negated and moved to the new guide. GT/GR documents get a
     * compensation and a reference in the description.
     *
     * @param context      Android context.
     * @param dados        Transport data.
     * @param document     Original guide.
     * @param vendas       Line items to return.
     * @param operatorCode Operator ID.
     * @param store        Active store.
     * @return Signed return-guide [Documento].
     */
    fun getGDFromGT(context: Context, dados: DadosGuia?, document: Documento, vendas: ArrayList<Documento.Venda>,
                    operatorCode: Int, store: Store): Documento {
        val cliente = Cliente()
        cliente.codigo = document.cliente
        cliente.contribuinte = document.contribuinte
        cliente.morada = document.morada
        cliente.nome = document.nome
        val documento = getNewDoc(DocType.GD, cliente, dados, context, document.pagamento, null, null, null, operatorCode, store)
        documento.pagamento = document.pagamento
        documento.tipo = 0
        documento.pago = document.pago
        documento.countrycode = document.countrycode

        val list = ArrayList<Documento.Venda>()
        var liquido = 0.0
        var total = 0.0
        for (v in vendas) {
            liquido += v.valor.round()
            total += v.total
            v.data = documento.data
            v.datahora = TimeTools.currentDateTime()
            v.valor = -v.valor
            v.total = -v.total
            v.qtd = -v.qtd
            v.doc = documento.doc
            v.serie = documento.serie
            v.numero = documento.numero
            list.add(v)
        }
        documento.vendas = list

        if (document.movimentospropriedades.isNotEmpty()) {
            val movimentos = ArrayList<MovimentoPropriedade>()
            for (v in vendas) {
                for (p in document.movimentospropriedades) {
                    if (p.id == v.id) {
                        val mp = MovimentoPropriedade()
                        mp.id = p.id
                        mp.loja = p.loja
                        mp.idpropriedade = p.idpropriedade
                        mp.serie = documento.serie
                        mp.doc = documento.doc
                        mp.numero = documento.numero
                        mp.idproduto = p.idproduto
                        mp.uid_propriedade = p.uid_propriedade
                        mp.valor_propriedade = p.valor_propriedade
                        mp.quantidade = Math.abs(p.quantidade)
                        movimentos.add(mp)
                    }
                }
            }
            documento.movimentospropriedades = movimentos
        }

        documento.liquido = -liquido
        documento.total = -total.round()
        if (documento.pago == 1) {
            documento.deve = 0.0
        } else {
            documento.deve = -total.round()
        }
        documento.anulado = 0

        // A GT or GR original gets a compensation for the returned amount and a reference in the
        // description.
        if (document.doc == "GT" || document.doc == "GR") {
            val compensacoes = ArrayList<Documento.Compensacao>()
            val c = Documento.Compensacao()
            c.data = documento.data
            c.docNum = document.numero
            c.docSerie = document.serie
            c.docType = document.doc
            c.valor = -documento.total
            compensacoes.add(c)
            documento.compensacoes = compensacoes
            if (!documento.descricao.isNullOrEmpty()) {
                documento.descricao = documento.descricao + "\n"
            }
            documento.descricao = documento.descricao + context.resources.getString(R.string.PrintRefer) + " " +
                    c.docType + " " + c.docSerie + "/" + c.docNum
        }
        documento.hash = signDocument(documento)
        documento.sync = 1
        return documento
    }

    /**
     * Converts [documento] into a document of type [newDocType0].
     *
     * Requires an open cash session; otherwise [listener] is notified with failure.
     * - Orders (EC) and quotes (OC) are closed and reissued as the new type, keeping only the
     *   lines whose products are in the current consumption, with a compensation referencing
     *   the original document.
     * - Other documents are cancelled with a credit note, which is sent to the AT and printed;
     *   afterwards the original document is reissued as the new type.
     *
     * @param context          Activity context.
     * @param originalContext  Context used when printing the credit note.
     * @param documento        Document to convert.
     * @param newDocType0      Target document type.
     * @param client           Client of the new document (may be null to keep the original).
     * @param user             Operator account.
     * @param store            Active store.
     * @param newProperties    Property movements chosen for the new document (may be null).
     * @param docsRepo         Lazy [DocumentsRepositoryInterface] for remote calls.
     * @param listener         Callback receiving the conversion result.
     */
    fun converterDocumento(context: FragmentActivity, originalContext: Context?, documento: Documento,
                           newDocType0: DocType, client: Cliente?,
                           user: User?, store: Store, newProperties: ArrayList<MovimentoPropriedade>?, docsRepo: Lazy<DocumentsRepositoryInterface>, listener: OnDocumentConvertedListener) {
        var docType = newDocType0
        // verificar caixa (4: sessao aberta)
        val mSessao = GlobalCaixa.testeVenda(store)
        // Nothing is converted without an open session. The listener hears the failure before the
        // message is shown.
        if (mSessao != 4) {
            listener.onDocumentConverted(documento, null, null, false)

            Toast.makeText(context, R.string.session_not_open, Toast.LENGTH_SHORT).show()
            return
        }
        // emitir na bd uma FS
        if (docType === DocType.FaturaSimplificada && client != null && client.nif == "999999990" && store.isCaboVerde()) {
            // The swap happens before getNumdocserie, because the series and number depend on the
            // final type.
            docType = DocType.TK
        }
        val finalDocType = docType


        // anular com nota de credito e voltar a emitir com o novo tipo
        if (documento.doc != "EC" && documento.doc != "OC") {
            // getNCFromDoc negates documento.vendas in place, and the reissue below flips copies
            // of them back, so the credit note keeps its own lines.
            val ncDocument = getNCFromDoc(context, documento, documento.vendas, client, false, if (user != null) user.empregado else 0, store)
            Global.sendDocToSaphetyIfNeeded(ncDocument, client, context, store)
            sendATDocument(ncDocument, context, docsRepo, store) { success ->
                DbAdapterDocumentos.insertDocumento(ncDocument)
                // The credit note was saved above whatever the send result. The reissue only
                // continues when sending succeeded.
                if (!success) {
                    listener.onDocumentConverted(documento, ncDocument, null, false)
                    return@sendATDocument
                }
                // user must not be null on this path.
                ncDocument.print(context, originalContext, cliente = client, store = store, user = user!!) { _, _, ncPdfFiles ->
                    documento.tipo = 0
                    documento.anulado = 0
                    documento.doc = finalDocType.sigla
                    documento.empanulado = 0
                    // The new number is taken only after the credit note has been printed, inside
                    // its callback.
                    val numdocserie = getNumdocserie(context, finalDocType, false, store.codigo)
                    documento.numero = numdocserie.numero
                    documento.serie = numdocserie.serie
                    if (client != null) {
                        documento.cliente = client.codigo
                        documento.contribuinte = client.nif
                        if (client.nome != null && client.nome.length > 50) {
                            val nomecurto = client.nome.substring(0, 50)
                            client.nome = nomecurto
                        }
                        if (client.morada != null && client.morada.length > 500) {
                            val moradacurta = client.morada.substring(0, 500)
                            client.morada = moradacurta
                        }
                        documento.nome = client.nome
                        documento.morada = client.morada
                        if (client.isento == 1) {
                            documento.isencao = client.motivo
                            documento.motivoIsencao = DbAdapterExemptionReasons.getExemptionReasonFromClient(client)
                        }
                        if (DbAdapterStore.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1") {
                            val codigoIsencao = DbAdapterStore.getStoreSetting(StoreConfiguration.CODIGO_ISENCAO)
                            val razaoIsencao = DbAdapterExemptionReasons.getExemptionReasonFromCode(codigoIsencao)
                            if (razaoIsencao != null) {
                                documento.isencao = codigoIsencao
                                documento.motivoIsencao = razaoIsencao
                            }
                        }
                        if (client.codigo != 0) {
                            documento.clientePassivo = client.sujeitopassivo
                            documento.clienteIvaCaixa = client.ivacaixa
                            documento.clienteRetencao = client.retencao
                            documento.clientePercentagemRetencao = client.percentagemRetencao
                        }
                    }
                    for (p in documento.documentosPagamento) {
                        p.doc = documento.doc
                        p.numero = documento.numero
                        p.serie = documento.serie
                    }
                    if (newProperties != null && newProperties.isNotEmpty()) {
                        documento.movimentospropriedades = newProperties

                        for (p in newProperties) {
                            p.doc = documento.doc
                            p.numero = documento.numero
                            p.serie = documento.serie
                        }
                    } else {
                        for (p in documento.movimentospropriedades) {
                            p.doc = documento.doc
                            p.numero = documento.numero
                            p.serie = documento.serie
                        }
                    }
                    // as vendas foram negadas pela nota de credito
                    documento.vendas = Gson().let { g -> documento.vendas.mapTo(ArrayList()) { g.fromJson(g.toJson(it), Documento.Venda::class.java) } }
                    for (v in documento.vendas) {
                        v.doc = documento.doc
                        v.numero = documento.numero
                        v.serie = documento.serie
                        v.valor = -v.valor
                        v.total = -v.total
                        v.qtd = -v.qtd
                        v.desconto = -v.desconto
                    }
                    documento.data = TimeTools.currentDate()
                    documento.datahora = TimeTools.currentDateTime()
                    // The reissued document is signed with its new type, series and number.
                    documento.hash = signDocument(documento)
                    documento.sync = 1
                    documento.syncAT = 0
                    DbAdapterDocumentos.insertDocumento(documento)
                    listener.onDocumentConverted(documento, ncDocument, ncPdfFiles, true)
                }
            }
            return
        }

        // converter encomenda ou orcamento
        val mSerie = documento.serie
        // The original's identity is captured before the same object is turned into the new
        // document, because the compensation at the end refers to it.
        val mDoc = documento.doc
        val mNumero = documento.numero
        documento.data_alteracao = TimeTools.currentDateTime()
        // The original is saved closed (tipo 1) before the object is reused. An invoice on credit
        // target saves it with the invoice payment mode.
        documento.tipo = 1
        documento.sync = 1

        if (finalDocType === DocType.FaturaACredito) {
            documento.pagamento = MODO_PAGAMENTO_FATURA
        }
        DbAdapterDocumentos.insertDocumento(documento)

        // The session was found open above, so the day is expected to be set.
        val mDia = GlobalCaixa.dia!!
        documento.idcx = mDia.idcx
        documento.tipo = 0
        documento.anulado = 0
        documento.doc = finalDocType.sigla
        if (finalDocType === DocType.FaturaRecibo || finalDocType === DocType.FaturaSimplificada) {
            documento.deve = 0.0
        }
        documento.empanulado = 0
        documento.data = TimeTools.currentDate()
        documento.datahora = TimeTools.currentDateTime()
        // vamos calcular o proximo numero
        val numdocserie = getNumdocserie(context, finalDocType, false, store.getCodigo())
        documento.numero = numdocserie.getNumero()
        documento.serie = numdocserie.getSerie()
        if (client != null) {
            documento.cliente = client.getCodigo()
            documento.contribuinte = client.getNif()
            if (client.getNome() != null && client.getNome().length > 50) {
                val nomecurto = client.getNome().substring(0, 50)
                client.setNome(nomecurto)
            }
            if (client.getMorada() != null && client.getMorada().length > 500) {
                val moradacurta = client.getMorada().substring(0, 500)
                client.setMorada(moradacurta)
            }
            documento.nome = client.getNome()
            documento.morada = client.getMorada()
            if (client.isento == 1) {
                documento.isencao = client.motivo
                documento.motivoIsencao = DbAdapterExemptionReasons.getExemptionReasonFromClient(client)
            }
            if (DbAdapterStore.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1") {
                val codigoIsencao = DbAdapterStore.getStoreSetting(StoreConfiguration.CODIGO_ISENCAO)
                val razaoIsencao = DbAdapterExemptionReasons.getExemptionReasonFromCode(codigoIsencao)
                if (razaoIsencao != null) {
                    documento.isencao = codigoIsencao
                    documento.motivoIsencao = razaoIsencao
                }
            }
            if (client.getCodigo() != 0) {
                documento.clientePassivo = client.sujeitopassivo
                documento.clienteIvaCaixa = client.ivacaixa
                documento.clienteRetencao = client.retencao
                documento.clientePercentagemRetencao = client.percentagemRetencao
            }
        }
        for (p in documento.documentosPagamento) {
            p.doc = documento.doc
            p.numero = documento.numero
            p.serie = documento.serie
        }

        // manter apenas as vendas dos produtos que estao no consumo
        val consumo = DbAdapterConsumo.getConsumoToDisplay()
        // This list holds the product codes of the current consumption. Lines whose codigo is in
        // it are kept.
        val itemsToRemove: MutableList<Int?> = ArrayList<Int?>()
        for (c in consumo) itemsToRemove.add(c.getId_Produto())


        val vendasFiltradas: MutableList<Documento.Venda> = ArrayList<Documento.Venda>()
        for (v in documento.vendas) {
            if (itemsToRemove.contains(v.codigo)) {
                vendasFiltradas.add(v)
            }
        }
        // Totals are recomputed only when lines were dropped. The kept gross total is not rounded
        // here, while each net value is.
        if (vendasFiltradas.size != documento.vendas.size) {
            var total = 0.0
            for (v in vendasFiltradas) {
                total = total + v.total
            }
            documento.total = total

            var liquido = 0.0
            for (v in vendasFiltradas) {
                liquido = liquido + v.valor.round()
            }
            documento.liquido = liquido
        }
        documento.vendas = ArrayList(vendasFiltradas)
        for (v in vendasFiltradas) {
            v.doc = documento.doc
            v.numero = documento.numero
            v.serie = documento.serie
            v.data = documento.data
            v.datahora = documento.datahora

            if (newProperties != null && newProperties.isNotEmpty()) {
                for (p in newProperties) {
                    // A line keeps its property link only when one of the new movements points to
                    // its id.
                    if (p.uid_propriedade == v.id) {
                        v.uidPropriedade = v.id
                        break
                    }
                }
            }
        }

        if (newProperties != null && newProperties.isNotEmpty()) {
            documento.movimentospropriedades = newProperties

            for (p in newProperties) {
                p.doc = documento.doc
                p.numero = documento.numero
                p.serie = documento.serie
            }
        } else {
            for (p in documento.movimentospropriedades) {
                p.doc = documento.doc
                p.numero = documento.numero
                p.serie = documento.serie
            }
        }

        documento.hash = signDocument(documento)
        documento.sync = 1
        documento.syncAT = 0

        // compensacao com o documento original
        val compensacoes = ArrayList<Documento.Compensacao>()
        val c = Documento.Compensacao()
        c.data = documento.data
        c.docNum = mNumero
        c.docSerie = mSerie
        c.docType = mDoc
        // The compensation carries the new document's total together with the original's type,
        // series and number.
        c.valor = documento.total
        compensacoes.add(c)
        documento.compensacoes = compensacoes

        DbAdapterDocumentos.insertDocumento(documento)
        // retirar do kds
        DbAdapterConsumo.deleteOperationsSubconta()
        DbAdapterConsumo.clearConsumoFromOperationsSubconta()

        // The listener is told only after the closed original and the new document are both saved.
        listener.onDocumentConverted(documento, null, null, true)
    }


    /**
     * Callback interface for document-conversion flows.
     */
    fun interface OnDocumentConvertedListener {
        /**
         * @param documento   The converted document.
         * @param ncDocument  Credit note issued during the conversion, if any.
         * @param ncPdfFiles  Printed files of the credit note, if any.
         * @param success     `true` if the conversion completed successfully.
         */
        fun onDocumentConverted(documento: Documento, ncDocument: Documento?, ncPdfFiles: List<PdfFileInfo>?, success: Boolean)
    }

    /**
     * Entry point for setting property values on all lines of [documento].
     *
     * Launches a sequential, recursive per-line loop ([pedirProximaPropriedade])
     * that asks the operator for each product property.
     *
     * @param context   Activity context.
     * @param documento Document whose lines need property values.
     * @param user      Operator account.
     * @param loja      Active store.
     * @param listener  Callback receiving the final [MovimentoPropriedade] list.
     */
    fun definirPropriedadesVendas(context: FragmentActivity, documento: Documento, user: User?, loja: Store,
                                  listener: OnSetPropertiesListener) {
        // The same list is filled across all lines and handed to the listener once the last line
        // is done.
        val propriedades = ArrayList<MovimentoPropriedade>()
        pedirProximaPropriedade(context, documento, propriedades, 0, user, loja) { listener.onSetProperties(propriedades) }
    }

    /**
     * Callback interface emitted when all line-item properties have been collected.
     */
    fun interface OnSetPropertiesListener {
        /** Called with the complete list of property movements assembled from all lines. */
        fun onSetProperties(newProperties: ArrayList<MovimentoPropriedade>)
    }

    /**
     * Recursively iterates through each line in [document] and prompts the operator
     * for the properties of its product before moving to the next line.
     *
     * The flow terminates when [vdidx] exceeds the last line.
     * Products without properties are skipped immediately.
     *
     * @param main         Activity context.
     * @param document     Document being built.
     * @param propriedades Accumulator collecting all [MovimentoPropriedade] entries.
     * @param vdidx        Zero-based index of the line currently being processed.
     * @param mEmpregado   Operator account.
     * @param loja         Active store.
     * @param done         Callback invoked when all lines have been processed.
     */
    private fun pedirProximaPropriedade(main: FragmentActivity, document: Documento, propriedades: ArrayList<MovimentoPropriedade>,
                                        vdidx: Int, mEmpregado: User?, loja: Store, done: AddPropriedadesListener) {
        // Each line waits for its dialogs to finish before the next one starts, and done runs once
        // after the last line.
        if (vdidx < document.vendas.size) {
            val vd = document.vendas[vdidx]
            val p = DbAdapterProdutos.getProduct(vd.codigo, true, false, mEmpregado, loja)
            if (p != null && p.produtos_propriedades != null) {
                val pprops = p.produtos_propriedades
                if (pprops.isNotEmpty()) {
                    val prodPrice = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0") == "0"
                    val c = Consumo()
                    c.id_Produto = vd.codigo
                    c.datahora = Date().time
                    c.obs = vd.obs
                    c.descricao = vd.descricao
                    c.iva = vd.iva
                    c.qtd = vd.qtd
                    c.preco = vd.punit
                    // This matches how getVendasFromConsumo reads consumption values: with
                    // PRECO_PRODUTOS "0" they include VAT, so the gross line total is used.
                    if (prodPrice) {
                        c.valor = vd.total
                        c.valorUn = vd.total / vd.qtd
                    } else {
                        c.valor = vd.valor
                        c.valorUn = vd.valor / vd.qtd
                    }
                    c.empID = vd.empid
                    c.selected = 0
                    c.deleted = 0
                    setProdutoPropriedades(main, p, c) { consumoComPropriedades ->
                        // ligar as propriedades do consumo a linha do documento
                        for (cp in consumoComPropriedades.consumo_propriedades) {
                            // This links the chosen values to this line's id, which also becomes
                            // the movement id.
                            cp.uid_propriedade = vd.id
                        }

                        // get document movimento propriedades
                        val movimentosPropriedades = ArrayList<MovimentoPropriedade>()
                        for (consumoPropriedade in consumoComPropriedades.consumo_propriedades) {
                            val pm = MovimentoPropriedade()
                            pm.uid_propriedade = consumoPropriedade.uid_propriedade
                            pm.valor_propriedade = consumoPropriedade.valor_propriedade
                            pm.idproduto = consumoPropriedade.cod_produto
                            pm.quantidade = consumoPropriedade.quantidade
                            pm.idpropriedade = consumoPropriedade.cod_propriedade
                            pm.doc = document.doc
                            pm.numero = document.numero
                            pm.serie = document.serie
                            pm.loja = document.loja
                            pm.id = consumoPropriedade.uid_propriedade
                            movimentosPropriedades.add(pm)
                        }

                        // add movimentos
                        propriedades.addAll(movimentosPropriedades)
                        // next prop
                        pedirProximaPropriedade(main, document, propriedades, vdidx + 1, mEmpregado, loja, done)
                    }
                } else {
                    pedirProximaPropriedade(main, document, propriedades, vdidx + 1, mEmpregado, loja, done)
                }
            } else {
                pedirProximaPropriedade(main, document, propriedades, vdidx + 1, mEmpregado, loja, done)
            }
        } else done.onComplete()
    }


    /**
     * Asks the operator for the value of the property at [idx] of product [p].
     *
     * Date and date-time properties use date/time pickers; other properties use a text
     * dialog. Required properties (`venda == 2`) cannot be left empty. Afterwards the flow
     * continues with the next property via [doSetPropriedades].
     *
     * @param main     Activity context.
     * @param p        Product whose properties to display.
     * @param c        Consumption line receiving the property values.
     * @param idx      Index of the current property being prompted.
     * @param listener Callback invoked when all properties are resolved.
     */
    private fun pedirPropriedade(main: FragmentActivity, p: Produto, c: Consumo, idx: Int, listener: AddPropriedadesListener) {
        val pp = p.produtos_propriedades[idx]
        if (pp != null) {
            val propriedade = pp.propriedade
            if (propriedade != null && propriedade.ativo == 1) {
                // venda 1 means optional and 2 means required. Any other value clears the property
                // and skips it.
                if (propriedade.venda == 1 || propriedade.venda == 2) {
                    if (propriedade.tipo_dados == "date" || propriedade.tipo_dados == "datetime") {

                        // Get current date by calendar
                        val calendar = Calendar.getInstance()
                        calendar.time = Date()
                        // save current year, month, day
                        val mYear: Int = calendar.get(Calendar.YEAR)
                        val mMonth: Int = calendar.get(Calendar.MONTH)
                        val mDay: Int = calendar.get(Calendar.DAY_OF_MONTH)
                        // get current hour, minutes and seconds
                        val mHour: Int = calendar.get(Calendar.HOUR_OF_DAY)
                        val mMinute: Int = calendar.get(Calendar.MINUTE)
                        val mSecond: Int = calendar.get(Calendar.SECOND)

                        // Launch Date Picker Dialog
                        val dpd = DatePickerDialog(main, { view, year, monthOfYear, dayOfMonth ->
                            if (!gotDate) {
                                gotDate = true
                                // Calendar months are zero-based, hence the +1, giving
                                // "yyyy-MM-dd".
                                var mDate: String? = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth)
                                if (propriedade.tipo_dados == "date") {
                                    pp.valor = mDate
                                    // continue
                                    doSetPropriedades(main, p, c, idx + 1, listener)
                                } else if (propriedade.tipo_dados == "datetime") {
                                    val timed = TimePickerDialog(main,
                                            { view, sHour, sMin ->
                                                if (!gotTime) {
                                                    gotTime = true
                                                    // The seconds come from when the date dialog was
                                                    // opened, not from the picker.
                                                    val mTime: String? = String.format(Locale.getDefault(), "%02d:%02d:%02d", sHour, sMin, mSecond)
                                                    mDate = mDate + " " + mTime
                                                    pp.valor = mDate

                                                    // continue
                                                    doSetPropriedades(main, p, c, idx + 1, listener)
                                                }
                                            },
                                            mHour, mMinute, true)
                                    timed.setTitle(main.getString(R.string.HoraPropriedade) + " (" + propriedade.nome + ")")
                                    timed.setButton(DialogInterface.BUTTON_POSITIVE, main.getString(R.string.ok), timed)
                                    timed.show()
                                }
                            }
                        }, mYear, mMonth, mDay)
                        // The flags are reset so this prompt's pickers each continue the flow only
                        // once.
                        gotDate = false
                        gotTime = false
                        dpd.setTitle(main.getString(R.string.DataPropriedade) + " (" + propriedade.nome + ")")
                        dpd.setButton(DialogInterface.BUTTON_POSITIVE, main.getString(R.string.ok), dpd)
                        dpd.show()
                    } else {
                        val context = main
                        val li = LayoutInflater.from(context)
                        val view = li.inflate(R.layout.propriedadeform, null)
                        val propriedadeForm = view.findViewById<View>(R.id.propriedadeform) as LinearLayout
                        val dialog = AlertDialog.Builder(context, R.style.AppThemeDialog)
                        // The dialog is not cancellable, so only the buttons close it.
                        dialog.setCancelable(false)
                        dialog.setTitle(p.descricao + " : " + propriedade.nome)
                        dialog.setIcon(android.R.drawable.ic_dialog_info)
                        dialog.setView(propriedadeForm)
                        val title = TextView(context)
                        title.setText(propriedade.nome + ":")

                        if (Global.isTablet(context)) title.setTextSize(22f)
                        else title.setTextSize(18f)
                        title.setTypeface(Typeface.createFromAsset(
                                main.getAssets(), "fonts/lane.ttf"), Typeface.BOLD)
                        propriedadeForm.addView(title)
                        val campo = EditText(context)
                        campo.setSingleLine(true)
                        if (propriedade.tipo_dados == "string")
                            campo.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                        if (propriedade.tipo_dados == "numeric")
                            campo.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        campo.setText("")
                        propriedadeForm.addView(campo)
                        dialog.setPositiveButton(R.string.ok) { _, _ -> }
                        dialog.setNegativeButton(R.string.cancel) { _, _ -> }
                        val alertDialog = dialog.create()
                        alertDialog.setOnShowListener(DialogInterface.OnShowListener {
                            // Focus and keyboard are delayed by 500 ms after the dialog shows.
                            campo.postDelayed({
                                campo.requestFocus()
                                UIToolkit.showSoftKeyboard(context, campo)
                            }, 500)
                        }) // to open keypad
                        // getButton returns the buttons only after show(), so their listeners are
                        // replaced after this call.
                        alertDialog.show()
                        // the buttons are overridden so the dialog stays open while a required value is missing
                        val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        button.setOnClickListener {
                            val mPropValue = campo.getText().toString()
                            pp.valor = mPropValue
                            if (propriedade.venda == 2) {
                                if (mPropValue.length > 0) {
                                    alertDialog.dismiss()

                                    // continue
                                    doSetPropriedades(main, p, c, idx + 1, listener)
                                    return@setOnClickListener
                                } else {
                                    campo.setError(main.getString(R.string.requiredProperty))
                                    return@setOnClickListener
                                }
                            }
                            alertDialog.dismiss()

                            // continue
                            doSetPropriedades(main, p, c, idx + 1, listener)
                        }
                        val cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        cancelButton.setOnClickListener {
                            pp.setValor("")
                            alertDialog.dismiss()
                            // Cancelling an optional property clears it and continues. For a
                            // required one the dialog closes and the flow stops.
                            if ((propriedade.venda == 1)) {
                                // continue
                                doSetPropriedades(main, p, c, idx + 1, listener)
                            }
                        }
                    }
                } else {
                    pp.setValor("")

                    // continue
                    doSetPropriedades(main, p, c, idx + 1, listener)
                }
            } else {
                // continue
                doSetPropriedades(main, p, c, idx + 1, listener)
            }
        } else {
            // continue
            doSetPropriedades(main, p, c, idx + 1, listener)
        }
    }


    /**
     * Chooses how to obtain the value of the property at [idx] when it has registered movements.
     *
     * - Properties not used on purchases (`compra != 2`) or sales (`venda` 1/2) are cleared and skipped.
     * - Without registered values: purchase-only properties show a warning; others ask for a value.
     * - With registered values: properties with `compra == 2` or `venda == 0` show the selection
     *   list ([showPropsDialog]); others ask for a value ([pedirPropriedade]).
     *
     * @param main      Activity context.
     * @param p         Product whose property is being set.
     * @param c         Consumption line being configured.
     * @param idx       Index of the current property.
     * @param listener  Continuation callback.
     */
    private fun selectPropriedade(main: FragmentActivity, p: Produto, c: Consumo, idx: Int, listener: AddPropriedadesListener) {
        val prodp = p.produtos_propriedades[idx]
        if (prodp != null) {
            val prop = prodp.propriedade
            if (prop != null && prop.ativo == 1) {
                if (prop.compra == 2 || prop.venda == 2 || prop.venda == 1) {

                    // get available movements for property

                    val propriedades = DbAdapterMovimentoPropriedade.getValoresMovimentosPropriedades(prop, p.codigo)
                    if (propriedades.isEmpty()) {
                        if (prop.compra == 2) {
                            // error
                            UIToolkit.showDialog(main, DialogType.WARNING,
                                    main.getString(R.string.WarningTitle),
                                    p.descricao + "\n" + main.getString(R.string.NoMovementsProperty))
                            // The flow stops here: busy is cleared and listener is never called.
                            Global.getInstance().produtoAdapter.setBusy(-1, false)
                        } else {
                            // pedirProp
                            pedirPropriedade(main, p, c, idx, listener)
                        }
                    } else {
                        // 1 - select
                        if (prop.compra == 2 || prop.venda == 0) {
                            // show list
                            showPropsDialog(main, p, c, idx, listener, prodp, prop)
                        } else {
                            // pedirPropriedade
                            pedirPropriedade(main, p, c, idx, listener)
                        }
                    }
                } else {
                    prodp.setValor("")

                    // continue
                    doSetPropriedades(main, p, c, idx + 1, listener)
                }
            } else {
                // continue
                doSetPropriedades(main, p, c, idx + 1, listener)
            }
        } else {
            // continue
            doSetPropriedades(main, p, c, idx + 1, listener)
        }
    }

    /**
     * Displays the stock-property selection list dialog.
     *
     * The dialog title combines the product description and property name.
     * When `compra != 2` and `venda != 0`, only the last registered value is listed and an
     * "Other" button opens the free-value dialog. Tapping an item sets the property value;
     * required properties must not be empty.
     *
     * @param main     Activity context.
     * @param p        Product being configured.
     * @param c        Consumption line being updated.
     * @param idx      Index of the current property.
     * @param listener Continuation callback.
     * @param prodp    The product-property record to update with the selected value.
     * @param prop     The [Property] definition.
     */
    private fun showPropsDialog(main: FragmentActivity, p: Produto, c: Consumo, idx: Int,
                                listener: AddPropriedadesListener, prodp: ProdutoPropriedade, prop: Property) {
        val propriedades: List<StockPropriedade> = DbAdapterMovimentoPropriedade.getPropriedadeMovimentos(prop, p.codigo)
        val adapter = StockPropertyAdapter(propriedades)
        val propvaloresdialogbuilder = AlertDialog.Builder(main, R.style.AppThemeDialog)
        propvaloresdialogbuilder.setIcon(android.R.drawable.ic_dialog_info)
        propvaloresdialogbuilder.setTitle(p.descricao + " : " + prop.nome)
        propvaloresdialogbuilder.setCancelable(false)

        if (prop.compra != 2 && prop.venda != 0) {
            // Only the last movement is kept, so the list must not be empty here.
            val sp = propriedades.get(propriedades.size - 1)
            adapter.props.clear()
            adapter.props.add(sp)
        }
        propvaloresdialogbuilder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
            prodp.setValor("")
            dialog.dismiss()
            // Cancelling continues only for optional properties. Required ones end the flow and
            // clear busy.
            if (prop.venda != 2 && prop.compra != 2) {
                // continue
                doSetPropriedades(main, p, c, idx + 1, listener)
            } else Global.getInstance().produtoAdapter.setBusy(-1, false)
        })
        if (prop.compra != 2 && prop.venda != 0) {
            propvaloresdialogbuilder.setPositiveButton(R.string.other1, DialogInterface.OnClickListener { dialog, which -> pedirPropriedade(main, p, c, idx, listener) })
        }
        val propvaloresdialog = propvaloresdialogbuilder.create()

        val listLayout = main.getLayoutInflater().inflate(R.layout.dialog_stockproperty, null)

        val lv = listLayout.findViewById<ListView>(R.id.custom_list)!!
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        lv.setAdapter(adapter)
        lv.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            val info = adapter.getItem(position)
            prodp.setValor(info.valor)
            // continue
            if (prop.venda == 2 || prop.compra == 2) {
                // Required values must be non-empty. An empty choice shows a warning and keeps the
                // list open.
                if (info.valor.length > 0) {
                    propvaloresdialog.dismiss()
                    // continue
                    doSetPropriedades(main, p, c, idx + 1, listener)
                    return@OnItemClickListener
                } else {
                    UIToolkit.showDialog(main, DialogType.WARNING, R.string.WarningTitle, R.string.requiredProperty)
                    return@OnItemClickListener
                }
            }
            propvaloresdialog.dismiss()
            // continue
            doSetPropriedades(main, p, c, idx + 1, listener)
        })
        propvaloresdialog.setView(listLayout)
        propvaloresdialog.show()
    }

    /**
     * Resolves the property at [idx] of product [p] and continues with the next one.
     *
     * - Purchase properties (`compra == 2`): unless ordered as "nofx", the first registered
     *   value is used automatically (or a warning is shown when there is none); "nofx"
     *   properties go to [selectPropriedade].
     * - Other properties go to [selectPropriedade] when they have registered values, or to
     *   [pedirPropriedade] otherwise.
     *
     * When [idx] exceeds the last property, [listener] is notified.
     *
     * @param main     Activity context.
     * @param p        Product whose properties are being iterated.
     * @param c        Consumption line receiving the resolved property values.
     * @param idx      Index of the property currently being resolved.
     * @param listener Final callback once all properties are done.
     */
    internal fun doSetPropriedades(main: FragmentActivity, p: Produto, c: Consumo, idx: Int, listener: AddPropriedadesListener) {
        // The loop ends when idx passes the last property. Null entries and inactive properties
        // are skipped.
        if (idx <= p.produtos_propriedades.size - 1) {
            val pp = p.produtos_propriedades[idx]
            if (pp != null) {
                val prop = pp.propriedade
                if (prop != null && prop.ativo == 1) {
                    // 1 check if prop has selectable movement
                    val propriedades = DbAdapterMovimentoPropriedade.getValoresMovimentosPropriedades(prop, p.codigo)
                    if (prop.compra == 2) {
                        if (prop.ordenacao != "nofx") {
                            if (propriedades.isNotEmpty()) {
                                // Purchase properties not ordered as "nofx" take the first
                                // registered value without asking.
                                pp.setValor(propriedades[0])
                                // continue
                                doSetPropriedades(main, p, c, idx + 1, listener)
                            } else {
                                // error
                                UIToolkit.showDialog(main, DialogType.WARNING,
                                        main.getString(R.string.WarningTitle),
                                        p.descricao + "\n" + main.getString(R.string.NoMovementsProperty))
                                Global.getInstance().produtoAdapter.setBusy(-1, false)
                            }
                        } else {
                            selectPropriedade(main, p, c, idx, listener)
                        }
                    } else {
                        if (propriedades.isNotEmpty()) {
                            selectPropriedade(main, p, c, idx, listener)
                        } else {
                            // pedirProp
                            pedirPropriedade(main, p, c, idx, listener)
                        }
                    }
                } else doSetPropriedades(main, p, c, idx + 1, listener)
            } else doSetPropriedades(main, p, c, idx + 1, listener)
        } else {
            listener.onComplete()
        }
    }


    /**
     * Sets property values on the consumption line for a product.
     *
     * In the **Pro** edition the interactive property flow ([doSetPropriedades]) runs first;
     * in both cases the product properties are then mapped onto the consumption line.
     *
     * @param ctx      Activity context.
     * @param p        Product whose properties should be set.
     * @param c        Consumption line to receive the property values.
     * @param listener Callback receiving the updated [Consumo].
     */
    private fun setProdutoPropriedades(ctx: FragmentActivity, p: Produto, c: Consumo, listener: ConsumoUpdateListener) {
        // Outside the Pro edition no dialog is shown, and the current property values are mapped
        // as they are.
        if (!Global.isPro()) {
            c.consumo_propriedades = p.ProdutoPropriedadesToConsumoPropriedades(c)
            listener.onConsumoUpdated(c)
        } else {
            doSetPropriedades(ctx, p, c, 0) {
                c.consumo_propriedades = p.ProdutoPropriedadesToConsumoPropriedades(c)
                listener.onConsumoUpdated(c)
            }
        }
    }


    /**
     * Marks [doc] as cancelled and reverts its side-effects:
     *
     * - Deletes the temporary sale entries of the document.
     * - If [doc] is a Receipt ("RC"): restores the outstanding balance on each compensated document.
     * - If [doc] is an invoice ("FA"): resets the payment mode and [Documento.compdoc] of each
     *   compensated document.
     * - Replenishes stock for all lines.
     * - For Spanish stores: cancels the Ticket BAI record when the document has one.
     * - For Portuguese stores with RT sync enabled: cancels the document on the API.
     *
     * @param doc       Document to cancel (flagged with `anulado = 1`).
     * @param reason    Cancellation reason.
     * @param context   Activity context.
     * @param user      Operator performing the cancellation.
     * @param loja      Active store.
     * @param docsRepo  Lazy [DocumentsRepositoryInterface] for remote cancellation.
     * @param callback  Callback receiving the result.
     */
    fun anularDocumento(doc: Documento, reason: String?, context: FragmentActivity, user: User?,
                        loja: Store, docsRepo: Lazy<DocumentsRepositoryInterface>, callback: OnDone) {
        doc.anulado = 1
        doc.empanulado = if (user != null) user.empregado else 0
        doc.descanulado = reason
        doc.data_alteracao = TimeTools.currentDateTime()
        doc.sync = 1
        DbAdapterVendas.deleteVendasTemp(doc)


        // se for recibo temos que repor o valor em divida dos docs
        if (doc.doc == "RC") {
            for (c in doc.compensacoes) {
                // Each compensated document is reopened: its debt is restored and pago is reset to
                // 0.
                val d = DbAdapterDocumentos.getDocument(c.docType, c.docSerie, c.docNum)

                // acertar
                if (d != null) {
                    // Undoing a receipt adds the compensated amount back to the debt, capped at
                    // the document total in the same sign direction. For example, total 100, deve
                    // 30 and compensation 80 give 110, which is set back to 100. Total -50, deve
                    // -10 and compensation -60 give -70, which is set back to -50.
                    d.deve = (d.deve + c.valor).round()
                    val total: Double = d.total
                    val deve: Double = d.deve
                    if ((total < 0 && deve < total) || (total > 0 && deve > total)) {
                        d.deve = total.round()
                    }
                    d.pago = 0
                    d.sync = 1
                    DbAdapterDocumentos.insertDocumento(d)
                }
            }
        }
        // desmarcar os docs
        if (doc.doc == "FA") {
            for (c in doc.compensacoes) {
                val d = DbAdapterDocumentos.getDocument(c.docType, c.docSerie, c.docNum)

                // acertar
                if (d != null) {
                    // Documents compensated by a cancelled invoice get their payment mode and
                    // compdoc reset to 0.
                    d.pagamento = 0
                    d.compdoc = 0
                    d.sync = 1
                    DbAdapterDocumentos.insertDocumento(d)
                }
            }
        }

        // Stock is replenished and the cancelled document is saved before any remote call, so the
        // local cancellation holds whatever the remote result.
        DbAdapterStocks.reporStocksFromVendas(doc.vendas, user, loja)
        DbAdapterDocumentos.insertDocumento(doc)
        // Each branch returns after handing over callback, so callback is reported once.
        if (loja.isSpain()) {
            if (DbAdapterTicketBAI.isTicketBAIDocument(doc)) Global.anularDocumentoTicketBAI(doc, context,
                    callback)
            else callback.done(true)
            return
        }

        // send doc to AT
        if (loja.isPortugal() && Global.getInstance().RTSyncAT) {
            val docRepo = docsRepo.get()
            cancelDocumentOnAPI(doc, context, docRepo, callback)
            return
        }
        callback.done(true)
    }

    /**
     * Cancels [doc] on the remote API in a coroutine and reports the result to [callback].
     *
     * @param doc      Cancelled document.
     * @param context  Activity context.
     * @param docsRepo Repository used for the remote call.
     * @param callback Callback receiving the result.
     */
    fun cancelDocumentOnAPI(doc: Documento, context: FragmentActivity, docsRepo: DocumentsRepositoryInterface,
                                    callback: OnDone) {
        launchOnCoroutineScope {
            cancelDocumentJob(docsRepo, doc, callback, context)
        }
    }

    /**
     * Returns `true` if [doc] appears in [array] based on document type, series,
     * and number.
     *
     * @param doc   Document to search for.
     * @param array Collection of documents to search within.
     * @return `true` if a matching document is found.
     */
    fun isDocInArray(doc: Documento, array: List<Documento>?): Boolean {
        if (array != null && array.isNotEmpty()) {
            for (v in array) {
                // Documents match on type, series and number only; loja is not compared. A null or
                // empty array gives false.
                if (doc.doc == v.doc && doc.serie == v.serie && doc.numero == v.numero) {
                    return true
                }
            }
        }
        return false
    }
}
