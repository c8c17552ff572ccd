/*
 * Runs one Solralio pay or refund in its own screen and reports the outcome to the calling
 * activity as an activity result. Callers start it through the companion helpers, which put the
 * operation, amount and, for refunds, the earlier reference into the intent. onCreate either runs
 * initProcess, which checks those extras and dispatches to startPayment or startRefund, or, after
 * recreation, queries the saved local transaction ID instead of starting over. Success returns
 * RESULT_OK with the launching intent as data, failures show an error dialog and return
 * RESULT_CANCELED, and the back button only offers a confirmation that leads to
 * askIfPaymentWasSuccessful.
 */
package pt.dorririx.zsposmobile.integrations.solralio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import java.util.UUID
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit

class SolralioPaymentsActivity: LanguagePackActivity() {

    companion object Transactions {
        /**
         * OPERATION_KEY and AMOUNT_KEY are intent extras written by the helpers and read in
         * initProcess, while LOCAL_TRANSACTION_ID_KEY is only used in the saved-instance bundle;
         * the literal "PAYMENT_TRANSACTION_ID_KEY" carries both the incoming refund reference and
         * the returned reference.
         */
        private const val OPERATION_KEY = "operation"
        private const val AMOUNT_KEY = "amount"
        private const val LOCAL_TRANSACTION_ID_KEY = "localTransactionID"

        /**
         * The result arrives in the caller's onActivityResult under activityReqCode; an amount of
         * zero or below makes the screen show invalid_value and return RESULT_CANCELED.
         */
        fun payWithSolralio(amount:Double, activity: AppCompatActivity, activityReqCode: Int) {
            val intent = Intent(activity, SolralioPaymentsActivity::class.java)
            intent.putExtra(OPERATION_KEY,"pay")
            intent.putExtra(AMOUNT_KEY, amount)
            activity.startActivityForResult(intent, activityReqCode)
        }

        /**
         * transactionID should be the reference returned by an earlier payment; it is passed
         * unchanged, including null, to SolralioSdkController.refund.
         */
        fun refundWithSolralio(amount:Double, transactionID: String?, activity: AppCompatActivity, activityReqCode: Int){
            val intent = Intent(activity, SolralioPaymentsActivity::class.java)
            intent.putExtra(OPERATION_KEY,"refund")
            intent.putExtra(AMOUNT_KEY, amount)
            intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", transactionID)

            activity.startActivityForResult(intent, activityReqCode)
        }
    }

    /**
     * Set to a fresh UUID just before each SDK call and written to the saved state, so a recreated
     * activity can ask the SDK what happened to that operation.
     */
    private var zsTransactionID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solralio_payments)

        /*
         *   block back pressed
         * Callback called only when user press the back button
         */
        onBackPressedDispatcher.addCallback(owner = this, onBackPressedCallback = object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                canExitDialog()
            }
        })

        Logger.w("SolralioPaymentsActivity.onCreate savedInstanceState != null: ${savedInstanceState != null}")

        // A non-null bundle means the activity was recreated after an operation may already have
        // been sent; calling initProcess again would send a second request with a new UUID, so the
        // saved one is queried instead.
        if (savedInstanceState!=null){
            zsTransactionID = savedInstanceState.getString(LOCAL_TRANSACTION_ID_KEY)
            // wait 2.5 secs and then query the last transaction status
            lifecycleScope.launchWhenResumed {
                delay(2500)

                val localTransactionID = zsTransactionID
                // Without a saved ID there is nothing to query, so the user is asked to confirm
                // the outcome by hand.
                if (!localTransactionID.isNullOrEmpty()) {
                    SolralioSdkController.queryTransactionWithReference(
                        applicationContext,
                        localTransactionID,
                        object : SolralioListener {
                            override fun onTransactionCompleted(solralioReferenceJson: String?) {
                                if (!solralioReferenceJson.isNullOrEmpty()) {
                                    this@SolralioPaymentsActivity.intent.putExtra(
                                        "PAYMENT_TRANSACTION_ID_KEY",
                                        solralioReferenceJson
                                    )
                                }
                                // RESULT_OK is returned even when the reference is empty; the
                                // result then has no new reference extra.
                                setResult(Activity.RESULT_OK, this@SolralioPaymentsActivity.intent)
                                finish()
                            }
                            override fun onTransactionFailed(message: String, stringRes: Int) {
                                // A stringRes of 0 means there is no resource text to append to
                                // the message.
                                if (stringRes != 0) {
                                    showErrorAlertAndExit(message +"\n" + getString(stringRes))
                                } else {
                                    showErrorAlertAndExit(message)
                                }
                            }
                        })
                }
                else {
                    askIfPaymentWasSuccessful()
                }
            }
            // Returning here keeps initProcess from starting a new operation after recreation.
            return
        }
        /*
            call the solralio sdk api to pay or refund the amount
         */
        initProcess()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // May store null if no operation has started yet, which the restore path treats as nothing
        // to query.
        outState.putString(LOCAL_TRANSACTION_ID_KEY, zsTransactionID)
    }

    private fun initProcess(){
        if (intent == null || !intent.hasExtra(OPERATION_KEY) || !intent.hasExtra(AMOUNT_KEY)) {
            showErrorAlertAndExit(R.string.no_data_for_transaction)
            return
        }

        // The -1.0 default is rejected by the check below, as is 0.0, so a missing or zero amount
        // ends with invalid_value.
        val amount = intent.getDoubleExtra(AMOUNT_KEY, -1.0)
        if (amount <= 0.0) {
            showErrorAlertAndExit(R.string.invalid_value)
            return
        }

        // A null or unknown operation string falls through to the else branch and cancels.
        when(intent.getStringExtra(OPERATION_KEY))
        {
            "pay" -> {
                startPayment(amount)
            }
            "refund" -> {
                val transactionID = intent.getStringExtra("PAYMENT_TRANSACTION_ID_KEY") // in case of refund
                startRefund(amount, transactionID)
            }
            else -> {
                showErrorAlertAndExit(R.string.error_result_operation_invalid)
            }
        }
    }

    private fun startPayment(amount:Double){
        // The ID is assigned before the SDK call so it is already present if the activity is saved
        // and recreated while the payment runs.
        val transactionID = UUID.randomUUID().toString()
        zsTransactionID = transactionID
        SolralioSdkController.pay(
            this.applicationContext,
            amount,
            transactionID,
            object : SolralioListener {
                override fun onTransactionCompleted(solralioReferenceJson: String?) {
                    if (!solralioReferenceJson.isNullOrEmpty()) {
                        // intent is the launching intent reused as result data, so the caller also
                        // gets back the operation and amount extras.
                        intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", solralioReferenceJson)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun onTransactionFailed(message: String, stringRes: Int) {
                    var msg = message
                    if (stringRes != 0) {
                        msg+= "\n" + getString(stringRes)
                    }
                    showErrorAlertAndExit(msg)
                }
            })
    }

    /**
     * solralioTransactionID is the reference of the earlier payment, while transactionID is the
     * new local ID for this refund.
     */
    private fun startRefund(amount:Double, solralioTransactionID:String?){
        val transactionID = UUID.randomUUID().toString()
        zsTransactionID = transactionID
        SolralioSdkController.refund(
            this.applicationContext,
            amount,
            solralioTransactionID,
            transactionID,
            object : SolralioListener {
                override fun onTransactionCompleted(solralioReferenceJson: String?) {
                    if (!solralioReferenceJson.isNullOrEmpty()) {
                        // This overwrites the incoming payment reference in the intent with the
                        // one reported for the refund.
                        intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", solralioReferenceJson)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun onTransactionFailed(message: String, stringRes: Int) {
                    var msg = message
                    if (stringRes != 0) {
                        msg+= "\n" + getString(stringRes)
                    }
                    showErrorAlertAndExit(msg)
                }
            })

    }

    /**
     * Choosing yes does not simply cancel but asks whether the payment went through, while no
     * keeps the screen and the running operation as they are.
     */
    private fun canExitDialog() {
        lifecycleScope.launchWhenResumed {
            UIToolkit.showDialog(
                this@SolralioPaymentsActivity,
                DialogType.WARNING,
                R.string.sair_q,
                R.string.ops_in_progress,
                R.string.yes,
                R.string.no,
                0,
                object : UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        askIfPaymentWasSuccessful()
                    }
                    override fun onNegativeResponse() {}
                }
            )
        }
    }

    /**
     * Resolves the string resource and then uses the String overload.
     */
    private fun showErrorAlertAndExit(message: Int){
        val msg = getString(message)
        showErrorAlertAndExit(msg)
    }

    private fun showErrorAlertAndExit(message: String){

        Logger.w("Solralio Error: $message")

        // The dialog waits until the activity is resumed, since SDK callbacks may arrive while it
        // is paused, and the screen only closes after the dialog is dismissed.
        lifecycleScope.launchWhenResumed {
            UIToolkit.showErrorDialog(this@SolralioPaymentsActivity, message = message) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Display a confirmation dialog asking if the payment was successful
     * @param extraMessage - Text shown before the question
     */
    fun askIfPaymentWasSuccessful(extraMessage: String  = ""){
        // With the default empty extraMessage, trim removes the leading blank lines, so only the
        // question text is shown.
        val msg = "\n\n" + getString(R.string.payment_was_ok)
        val message = (extraMessage + msg).trim()

        UIToolkit.showDialog(
            this,
            DialogType.QUESTION, getString(R.string.confirm), message,
            getString(R.string.yes),
            getString(R.string.no),
            0,
            object :
                UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    // Yes returns RESULT_OK with no new reference added here; for a refund the
                    // intent still holds the original payment reference.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                override fun onNegativeResponse() {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        )
    }
}
