package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DadosGuia
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.tools.roundToStr

/**
 * Excerpt of PaymentModeViewModel: this part holds the handler that runs when a client
 * code is selected, applying client prices, exemptions and freebee discounts, then
 * showing the checkout total and either the discount dialog or the change dialog.
 *
 * Members used here, declared in other parts:
 *
 * fun getDataState(): EscolhaPagamentoDataState
 * fun updateData(updater: (EscolhaPagamentoDataState) -> EscolhaPagamentoDataState)
 * suspend fun reverterConsumoInicial()
 * fun stopPayment()
 * private suspend fun aplicarDescontosFreebee(response: FreebeeResponse, consumo: List<Consumo>): Double
 * suspend fun showTroco(total: Double)
 * fun sendEvent(scope: CoroutineScope, event: PaymentModeEvents): Job
 */
class PaymentModeViewModel(
    private val resources: Resources,
    internal val consumoRepo: ConsumptionRepository
) : ViewModel(), EventFlow<PaymentModeEvents> {

    private lateinit var store: Store

    suspend fun handleSelectClientCode(externalIntent: Intent?, clientCode: Int?) {
        // Without a client code, the initial consumption is reverted and the payment stops.
        if (clientCode == null) {
            reverterConsumoInicial()
            stopPayment()
            return
        }

        val guia = externalIntent
            ?.takeIf { it.hasExtra("guia") }
            ?.let {
                // API 33 and later use the typed overload; older versions cast with as?, so an
                // extra of another type gives a null guia.
                if (Build.VERSION.SDK_INT >= 33) it.getSerializableExtra("guia", DadosGuia::class.java)
                else it.getSerializableExtra("guia") as? DadosGuia
            }

        updateData { it.copy(clientCode = clientCode, guia = guia) }

        var subconta = consumoRepo.getCurrentSelectedSubconta()
        var descontos = ""
        var saldoFreebee = 0.0

        val tempCon = getDataState().currentConsumo.map(Consumo::copy)

        // Client pricing, exemption and freebee discounts run only when the subconta has no client
        // yet; otherwise descontos stays empty and the flow goes straight to showTroco.
        if (subconta.client == null || subconta.clientCode <= 0) {
            DbAdapterConsumo.addClientToCurrentSubconta(clientCode)

            val subontaUpdated = consumoRepo.getCurrentSelectedSubconta()
            var isento = false
            subontaUpdated.client?.let {
                consumoRepo.applyPricePolicyToCustomer(tempCon, it.desconto, it.mododesconto).onSuccess { msg -> descontos = msg }
                isento = it.isento == 1
            }

            // Re-read after the price policy so subconta.total below reflects the client prices.
            subconta = consumoRepo.getCurrentSelectedSubconta()
            val isIsentoPreco = store.getSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1"
            consumoRepo.processConsumptionExemption(tempCon, isIsentoPreco || isento)

            // Freebee discounts apply only to non-Zicket documents whose client has a positive
            // discount.
            if (getDataState().docType != DocType.Zicket && subconta.client?.desconto ?: 0.0 > 0.0) {
                getDataState().freebeeResponse?.let { response -> saldoFreebee = aplicarDescontosFreebee(response, tempCon) }
            }
        }

        val total = consumoRepo.getCurrentSubcontaTotal()
        sendEvent(viewModelScope, PaymentModeEvents.UpdateCheckoutTotal { updateData { it.copy(checkoutTotal = total) } })

        // Both the stored and the newly applied freebee balances are subtracted, floored at zero:
        // total 10.0, stored 3.0, new 9.0 gives 0.0.
        val totalFinal =
            (subconta.total - getDataState().saldoFreebee - saldoFreebee).coerceAtLeast(0.0)

        // The discount dialog appears only when the price policy returned a message; a freebee
        // discount alone goes straight to showTroco.
        if (!descontos.isNullOrBlank()) {
            if (saldoFreebee > 0.0) {
                descontos += "\n${resources.getString(R.string.descontoFreebee)} ${saldoFreebee.roundToStr(Global.getInstance().CASAS_DECIMAIS)} ${Global.getInstance().moeda}"
            }
            val totalStr =
                totalFinal.roundToStr(Global.getInstance().CASAS_DECIMAIS) + " " + Global.getInstance().moeda
            sendEvent(
                viewModelScope,
                PaymentModeEvents.ShowDialog(
                    DialogType.INFO,
                    R.string.DescontoEfectuadoTitle,
                    MessageResource.StandardString("$descontos\n${resources.getString(R.string.totalValue)} : $totalStr"),
                    R.string.ok,
                    null,
                    PaymentModeActions.ShowTroco(totalFinal)
                )
            )
        } else {
            showTroco(totalFinal)
        }
    }

}
