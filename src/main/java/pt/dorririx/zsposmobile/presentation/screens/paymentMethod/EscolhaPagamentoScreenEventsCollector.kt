/*
 * Turns each one-shot event the view model emits into a call on the payment activity or on a
 * payment integration object, choosing the branch by event type. Most branches hand the event's
 * data to a method of EscolhaPagamento. Two branches feed back into the view model: the MeoWallet
 * branch through a callback that sends OnMeoWalletResult, and SelectClient by starting the
 * activity's selectClientLauncher. The collector keeps no state of its own and handles events one
 * at a time, in the order the flow delivers them.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import kotlinx.coroutines.flow.FlowCollector

import pt.dorririx.zsposmobile.common.InputData
import pt.dorririx.zsposmobile.integrations.epay.EpayEuronetActivity
import pt.dorririx.zsposmobile.integrations.meowallet.MeoWallet
import pt.dorririx.zsposmobile.integrations.mypos.myPOS
import pt.dorririx.zsposmobile.integrations.payGuru.PayGuruActivity
import pt.dorririx.zsposmobile.tools.toastLong
import pt.dorririx.zsposmobile.tools.toastShort

internal class EscolhaPagamentoScreenEventsCollector(
    private val pagamento: EscolhaPagamento
) : FlowCollector<PaymentModeEvents> {

    /**
     * Each branch runs inside emit, so the collector does not take the next event until that
     * branch returns.
     */
    override suspend fun emit(events: PaymentModeEvents) {
        // Branches without is match events that carry no data. Branches with is read the event's
        // fields, for example the amount and request code passed on for PayWithSumup.
        when (events) {
            is PaymentModeEvents.CarregamentoZicket -> pagamento.initCarregamentoZicket(events)
            PaymentModeEvents.DisplayOBSDialog -> pagamento.displayOBSDialog()
            is PaymentModeEvents.StartFreebeeProcess -> pagamento.processFreebee(events)
            is PaymentModeEvents.SetMyPosPaymentCompleted -> myPOS.paymentCompleted(events.completed, events.error)
            is PaymentModeEvents.PrintVivaWalletTicket -> pagamento.printVivaWalletTicket(events)
            is PaymentModeEvents.ToastLong -> pagamento.toastLong(events.message)
            is PaymentModeEvents.ToastShort -> pagamento.toastShort(events.message)
            is PaymentModeEvents.PayMyPOS -> pagamento.payMyPOS(events)
            // FinishScreen only calls finish(). Setting a result is the separate SetActivityResult
            // event, so the view model must send that event first when the screen has to return a
            // result.
            PaymentModeEvents.FinishScreen -> pagamento.finish()
            is PaymentModeEvents.PayWithIngenico -> pagamento.payWithIngenico(events)
            is PaymentModeEvents.PayWithSibsSmartPOS -> pagamento.payWithSibsSmartPOS(events)
            is PaymentModeEvents.PayWithVivaWallet -> pagamento.payWithVivaWallet(events)
            is PaymentModeEvents.PayWithTorvemex -> pagamento.payWithPayBird(events)
            is PaymentModeEvents.PayWithPaytef -> pagamento.payWithPaytef(events)
            is PaymentModeEvents.PayWithComercia -> pagamento.payWithComercia(events)
            is PaymentModeEvents.PayWithAltice -> pagamento.payWithAltice(events)
            is PaymentModeEvents.PayWithBraveNo -> pagamento.payWithBraveNo(events)
            is PaymentModeEvents.PayWithSolralio -> pagamento.payWithSolralio(events)
            is PaymentModeEvents.PayWithStone -> pagamento.payWithStone(events)
            is PaymentModeEvents.PayByMBWay -> pagamento.payByMBWay(events)
            is PaymentModeEvents.PayByMeoWallet -> MeoWallet.payByMeoWallet(pagamento, events.consumo) { paid ->
                pagamento.viewModel.onAction(PaymentModeActions.OnMeoWalletResult(paid))
            }
            is PaymentModeEvents.PayBymPesa -> pagamento.payBymPesa(events)
            is PaymentModeEvents.PayWithMPOS -> pagamento.payWithMPOS(events)
            is PaymentModeEvents.PayWithDojo -> pagamento.payWithDojo(events)
            is PaymentModeEvents.PayWithSumup -> pagamento.payWithSumup(events.amount, events.requestCode)
            is PaymentModeEvents.PayWithZicket -> pagamento.payWithZicket(events)
            is PaymentModeEvents.WriteLCD -> pagamento.writeLCD(events)
            is PaymentModeEvents.DisplayDialogTroco -> pagamento.displayDialogTroco(events.initValue)
            is PaymentModeEvents.UpdateCheckoutTotal -> pagamento.updateCheckoutTotal(events)
            is PaymentModeEvents.AskForClientEmail -> pagamento.askForClientEmail(events.name, events.nif)
            is PaymentModeEvents.SetActivityResult -> pagamento.setActivityResult(events)
            is PaymentModeEvents.StartPagamentoDesdobrado -> pagamento.startPagamentoDesdobrado(events)
            is PaymentModeEvents.ShowAskClientDataDialog -> pagamento.showAskClientDataDialog(events)
            is PaymentModeEvents.SelectClient -> pagamento.selectClientLauncher.launch(InputData(events.docType, events.bundle))
            // setupComposeView is called only on this event, so the view model decides when that
            // content is built.
            PaymentModeEvents.DisplayPaymentTypes -> pagamento.setupComposeView()
            is PaymentModeEvents.PayWithPayGuru -> PayGuruActivity.pay(events.amount, pagamento, events.requestCode)
            is PaymentModeEvents.ShowDialog -> pagamento.showDialog(events)
            is PaymentModeEvents.PayWithWordline -> pagamento.payWithWordline(events)
            is PaymentModeEvents.PayWithEpayEuronet -> EpayEuronetActivity.pay(events.amountInCents, pagamento, events.requestCode)
        }
    }
}
