/*
 * Hosts one Dojo payment. It renders the view model's state with Compose, passes back presses and
 * the starting intent's amount and refund flag to it, and turns its result events into an activity
 * result before finishing. Callers start it through Transactions.pay or Transactions.refund with
 * startActivityForResult. On success, the payment reference comes back in the result intent under
 * PAYMENT_TRANSACTION_ID_KEY.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Runs one Dojo sale or refund and answers the caller with RESULT_OK and
 * PAYMENT_TRANSACTION_ID_KEY, or RESULT_CANCELED.
 */
@AndroidEntryPoint
class DojoPaymentsActivity : Hilt_DojoPaymentsActivity() {

    private val viewmodel: DojoPaymentsViewModel by viewModels()

    /**
     * The callback is created enabled and never disabled, so Back never closes the screen
     * directly; it asks the view model, which shows the exit dialog.
     */
    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewmodel.onAction(DojoPaymentsViewModel.DojoPaymentsActions.OnBackPressed)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, callback)
        setContent {
            ScreenDojoPayments(
                uiState = viewmodel.uiState.collectAsStateWithLifecycle().value,
                onAction = viewmodel::onAction
            )
        }
        // The view model keeps the request id across recreation and follows the same transaction.
        viewmodel.onAction(
            DojoPaymentsViewModel.DojoPaymentsActions.HandleIntent(
                amount = intent.getDoubleExtra(AMOUNT_KEY, 0.0),
                isRefund = intent.getBooleanExtra(REFUND_KEY, false)
            )
        )
        // Events are collected in lifecycleScope, so collection runs until the activity is
        // destroyed, including while it is in the background.
        lifecycleScope.launch {
            viewmodel.screenEventFlow.collect { event ->
                when (event) {
                    is DojoPaymentsViewModel.DojoPaymentsEvents.SetResultSuccess -> {
                        // The result reuses the launching intent, so the caller gets its own
                        // extras back plus the reference.
                        intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", event.paymentRef)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    DojoPaymentsViewModel.DojoPaymentsEvents.SetResultFailure -> {
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                }
            }
        }
    }

    object Transactions {
        fun pay(amount: Double, activity: Activity, requestCode: Int) {
            val intent = Intent(activity, DojoPaymentsActivity::class.java)
            // A pay intent carries no refund extra, so onCreate reads isRefund as false.
            intent.putExtra(AMOUNT_KEY, amount)
            activity.startActivityForResult(intent, requestCode)
        }

        fun refund(context: Activity, amount: Double, reference: Int) {
            val intent = Intent(context, DojoPaymentsActivity::class.java)
            intent.putExtra(AMOUNT_KEY, amount)
            intent.putExtra(REFUND_KEY, true)
            context.startActivityForResult(intent, reference)
        }
    }

    private companion object {
        const val AMOUNT_KEY = "amount"
        const val REFUND_KEY = "refund"
    }
}
