/*
 * Declares the closed set of one-shot events that the payment-mode presentation layer emits and a
 * consumer reacts to. Payload-free data objects signal screen actions, and data classes carry what
 * the consumer needs. That covers UI feedback (dialogs, toasts, LCD text, activity results),
 * client lookups, and one request per payment integration. Amounts travel either as Double units
 * or as integer minor units, and most payment requests also carry a request code to match the
 * returned result.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.os.Bundle
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletResponse
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType

/**
 * Because the interface is sealed, every implementation sits in this module and package, so a
 * `when` over it can be exhaustive. Adding a subtype then breaks each exhaustive `when` until it
 * handles the new case.
 */
sealed interface PaymentModeEvents {
    data object FinishScreen : PaymentModeEvents
    data object DisplayPaymentTypes : PaymentModeEvents
    data object DisplayOBSDialog : PaymentModeEvents
    data class DisplayDialogTroco(val initValue: Double) : PaymentModeEvents
    data class ToastShort(val message: String) : PaymentModeEvents
    data class ToastLong(val message: String) : PaymentModeEvents
    data class ShowAskClientDataDialog(val bundle: Bundle, val askEmail: Boolean) : PaymentModeEvents
    /**
     * The default creates a fresh empty Bundle per instance. Bundle does not override equals, so
     * two events with identical contents are still unequal under data-class equality.
     */
    data class SetActivityResult(val bundle: Bundle = Bundle(), val resultCode: Int) : PaymentModeEvents
    data class WriteLCD(val text: String, val line: Int, val center : Boolean) : PaymentModeEvents
    /**
     * The suspend lambda is compared by reference in equals, so each construction yields a
     * distinct event.
     */
    data class UpdateCheckoutTotal(val onComplete: suspend () -> Unit) : PaymentModeEvents
    data class AskForClientEmail(val name: String, val nif: String) : PaymentModeEvents
    data class SelectClient(val bundle: Bundle, val docType: DocType?) : PaymentModeEvents
    data class StartFreebeeProcess(
        val valorPagar: Double,
        val consumption: List<Consumo>,
        val isProdutoCC: Boolean
    ) : PaymentModeEvents
    data class PayBymPesa(
        val cliente: Cliente?,
        val amount: Double
    ) : PaymentModeEvents
    data class PayByMBWay(
        val cliente: Cliente?,
        val amount: Double
    ) : PaymentModeEvents
    data class PayByMeoWallet(val consumo: List<Consumo>) : PaymentModeEvents
    data class CarregamentoZicket(
        val valorPagar: Double,
        val consumption: List<Consumo>
    ) : PaymentModeEvents
    data class PayWithZicket(
        val consumo: List<Consumo>,
        val valorPagar: Double,
        val cardSerialNumber : String?
    ) : PaymentModeEvents
    /**
     * The title, ok and cancel labels are Int values, while the message is a MessageResource.
     * Leaving cancel and dismissAction null keeps their defaults, and okTimeout defaults to 0.
     */
    data class ShowDialog(
        val type: DialogType = DialogType.INFO,
        val title: Int,
        val message: MessageResource,
        val ok : Int,
        val cancel: Int? = null,
        val confirmAction: PaymentModeActions,
        val dismissAction : PaymentModeActions? = null,
        val okTimeout: Int = 0
    ) : PaymentModeEvents
    data class PayWithDojo(
        val amount : Double,
        val requestCode: Int
    ) : PaymentModeEvents
    /**
     * The amount is in minor units, so 12.34 travels as 1234.
     */
    data class PayWithEpayEuronet(
        val amountInCents : Long,
        val requestCode: Int
    ) : PaymentModeEvents
    data class PayWithIngenico(
        val value : Long
    ) : PaymentModeEvents
    data class PayWithMPOS(val total: Double) : PaymentModeEvents
    data class PayWithPayGuru(
        val amount : Double,
        val requestCode: Int
    ) : PaymentModeEvents
    /**
     * The amount in cents is an Int here, unlike the Long used by the other cent-based requests,
     * so it tops out at 2147483647 cents.
     */
    data class PayWithWordline(
        val amountCents : Int,
        val requestCode: Int
    ) : PaymentModeEvents
    data class PayWithTorvemex(
        val amountInCents : Long,
        val requestCode: Int
    ) : PaymentModeEvents
    data class PayWithPaytef(
        val amountInCents : Long,
        val transactionID: String,
        val requestCode: Int
    ) : PaymentModeEvents
    data class PayWithSumup(
        val amount : Double,
        val requestCode: Int
    ) : PaymentModeEvents
    data class PayWithBraveNo(
        val amount : Double,
        val requestCode: Int
    ) : PaymentModeEvents
    data class PayWithComercia(
        val amount : Double,
        val requestCode: Int
    ) : PaymentModeEvents
    data class PayWithVivaWallet(
        val amountInCents : Long,
        val tipInCents : Long,
        val requestCode: Int
    ) : PaymentModeEvents
    /**
     * Carries the SetActivityResult event alongside the ticket data, so the same result can be set
     * after printing.
     */
    data class PrintVivaWalletTicket(
        val vwResponse: VivaWalletResponse,
        val paymentTypes: List<PaymentType>,
        val isComplete: Boolean,
        val paymentEvent: SetActivityResult
    ) : PaymentModeEvents
    data class PayWithStone(
        val amount : Double,
        val paymentMode : PaymentMode,
        val requestCode : Int
    ) : PaymentModeEvents
    data class PayWithAltice(
        val amount : Double,
        val requestCode : Int
    ) : PaymentModeEvents
    data class PayMyPOS(
        val total: Double,
        val requestCode: Int
    ) : PaymentModeEvents
    /**
     * Reports completion as a flag plus an optional error text, which may be null.
     */
    data class SetMyPosPaymentCompleted(
        val completed: Boolean,
        val error: String?
    ) : PaymentModeEvents
    data class PayWithSibsSmartPOS(
        val total: Double,
        val activityRequestCode: Int,
        val tipoPagamento: Int,
        val dynamicMBWAY: Boolean
    ) : PaymentModeEvents
    data class PayWithSolralio(
        val amount : Double,
        val requestCode: Int
    ) : PaymentModeEvents
    /**
     * Like SetActivityResult, this defaults to a new empty Bundle when none is given.
     */
    data class StartPagamentoDesdobrado(val bundle: Bundle = Bundle(), val requestCode: Int) : PaymentModeEvents
}
