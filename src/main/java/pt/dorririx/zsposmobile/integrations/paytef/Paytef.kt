/*
 * Runs a card payment through a Paytef server for a calling activity and hands back the outcome as
 * an activity result. A caller uses the companion to check that the Paytef app is present and to
 * start this screen with an amount and a transaction id. The screen validates those extras, stores
 * the id in default shared preferences, registers a local receiver and sends the start request.
 * The nested public receiver forwards Paytef broadcasts whose user data equals the stored id to
 * that local receiver, and each forwarded broadcast triggers one status poll. A finished poll with
 * a matching reference and code "000" returns RESULT_OK; errors end through a dialog with
 * RESULT_CANCELED. The stored id is removed on both paths.
 */
package pt.dorririx.zsposmobile.integrations.paytef

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import java.net.NoRouteToHostException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.paytef.api.PaytefAPIService
import pt.dorririx.zsposmobile.integrations.paytef.data.ExecuteOptions
import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefLanguage
import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefPollRequest
import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefPollResponse
import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefRequest

private const val TAG = "Paytef"

private const val PAYTEF_PACKAGE_NAME = "es.paytef.paytefmobile"
/**
 * Extra key for the amount. It is read back with a default of -1, so a missing amount fails the
 * check in onCreate.
 */
private const val AMOUNT_CENTS_KEY = "amountInCents"

@AndroidEntryPoint
class Paytef : Hilt_Paytef() {

    companion object Transactions {
        /**
         * Returns false when the activity is null, because the null-safe chain yields no launch
         * intent.
         */
        fun isPaytefAppInstalled(activity: Activity?): Boolean {
            val paytefIntent = activity?.packageManager?.getLaunchIntentForPackage(PAYTEF_PACKAGE_NAME)
            return paytefIntent != null
        }

        /**
         * The caller receives RESULT_OK with a "PAYMENT_TRANSACTION_ID_KEY" extra of the form
         * reference_operationNumber, or RESULT_CANCELED after an error dialog or a confirmed back
         * press.
         */
        fun payWithPaytef(amountInCents: Long, transactionID: String, activity: Activity, activityReqCode: Int) {
            val paytefIntent = Intent(activity, Paytef::class.java)
            paytefIntent.putExtra("PAYMENT_TRANSACTION_ID_KEY", transactionID)
            paytefIntent.putExtra(AMOUNT_CENTS_KEY, amountInCents)
            activity.startActivityForResult(paytefIntent, activityReqCode)
        }
    }

    @Inject
    lateinit var service: PaytefAPIService

    /**
     * Network calls run on this IO scope. In onDestroy it is cancelled only when the screen is
     * finishing.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    // Holds the id of the transaction in progress, so a restart can ask for its outcome.
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    /**
     * The receiver is registered in onCreate after the extras are validated and unregistered in
     * onDestroy. Each broadcast it gets starts a new status poll.
     */
    private val localBroadcast = PaytefLocalBroadcast()

    /**
     * Non-null while the logo animation should keep looping. onDestroy clears it to stop the
     * restart loop.
     */
    private var animationSet: AnimatorSet? = null
    // Controlo a coroutine de polling para poder cancelar se necessário
    private var pollJob: Job? = null

    /**
     * Only the positive answer ends the screen, with RESULT_CANCELED. The negative answer leaves
     * the payment and any polling running.
     */
    private fun handleBackPressed() {
        UIToolkit.showDialog(
            this, DialogType.WARNING, R.string.sair_q, R.string.ops_in_progress, R.string.yes, R.string.no,
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    setResult(RESULT_CANCELED)
                    finish()
                }

                override fun onNegativeResponse() {}
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytef)
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        // A missing amount or id becomes -1 or "". Either value is rejected by the check below, as
        // is an amount of zero.
        val amountInCents = intent?.getLongExtra(AMOUNT_CENTS_KEY, -1) ?: -1
        val transactionID = intent?.getStringExtra("PAYMENT_TRANSACTION_ID_KEY") ?: ""

        if (intent == null || amountInCents <= 0 || transactionID.isEmpty()) {
            val errorMessage = getString(R.string.no_data_for_transaction)
            showErrorAlertAndExit(errorMessage)
            return
        }

        // Guardo a chave da transação original nas prefs
        prefs.edit { putString("PAYMENT_TRANSACTION_ID_KEY", transactionID) }

        val localBroadcastFilter = IntentFilter("$PAYTEF_PACKAGE_NAME.action.BROADCAST")
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcast, localBroadcastFilter)

        feedbackAnimation()

        // A fresh start sends the payment request. A recreated activity only polls, so the
        // terminal is never asked to charge twice.
        if (savedInstanceState == null) {
            startTransaction(amountInCents, transactionID)
        } else {
            Logger.w(TAG, "Restoring from background - Polling status immediately")
            checkTransactionStatus()
        }
    }

    private fun startTransaction(amountInCents: Long, txID: String) {
        coroutineScope.launch {
            try {
                val defaultSharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this@Paytef)

                // Only a value containing "-" selects its first part, so "pt-PT" gives "pt".
                // Values such as "pt", "0" or an empty string all fall back to "es".
                val locale = defaultSharedPreferences.getString("prefLocale", "es")

                val localeID = if (locale.isNullOrEmpty() || locale == "0") {
                    "es"
                } else if (locale.contains("-")) {
                    val localeParts = locale.split("-")
                    localeParts.getOrNull(0) ?: "es"
                } else {
                    "es"
                }

                val options = ExecuteOptions(transactionReference = txID)
                val language = PaytefLanguage.fromString(localeID)
                val requestData = PaytefRequest(
                    amountInCents = amountInCents,
                    options = options,
                    language = language,
                    userData = txID,
                )

                val apiResponse = service.startTransaction(requestData)

                if (apiResponse.error != null) {
                    showErrorAlertAndExit(apiResponse.error.description ?: "ERROR!")
                    return@launch
                }

                // A response with no info counts as not started and ends with an error.
                val started = apiResponse.info?.started ?: false

                if (started) {
                    Logger.w(TAG, "Pedido enviado com sucesso para Paytef")
                } else {
                    showErrorAlertAndExit("Could not start transaction.")
                }

            } catch (ex: Exception) {
                // An unreachable host gets a dedicated localized message. Any other exception
                // shows its own message.
                if (ex is NoRouteToHostException) {
                    showErrorAlertAndExit(getString(R.string.no_route_to_paytef_server))
                } else {
                    showErrorAlertAndExit(ex.localizedMessage ?: "EXCEPTION ERROR!")
                }
            }
        }
    }

    // Aceito retryCount para controlar os polls sem bloquear a thread
    @Synchronized
    private fun checkTransactionStatus(retryCount: Int = 0) {
        pollJob?.cancel() // Cancelo job anterior se existir para evitar duplicação
        pollJob = coroutineScope.launch {
            try {
                val apiResponse = service.pollTransaction(PaytefPollRequest())
                // Read after the poll completes, so a restored activity compares against the id
                // saved before the restart.
                val requestedID = prefs.getString("PAYMENT_TRANSACTION_ID_KEY", "")
                val trxInfo = apiResponse.result
                val errorInfo = apiResponse.error

                if (errorInfo != null) {
                    showErrorAlertAndExit(errorInfo.description ?: "ERROR")
                    return@launch
                }

                val transactionStatus = apiResponse.info?.transactionStatus
                // Any status other than FINISHED is only logged. The screen then waits for the
                // next broadcast to poll again.
                if (transactionStatus == PaytefPollResponse.TransactionStatus.FINISHED) {
                    // A finished result for a different reference ends with an error. The server's
                    // result text is shown when present.
                    if (trxInfo?.transactionReference != requestedID) {
                        val receivedID = trxInfo?.resultText ?: "Invalid Transaction ID received"
                        showErrorAlertAndExit(receivedID)
                        return@launch
                    }

                    val resultCode = trxInfo?.resultCode
                    // Code "190" falls back to the localized processing-error text. Every code
                    // except "000" ends with an error.
                    if (resultCode == "190") {
                        val errorMessage = trxInfo?.resultText ?: getString(R.string.error_processing_payment)
                        showErrorAlertAndExit(errorMessage)
                        return@launch
                    }

                    // The id is removed before finishing so it no longer matches later broadcasts.
                    val success = resultCode == "000"
                    if (success) {
                        prefs.edit {
                            remove("PAYMENT_TRANSACTION_ID_KEY")
                        }
                        // For example, reference "A1" and operation number 42 produce "A1_42".
                        val trxID = trxInfo!!.transactionReference + "_" + trxInfo.paytefOperationNumber
                        val paytefIntent = Intent().apply {
                            putExtra("PAYMENT_TRANSACTION_ID_KEY", trxID)
                        }

                        setResult(Activity.RESULT_OK, paytefIntent)
                        finish()
                    } else {
                        val errorMessage = trxInfo?.resultText ?: "Unsuccessful"
                        showErrorAlertAndExit(errorMessage)
                    }
                } else {
                    Logger.w(TAG, "Polling transaction status... Status: $transactionStatus")
                }
            } catch (e: Exception) {
                Logger.w(TAG, "Error checking transaction status: ${e.localizedMessage}")

                // Proteção: Se a coroutine foi cancelada, não continuo
                if (e is CancellationException) return@launch

                if (e is NoRouteToHostException) {
                    showErrorAlertAndExit(getString(R.string.no_route_to_paytef_server))
                } else {
                    // Retry Logic: Máximo de 3 tentativas (0, 1, 2)
                    if (retryCount < 3) {
                        // Each retry waits 5 seconds inside the current job. It then goes through
                        // checkTransactionStatus again, which replaces pollJob, so at most three
                        // extra polls follow the first failure.
                        delay(5000)
                        // Recursividade segura
                        checkTransactionStatus(retryCount + 1)
                    } else {
                        showErrorAlertAndExit(e.localizedMessage ?: "EXCEPTION ERROR!")
                    }
                }
            }
        }
    }

    private fun feedbackAnimation() {
        val logoView = findViewById<AppCompatImageView>(R.id.logo)
        if (logoView == null) return

        // Each run flips the logo once around its X axis over 1 second. The 3-second start delay
        // applies on every restart, so a flip begins every 4 seconds.
        val rotate = ObjectAnimator.ofFloat(logoView, View.ROTATION_X, 0f, 360f)
        val set = AnimatorSet()
        set.interpolator = DecelerateInterpolator()
        set.duration = 1000
        set.startDelay = 3000
        set.play(rotate)
        set.start()

        // The listener restarts the set after each end. Cancelling the set also reaches
        // onAnimationEnd, which is why onDestroy nulls the field first.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (animationSet != null) set.start()
            }
        })
        animationSet = set
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is cleared before cancel, so the end callback sees null and does not restart
        // the set.
        val set = animationSet
        animationSet = null
        set?.cancel()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcast)
        // A recreated activity polls again but never sends the start again, so a start request
        // still running is left to finish unless the screen is closing.
        if (isFinishing) coroutineScope.cancel() else synchronized(this) { pollJob?.cancel() }
    }

    /**
     * The dialog is shown only once the activity is resumed, so calls from the IO coroutines wait
     * until the screen is in front. The stored id is cleared before the dialog appears.
     */
    private fun showErrorAlertAndExit(message: String) {
        lifecycleScope.launchWhenResumed {
            prefs.edit { remove("PAYMENT_TRANSACTION_ID_KEY") }
            UIToolkit.showErrorDialog(this@Paytef, message = message) {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    private inner class PaytefLocalBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkTransactionStatus()
        }
    }

    /**
     * The incoming action must equal the filter action used in onCreate, because the intent is
     * re-sent unchanged on the local broadcast manager.
     */
    class PaytefBroadcastReceiver : BroadcastReceiver() {

        companion object {
            const val PAYTEF_INTENT_ACTION = "$PAYTEF_PACKAGE_NAME.action.BROADCAST"
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != PAYTEF_INTENT_ACTION) return

            // Intents without "event_user_data" are dropped, as are those whose value differs from
            // the stored id. After success or an error the stored id is gone, so no later events
            // are forwarded.
            val bundleExists = intent.extras?.containsKey("event_user_data") ?: false
            if (!bundleExists) return

            val eventUserData = intent.extras?.getString("event_user_data") ?: ""

            val paytefTrxId = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PAYMENT_TRANSACTION_ID_KEY", "") ?: ""

            if (eventUserData == paytefTrxId) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
    }
}
