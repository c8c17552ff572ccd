/*
 * Hosts a payment or refund run against the Torvemex SDK for a calling screen, then returns the
 * outcome as an activity result. Callers start it through the companion helpers, which put the
 * operation, the amount and, for refunds, a transaction ID into the launch intent. onCreate passes
 * those extras to the view model. The view model then sends events back. Each event either starts
 * an SDK transaction, queries a transaction's status or sets the result. SDK results and back
 * presses are passed back to the view model as actions, so the view model holds all the flow
 * state.
 */
package pt.dorririx.zsposmobile.integrations.torvemex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.torvemex.payment.sdk.core.TorvemexPaymentSDK
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.tools.toastShort

@AndroidEntryPoint
class Torvemex : Hilt_Torvemex() {
    companion object Transactions{
        private val TORVEMEX_PACKAGE_NAME = "com.torvemex.hotels"
        const val OPERATION_PAY = "pay"
        const val OPERATION_REFUND = "refund"
        private val OPERATION_KEY = "operation"
        private val AMOUNT_CENTS_KEY = "amountInCents"

        /**
         * Returns false when the activity is null or the package has no launch intent.
         */
        fun isTorvemexAppInstalled(activity: Activity?): Boolean {
            return activity?.packageManager?.getLaunchIntentForPackage(TORVEMEX_PACKAGE_NAME) != null
        }

        /**
         * The caller gets the outcome in its own onActivityResult under activityReqCode, with the
         * extras set by setActivityResult.
         */
        fun payWithTorvemex(amountInCents: Long, activity: AppCompatActivity, activityReqCode: Int){
            val intent = Intent(activity, Torvemex::class.java).apply {
                putExtra(OPERATION_KEY, OPERATION_PAY)
                putExtra(AMOUNT_CENTS_KEY, amountInCents)
            }
            activity.startActivityForResult(intent, activityReqCode)
        }

        fun refund(amountInCents: Long, transactionID: String, activity: AppCompatActivity, activityReqCode: Int) {
            val intent = Intent(activity, Torvemex::class.java).apply {
                putExtra(OPERATION_KEY, OPERATION_REFUND)
                putExtra(AMOUNT_CENTS_KEY, amountInCents)
                // This literal key must match the one read in onCreate, or the refund arrives with
                // a null transaction ID.
                putExtra("PAYMENT_TRANSACTION_ID_KEY", transactionID)
            }
            activity.startActivityForResult(intent, activityReqCode)
        }
    }
    internal val viewmodel: TorveMexViewmodel by viewModels()

    /**
     * Enabled from the start, so back presses never finish the screen directly; the view model
     * decides what happens.
     */
    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewmodel.onAction(TorveMexViewmodel.TorveMexActions.OnBackPressed)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, callback)

        setContent {
            val state by viewmodel.uiState.collectAsStateWithLifecycle()
            ScreenTorveMex(state, viewmodel::onAction)
        }

        //pass the launch intent extras to the view model
        viewmodel.onAction(
            TorveMexViewmodel.TorveMexActions.OnIntentReceived(
                intent.getStringExtra(OPERATION_KEY),
                intent.getLongExtra(AMOUNT_CENTS_KEY, -1L),
                intent.getStringExtra("PAYMENT_TRANSACTION_ID_KEY")
            )
        )
        collectScreenEvents()
    }

    private fun collectScreenEvents() {
        lifecycleScope.launch {
            viewmodel.screenEventFlow.collect { event ->
                when(event) {
                    is TorveMexViewmodel.TorveMexEvents.StartTorveMexRequest -> startPayBirdRequest(event)
                    is TorveMexViewmodel.TorveMexEvents.QueryTorveMexTransactionRequest -> queryTransactionStatus(event)
                    is TorveMexViewmodel.TorveMexEvents.SetActivityResult -> setActivityResult(event)
                }
            }
        }
    }

    /**
     * Merges the event bundle into the launch intent, so the returned intent still carries the
     * original operation and amount extras. The screen stays open unless shouldFinish is set.
     */
    private fun setActivityResult(event: TorveMexViewmodel.TorveMexEvents.SetActivityResult) {
        intent.putExtras(event.bundle)
        setResult(event.resultCode, intent)
        if (event.shouldFinish) finish()
    }

    private fun startPayBirdRequest(event: TorveMexViewmodel.TorveMexEvents.StartTorveMexRequest) {
        try{
            var data = TorvemexPaymentSDK.createTransactionData(this, event.request)


            // Reports the transaction reference before the SDK screen opens, so the view model has
            // it when the result arrives.
            viewmodel.onAction(
                TorveMexViewmodel.TorveMexActions.OnTransactionGenerated(
                    data.transactionReference
                ))

            startPaybirdForOperation(data.transactionIntent)
        }
        catch (e: Exception){
            // Any failure shows the exception text, if it has one, and then the error dialog,
            // which cancels and closes this screen.
            e.localizedMessage?.let { toastShort(this, it) }
            showErrorAlertAndExit(R.string.torvemex_start_error)
        }
    }

    private fun startPaybirdForOperation(pbIntent: Intent) {
        if (pbIntent.resolveActivity(packageManager) != null) {
            // The result for request code 1000 comes back through onActivityResult, which passes
            // the code on to the view model.
            startActivityForResult(pbIntent, 1000)
        } else {
            // Informe o utilizador que o Torvemex SDK não está disponível
            showErrorAlertAndExit(R.string.torvemex_not_installed)
        }
    }

    private fun queryTransactionStatus(event: TorveMexViewmodel.TorveMexEvents.QueryTorveMexTransactionRequest) {
        // Runs the status query on the IO dispatcher. A failure is reported to the view model from
        // a coroutine on the main dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response =
                    TorvemexPaymentSDK.queryTransaction(
                        this@Torvemex,
                        event.request
                    )
                viewmodel.onAction(TorveMexViewmodel.TorveMexActions.OnQueryResponse(response))
            }
            catch (e: Exception){
                lifecycleScope.launch(Dispatchers.Main) {
                    viewmodel.onAction(TorveMexViewmodel.TorveMexActions.OnQueryTransactionError)
                }
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result, including the SDK's code 1000, to the view model with its request
        // code.
        viewmodel.onAction(TorveMexViewmodel.TorveMexActions.OnActivityResult(
            requestCode, data, resultCode
        ))
    }

    /**
     * The message is a string resource ID. The canceled result is set only when the dialog
     * callback runs.
     */
    private fun showErrorAlertAndExit(message: Int) {
        UIToolkit.showErrorDialog(this, message = message) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

}
