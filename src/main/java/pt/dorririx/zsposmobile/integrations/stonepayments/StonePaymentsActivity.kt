package pt.dorririx.zsposmobile.integrations.stonepayments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.math.BigDecimal
import java.math.RoundingMode
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.PaymentMode

class StonePaymentsActivity : LanguagePackActivity() {

    companion object Transactions {
        private const val OPERATION_KEY = "operation"

        private const val AMOUNT_BIG_DECIMAL_KEY = "amount"
        private const val REFERENCE = "atk_reference"
        private const val PAYMENT_MODE_KEY = "payment_mode"

        /**
         * The Double goes through toString before BigDecimal, so 12.345 becomes
         * BigDecimal("12.345") rather than its binary approximation, and HALF_UP then gives 12.35.
         */
        fun startPayment(amount: Double, paymentMode: PaymentMode, activity: AppCompatActivity, activityReqCode: Int) =
            Intent(activity, StonePaymentsActivity::class.java).run {
                putExtra(OPERATION_KEY, "pay")
                putExtra(AMOUNT_BIG_DECIMAL_KEY, BigDecimal(amount.toString()).setScale(2,
                    RoundingMode.HALF_UP))
                putExtra(PAYMENT_MODE_KEY, paymentMode)
                activity.startActivityForResult(this, activityReqCode)
            }

        fun refundPayment(amount: Double, reference: String?, activity: AppCompatActivity, activityReqCode: Int) =
            Intent(activity, StonePaymentsActivity::class.java).run {
                putExtra(OPERATION_KEY, "refund")
                // Sent as a BigDecimal; initStoneRefund converts it to cents
                val amountForRefund= BigDecimal(amount.toString()).setScale(2,
                    RoundingMode.HALF_UP)
                putExtra(AMOUNT_BIG_DECIMAL_KEY, amountForRefund)
                putExtra(REFERENCE, reference)
                activity.startActivityForResult(this, activityReqCode)
            }

        /**
         * Builds the same pay URI that initStonePayment uses, without amount or order, and reports
         * whether any installed activity can resolve it.
         */
        fun isStonePaymentsAppInstalled(context: Context): Boolean {
            val uri = Uri.Builder().run {
                authority("pay")
                scheme("payment-app")
                appendQueryParameter("return_scheme", context.getString(R.string.stone_payment_return_scheme))
                build()
            }
            Intent(Intent.ACTION_VIEW).run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = uri
                return resolveActivity(context.packageManager) != null
            }
        }
    }

    /**
     * Replaces the default back behaviour, which would finish the activity, with the exit
     * confirmation flow.
     */
    private val callback = object : OnBackPressedCallback(true /* enabled by default */) {
        override fun handleOnBackPressed() {
            canExitDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stone_payments)

        findViewById<View>(R.id.tvPrinting).visibility = View.GONE

        onBackPressedDispatcher.addCallback(this, callback)
        findViewById<View>(R.id.close_stone).setOnClickListener {
            canExitDialog()
        }

        // On recreation nothing is launched again, so an operation already handed to the external
        // app is not started twice; only onNewIntent handles replies.
        if(savedInstanceState != null) {
            Logger.w("StonePaymentsActivity", "onCreate: savedInstanceState != null")

        } else {
            val operation = intent.getStringExtra(OPERATION_KEY)
            val amount = intent.getSerializableExtra(AMOUNT_BIG_DECIMAL_KEY) as? BigDecimal
            val paymentMode = intent.getSerializableExtra(PAYMENT_MODE_KEY) as? PaymentMode

            // A refund carries no payment mode
            if(operation != null && amount != null && (paymentMode != null || operation == "refund") && amount.compareTo(BigDecimal.ZERO) > 0) {
                if(operation == "pay" && paymentMode != null) {
                    initStonePayment(amount, paymentMode.toStonePaymentType())
                } else if(operation == "refund") {
                    initStoneRefund(amount, intent.getStringExtra(REFERENCE))
                } else {
                    Toast.makeText(this, "Invalid operation $operation", Toast.LENGTH_LONG).show()
                    setResult(RESULT_CANCELED)
                    finish()
                    return
                }
            } else {
                Logger.w("StonePaymentsActivity", "onCreate: operation == null || amount == null || paymentMode == null")

                UIToolkit.showErrorDialog(this@StonePaymentsActivity, message = "Invalid parameters for Stone Payments operation $operation Amount $amount PaymentMode $paymentMode") {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    /**
     * toString supplies the English value sent as transaction_type, so DEBITO is sent as "DEBIT".
     */
    private enum class StonePaymentType {
        DEBITO, CREDITO, VOUCHER, INSTANT_PAYMENT, PIX;
        override fun toString(): String =
            when(this) {
                DEBITO ->  "DEBIT"
                CREDITO -> "CREDIT"
                VOUCHER -> "VOUCHER"
                INSTANT_PAYMENT -> "INSTANT_PAYMENT"
                PIX -> "PIX"
            }
    }

    /**
     * CARTAO_DEBITO maps to DEBITO; CARTAO_CREDITO and every other mode map to CREDITO.
     */
    private fun PaymentMode.toStonePaymentType(): StonePaymentType =
        when(this) {
            PaymentMode.CARTAO_DEBITO -> StonePaymentType.DEBITO
            PaymentMode.CARTAO_CREDITO -> StonePaymentType.CREDITO
            else -> StonePaymentType.CREDITO
        }

    private val KEY_RETURN_SCHEME = "return_scheme"
    private  val KEY_ORDER_ID = "order_id"
    private val KEY_TRANSACTION_TYPE = "transaction_type"
    private val KEY_AMOUNT = "amount"
    private val KEY_EDITABLE_AMOUNT = "editable_amount"
    private val KEY_INSTALLMENT_TYPE = "installment_type"
    private val KEY_INSTALLMENT_COUNT = "installment_count"

    /**
     * Converts to cents: 12.35 × 100 = 1235.00, toBigInteger drops the zero fraction, and "1235"
     * is sent. The order id is the current time in milliseconds.
     */
    private fun initStonePayment(amount: BigDecimal, paymentType: StonePaymentType) {

        val uri = Uri.Builder()
            .authority("pay")
            .scheme("payment-app").run {
                appendQueryParameter(KEY_RETURN_SCHEME, getString(R.string.stone_payment_return_scheme))
                val amountForPayment = amount.multiply(BigDecimal(100)).toBigInteger().toString()
                appendQueryParameter(KEY_AMOUNT, amountForPayment) // Valor valor passado por parâmetro para o aplicativo e o valor não é editável.
                appendQueryParameter(KEY_EDITABLE_AMOUNT, "0")
                appendQueryParameter(KEY_TRANSACTION_TYPE, paymentType.toString())
                appendQueryParameter(KEY_ORDER_ID, System.currentTimeMillis().toString())
                return@run build()
            }

        Intent(Intent.ACTION_VIEW).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = uri
            Logger.w("StonePaymentsActivity", "initStonePayment: toUri(scheme = $data)")

            // If no app handles the URI, an error dialog cancels and finishes instead of
            // startActivity throwing.
            if(resolveActivity(packageManager) == null) {
                showErrorAlertAndExit(getString(R.string.payment_app_not_installed))
            } else {
                startActivity(this)
            }
        }
    }


    /**
     * Builds the refund URI the same way as payment, but the return key is spelled "returnscheme"
     * without an underscore and no transaction type is sent.
     */
    private fun initStoneRefund(amount: BigDecimal, reference: String?) {

        val uri = Uri.Builder().run {
            authority("cancel")
            scheme("cancel-app")
            appendQueryParameter("returnscheme", getString(R.string.stone_refund_return_scheme))

            // With a null reference the atk parameter is left out entirely.
            reference?.let {
                appendQueryParameter("atk", reference) // Esta chave será usada para identificar a transação que se deseja cancelar.
            }

            val amountForRefund = amount.multiply(BigDecimal(100)).toBigInteger().toString()
            appendQueryParameter(KEY_AMOUNT, amountForRefund) // Valor valor passado por parâmetro para o aplicativo e o valor não é editável.
            appendQueryParameter(KEY_EDITABLE_AMOUNT, "0")


            build()
        }

        Intent(Intent.ACTION_VIEW).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = uri
            if(resolveActivity(packageManager) == null) {
                showErrorAlertAndExit(getString(R.string.payment_app_not_installed))
            } else {
                startActivity(this)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first, because the parsers return the activity's intent property as
        // result data and that must be this reply, not the launch intent.
        setIntent(intent)
        processIntent(intent)
    }

    /**
     * Payment replies need the payment return scheme with host "pay-response", refund replies need
     * the refund scheme with host "cancel". Anything else only shows a toast and leaves the
     * activity open.
     */
    private  fun processIntent(intent: Intent?) {
        val uri = intent?.data
        val scheme = intent?.scheme
        if(uri != null && scheme == getString(R.string.stone_payment_return_scheme) && uri.host == "pay-response") {
            parsePayResponseDeepLink(uri)
        } else if(uri != null && scheme == getString(R.string.stone_refund_return_scheme) && uri.host == "cancel") {
            parseRefundResponseDeepLink(uri)
        } else {
            Toast.makeText(this, "Invalid scheme $scheme \nuri: $uri", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Query parameters are copied into a map, taking the first value of a repeated key and
     * skipping null values. Only a literal "true" in success counts; a missing key counts as
     * failure and "reason" becomes the error text.
     */
    private fun parseRefundResponseDeepLink(uri: Uri) =
        mutableMapOf<String, String>().run {
        uri.queryParameterNames.forEach { key ->
            uri.getQueryParameter(key)?.let { value ->
                put(key, value)
            }
        }

        val success = getOrDefault("success", "false") == "true"

            if(success) {
                setResult(RESULT_OK, intent)
                finish()
            } else {
                showErrorAlertAndExit(getOrDefault("reason", getString(R.string.error)))
            }
    }

    private fun parsePayResponseDeepLink(uri: Uri) =
        mutableMapOf<String, String>().run {
            uri.queryParameterNames.forEach { key ->
                uri.getQueryParameter(key)?.let { value ->
                    put(key, value)
                }
            }

            // A missing code defaults to "", so only an explicit "0" is success.
            val code = getOrDefault("code", "")

            if(code == "0") {
                (this as Map<String, String?>).getOrDefault("atk", null)?.let { atk ->
                    intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", atk)
                    setResult(RESULT_OK, intent)
                } ?: run { setResult(RESULT_OK, intent) }
                finish()
            } else {
                // The failure text comes from the message parameter, or the generic error string
                // when it is absent.
                showErrorAlertAndExit(getOrDefault("message", getString(R.string.error)))
            }
    }

    /**
     * The dialog waits until the activity is resumed, so calls made from onCreate or onNewIntent
     * show it only once the activity is in the foreground. Dismissing it sets RESULT_CANCELED and
     * finishes.
     */
    private fun showErrorAlertAndExit(message: String) {
        Logger.w("StonePayments Error: $message")
        lifecycleScope.launchWhenResumed {
            val msg = "${getString(R.string.error)}:\n$message"
            UIToolkit.showErrorDialog(this@StonePaymentsActivity, message = msg) {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Only a positive answer moves on; the user then has to say whether the payment succeeded,
     * because leaving here skips the deep-link reply.
     */
    private fun canExitDialog() {
        lifecycleScope.launchWhenResumed {
            UIToolkit.showDialog(this@StonePaymentsActivity, DialogType.WARNING, R.string.sair_q, R.string.ops_in_progress, R.string.yes, R.string.no, listener =
            object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {

                    askIfPaymentWasSuccessful()
                }
            })
        }
    }

    /**
     * trim removes the leading blank lines when extraMessage is empty, so "" yields just the
     * payment_was_ok text.
     */
    private fun askIfPaymentWasSuccessful(extraMessage: String = "") {
        UIToolkit.showDialog(this, DialogType.QUESTION, getString(R.string.confirm), "$extraMessage\n\n${getString(R.string.payment_was_ok)}".trim(),
            getString(R.string.yes), getString(R.string.no), listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onNegativeResponse() {
                    setResult(RESULT_CANCELED)
                    finish()
                }
                override fun onPositiveResponse() {
                    // Returns RESULT_OK with whatever intent is current, which carries no
                    // transaction id unless a reply already added one.
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
    }
}
