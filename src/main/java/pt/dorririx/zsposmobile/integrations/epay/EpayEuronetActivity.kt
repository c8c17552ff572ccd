/*
 * Runs a payment or a refund through EpayEuronetViewModel and hands the outcome back to the
 * calling activity as an activity result. Callers start it with pay or refund, which put the
 * operation, the amount in cents and, for a refund, the original transaction ID into the intent.
 * onCreate checks those extras, registers the back handler, starts the process once and then
 * collects uiState: Success returns RESULT_OK with the transaction ID, and Error returns
 * RESULT_CANCELED after a dialog. When the outcome is unknown, askIfPaymentWasSuccessful lets the
 * user decide the result.
 */
package pt.dorririx.zsposmobile.integrations.epay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.epay.ui.EpayUiStatus
import pt.dorririx.zsposmobile.tools.moveTaskToFront

@AndroidEntryPoint
class EpayEuronetActivity : Hilt_EpayEuronetActivity() {

    private val viewmodel: EpayEuronetViewModel by viewModels()

    /**
     * Enabled from the start, but added to the dispatcher only on the valid path. Confirming the
     * exit does not cancel outright; it asks whether the payment went through, since the
     * transaction may already be under way.
     */
    private val callback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {

            UIToolkit.showDialog(
                activity = this@EpayEuronetActivity,
                type = DialogType.WARNING,
                titleIdRes = R.string.sair_q,
                messageIdRes = R.string.ops_in_progress,
                positiveMessageIdRes = R.string.yes,
                negativeMessageIdRes = R.string.no,
                listener = object : UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        askIfPaymentWasSuccessful()
                    }
                }
            )


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epay_euronet)

        val operation = intent.getStringExtra(OPERATION_KEY)
        // A missing extra reads as 0, which the check below rejects.
        val amountInCents: Long = intent.getLongExtra(AMOUNT_CENTS_KEY, 0L) //cents
        // This key is a literal rather than a companion constant, so it must match the keys used
        // when reading and writing results.
        val orginalPaymentTransactionID: String =
            intent.getStringExtra("PAYMENT_TRANSACTION_ID_KEY") ?: ""
        // Rejects a missing operation, a non-positive amount, a refund without an original ID and
        // any operation other than pay or refund. For example, a refund of 500 cents with a blank
        // ID shows the error and returns RESULT_CANCELED.
        if (operation == null || amountInCents <= 0L
            || (operation == OPERATION_REFUND && orginalPaymentTransactionID.isBlank())
            || (operation == OPERATION_PAY || operation == OPERATION_REFUND).not()
        ) {
            UIToolkit.showErrorDialog(
                activity = this,
                message = getString(R.string.InvalidData)
            ) {
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }

        } else {

            // Registered only after validation, so on the invalid path back behaves as usual.
            onBackPressedDispatcher.addCallback(callback)

            // savedInstanceState is null only on the first creation. After a configuration change the
            // view model is kept, so starting again would begin a second transaction. After the process
            // was killed the view model is new (Idle) and the outcome is unknown, so the user is asked.
            if (savedInstanceState == null) {
                // Start process only once
                if (operation == OPERATION_PAY)
                    viewmodel.startPaymentProcess(amountInCents)
                else
                    viewmodel.startRefundProcess(
                        amount = amountInCents,
                        orginalPaymentTransactionID = orginalPaymentTransactionID
                    )
            } else if (viewmodel.uiState.value == EpayUiStatus.Idle) askIfPaymentWasSuccessful()


            lifecycleScope.launch {
                // Idle and Processing are ignored; only Success and Error end the activity.
                viewmodel.uiState.collect { state ->
                    when (state) {

                        is EpayUiStatus.Success -> {
                            this@EpayEuronetActivity.moveTaskToFront()

                            Toast.makeText(
                                this@EpayEuronetActivity,
                                getString(R.string.transaction_ok),
                                Toast.LENGTH_SHORT
                            ).show()

                            // A fresh intent is built, so the caller gets only the transaction ID
                            // and not the request extras.
                            val resultIntent = Intent().apply {
                                putExtra("PAYMENT_TRANSACTION_ID_KEY", state.transactionID)
                            }

                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }

                        is EpayUiStatus.Error -> {


                            this@EpayEuronetActivity.moveTaskToFront()

                            UIToolkit.showErrorDialog(
                                activity = this@EpayEuronetActivity,
                                message = state.message.asString(this@EpayEuronetActivity)
                            ) {
                                // Returns the original request intent, so the caller can read back
                                // what it asked for.
                                setResult(Activity.RESULT_CANCELED, intent)
                                finish()
                            }
                        }

                        is EpayUiStatus.Processing,
                            EpayUiStatus.Idle -> Unit

                    }
                }

            }
        }
    }


    /**
     * With the default empty message the text is "\n\n" plus the question, and trim drops the
     * leading newlines. Both answers return results without data, so a confirmed payment reaches
     * the caller with no transaction ID.
     */
    private fun askIfPaymentWasSuccessful(errMessage: String = "") {
        UIToolkit.showDialog(
            this,
            DialogType.QUESTION,
            getString(R.string.confirm),
            (errMessage + "\n\n"+getString(R.string.payment_was_ok)).trim(),
            getString(R.string.yes),
            getString(R.string.no),
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onNegativeResponse() {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        )

    }


    companion object {

        /**
         * The amount is not checked here; a non-positive value is rejected later in onCreate.
         */
        fun pay(
            amountInCents: Long,
            activity: AppCompatActivity,
            activityReqCode: Int
        ) {

            val intent = Intent(activity, EpayEuronetActivity::class.java).apply {
                putExtra(OPERATION_KEY, OPERATION_PAY)
                putExtra(AMOUNT_CENTS_KEY, amountInCents)
            }

            activity.startActivityForResult(intent, activityReqCode)
        }

        fun refund(
            amountInCents: Long,
            transactionID: String,
            activity: AppCompatActivity,
            activityReqCode: Int
        ) {
            val intent = Intent(activity, EpayEuronetActivity::class.java).apply {
                putExtra(OPERATION_KEY, OPERATION_REFUND)
                putExtra(AMOUNT_CENTS_KEY, amountInCents)
                putExtra("PAYMENT_TRANSACTION_ID_KEY", transactionID)
            }

            activity.startActivityForResult(intent, activityReqCode)
        }

        /**
         * Returns false when activity is null or the package manager has no launch intent for the
         * package.
         */
        fun isEpayAppInstalled(activity: Activity?): Boolean {
            // To check if a particular package (ePay) is installed
            val isInstalled = activity?.packageManager?.getLaunchIntentForPackage(EPAY_PACKAGE_NAME)
            return isInstalled != null
        }

        /**
         * These keys are private, so the extras are meant to be set only through pay and refund.
         */
        private const val OPERATION_KEY = "operation"
        private const val OPERATION_PAY = "pay"
        private const val OPERATION_REFUND = "refund"
        private const val AMOUNT_CENTS_KEY = "amountInCents"
        private const val EPAY_PACKAGE_NAME = "com.eeft.pax"
    }

}
