/*
 * Bridges this POS to an external payment app: callers start it with pay or refund and an amount
 * in cents, and get back RESULT_OK or RESULT_CANCELED. onCreate checks that a known payment
 * package is installed, then builds a Gson JSON request sent to that package through launcher.
 * When the app returns OK with data, handleTransactionResponse parses the response and shows an
 * error or prints the receipt. On success it returns the payment solution reference under
 * PAYMENT_TRANSACTION_ID_KEY. When no usable result arrives, or the user backs out,
 * askIfPaymentWasSuccessful lets the user state the outcome instead.
 */
package pt.dorririx.zsposmobile.integrations.wordline

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.Serializable
import java.util.UUID

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Store

class WordlinePaymentActivity : LanguagePackActivity() {

    companion object {

        /**
         * Serializable so it can travel as an intent extra between pay/refund and onCreate.
         */
        private enum class Operation : Serializable {
            PAYMENT,
            REFUND
        }

        private const val ACTION_PROCESS_TRANSACTION = "com.worldline.payment.action.PROCESS_TRANSACTION"

        private const val AMOUNT_KEY = "amount"
        private const val OPERATION_KEY = "operation"
        private const val REFERENCE_KEY = "reference"
        /**
         * Fallback version sent when none of the listed packages is installed.
         */
        private const val WPI_VERSION = "2.1"

        /**
         * Probes WordlineAppPackageNames in declaration order. getPackageInfo throws when a
         * package is absent, so the catch skips it, and the first installed entry's version is
         * used.
         */
        fun getWPIVersion(context: Context): String {
            var version: String? = null
            for (names in WordlineAppPackageNames.entries) {
                try {
                    context.packageManager.getPackageInfo(names.packageName, 0)
                    version = names.version
                } catch (_: Exception) {
                }
                if (version != null) break
            }
            return version ?: WPI_VERSION
        }

        /**
         * Same probe order as getWPIVersion, so the package targeted and the version sent come
         * from the same entry. If nothing is installed it still returns the first entry's name;
         * onCreate prevents that case by checking isWordlineAppInstalled first.
         */
        private fun getWordlinePackageName(context: Context): String {
            for (names in WordlineAppPackageNames.entries) {
                try {
                    context.packageManager.getPackageInfo(names.packageName, 0)
                    return names.packageName
                } catch (_: Exception) {
                }
            }
            return WordlineAppPackageNames.entries.first().packageName
        }

        /**
         * True as soon as any listed package resolves; false only when every probe throws.
         */
        fun isWordlineAppInstalled(context: Context): Boolean {
            var isInstalled = false
            for (names in WordlineAppPackageNames.entries) {
                try {
                    context.packageManager.getPackageInfo(names.packageName, 0)
                    isInstalled = true
                } catch (_: Exception) {
                }
                if (isInstalled) break
            }
            return isInstalled
        }

        /**
         * The caller receives the outcome through its own result handling for activityReqCode.
         */
        fun pay(activity: AppCompatActivity, activityReqCode: Int, amountCents: Int) {
            val intent = Intent(activity, WordlinePaymentActivity::class.java)
            intent.putExtra(AMOUNT_KEY, amountCents)
            intent.putExtra(OPERATION_KEY, Operation.PAYMENT)
            activity.startActivityForResult(intent, activityReqCode)
        }

        /**
         * reference identifies the original transaction being refunded; it becomes
         * originalReference in the request.
         */
        fun refund(activity: AppCompatActivity, activityReqCode: Int, amountCents: Int, reference: String) {
            val intent = Intent(activity, WordlinePaymentActivity::class.java)
            intent.putExtra(AMOUNT_KEY, amountCents)
            intent.putExtra(OPERATION_KEY, Operation.REFUND)
            intent.putExtra(REFERENCE_KEY, reference)
            activity.startActivityForResult(intent, activityReqCode)
        }
    }

    /**
     * Enabled from creation, so back shows a warning dialog rather than closing. Its callback
     * leads to askIfPaymentWasSuccessful, because the payment app may already have charged the
     * card.
     */
    private val callback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            UIToolkit.showDialog(this@WordlinePaymentActivity, DialogType.WARNING, R.string.sair_q, R.string.ops_in_progress,
                R.string.yes, R.string.no) {
                askIfPaymentWasSuccessful()
            }
        }
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity starts. Only RESULT_OK with non-null data is parsed; a cancel or missing data falls
     * through to asking the user.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.let { intent ->
                if (it.resultCode == Activity.RESULT_OK) {
                    handleTransactionResponse(intent)
                    // Returns here so the user is not also asked about the outcome.
                    return@registerForActivityResult
                }
            }
            askIfPaymentWasSuccessful()
        }

    /*
    ---------------------------------------------------------------------------------------------------------------------------------------------------------
        Lifecycle
    ---------------------------------------------------------------------------------------------------------------------------------------------------------
    */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blank Compose content; all interaction happens through dialogs shown over it.
        setContent {
        }
        onBackPressedDispatcher.addCallback(this, callback)

        // On recreation the transaction was already launched, so it must not be launched twice.
        // The re-registered launcher still receives the pending result.
        savedInstanceState?.let {
            return
        }

        // Abort if app not installed
        if (!isWordlineAppInstalled(this)) {
            UIToolkit.showErrorDialog(this, R.string.error, getString(R.string.payment_app_not_installed)) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            return
        }
        // Get intent parameters
        val operation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(OPERATION_KEY, Operation::class.java)!! else intent.getSerializableExtra(OPERATION_KEY) as Operation
        // Defaults to 0 when the extra is absent.
        val amount = intent.getIntExtra(AMOUNT_KEY, 0)
        // 36-char UUID minus 4 dashes gives 32 hex chars, cut to 30. The same value serves as
        // request reference and session ID, so each launch is fresh.
        val reference = UUID.randomUUID().toString().replace("-", "").substring(0, 30)

        when (operation) {
            Operation.PAYMENT -> startPayment(amount, reference)
            // refund() always sets REFERENCE_KEY; the !! fails only if the activity is started
            // some other way.
            Operation.REFUND -> startRefund(amount, intent.getStringExtra(REFERENCE_KEY)!!, reference)
        }
    }

    /*
    ---------------------------------------------------------------------------------------------------------------------------------------------------------
        WordLine Operations
    ---------------------------------------------------------------------------------------------------------------------------------------------------------
    */

    private fun startPayment(amount: Int, reference: String) {
        val intent = Intent(ACTION_PROCESS_TRANSACTION)
        intent.setPackage(getWordlinePackageName(this))
        // A new Intent has no flags, so += here sets just this bit.
        intent.flags += Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // Currency is fixed to EUR; amount is in cents.
        val paymentRequest = WordlinePaymentRequest(
            "EUR", amount, reference = reference)
        val theRequest = Gson().toJson(paymentRequest)

        intent.putExtra("WPI_SERVICE_TYPE", WordlineServiceType.PAYMENT.key)
        intent.putExtra("WPI_REQUEST", theRequest)
        intent.putExtra("WPI_VERSION", getWPIVersion(this))
        intent.putExtra("WPI_SESSION_ID", reference)

        launcher.launch(intent)
    }

    private fun startRefund(amountCents: Int, originalReference: String, reference: String) {
        val intent = Intent(ACTION_PROCESS_TRANSACTION)
        intent.setPackage(getWordlinePackageName(this))
        intent.flags += Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        val refundRequest = WordlineRefundRequest(
            "EUR", amountCents, reference, originalReference)
        // Argument order follows WordlineRefundRequest: currency, amount, new reference, original
        // reference.
        val theRequest = Gson().toJson(refundRequest)

        intent.putExtra("WPI_SERVICE_TYPE", WordlineServiceType.REFUND.key)
        intent.putExtra("WPI_REQUEST", theRequest)
        intent.putExtra("WPI_VERSION", getWPIVersion(this))
        intent.putExtra("WPI_SESSION_ID", reference)

        launcher.launch(intent)
    }

    /*
    ---------------------------------------------------------------------------------------------------------------------------------------------------------
        Support Functions
    ---------------------------------------------------------------------------------------------------------------------------------------------------------
    */

    private fun handleTransactionResponse(intent: Intent) {
        val wordlineTransactionResponse : WordlineTransactionResponse?
        val theResponse = intent.getStringExtra("WPI_RESPONSE")
        Logger.w("WordlinePaymentActivity", "handleTransactionResponse: $theResponse")

        // A null or malformed WPI_RESPONSE gives null (Gson returns null for null input, and
        // exceptions are caught). Either way it ends in the error branch below.
        wordlineTransactionResponse = try {
            GsonBuilder()
                .registerTypeAdapter(
                    WordlinePrintResponse::class.java,
                    WordlinePrintResponseDeserializer()
                )
                .create().fromJson(theResponse, WordlineTransactionResponse::class.java)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
        // Transaction OK ?
        if (wordlineTransactionResponse == null || wordlineTransactionResponse.result != WordlineResult.SUCCESS.key) {
            UIToolkit.showErrorDialog(
                this, R.string.error,
                wordlineTransactionResponse?.errorCondition
                    ?.let { getString(WordlineErrorCondition.fromKey(it).messageResId) }
                    ?: getString(R.string.error)
            ) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        } else { // Print receipt
            // Defaults to empty Store and User when none is loaded, so printing still runs. The
            // activity finishes with OK in the completion callback whatever the print outcome.
            wordlineTransactionResponse.receipt?.print?.let { receipt ->
                WordlineTicketsPrintUseCase().invoke(
                    this,
                    receipt,
                    DbAdapterStore.store ?: Store(),
                    DbAdapterSessao.userInSession ?: User()
                ) {
                    // print result is ignored
                    val result = Intent()
                    // Callers read the transaction ID under this literal key.
                    result.putExtra("PAYMENT_TRANSACTION_ID_KEY", wordlineTransactionResponse.paymentSolutionReference)
                    setResult(RESULT_OK, result)
                    finish()
                }
            } ?: run {
                // No receipt to print, just return
                val result = Intent()
                // Same result as the print path, without waiting for printing.
                result.putExtra("PAYMENT_TRANSACTION_ID_KEY", wordlineTransactionResponse.paymentSolutionReference)
                setResult(RESULT_OK, result)
                finish()
            }
        }
    }

    /**
     * With the default empty extraMessage, trim drops the leading "\n\n", leaving only the
     * question. "Yes" returns RESULT_OK without a transaction ID extra; "No" returns
     * RESULT_CANCELED.
     */
    private fun askIfPaymentWasSuccessful(extraMessage: String = "") {
        UIToolkit.showDialog(this, DialogType.QUESTION, getString(R.string.confirm), (extraMessage + "\n\n" + getString(R.string.payment_was_ok)).trim(),
            getString(R.string.yes), getString(R.string.no), listener = object : UIToolkit.ConfirmationDialogListener {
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
}
