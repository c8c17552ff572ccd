/*
 * Declares the closed set of actions for a payment-method screen. Each action is either a data
 * class carrying the values one event reports, or a data object for an event with no payload.
 * Because the interface is sealed, a Kotlin `when` over it can be exhaustive, so adding a member
 * forces every such `when` to handle it. Integration results, client selection, Troco confirmation
 * and desdobramento steps all arrive through this single type.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.Intent
import android.os.Bundle
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.integrations.mpesa.mPesaPaymentRequest
import pt.dorririx.zsposmobile.integrations.mpesa.mPesaPaymentResponse
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.PaymentType

/**
 * Being sealed, its implementations are exactly the members declared here, and data classes give
 * them value equality, so two actions with equal fields compare equal.
 */
sealed interface PaymentModeActions {
    data class OnOBSUpdated(val obs: String) : PaymentModeActions
    data class OnNumberPickerUpdated(val value: Double) : PaymentModeActions
    /**
     * Passes on the raw request code, result code and nullable Intent unchanged, leaving their
     * meaning to whoever handles the action.
     */
    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : PaymentModeActions
    data class OnPayMyPOSResult(val completed: Boolean, val error: String) : PaymentModeActions
    data class OnIngenicoResult(val success: Boolean, val error: Int) : PaymentModeActions
    /**
     * The two flags are separate, so a result can report that it was handled even when the
     * operation did not succeed.
     */
    data class mPosPaymentCompleted(val wasHandled: Boolean, val operationSuccess: Boolean) : PaymentModeActions
    data class OnMBWayResult(val completed: Boolean, val token: String) : PaymentModeActions
    data class OnMeoWalletResult(val paid: Boolean) : PaymentModeActions
    /**
     * Request and response are both nullable, so a handler cannot assume either is present even
     * when success is true.
     */
    data class OnmPesaResult(val success: Boolean, val request: mPesaPaymentRequest?, val response: mPesaPaymentResponse?) : PaymentModeActions
    /**
     * Success and aborted are independent flags, so a failure can be told apart from an abort, and
     * the response may be null in either case.
     */
    data class OnFreebeeResult(val freebeeResponse: FreebeeResponse?, val success: Boolean, val aborted: Boolean) : PaymentModeActions

    data class OnShouldRequestClientYes(val bundle: Bundle) : PaymentModeActions
    /**
     * Unlike the Yes action, this one also carries whether to ask for an email alongside the
     * bundle.
     */
    data class OnShouldRequestClientNo(val askEmail: Boolean, val bundle: Bundle) : PaymentModeActions

    // Client Actions
    data class OnClientSelected(val clientCode: Int?, val intent: Intent?) : PaymentModeActions
    /**
     * Only the email is nullable, so a handler must cope with a name and nif that arrive without
     * one.
     */
    data class OnClientEmailRetrieved(val nome: String, val nif: String, val email: String?, val isPdfToSend: Boolean) : PaymentModeActions

    // Troco
    data object OnClickContaCerta : PaymentModeActions
    data object NoZicketBalancePayRemaining : PaymentModeActions
    data object OnConfirmTroco : PaymentModeActions
    data object OnClickCancelTroco : PaymentModeActions

    // Zicket Payment Results
    data class OnZicketPaymentResponse(val freebeeResponse: FreebeeResponse?, val success: Boolean, val aborted: Boolean) : PaymentModeActions
    data class OnFreebeeDialogOK(val response: FreebeeResponse?, val success: Boolean) : PaymentModeActions // For specific Freebee/Zicket dialog confirmations

    // Initialization and Configuration
    data class OnCreateScreen(
        val allowSelectCliente: Boolean,
        val justGetPayType: Boolean,
        val receivedDocPayType: Int,
        val fastModeType: FastModeTypeClass,
        val docType: DocType,
        val valorPagar: Double = 0.0,
        val docsPag:String,
        val clientCode: Int,
        val canUseFreebee: Boolean,
        val zicketCardNumber: String?,
        val firstTopUpZicket: Boolean
    ) : PaymentModeActions

    data class OnPaymentTypeSelected(val paymentType: PaymentType) : PaymentModeActions
    data object OnOptionsBackPressed : PaymentModeActions

    //fluxo dos desdobramentos
    data object ExitScreen  : PaymentModeActions
    /**
     * Data objects are singletons carrying no data, so these flow steps match by type alone.
     */
    data object RevertAndStop  : PaymentModeActions
    data object RetryOrFinish  : PaymentModeActions
    data object StartNextPagamentoDesdobrado : PaymentModeActions

    // Specific Zicket Flows
    data class ZicketTopupResult(val freebeeResponse: FreebeeResponse?, val success: Boolean, val aborted: Boolean) : PaymentModeActions
    data object ConfirmZicketPayment : PaymentModeActions
    data class ShowTroco(val totalComSaldo: Double) : PaymentModeActions
}
