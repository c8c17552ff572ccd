/*
 * Runs one card payment or refund through ComerciaViewModel and returns the outcome to the calling
 * activity as an activity result. Callers start it through the companion functions, which pack the
 * operation, amount and, for refunds, the original transaction ID into the intent. onCreate checks
 * these extras, starts the operation with a new random transaction ID, and then watches the view
 * model's uiState. A success returns RESULT_OK with the payment ID, and a failure returns
 * RESULT_CANCELED after an error dialog. Pressing back opens confirmation dialogs, so the user can
 * decide the outcome when the operation seems stuck.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ActivityComerciaPaymentsBinding
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit

@AndroidEntryPoint
class ComerciaTPVPayments : Hilt_ComerciaTPVPayments() {

    /**
     * Assigned at the start of onCreate, before anything reads it, including the error paths.
     */
    lateinit var binding: ActivityComerciaPaymentsBinding
    val viewModel: ComerciaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityComerciaPaymentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both extras must be present, otherwise the activity shows an error and cancels.
        if (intent != null && intent.hasExtra(OPERATION_KEY) && intent.hasExtra(AMOUNT_KEY)) {
            val amount = intent.getDoubleExtra(AMOUNT_KEY, 0.0)
            // A missing or non-numeric amount reads as 0.0 and is rejected here. The early return
            // means no state observer and no back callback are registered.
            if(amount <= 0.0) {
                showErrorAlertAndExit(R.string.invalid_value)
                return
            }

            when(intent.getStringExtra(OPERATION_KEY)) {
                "pay" -> startPayment(amount)
                "refund" -> {
                    // Reads the same literal key that refundWithComercia writes, so an empty or
                    // absent ID ends in an error instead of a refund.
                    val paymentTransactionID = intent.getStringExtra("PAYMENT_TRANSACTION_ID_KEY")
                    if (paymentTransactionID.isNullOrEmpty())
                        showErrorAlertAndExit("Invalid Transaction ID.")
                    else
                        startRefund(amount, paymentTransactionID)
                }
                else -> showErrorAlertAndExit(R.string.error_result_operation_invalid)
            }

            // Collection stops when the activity drops below STARTED and starts again when it
            // returns. The UI and the result are updated only while the screen is visible.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.uiState.collect {
                        // The progress bar is visible only for Loading. Every other state hides
                        // it.
                        binding.pbComercia.visibility = if (it.paymentResult == PaymentResult.Loading) View.VISIBLE else View.GONE
                        when (val state = it.paymentResult) {
                            is PaymentResult.Failure -> showErrorAlertAndExit(state.errorMessage)
                            // Failure and Success both end the activity, so Loading and None are
                            // the only states that leave it open.
                            PaymentResult.Loading -> binding.tvComerciaStatus.text = getString(R.string.waiting_for_comercia)
                            PaymentResult.None -> binding.tvComerciaStatus.text = ""
                            is PaymentResult.Success -> {
                                val msg = getString(R.string.payment_ok)
                                Toast.makeText(this@ComerciaTPVPayments, msg, Toast.LENGTH_LONG).show()

                                // Create message for display
                                binding.tvComerciaStatus.text = msg

                                // Add paymentID to returned intent.
                                intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", state.paymentID)

                                // All is OK, finish activity.
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        }
                    }
                }
            }

            // The callback is created enabled, so system back never closes the activity directly.
            // It always goes through handleBackPress.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        handleBackPress()
                    }
                }
            )

        } else {
            showErrorAlertAndExit(R.string.no_data_for_transaction)
        }
    }

    private fun startPayment(amount: Double) {
        // Each call creates a new random ID, so a retried payment gets a different transaction ID.
        val uuid = UUID.randomUUID()
        viewModel.pay(PaymentInformation(uuid.toString(), amount))
    }

    private fun startRefund(amount: Double, transactionID: String) {
        // The refund gets its own new ID, separate from the payment ID it refers to.
        val uuid = UUID.randomUUID()
        viewModel.refund(
            RefundInformation(
                paymentTransactionId = transactionID,
                amountAsDouble = amount,
                refundTransactionId = uuid.toString()
            )
        )
    }


    /**
     * The status text changes right away, but the result is set and the activity finishes only
     * when the dialog's callback runs.
     */
    private fun showErrorAlertAndExit(message: String) {
        this.binding.tvComerciaStatus.text = message
        UIToolkit.showErrorDialog(this, message = message) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun showErrorAlertAndExit(messageResID: Int) {
        val msg = getString(messageResID)
        showErrorAlertAndExit(msg)
    }

    /**
     * Answering no does nothing, so the operation keeps running and the observer stays active.
     */
    private fun handleBackPress() {
        UIToolkit.showDialog(
            this,
            DialogType.WARNING,
            R.string.sair_q,
            R.string.ops_in_progress,
            R.string.yes,
            R.string.no,
            listener = object: UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    askIfPaymentWasSuccessful()
                }
                override fun onNegativeResponse() {}
            }
        )
    }

    /**
     * With the default empty extraMessage, the dialog text starts with two blank lines.
     */
    private fun askIfPaymentWasSuccessful(extraMessage: String = "") {
        UIToolkit.showDialog(
            this,
            DialogType.QUESTION,
            getString(R.string.confirm),
            extraMessage + "\n\n" + getString(R.string.payment_was_ok),
            getString(R.string.yes),
            getString(R.string.no),
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    // Returns the launching intent. On this path no payment ID is added to it, so
                    // the caller gets RESULT_OK without one.
                    setResult(RESULT_OK, intent)
                    finish()
                }

                override fun onNegativeResponse() {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            })
    }

    // Static functions
    companion object Transactions {
        /**
         * These keys are private, so callers must build the intent through the companion
         * functions.
         */
        private const val OPERATION_KEY = "operation"
        private const val AMOUNT_KEY = "comercia_amount"

        /**
         * The result comes back to the caller's onActivityResult under activityReqCode.
         */
        fun payWithComercia(amount: Double, activity: AppCompatActivity, activityReqCode: Int) {
            val intent = Intent(activity, ComerciaTPVPayments::class.java)
            intent.putExtra(OPERATION_KEY, "pay")                        // operation to be made
            intent.putExtra(AMOUNT_KEY, amount)
            activity.startActivityForResult(intent, activityReqCode)
        }

        /**
         * The amount must be greater than zero and transactionID non-empty, otherwise the activity
         * cancels with an error.
         */
        fun refundWithComercia(amount: Double, transactionID: String, activity: AppCompatActivity, activityReqCode: Int) {
            val intent = Intent(activity, ComerciaTPVPayments::class.java)
            intent.putExtra(OPERATION_KEY, "refund")
            intent.putExtra(AMOUNT_KEY, amount)
            intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", transactionID)   // transaction ID is a String.
            activity.startActivityForResult(intent, activityReqCode)
        }
    }
}
