/*
 * Holds one sales or transport document as a Gson and Java-serializable model, with nested classes
 * for payment links, compensations and line items. Most property getters normalize what Gson wrote
 * by reflection: null or blank strings become defaults, negative client codes become 0, null lists
 * become empty lists. print picks a DocPrint subclass from docType and sets the shared
 * Global.getInstance().printPrecosOption first. It then either starts printing or reports back
 * through the listener, and may open the cash drawer. getXmlForSaphety and getQRCodeAT read the
 * store and client from the local database and pass this document to the XML and QR builders.
 */
package pt.dorririx.zsposmobile.models

import android.content.Context
import android.util.Base64
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UserPreferences
import pt.dorririx.zsposmobile.integrations.printer.DocPrint
import pt.dorririx.zsposmobile.integrations.printer.DocPrintBusTicket
import pt.dorririx.zsposmobile.integrations.printer.DocPrintCM
import pt.dorririx.zsposmobile.integrations.printer.DocPrintEC
import pt.dorririx.zsposmobile.integrations.printer.DocPrintFA
import pt.dorririx.zsposmobile.integrations.printer.DocPrintFS
import pt.dorririx.zsposmobile.integrations.printer.DocPrintFT
import pt.dorririx.zsposmobile.integrations.printer.DocPrintGD
import pt.dorririx.zsposmobile.integrations.printer.DocPrintGR
import pt.dorririx.zsposmobile.integrations.printer.DocPrintGT
import pt.dorririx.zsposmobile.integrations.printer.DocPrintNC
import pt.dorririx.zsposmobile.integrations.printer.DocPrintOR
import pt.dorririx.zsposmobile.integrations.printer.DocPrintRC
import pt.dorririx.zsposmobile.integrations.printer.DocPrintRS
import pt.dorririx.zsposmobile.integrations.printer.DocPrintTK
import pt.dorririx.zsposmobile.integrations.printer.DocPrintVD
import pt.dorririx.zsposmobile.integrations.printer.DocPrintZT
import pt.dorririx.zsposmobile.integrations.printer.Print
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import pt.dorririx.zsposmobile.models.logic.QRCodeATBuilder
import pt.dorririx.zsposmobile.models.logic.XmlSaphetyBuilder
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.usecase.OpenCashDrawerUseCase

class Documento : Serializable {
    @SerializedName("anulado")
    var anulado: Int = 0
    @SerializedName("ATDocCodeID")
    var atDocCodeID: String? = null
    @SerializedName("ATDocCodeSource")
    var atDocCodeSource: String? = null

    @SerializedName("carga")
    @JvmField
    var carga: String? = null
    @SerializedName("carga_codigo_postal")
    var carga_codigo_postal: String? = null
    @SerializedName("carga_localidade")
    @JvmField
    var carga_localidade: String? = null

    @Transient
    private var feapDocStatusValue: FeapDocStatus? = null

    var feapDocStatus: FeapDocStatus
        get() {
            // Se ainda não existir, cria um estado por omissão (só em memória)
            if (feapDocStatusValue == null)
                // The default is built from loja, docType, serie and numero as they are at the
                // first read, then cached. Changing those fields afterwards does not update an
                // already created status.
                feapDocStatusValue = FeapDocStatus(loja, docType, serie, numero, "Saphety", SyncStatus.NOT_SENT, "", TimeTools.currentDateTime())

            // Not null here, because the branch above fills it when missing and the setter only
            // accepts a non-null value.
            return feapDocStatusValue!!
        }
        set(value) {
            feapDocStatusValue = value
        }

    @SerializedName("compdoc")
    @JvmField
    var compdoc: Int = 0

    @SerializedName("data")
    var data: String? = null
    @SerializedName("data_alteracao")
    @JvmField
    var data_alteracao: String? = null
    @SerializedName("datacarga")
    @JvmField
    var datacarga: String? = null
    @SerializedName("datadescarga")
    @JvmField
    var datadescarga: String? = null
    @SerializedName("dataentrega")
    var dataentrega: String? = null
    @SerializedName("datahora")
    var datahora: String? = null
    @SerializedName("datapag")
    @JvmField
    var datapag: String? = null
    @SerializedName("descarga")
    @JvmField
    var descarga: String? = null
    @SerializedName("descarga_codigo_postal")
    @JvmField
    var descarga_codigo_postal: String? = null
    @SerializedName("descarga_localidade")
    @JvmField
    var descarga_localidade: String? = null
    @SerializedName("descricao")
    @JvmField
    var descricao: String? = null
    @SerializedName("deve")
    @JvmField
    var deve: Double = 0.toDouble()
    /**
     * Gson writes fields by reflection and bypasses the setter, so the getter trims as well. The
     * predicate removes spaces and every control character below the space code, for example "FT\t
     * " reads as "FT".
     */
    @SerializedName("doc")
    var doc: String = ""
        get() = field.trim { it <= ' ' }
        set(value) {field = value.trim { it <= ' ' }}

    /**
     * Only a null field falls back to the fixed number. The initial "" and an empty JSON string
     * both read as "". A JSON null reads as "999999990".
     */
    @SerializedName("contribuinte")
    var contribuinte: String? = ""
        get() = field?.trim { it <= ' ' } ?: "999999990"

    @SerializedName("emp")
    var emp: Int = 0
    @SerializedName("empanulado")
    var empanulado: Int = 0
    @SerializedName("hash")
    var hash: String? = null
    @SerializedName("hashcontrol")
    var hashcontrol: Int = 0
    @SerializedName("horacarga")
    @JvmField
    var horacarga: String? = null
    @SerializedName("horadescarga")
    @JvmField
    var horadescarga: String? = null
    @SerializedName("idcx")
    var idcx: Int = 0
    @SerializedName("isencao")
    var isencao: String? = null
    @SerializedName("lastupdate")
    var lastupdate: String? = null
    @SerializedName("latitude")
    var latitude: String? = null
    @SerializedName("levantamento")
    @JvmField
    var levantamento: String? = null
    @SerializedName("liquido")
    var liquido: Double = 0.toDouble()
    @SerializedName("ljdestino")
    var ljdestino: Int = 0
    @SerializedName("ljorigem")
    var ljorigem: Int = 0
    @SerializedName("loja")
    var loja: Int = 0
    @SerializedName("longitude")
    var longitude: String? = null
    @SerializedName("mesa")
    var mesa: Int = 0
    @SerializedName("morada")
    var morada: String? = null
    @SerializedName("motivo_isencao")
    var motivoIsencao: String? = null
    @SerializedName("nome")
    var nome: String? = null
    @SerializedName("numero")
    @JvmField
    var numero: Int = 0
    @SerializedName("numero_manual")
    var numeroManual: Int = 0
    @SerializedName("observacoes")
    var observacoes: String? = null
    @SerializedName("pagamento")
    @JvmField
    var pagamento: Int = 0
    @SerializedName("pagamentoToPrint")
    var pagamentoToPrint: Int = 0
    @SerializedName("pago")
    @JvmField
    var pago: Int = 0
    @SerializedName("peso")
    var peso: String? = null
    var saphetySynced: Int = 0
    @SerializedName("serie")
    var serie: String = ""
        get() = field?.trim { it <= ' ' }?:""
        set(value) {field = value?.trim { it <= ' ' }?:""}

    @SerializedName("sync")
    @JvmField
    var sync: Int = 0
    @SerializedName("sync_at")
    var syncAT: Int = 0
    @SerializedName("telefone")
    var telefone: String? = null
    @SerializedName("tipo")
    @JvmField
    var tipo: Int = 0
    @SerializedName("total")
    @JvmField
    var total: Double = 0.toDouble()
    @SerializedName("viatura")
    @JvmField
    var viatura: String? = null
    @SerializedName("cupao")
    @JvmField
    var cupao: String? = null
    @Transient
    var isSelected: Boolean = false
    /**
     * Being transient, this is skipped by default Gson and Java serialization, so it comes back as
     * 0.0 after either.
     */
    @SerializedName("vaiPagar")
    @Transient
    @JvmField
    var vaiPagar: Double = 0.toDouble()

    /**
     * Negatives are clamped in both directions, because Gson bypasses the setter. A stored -5
     * reads as 0, and so does assigning -5.
     */
    @SerializedName("cliente")
    var cliente: Int = 0
        get() = if (field < 0) 0 else field
        set(value) {field = if(value < 0) 0 else value}

    /**
     * Null, empty or whitespace-only values read as "PT". Anything else is returned trimmed, so "
     * es " reads as "es".
     */
    @SerializedName("countrycode")
    var countrycode: String? = null
        get() = if(field?.trim { it <= ' ' }.isNullOrEmpty()) "PT" else field?.trim { it <= ' ' }

    @SerializedName("valEnt")
    @JvmField
    var valEnt: Double = 0.toDouble()
    @SerializedName("valTroco")
    @JvmField
    var valTroco: Double = 0.toDouble()
    @SerializedName("clienteIvaCaixa")
    var clienteIvaCaixa: Int = 0
    @SerializedName("CashVATScheme")
    var cashVATScheme: Int = 0
    @SerializedName("clientePercentagemRetencao")
    var clientePercentagemRetencao: Double = 0.toDouble()
    @SerializedName("clienteRetencao")
    var clienteRetencao: Int = 0
    @SerializedName("clientePassivo")
    var clientePassivo: Int = 0
    @SerializedName("descanulado")
    var descanulado: String? = null

    @SerializedName("armorigem")
    var armorigem: Int = 0
    @SerializedName("armdestino")
    var armdestino: Int = 0

    @SerializedName("serie_manual")
    var serieManual: String? = ""
    @SerializedName("referencia_pagamento")
    var referenciaPagamento: String? = ""

    @Transient
    var atSyncInfo: String? = ""

    /**
     * The serialized ATCUD under the JSON key "atcud". It starts as "0" so an unset document still
     * produces a value.
     */
    @SerializedName("atcud")
    private var atcudValue: String? = "0"

    /**
     * Only setting atcud writes this field. It is transient, so Gson skips it, and a Documento read
     * from JSON keeps "0" here even when "atcud" has a value.
     */
    @Transient
    private var atcudOriginal: String = "0"

    val ATCUDOriginal: String
        get() = atcudOriginal

    /**
     * Null, empty or blank values all read as "0". Setting it also sets ATCUDOriginal.
     */
    var atcud: String
        get() {
            // Trimming drops surrounding spaces and control characters, so " AB12 " reads as
            // "AB12".
            val trimmed = atcudValue?.trim { it <= ' ' } ?: "0"
            return if (trimmed.isEmpty()) "0" else trimmed
        }
        set(atcud) {
            this.atcudOriginal = atcud
            this.atcudValue = atcud
        }

    /**
     * This is built from atcudOriginal, not atcud. For example, after setting atcud "AB12" with
     * numero 7 the result is "AB12-7". Without any atcud set it is "0-7".
     */
    val ATCUDToSendToAT: String
        get() = atcudOriginal + "-" + numero

    /**
     * Setting this changes only the serialized atcud and leaves atcudOriginal alone, so
     * ATCUDToSendToAT keeps using the value given to atcud. It reads the serialized value.
     */
    var atcudToSendToAT: String?
        get() = atcudValue
        set(atcud) {
            // A null assignment is stored as "0". The getter above returns the stored text
            // untrimmed, unlike atcud.
            this.atcudValue = atcud ?: "0"
        }

    /**
     * The null check in the getter covers a JSON null that Gson puts into this non-null field. The
     * setter's fallback only matters for Java callers passing null. vendas, documentosPagamento
     * and compensacoes below follow the same pattern.
     */
    @SerializedName("movimentospropriedades")
    var movimentospropriedades: ArrayList<MovimentoPropriedade> = ArrayList()
        get() {
            if (field == null)
                field = ArrayList()

            return field
        }
        set(value) {
            field = value ?: ArrayList()
        }

    @SerializedName("vendas")
    var vendas: ArrayList<Venda> = ArrayList()
        get() {
            if (field == null)
                field = ArrayList()

            return field
        }
        set(value) {
            field = value ?: ArrayList()
        }

    /**
     * Recomputed from doc on every read, so changing doc changes the type at once. The doc getter
     * already trims, so trimming again has no effect.
     */
    val docType: DocType
        get() = DocType.getDocTypeBySigla(doc.trim { it <= ' ' })

    /**
     * Null when the JSON carries "_errors": null. getErrorsAsString handles that case.
     */
    @SerializedName("_errors")
    var errors: List<ZapiError>? = ArrayList()

    // The Java callers (the older sync in zapi, the document list) read these JvmField properties
    // through getters; Kotlin reads the fields.
    fun getNumero(): Int = numero
    fun getPago(): Int = pago
    fun getDeve(): Double = deve
    fun getSync(): Int = sync
    fun setSync(sync: Int) { this.sync = sync }
    fun getTipo(): Int = tipo
    fun getTotal(): Double = total
    fun getCompdoc(): Int = compdoc
    fun getDescarga(): String? = descarga
    fun getDatadescarga(): String? = datadescarga
    fun getHoradescarga(): String? = horadescarga
    fun getData_alteracao(): String? = data_alteracao

    /**
     * Concatenates each error's text in list order with no separator. A null or empty list gives
     * "".
     */
    fun getErrorsAsString(): String {
        var errorsStr: String = ""
        if(!errors.isNullOrEmpty()){
            for (error in errors!!) {
                errorsStr += error.getErrorsAsString()
            }
        }

        return errorsStr
    }

    @SerializedName("documentos_pagamento")
    var documentosPagamento: ArrayList<DocumentoPagamento> = ArrayList()
        get() {
            if(field == null)
                field = ArrayList()

            return field
        }
        set(value) {
            field = if(value == null) ArrayList() else value
        }

    @SerializedName("compensacoes")
    var compensacoes: ArrayList<Compensacao> = ArrayList()
        get() {
            if(field == null)
                field = ArrayList()

            return field
        }
        set(value) {
            field = if(value == null) ArrayList() else value
        }

    /**
     * Delegates with via 1, dialog shown, PDF off, printLast off.
     */
    fun print(context: FragmentActivity, originalContext: Context?, cliente: Cliente?, store: Store, user: User, orderNumber: String?, afterPrint: Print.PrintListener?) {
        print(context, originalContext, 1, true, false, cliente, store, user, false, orderNumber, afterPrint)
    }

    /**
     * The steps in order: stop for manual numbering or a client set to 2, reset the price option,
     * read the copy count, choose the printer class by type, then start printing or report that no
     * printer is selected, and finally possibly open the drawer.
     */
    fun print(
        context: FragmentActivity,
        originalContext: Context?,
        via: Int = 1,
        showdiag: Boolean = true,
        isPDF: Boolean = false,
        cliente: Cliente?,
        store: Store,
        user: User,
        printLast: Boolean = false,
        orderNumber: String? = null,
        afterPrint: Print.PrintListener? = null
    ) {
        // Não imprimir se for documento de numeração manual
        if (numeroManual != 0){
            // A manual-numbered document prints nothing and never reaches the drawer logic. The
            // listener still gets a null printer and true, so callers carry on as after a print.
            afterPrint?.onAfterPrint(null, true, null)
        } else {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            var printPDF = isPDF

            // HÁ A OPÇÃO POR CLIENTES DE COLOCAR O CLIENTE A 2 (ENVIAR PARA SAPHETY) E NÃO ENVIAR PARA A IMPRESSORA
            if (cliente != null) {
                // A client set to 2 ends the call here, before any preference is read. A client
                // set to 1 only switches on PDF output below.
                if(cliente.getImpressao() == 2){
                    Logger.w("WILL NOT PRINT DOCUMENT! client.impressao == 2 enviar pela saphety")
                    afterPrint?.onAfterPrint(null, true, null)
                    return
                }

                // SE O CLIENTE TIVER A IMPRESSÃO PDF LIGADA (1) E AINDA NÃO ESTÁ NO FORMATO PDF ENTÃO VAI IMPRIMIR E/OU SALVAR PDF
                if(!printPDF && cliente.getImpressao() == 1) printPDF = true
            }

            // Reset on every call so a value left by an earlier guide or order print does not
            // carry over. Only the GT, GD, GR and Encomenda branches set it again.
            Global.getInstance().printPrecosOption = 0

            val docType = this.docType
            val currentStoreCode = DbAdapterSessao.getCurrentUserStoreCode()
            // The copy count is looked up per document type and current store. printLast only
            // raises a configured 0 to 1: 0 becomes 1, while 3 stays 3.
            var number_of_copies = DbAdapterPrinterConfig.getCopiasForDocType(docType, currentStoreCode)
            if (printLast && number_of_copies == 0)
                number_of_copies = 1
            var printImpl: DocPrint? = null
            when (docType) {
                DocType.FaturaACredito -> printImpl = DocPrintFA(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                DocType.FaturaRecibo -> printImpl = DocPrintFT(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user, orderNumber)
                DocType.FaturaSimplificada -> printImpl = DocPrintFS(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user, orderNumber)
                DocType.GT -> {
                    // toIntOrNull turns a stored value that is not an integer into 0, and a
                    // missing key uses the "0" default.
                    Global.getInstance().printPrecosOption = sharedPreferences.getString(context.getString(R.string.prefKeyPrecosGuias), "0")?.toIntOrNull() ?: 0
                    printImpl = DocPrintGT(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                }
                DocType.GD -> {
                    // Unlike GT, this parses with toInt, so a stored value that is not an integer
                    // throws NumberFormatException before any printer object is built. GR and
                    // Encomenda parse the same way.
                    Global.getInstance().printPrecosOption = sharedPreferences.getString(context.getString(R.string.prefKeyPrecosGuias), "0")!!.toInt()
                    printImpl = DocPrintGD(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                }
                DocType.GR -> {
                    Global.getInstance().printPrecosOption = sharedPreferences.getString(context.getString(R.string.prefKeyPrecosGuias), "0")!!.toInt()
                    printImpl = DocPrintGR(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                }
                DocType.CM -> printImpl = DocPrintCM(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                DocType.Recibo -> printImpl = DocPrintRC(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user, orderNumber)
                DocType.NotaDeCredito -> printImpl = DocPrintNC(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)

                // The "prefBusTicket" preference switches VD and TK to the bus ticket layout. That
                // layout does not receive orderNumber.
                DocType.VD ->
                    printImpl = if (sharedPreferences.getBoolean("prefBusTicket", false))
                        DocPrintBusTicket(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                    else
                        DocPrintVD(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user, orderNumber)

                DocType.TK ->
                    printImpl = if (sharedPreferences.getBoolean("prefBusTicket", false))
                        DocPrintBusTicket(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                    else
                        DocPrintTK(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)

                DocType.Encomenda -> {
                    Global.getInstance().printPrecosOption = sharedPreferences.getString("precosECS", "0")!!.toInt()
                    printImpl = DocPrintEC(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                }
                DocType.Orcamento -> printImpl = DocPrintOR(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)
                // Both RS types share one printer class.
                DocType.RSE, DocType.RSS -> printImpl = DocPrintRS(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user)

                DocType.Zicket -> printImpl = DocPrintZT(context, originalContext, this, cliente, via, printPDF, number_of_copies, store, user, orderNumber)

                // These types get no printer. The branch below shows a toast and still calls the
                // listener, so the caller is not left waiting.
                DocType.NONE, DocType.ALL, DocType.RCA -> printImpl = null
            }

            if (printImpl == null) {
                Toast.makeText(context, "Tipo de documento não suportado!", Toast.LENGTH_LONG).show()
                afterPrint?.onAfterPrint(null, true, null)
            } else {
                // Copied before startPrint so the print object has the coupon when it renders.
                printImpl.cupao = this.cupao

                sharedPreferences.getBoolean(context.getString(R.string.prefKeyLocalPrinter), false)
                val disabledCode = PrintDevice.DISABLED.code.toString()
                // A missing interface preference defaults to the DISABLED code, so an unconfigured
                // device counts as having no printer.
                val printerDisabled = sharedPreferences.getString(context.getString(R.string.pref_key_print_interface), disabledCode) == disabledCode
                val printEnabled = sharedPreferences.getBoolean("prefPrintEnable", true)
                // With no printer and no PDF requested, the listener gets the built print object
                // and true without anything being printed. The toast appears only if printing is
                // enabled and at least one copy is configured.
                if (printerDisabled && !printPDF) {
                    afterPrint?.onAfterPrint(printImpl, true, null)
                    if (printEnabled && number_of_copies > 0)
                        Toast.makeText(context, R.string.select_printer, Toast.LENGTH_SHORT).show()
                } else {
                    // The argument after printLast is true only when the payment mode equals the
                    // cash code. PDF output also reaches this call when no printer interface is
                    // set.
                    printImpl.startPrint(context, showdiag, false, true, printLast, pagamento == PaymentMode.DINHEIRO.code, afterPrint)
                }

                // ABRIR A GAVETA ONDE O RECIBO FOR PARA DINHEIRO OU TODOS OS DOCUMENTOS CASO ESTEJA PREFERIDO
                if (!printEnabled || printerDisabled) {
                    // The "0" default means a missing key never yields null, so the !! only fails
                    // if the key holds null.
                    val openDrawer = sharedPreferences.getString("prefOpenDrawer", "0")!!
                    if ((openDrawer == "1" && pagamento == PaymentMode.DINHEIRO.code) || openDrawer == "2")
                        OpenCashDrawerUseCase.invoke(context, sharedPreferences)
                }
            }
        }
    }

    /**
     * The client is looked up by the clamped cliente code. The QR text is encoded as UTF-8 bytes
     * and then as single-line Base64 before the builder places it in the XML.
     */
    fun getXmlForSaphety(context: Context?): String {
        val store = DbAdapterStore.store
        val cliente = DbAdapterClientes.getClienteFromCodigo(this.cliente)
        val qrCodeBase64 = Base64.encodeToString(getQRCodeAT(context, store).toByteArray(),Base64.NO_WRAP)

        // Constrói o XML do documento
        return XmlSaphetyBuilder().buildXML(this,store, cliente, qrCodeBase64)
    }

    /**
     * Kotlin's toByteArray uses UTF-8, and NO_WRAP keeps the whole encoded XML on one line with no
     * line breaks.
     */
    fun getXmlForSaphetyAsBase64(context: Context?): String {
        return Base64.encodeToString(getXmlForSaphety(context).toByteArray(),Base64.NO_WRAP)
    }

    /**
     * A null store gives an empty tax number. The !! throws NullPointerException if
     * UserPreferences.getRegimeIVA returns null.
     */
    fun getQRCodeAT(context: Context?, store: Store?): String {
        val contribuinte = store?.getContribuinte() ?: ""
        val rivaNumber = UserPreferences.getRegimeIVA(context, store)!!

        return QRCodeATBuilder(this, contribuinte,rivaNumber).buildQrCode()
    }

    /**
     * One payment record attached to the document, serialized under "documentos_pagamento". It
     * carries its own doc, serie and numero fields.
     */
    class DocumentoPagamento : Serializable {
        @SerializedName("cartao")
        @JvmField
        var cartao: Int = 0
        @SerializedName("doc")
        var doc: String? = null
            get() = if(field?.trim { it <= ' ' }.isNullOrEmpty()) "" else field?.trim { it <= ' ' }
            set(value) {field = value?.trim { it <= ' ' } ?: ""}
        @SerializedName("tipo")
        @JvmField
        var tipo: Int = 0
        @SerializedName("valor")
        @JvmField
        var valor: Double = 0.toDouble()
        @SerializedName("loja")
        @JvmField
        var loja: Int = 0
        @SerializedName("numero")
        @JvmField
        var numero: Int = 0
        @SerializedName("serie")
        @JvmField
        var serie: String? = null
        @SerializedName("adiantamento")
        @JvmField
        var adiantamento: Int = 0
    }

    /**
     * One compensation entry, serialized under "compensacoes". Its string getters map missing
     * values to "".
     */
    class Compensacao : Serializable {
        @SerializedName("docType")
        var docType: String = ""
            get() = if(field?.trim { it <= ' ' }.isNullOrEmpty()) "" else field?.trim { it <= ' ' } ?: ""
            set(value) {field = value.trim { it <= ' ' }}

        @SerializedName("docSerie")
        var docSerie: String = ""
            get() = if(field.isNullOrEmpty()) "" else field

        /**
         * Kept as text because Gson's string adapter also accepts a JSON number. Both "12" and 12
         * read back as 12 through docNum.
         */
        @SerializedName("docNum")
        private var docNumText: String? = null
        /**
         * Text that is not a number, or no value, reads as 0. Setting 7 stores "7", so the JSON
         * carries a string.
         */
        var docNum: Int
            get() = docNumText?.toIntOrNull()?:0
            set(value) {docNumText = "$value"}

        @SerializedName("data")
        var data: String? = null
            get() = if(field?.trim { it <= ' ' }.isNullOrEmpty()) "" else field?.trim { it <= ' ' }
            set(value) {field = value?.trim { it <= ' ' } ?: ""}

        @SerializedName("valor")
        @JvmField
        var valor: Double = 0.00
    }

    /**
     * One line item of the document, serialized under "vendas". It can be turned into a Consumo or
     * a ProdutoComplementar below.
     */
    class Venda : Serializable {
        @SerializedName("id")
        @JvmField
        var id: Int = 0
        @SerializedName("armazem")
        var armazem: Int = 0
        @SerializedName("armdestino")
        var armdestino: Int = 0
        @SerializedName("armorigem")
        var armorigem: Int = 0
        @SerializedName("codigo")
        @JvmField
        var codigo: Int = 0
        @SerializedName("codprom")
        var codprom: Int = 0
        @SerializedName("compsDescription")
        @JvmField
        var compsDescription: String? = null
        @SerializedName("contribuinte")
        var contribuinte: String? = null
        @SerializedName("data")
        @JvmField
        var data: String? = null
        @SerializedName("datahora")
        @JvmField
        var datahora: String? = null

        @SerializedName("desconto")
        @JvmField
        var desconto: Double = 0.00
        @SerializedName("desconto2")
        var desconto2: Double = 0.00
        @SerializedName("descricao")
        @JvmField
        var descricao: String? = null
        @SerializedName("desperdicio")
        var desperdicio: Double = 0.00
        @SerializedName("doc")
        var doc: String? = null
            get() = if(field?.trim { it <= ' ' }.isNullOrEmpty()) "" else field?.trim { it <= ' ' }
            set(value) {field = value?.trim { it <= ' ' } ?: ""}
        @SerializedName("empid")
        var empid: Int = 0
        @SerializedName("hideqtd")
        @JvmField
        var hideqtd: Int = 0

        @SerializedName("isencao")
        var isencao: String? = null
        @SerializedName("iva")
        @JvmField
        var iva: Double = 0.00
        @SerializedName("liquido")
        var liquido: Double = 0.00
        @SerializedName("ljdestino")
        var ljdestino: Int = 0
        @SerializedName("ljorigem")
        var ljorigem: Int = 0
        @SerializedName("loja")
        var loja: Int = 0
        @SerializedName("lote")
        var lote: String? = null

        @SerializedName("motivo_isencao")
        var motivoIsencao: String? = null

        @SerializedName("numero")
        @JvmField
        var numero: Int = 0
        @SerializedName("obs")
        @JvmField
        var obs: String? = null
        @SerializedName("origem")
        var origem: Int = 0
        @SerializedName("posto")
        var posto: Int = 0
        @SerializedName("prodstock")
        var prodstock: Int = 0
        @SerializedName("punit")
        @JvmField
        var punit: Double = 0.00
        @SerializedName("qtd")
        @JvmField
        var qtd: Double = 0.00
        @SerializedName("qtdstock")
        var qtdstock: Double = 0.00
        @SerializedName("tipo")
        var tipo: Int = 0
        @SerializedName("total")
        @JvmField
        var total: Double = 0.00
        @SerializedName("uid_caracteristica")
        @JvmField
        var uidCaracteristica: Int = 0
        @SerializedName("uid_propriedade")
        @JvmField
        var uidPropriedade: Int = 0
        @SerializedName("unidade")
        var unidade: Int = 0
        @SerializedName("valor")
        @JvmField
        var valor: Double = 0.00
        @SerializedName("serie")
        var serie:String? = ""
            get() = if(field.isNullOrEmpty()) "" else field?.trim { it <= ' ' }
            set(value) {field = value ?: ""}

        /**
         * Initialized once, when the object is built. At that point codigo is still 0, so this is
         * 0 unless JSON supplies "prodorigem" or it is assigned later. Setting codigo afterwards
         * does not change it.
         */
        @SerializedName("prodorigem")
        var prodorigem: Int = codigo

        /**
         * Same as prodorigem: it takes punit's initial 0.0, not a later price.
         */
        @SerializedName("precomenu")
        var precoProdOrigem: Double = punit

        /**
         * A literal backslash-n is first turned into a real newline, then every line after the
         * first is indented by three spaces. For example the text a\nb becomes "a", a newline,
         * then "   b".
         */
        val obsToPrint: String
            get() = obs?.replace("\\n", "\n")?.replace("\n", "\n   ") ?: ""

        /**
         * With comIva the line total is used, otherwise valor. The unit value is that amount
         * divided by qtd: a total of 10 with qtd 4 gives 2.5. With qtd 0 the division gives
         * Infinity or NaN instead of throwing.
         */
        fun toConsumo(comIva: Boolean): Consumo {
            val consumo =
                Consumo()

            consumo.setId_Produto(codigo)
            consumo.setUid_caracteristica(uidCaracteristica)
            consumo.setUid_propriedade(uidPropriedade)
            // The timestamp is the moment of conversion in epoch milliseconds, not the sale's own
            // datahora.
            consumo.setDatahora(Date().time)
            consumo.setObs(obs)
            consumo.setDescricao(descricao)
            consumo.setIva(iva)
            consumo.setQtd(qtd)
            consumo.setPreco(punit)

            if (comIva) {
                consumo.setValor(total)
                consumo.setValorUn(total / qtd)
            } else {
                consumo.setValor(valor)
                consumo.setValorUn(valor / qtd)
            }

            consumo.setEmpID(empid)
            consumo.setSelected(0)
            consumo.setDeleted(0)

            return consumo
        }

        /**
         * preco takes the line total, not punit. With qtd 2 and punit 1.5 the price is the line's
         * total field.
         */
        fun toProdutoComplementar(): ProdutoComplementar {
            val produtoComplementar =
                ProdutoComplementar()
            produtoComplementar.descricao = descricao
            produtoComplementar.prodorigem = prodorigem
            produtoComplementar.selectedQtd = qtd
            produtoComplementar.preco = total
            produtoComplementar.iva = iva

            return produtoComplementar
        }

        /**
         * Worked example: punit 1.23, total 2.46, desconto 0 and qtd 2 give 1.23 >= 1.23, so the
         * result is true. With qtd 0 the division gives Infinity or NaN, and the result is false
         * unless the total plus discount is negative.
         */
        fun precosComIva(): Boolean {
            // Se o preço unitário for maior ou igual ao valor unitário antes do desconto, o preço inclui IVA
            return punit >= (total + desconto) / qtd
        }
    }
}
