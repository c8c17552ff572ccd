package pt.dorririx.zsposmobile.helpers

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import dagger.Lazy

import java.time.LocalDate
import java.time.LocalTime

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentosPagamento
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.integrations.printer.ConsultaDeCaixaPrint
import pt.dorririx.zsposmobile.integrations.printer.DayPrintAbertura
import pt.dorririx.zsposmobile.integrations.printer.DayPrintFecho
import pt.dorririx.zsposmobile.integrations.printer.Print
import pt.dorririx.zsposmobile.integrations.printer.SessionPrintAbertura
import pt.dorririx.zsposmobile.integrations.printer.SessionPrintFecho
import pt.dorririx.zsposmobile.integrations.printer.data.AberturaCaixaPrintDTO
import pt.dorririx.zsposmobile.integrations.printer.data.toCaixaDTO
import pt.dorririx.zsposmobile.models.ATResponse
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TopATResponse
import pt.dorririx.zsposmobile.models.ZapiError
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import pt.dorririx.zsposmobile.models.caixa.CalculosCaixa
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.toLocalDate

object GlobalCaixa {

    fun interface OnSendATCompleteListener {
        fun onSendComplete()
    }

    const val SESSAO_ABERTA = 4
    const val SESSAO_FECHADA = 5

    const val DIA_POR_ABRIR = 0
    const val DIA_JA_ABERTO = 1
    private const val DIA_ANTERIOR_ABERTO = 2
    const val DIA_FECHADO = 3

    @JvmField
    var dia: CaixaDia? = null

    init {
        reloadDia()
    }

    private fun getDataVal(store: Store?): String {

        //Get prefs value
        var sdayend = if(Global.isOfflineVersion()) ZSPosMobile.prefs.getString("dayEnd", "00:00:00") ?: "00:00:00"
        else store?.getSetting(StoreConfiguration.HORA_MUDANCA, "00:00:00") ?: "00:00:00"
        //Just in case the empty "" value is stored there
        if (sdayend.isEmpty()) sdayend = "00:00:00"
        val limite = try{ LocalTime.parse(sdayend) }catch(e:Exception){ e.printStackTrace(); LocalTime.parse("00:00:00") }

        val datautil = if (LocalTime.now().isAfter(limite)) {
            TimeTools.currentDate()
        } else {
            LocalDate.now().minusDays(1).toString()
        }

        return datautil
    }


    /**
     * Testa a caixa do dia
     * @param store - objeto Store
     * @return valores: 1 - datavalida e dia aberto, 2 - data desatualizada mas o dia continua aberto, 3 - data válida mas dia fechado, 0 - data desatualizada e o dia está fechado
     */
    @JvmStatic
    fun testeDia(store: Store?): Int {
        val datautil = getDataVal(store)

        val _dia = dia

        if (_dia != null){
            return when {
                _dia.data == datautil && _dia.aberto == 1 -> DIA_JA_ABERTO
                _dia.data != datautil && _dia.aberto == 1 -> DIA_ANTERIOR_ABERTO
                _dia.data == datautil && _dia.aberto == 0 -> DIA_FECHADO
                else -> DIA_POR_ABRIR
            }
        }
        return DIA_POR_ABRIR
    }

    /**
     * Testa a sessão atual da caixa
     * @param store - objeto Store
     * @return valores: 4 - valida e sessão aberta, 5 - caixa fechada (proveniente de alguma situação de testeDia) ou sessão fechada
     */
    @JvmStatic
    fun testeSessao(store: Store?): Int {
        val testedia = testeDia(store)

        if (testedia == DIA_JA_ABERTO || testedia == DIA_ANTERIOR_ABERTO) {
            if (dia?.idcx != 0) {

                val _caixa = DbAdapterCaixa.getLastCaixaSessao()
                if (_caixa != null) {
                    try {
                        val datacaixa = _caixa.data
                        val localdatacaixa = datacaixa.toLocalDate()
                        val datadia = dia!!.data
                        val localdatadia = datadia.toLocalDate()
                        if (localdatacaixa.isAfter(localdatadia)) {
                            return if (_caixa.status == 1) SESSAO_ABERTA else SESSAO_FECHADA
                        }
                    }catch (e:Exception){
                        Logger.e(e)
                    }
                }

                return SESSAO_ABERTA
            }
        }
        return SESSAO_FECHADA
    }

    /**
     * Testa a caixa atual, tendo em conta o dia e a sessão. Usar este método antes de inseriri documentos
     * @param store - objeto Store
     * @return valores: 4 - valida e sessão aberta, 5 - data válida, dia aberto mas sessão fechada, 2 - data desatualizada mas o dia continua aberto, 3 - data válida mas dia fechado, 0 - data desatualizada e o dia está fechado
     */
    @JvmStatic
    fun testeVenda(store: Store?): Int {
        val testdia = testeDia(store)

        if (testdia == DIA_JA_ABERTO) {
            return testeSessao(store) //se houver sessão aberta, podemos usar as vendas da mesma (SESSAO_ABERTA), senão, temos que abrir uma sessão (SESSAO_FECHADA)
        }

        return testdia
    }

    fun abrirDia(context: FragmentActivity, originalContext: Context?, store: Store?, user: User?){

        val datautil = getDataVal(store)

        if (user == null) {
            Toast.makeText(context, R.string.error_user_not_found, Toast.LENGTH_SHORT).show()
            return
        }

        if (store == null) {
            Toast.makeText(context, R.string.error_store_not_found, Toast.LENGTH_SHORT).show()
            return
        }

        DbAdapterCaixa.openDay(datautil, user.nome_empregado?: "")
        dia = DbAdapterCaixa.getCaixaDia(datautil)

        if (dia == null) dia = CaixaDia()
        dia!!.aberto = 1
        dia!!.data = datautil
        dia!!.idcx = 0

        if (!user.hasPermission(OperatorPermission.IMPRIMIR_FECHO_CAIXA)) {
            DbAdapterProductionCenters.resetOrderNumber()
            return
        }

        val copias = ZSPosMobile.prefs.getString("ticketABTDIAcopias", "1")?.toIntOrNull() ?: 1

        val fp: Print = DayPrintAbertura(
            context,
            originalContext,
            AberturaCaixaPrintDTO(0, datautil, dia?.opencx ?: "", dia?.dataopen ?: "", 0.0),
            copias,
            store,
            user
        )
        fp.startPrint(context, true, false, true, false, false, null)

        DbAdapterProductionCenters.resetOrderNumber()
    }

    @Suppress("DEPRECATION")
    fun fecharDia(context: FragmentActivity, originalContext: Context?, store: Store?, user: User?) {

        val calculosCaixa = getCalculosCaixa(0, dia?.data)

        dia = DbAdapterCaixa.closeDia(TimeTools.currentDateTime(), calculosCaixa, user?.nome_empregado, dia!!.data)

        if (user?.hasPermission(OperatorPermission.IMPRIMIR_FECHO_CAIXA) == true) {

            if (store == null) {
                Toast.makeText(context, R.string.error_store_not_found, Toast.LENGTH_SHORT).show()
                return
            }

            val copias = ZSPosMobile.prefs.getString("ticketFECHODIAcopias", "1")?.toIntOrNull() ?: 1

            val fp: Print = DayPrintFecho(
                context,
                originalContext,
                dia!!.toCaixaDTO(calculosCaixa),
                copias,
                store,
                user
            )
            fp.startPrint(context, true, false, true, false, false, null)
        }
    }

    fun abrirSessao(saldoInicial: Double, context: FragmentActivity?, originalContext: Context?, store: Store?, user: User?){

        val idcxrecente = DbAdapterCaixa.openCaixa(dia!!.data, 1, user?.nome_empregado?: "", saldoInicial, user?.empregado?: 0)
        dia!!.idcx = idcxrecente
        val copias = PreferenceManager.getDefaultSharedPreferences(context!!)
            .getString("ticketABTSESSAOcopias", "1")?.toIntOrNull() ?: 1

        val _caixa = DbAdapterCaixa.getCaixaSessao(idcxrecente)
        val dto = AberturaCaixaPrintDTO(
            _caixa.idcx,
            _caixa.data,
            _caixa.opencx,
            _caixa.dataopen,
            _caixa.saldoinicial
        )

        if(user == null){
            Toast.makeText(context, R.string.error_user_not_found, Toast.LENGTH_SHORT).show()
            return
        }

        if(store == null){
            Toast.makeText(context, R.string.error_store_not_found, Toast.LENGTH_SHORT).show()
            return
        }

        if (!user.hasPermission(OperatorPermission.IMPRIMIR_FECHO_SESSAO)) return

        val fp: Print = SessionPrintAbertura(context, originalContext, dto, copias, store, user)
        fp.startPrint(context, true, false, true, false, false, null)
    }

    @Suppress("DEPRECATION")
    fun fecharSessao(context: FragmentActivity, originalContext: Context?, store: Store?, user: User?) {

        val _dia = dia ?: return
        val calculosCaixa = getCalculosCaixa(_dia.idcx, dia!!.data)

        DbAdapterCaixa.closeCaixa(dia!!.idcx, TimeTools.currentDateTime(), calculosCaixa, user?.nome_empregado?: "", dia!!.data)

        if (user?.hasPermission(OperatorPermission.IMPRIMIR_FECHO_SESSAO) == true) {

            if (store == null) {
                Toast.makeText(context, R.string.error_store_not_found, Toast.LENGTH_SHORT).show()
                dia!!.idcx = 0
                return
            }

            val copias = ZSPosMobile.prefs.getString("ticketFECHOSESSAOcopias", "1")?.toIntOrNull() ?: 1

            val fp: Print = SessionPrintFecho(
                context, originalContext,
                DbAdapterCaixa.getCaixaSessao(dia!!.idcx).toCaixaDTO(calculosCaixa),
                copias,
                store,
                user)

            fp.startPrint(context, true, false, true, false, false, null)
            dia!!.idcx = 0
        } else dia!!.idcx = 0
    }

    fun printConsultaCaixa(context: FragmentActivity, originalContext: Context?, user: User?, store: Store?) {

        val caixaDia = DbAdapterCaixa.getCaixaDia(dia!!.data)

        if(caixaDia == null){
            Toast.makeText(context, "Erro. Caixa Inválida.", Toast.LENGTH_SHORT).show()
            Logger.s("Error. Invalid Caixa. CaixaDia == null. data: ${dia?.data}")
            Logger.e("Error. caixaDia == null.")
            return
        }

        val fp: Print = ConsultaDeCaixaPrint(context, originalContext, caixaDia.toCaixaDTO(getCalculosCaixa(0, dia!!.data)), store!!, user!!)
        fp.startPrint(context, true, false, true, false, false, null)
    }

    /**
     * Preenche a caixa activa com a caixa que tiver a data mais recente
     */
    @JvmStatic
    fun reloadDia() {
        dia = DbAdapterCaixa.getLastDia()
    }

    @JvmStatic
    fun enviarDocsAT(
        context: FragmentActivity,
        docs: List<Documento>?,
        docsRepo: Lazy<DocumentsRepositoryInterface>,
        listener: OnSendATCompleteListener
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            if (docs.isNullOrEmpty()) {
                listener.onSendComplete()
                return@launch
            }
            val dialog = UIToolkit.showProgressDialogCompat(context, message = R.string.SendingDocsAT)
            withContext(Dispatchers.IO) {
                docs.forEach { doc ->
                    var documento = doc
                    if (documento.sync == 0) {
                        docsRepo.get().getFullDocument(documento.doc, documento.serie, documento.numero).getOrNull()?.let {
                            documento = it
                        }
                    }
                    val status = when (documento.docType) {
                        in DocType.NEW_DOCTYPES_TO_SYNC_AT -> ATDocType.Work
                        else -> ATDocType.Invoice
                    }
                    val response = docsRepo.get().sendATDocument(documento, status)
                        .getOrElse { exception ->
                            TopATResponse().apply {
                                errors = arrayOf(ZapiError(exception.message))
                                aTResponse = ATResponse(-1)
                            }
                        }
                    if (response.aTResponse?.aTResponseCode == 0) {
                        documento.syncAT = 1
                        documento.sync = 0
                        DbAdapterDocumentos.insertDocumento(documento)
                    }
                }
            }
            try {
                dialog.dismiss()
            } catch (_: Exception) { }
            listener.onSendComplete()
        }
    }

    @JvmStatic
    fun erroDiaMsgDialog(ctx: FragmentActivity, errCode: Int) {
        val msg = when (errCode) {
            DIA_POR_ABRIR -> ctx.getString(R.string.day_still_closed)
            DIA_JA_ABERTO -> ctx.getString(R.string.day_started)
            DIA_ANTERIOR_ABERTO -> ctx.getString(R.string.day_not_closed_yet, dia!!.data)
            DIA_FECHADO -> ctx.getString(R.string.day_closed)
            SESSAO_ABERTA -> ctx.getString(R.string.session_already_open)
            SESSAO_FECHADA -> ctx.getString(R.string.session_not_open)
            else -> ""
        }
        UIToolkit.showDialog(ctx, DialogType.WARNING, ctx.getString(R.string.warning), msg)
    }

    fun getCalculosCaixa(idcx: Int, data: String?): CalculosCaixa {
        val documentosPagamentoMap = calcDocumentosPagamentoValueMap(idcx, data)

        val count_numero_de_documentos = DbAdapterDocumentos.getCountDocsFecho(idcx, data!!)

        //Totals per default payment mode; modes with a zero total are left out
        val calculos_pagamentos = calcDefaultPagamentosMap(idcx, data)
        val calculos_custom_pagamentos = calcCustomPagamentos(idcx, data)

        val onlyCountingDocs = mutableMapOf<DocType, Double>()
        //Filter out docs that aren't to be counted (like Recibos and Zickets)
        for (entry in documentosPagamentoMap){
            if (entry.key != DocType.Recibo && entry.key != DocType.RCA && entry.key != DocType.Zicket)
                onlyCountingDocs[entry.key] = entry.value
        }
        val total_documentos_pagamento = onlyCountingDocs.values.sum()
        return CalculosCaixa(documentosPagamentoMap, count_numero_de_documentos, calculos_pagamentos, calculos_custom_pagamentos, total_documentos_pagamento)
    }

    private fun calcDocumentosPagamentoValueMap(idcx: Int, data: String?): Map<DocType, Double> {
        val docTypeValsMap = hashMapOf<DocType, Double>()

        for (docType: DocType in DocType.docTypesPagamento) {
            val docsVal = DbAdapterDocumentos.calcDocs(docType.sigla, idcx, data!!)
            if (docsVal == 0.0)
                continue
            docTypeValsMap[docType] = docsVal
        }

        return docTypeValsMap
    }

    private fun calcDefaultPagamentosMap(idcx: Int, data: String): MutableMap<PaymentMode, Double> {
        val paymentModeValuesMap = hashMapOf<PaymentMode, Double>()

        for (paymentMode: PaymentMode in PaymentMode.getDefaultPaymentModes()) {
            val paymentModeTotal = DbAdapterDocumentosPagamento.calcPagamento(paymentMode.code, idcx, data)
            if (paymentModeTotal == 0.0)
                continue
            paymentModeValuesMap[paymentMode] = paymentModeTotal
        }
        return paymentModeValuesMap
    }

    private fun calcCustomPagamentos(idcx: Int, data: String): MutableList<PaymentType> {
        val paymentTypes = mutableListOf<PaymentType>()

        for (paymentType: PaymentType in DbAdapterPaymentTypes.paymentTypes) {
            // The default modes (cash, cards...) are counted in calcDefaultPagamentosMap.
            if (PaymentMode.getDefaultPaymentModes().any { it.code == paymentType.codigo }) continue
            val paymentModeTotal = DbAdapterDocumentosPagamento.calcPagamento(paymentType.codigo, idcx, data)
            if (paymentModeTotal == 0.0)
                continue
            paymentType.valor = paymentModeTotal
            paymentTypes.add(paymentType)
        }
        return paymentTypes
    }
}
