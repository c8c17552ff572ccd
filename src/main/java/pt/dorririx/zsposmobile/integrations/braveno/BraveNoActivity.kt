/*
 * Drives one card payment or refund through the external pay app, using the request dispatcher
 * held by the application object. Callers start the activity with an operation and an amount in
 * the intent. It first sends a configuration request, and only when that response carries a
 * currency does it send the sale or refund request. Responses arrive through the static
 * BraveNoAppResponseListener callback, which removes itself after each response. Every outcome
 * ends the activity with RESULT_OK, with the transaction id where one is given, or with
 * RESULT_CANCELED. After recreation it replays the listener's last stored response instead of
 * starting again, and a prefs flag guards against running the operation twice.
 */
package pt.dorririx.zsposmobile.integrations.braveno

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import co.braveno.epos.integrationlib.common.FailureSendingRequest
import co.braveno.epos.integrationlib.common.RequestSendingResult
import co.braveno.epos.integrationlib.common.SentSuccessfully
import co.braveno.epos.models.common.Currency
import co.braveno.epos.models.request.PayAppConfigRequest
import co.braveno.epos.models.request.RefundPayment
import co.braveno.epos.models.request.SalePayment
import co.braveno.epos.models.response.EposDisabledResponse
import co.braveno.epos.models.response.ForegroundRequestCalledFromBackground
import co.braveno.epos.models.response.LibrariesVersionMismatch
import co.braveno.epos.models.response.PayAppBusy
import co.braveno.epos.models.response.PayAppConfigResponse
import co.braveno.epos.models.response.PayAppNotConfiguredError
import co.braveno.epos.models.response.PrintReceiptResponse
import co.braveno.epos.models.response.RefundPaymentResponse
import co.braveno.epos.models.response.ResponseModel
import co.braveno.epos.models.response.ReverseLastPaymentResponse
import co.braveno.epos.models.response.SalePaymentResponse
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.delay
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit

class BraveNoActivity : LanguagePackActivity() {

    companion object Transactions {
        private const val OPERATION_KEY = "operation"
        private const val AMOUNT_KEY = "amount"
        private const val CURRENT_TRANSACTION_ID = "tx_id"
        /**
         * Stored in prefs, so it outlives this activity instance. It is set when a response
         * recovered after recreation is handled, and it makes the next recreated onCreate finish at once
         * instead of running the operation a second time.
         */
        private const val RESULT_HANDLED = "result_handled"

        /**
         * Starts this activity for a sale, and the caller gets the outcome in onActivityResult
         * under activityReqCode. The amount travels as a Double extra, and initProcess rejects
         * zero or negative values.
         */
        fun payWithBraveNo(amount: Double, activity: AppCompatActivity, activityReqCode: Int) {
            val intent = Intent(activity, BraveNoActivity::class.java).apply {
                putExtra(OPERATION_KEY, "pay")
                putExtra(AMOUNT_KEY, amount)
            }
            activity.startActivityForResult(intent, activityReqCode)
        }

        /**
         * The earlier payment's id goes under "PAYMENT_TRANSACTION_ID_KEY", the same key under
         * which approved responses return their ids, so an id returned by a sale can be passed
         * straight back here. A null or empty id is rejected in initProcess.
         */
        fun refund(amount: Double, transactionID: String, activity: AppCompatActivity, activityReqCode: Int) {
            val intent = Intent(activity, BraveNoActivity::class.java).apply {
                putExtra(OPERATION_KEY, "refund")
                putExtra(AMOUNT_KEY, amount)
                putExtra("PAYMENT_TRANSACTION_ID_KEY", transactionID)
            }
            activity.startActivityForResult(intent, activityReqCode)
        }

        /**
         * Check if BraveNo App is installed
         *
         * @param application The application object
         * @return true if the app is installed
         */
        fun isBraveNoAppInstalled(application: Application?): Boolean {
            // Sends a real configuration request only to see whether the dispatcher can hand it
            // off. A true result means the handler app accepted the request, not that a response
            // came back. The application must be the ZSPosMobile instance with its dispatcher
            // already set.
            val paRequest = PayAppConfigRequest(
                requestId = UUID.randomUUID().toString(),
                receiptHandlingMode = PayAppConfigRequest.ReceiptHandlingMode.ViaPrintReceiptRequests,
                resultScreenMode = PayAppConfigRequest.ResultScreenMode.AlwaysShowDeclinedOnPaymentFlow,
                askForPaymentTip = false
            )

            return when ((application as ZSPosMobile).requestDispatcher!!.request(paRequest)) {
                is SentSuccessfully -> true
                is FailureSendingRequest.HandlerAppNotAvailable -> false
                is FailureSendingRequest.Unknown -> false
            }
        }
    }

    /**
     * Id generated for the sale or refund request in flight. It is written to the saved instance
     * state so it survives recreation of the activity.
     */
    private var currentTransactionID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salt_pay)
        Logger.w("BraveNoActivity.onCreate savedInstanceState != null : ${savedInstanceState != null}")

        // Back does not abort the operation directly. After the user confirms leaving, the user is
        // asked whether the payment went through, and that answer alone sets the result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                UIToolkit.showDialog(
                    activity = this@BraveNoActivity,
                    type = DialogType.WARNING,
                    titleIdRes = R.string.sair_q,
                    messageIdRes = R.string.ops_in_progress,
                    positiveMessageIdRes = R.string.yes,
                    negativeMessageIdRes = R.string.no,
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            askIfPaymentWasSuccessful()
                        }
                    })
            }
        })

        // A recreated instance whose predecessor already handled a recovered response resets the
        // flag and closes without setting a result. This keeps the operation from running a second
        // time.
        if (savedInstanceState != null && prefs.getBoolean(RESULT_HANDLED, false)) {
            prefs.edit {
                putBoolean(RESULT_HANDLED, false)
            }
            finish() //result already handled
            return
        }

        if (savedInstanceState != null) {
            Logger.w("BraveNoActivity.onCreate lastTxResponse: $currentTransactionID")

            currentTransactionID = savedInstanceState.getString(CURRENT_TRANSACTION_ID)

            // Waits until resumed, plus 1200 ms, before checking the listener for a response that
            // arrived while the activity was gone. If the listener holds no response, nothing
            // further happens here.
            lifecycleScope.launchWhenResumed {
                delay(1200)

                //See if we have any not handled result
                BraveNoAppResponseListener.getLastResponse()?.let {
                    handleUnhandledResponse(it)
                }
            }

            // Returning here keeps initProcess from running, which would send a fresh request with
            // a new id.
            return
        }

        initProcess()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_TRANSACTION_ID, currentTransactionID)
    }

    /**
     * Validates the intent before anything is sent. For example, an amount extra of 0.0 passes the
     * hasExtra check but fails the positive check, so the dialog shows invalid_value. An unknown
     * operation string shows error_result_operation_invalid.
     */
    private fun initProcess() {
        if (intent == null || !intent.hasExtra(OPERATION_KEY) || !intent.hasExtra(AMOUNT_KEY)) {
            showErrorAlertAndExit(R.string.no_data_for_transaction)
            return
        }

        val amt = intent.getDoubleExtra(AMOUNT_KEY, -1.0)
        if (amt <= 0.0) {
            showErrorAlertAndExit(R.string.invalid_value)
            return
        }

        when (intent.getStringExtra(OPERATION_KEY)) {
            "pay" -> startPayment(amt)
            "refund" -> {
                val trId = intent.getStringExtra("PAYMENT_TRANSACTION_ID_KEY")
                if (trId.isNullOrEmpty()) {
                    showErrorAlertAndExit(R.string.no_data_for_transaction)
                    return
                }
                startRefund(amt, trId)
            }
            else -> showErrorAlertAndExit(R.string.error_result_operation_invalid)
        }
    }

    /**
     * The tip setting comes from prefs, with a default from resources. The config request is sent
     * first. Once its response supplies a currency, the sale is built and sent, and a new callback
     * with no onSuccess is inserted to receive the sale result.
     */
    private fun startPayment(amount: Double) {
        initTransaction(prefs.getBoolean(
            getString(R.string.pref_key_teya_tips_enabled),
            resources.getBoolean(R.bool.default_pref_use_teya_braveno_tip)
        )) {
            insertApiCallback { currency ->
                val paymentRequest = SalePayment(
                    // Unique identification of a SALE request
                    saleId = UUID.randomUUID().toString().also {
                        // The id is recorded before the request is dispatched, so it is already
                        // there to be saved if the activity is recreated while waiting.
                        currentTransactionID = it
                    },
                    // The total amount to charge including taxes, tips, cashback and any other
                    // amounts
                    amount = BigDecimal(amount.toString()),
                    // The currency that should appear on the payment screen
                    currency = currency,
                )

                // The result callback is inserted only after a successful send. On a failed send,
                // the error dialog closes the activity instead.
                checkPreRequestResult((application as ZSPosMobile).requestDispatcher!!.request(paymentRequest)) {
                    insertApiCallback()
                }
            }
        }
    }

    /**
     * Same two-step flow as startPayment, but tips are never requested. refundable is the id of
     * the earlier payment being refunded.
     */
    private fun startRefund(amount: Double, refundable: String) {
        initTransaction(false) {
            insertApiCallback { currency ->
                val refundRequest = RefundPayment(
                    // Unique identification of a REFUND request
                    refundId = UUID.randomUUID().toString().also {
                        currentTransactionID = it
                    },
                    amount = BigDecimal(amount.toString()),
                    forceOnline = false,
                    // Must be one of the `availableCurrencies` on the callback parameter
                    currency = currency,
                    // The transaction id of the previous payment that will be refunded
                    refundable = refundable,
                )

                checkPreRequestResult((application as ZSPosMobile).requestDispatcher!!.request(refundRequest)) {
                    insertApiCallback()
                }
            }
        }
    }

    /**
     * Each callback fires at most once, because it removes itself before handling the response.
     * onSuccess is used only when a PayAppConfigResponse carries at least one currency.
     */
    private fun insertApiCallback(onSuccess: ((Currency) -> Unit)? = null) {
        BraveNoAppResponseListener.insertCallback { requestResult ->
            BraveNoAppResponseListener.removeCallback()
            handleApiResponse(requestResult, onSuccess)
        }
    }

    /**
     * The flag is set before handling so that another recreation during the handling closes at
     * once. A configuration response means only the config step had finished, so the whole
     * operation restarts through initProcess. That path calls initTransaction, which clears the
     * flag again.
     */
    private fun handleUnhandledResponse(result: ResponseModel) {
        prefs.edit {
            putBoolean(RESULT_HANDLED, true)
        }

        when (result) {
            is PayAppConfigResponse -> {
                BraveNoAppResponseListener.removeCallback()

                // The configuration request was answered, start the operation again
                initProcess()
            }
            else -> {
                // Let's handle the result
                handleApiResponse(result, null)
            }
        }
    }

    /**
     * Maps each pay app response to a dialog or to an activity result. Approved sales, refunds and
     * reversals return their id under "PAYMENT_TRANSACTION_ID_KEY".
     */
    private fun handleApiResponse(result: ResponseModel, onSuccess: ((Currency) -> Unit)?) {
        when (result) {
            is EposDisabledResponse -> {
                val error = getString(R.string.epos_disabled)
                showErrorAlertAndExit(error)
            }
            is LibrariesVersionMismatch -> {
                val error = getString(R.string.libraries_version_mismatch)
                showErrorAlertAndExit(error)
            }
            is PayAppBusy -> {
                val error = getString(R.string.pay_app_busy)
                showErrorAlertAndExit(error)
            }
            is PayAppConfigResponse -> {
                // We have a success configuration response

                // Available currencies that may be used in the SalePaymentRequest and
                // RefundPaymentRequest
                val availableCurrencies = result.availableCurrencies
                Logger.w("BraveNo Available currencies: ${availableCurrencies.joinToString()}")
                // An empty currency list leaves nothing to build the request with, so the activity
                // ends with an error.
                if (availableCurrencies.isEmpty()) {
                    showErrorAlertAndExit(R.string.currency_unavailable)
                } else {
                    // With a null onSuccess, such as a config response reaching the final
                    // callback, the response is logged and otherwise ignored.
                    onSuccess?.invoke(availableCurrencies.first())
                }
            }
            is PayAppNotConfiguredError -> {
                val error = getString(R.string.pay_app_not_configured)
                showErrorAlertAndExit(error)
            }
            is PrintReceiptResponse.Success -> {
                // A printed receipt finishes with RESULT_OK but no transaction id in the result
                // intent.
                setResult(RESULT_OK)
                finish()
            }
            is PrintReceiptResponse.Failure -> {
                // A print failure only informs the user. Confirming the dialog ends with
                // RESULT_OK, the same as a successful print.
                UIToolkit.showDialog(
                    activity = this, type = DialogType.WARNING,
                    title = getString(R.string.warning),
                    msg = getString(R.string.print_error) + "\n" + getString(when (result.reason) {
                        PrintReceiptResponse.Failure.Reason.SERVER_CONNECTION_ERROR -> R.string.no_data_to_print
                        PrintReceiptResponse.Failure.Reason.OUT_OF_PAPER -> R.string.printer_out_of_paper
                        PrintReceiptResponse.Failure.Reason.BUSY -> R.string.error_printer_busy
                        PrintReceiptResponse.Failure.Reason.OVERHEAT -> R.string.printer_overheat
                        PrintReceiptResponse.Failure.Reason.COVER_OPEN -> R.string.printer_cover_open
                        PrintReceiptResponse.Failure.Reason.UNKNOWN -> R.string.unknown_error_printing
                    }), yesLabel = getString(R.string.yes),
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            setResult(RESULT_OK)
                            finish()
                        }
                    })
            }
            is RefundPaymentResponse.Approved -> {
                val intent = Intent()
                intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", result.refundId)
                setResult(RESULT_OK, intent)
                finish()
            }
            is RefundPaymentResponse.Failed -> {
                val error = getString(R.string.refund_payment_failed)
                showErrorAlertAndExit(error)
            }
            is ReverseLastPaymentResponse.Approved -> {
                val intent = Intent()
                intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", result.reversalId)
                setResult(RESULT_OK, intent)
                finish()
            }
            is ReverseLastPaymentResponse.Failed -> {
                val error = getString(R.string.reverse_last_payment_failed)
                showErrorAlertAndExit(error)
            }
            is SalePaymentResponse.Approved -> {
                val intent = Intent()
                intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", result.saleId)
                setResult(RESULT_OK, intent)

                finish()
            }
            is SalePaymentResponse.Failed -> {
                // FAILED adds no detail, so the message is op_failed followed by an empty line.
                // The other reasons append a localized explanation.
                val details = when (result.reason) {
                    SalePaymentResponse.Failed.Reason.FAILED -> ""
                    SalePaymentResponse.Failed.Reason.CANCELLED -> getString(R.string.operation_canceled)
                    SalePaymentResponse.Failed.Reason.CURRENCY_NOT_AVAILABLE -> getString(R.string.currency_unavailable)
                    SalePaymentResponse.Failed.Reason.DECLINED -> getString(R.string.op_declined)
                }

                showErrorAlertAndExit(getString(R.string.op_failed) + "\n" + details)
            }
            is ForegroundRequestCalledFromBackground -> {
                showErrorAlertAndExit("Foreground Request Called From Background!")
            }
        }
    }

    /**
     * Clears the recovery flag at the start of each operation so that a stale true from an earlier
     * run cannot close the next recreation.
     */
    private fun initTransaction(askTips: Boolean, onDone: () -> Unit) {
        prefs.edit {
            putBoolean(RESULT_HANDLED, false)
        }
        val request = PayAppConfigRequest(
            // Unique identification of a PAY-APP-IN-CONFIG request
            requestId = UUID.randomUUID().toString(),
            // Defines how you want to handle the receipts
            receiptHandlingMode = if (prefs.getBoolean(getString(R.string.pref_key_teya_tickets), false)) {
                PayAppConfigRequest.ReceiptHandlingMode.IncludedOnPaymentFlows
            } else {
                PayAppConfigRequest.ReceiptHandlingMode.ViaPrintReceiptRequests
            },
            // Defines whether the result screen should be displayed in case of sale or
            // refund declined events. Sale or refund failed results are not affected.
            resultScreenMode = PayAppConfigRequest.ResultScreenMode.AlwaysShowDeclinedOnPaymentFlow,
            // Defines whether the payment flow should ask for service tip.
            // Only Sale payment flow is considered.
            askForPaymentTip = askTips
        )

        checkPreRequestResult((application as ZSPosMobile).requestDispatcher!!.request(request), onDone)
    }

    /**
     * Only checks that the request was handed to the pay app. The actual response arrives later
     * through the listener callback, which onDone is expected to insert.
     */
    private fun checkPreRequestResult(preRequestResult: RequestSendingResult, onDone: () -> Unit) {
        when (preRequestResult) {
            is SentSuccessfully -> {
                // The Request was Sent, let's wait for the response
                Logger.w("BraveNo Request sent successfully")
                onDone()
            }
            is FailureSendingRequest.HandlerAppNotAvailable -> {
                val error = getString(R.string.app_not_installed, getString(R.string.braveno_app_name))
                showErrorAlertAndExit(error)
            }
            is FailureSendingRequest.Unknown -> {
                // The throwable's message may be null, and string concatenation then shows it as
                // "null".
                showErrorAlertAndExit("Error making request, error= " + preRequestResult.throwable.message)
            }
        }
    }

    private fun showErrorAlertAndExit(rsId: Int) {
        showErrorAlertAndExit(getString(rsId))
    }

    /**
     * The dialog is deferred until the activity is resumed, so an error raised while it is in the
     * background appears once it returns. Dismissing the dialog ends with RESULT_CANCELED.
     */
    private fun showErrorAlertAndExit(msg: String) {
        Logger.w("BraveNo Error: $msg")
        lifecycleScope.launchWhenResumed {
            UIToolkit.showErrorDialog(this@BraveNoActivity, R.string.error, msg) {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * trim drops the leading blank lines when extraMessage is empty, e.g. "" gives "\n\n" plus the
     * question, which is shown as just the question.
     */
    private fun askIfPaymentWasSuccessful(extraMessage: String = "") {
        UIToolkit.showDialog(
            activity = this, type = DialogType.QUESTION, title = getString(R.string.confirm),
            msg = "$extraMessage\n\n${getString(R.string.payment_was_ok)}".trim(), yesLabel = getString(R.string.yes), noLabel = getString(R.string.no),
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onNegativeResponse() {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            })
    }

    /**
     * Removing the callback stops the static listener from calling into this destroyed instance. A
     * response that arrives afterwards is picked up through getLastResponse in the next onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        BraveNoAppResponseListener.removeCallback()
    }
}
