/*
 * Screen that starts one SumUp operation when it is created and turns the view model's state into
 * the activity result. A transaction id extra selects a refund and its absence a payment. Success
 * returns the id with RESULT_OK; failure shows an error dialog and cancels once that dialog is
 * dismissed.
 */
package pt.dorririx.zsposmobile.integrations.sumup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ActivitySumupBinding
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Runs one SumUp payment or refund and answers the caller with RESULT_OK and
 * PAYMENT_TRANSACTION_ID_KEY, or RESULT_CANCELED.
 */
@AndroidEntryPoint
class SumUpPaymentsActivity : Hilt_SumUpPaymentsActivity() {

    private lateinit var binding: ActivitySumupBinding
    private val viewModel: SumUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySumupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTeya.text = getString(R.string.please_wait)

        // An amount missing from the intent reads as 0.0.
        val amount = intent.getDoubleExtra(AMOUNT_KEY, 0.0)
        val reference = intent.getStringExtra("PAYMENT_TRANSACTION_ID_KEY")
        if (reference != null) viewModel.refund(reference, amount) else viewModel.pay(amount)

        lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    // While processing, the please-wait text stays on screen.
                    SumUpViewModel.SumUpState.Processing -> Unit
                    is SumUpViewModel.SumUpState.Success -> {
                        // The refund path returns the id under the same key it received it, so
                        // callers read one key in both cases.
                        setResult(Activity.RESULT_OK, Intent().putExtra("PAYMENT_TRANSACTION_ID_KEY", state.transactionId))
                        finish()
                    }
                    is SumUpViewModel.SumUpState.Failure -> {
                        binding.tvTeya.text = state.message
                        // The result is set only when the dialog closes, so the caller gets
                        // RESULT_CANCELED after the user has seen the message.
                        UIToolkit.showErrorDialog(activity = this@SumUpPaymentsActivity, message = state.message) {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val AMOUNT_KEY = "amount"

        fun pay(activity: Activity, amount: Double, requestCode: Int) {
            val intent = Intent(activity, SumUpPaymentsActivity::class.java).putExtra(AMOUNT_KEY, amount)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The context must be an Activity, since the cast throws otherwise.
         */
        fun refund(context: Context, reference: String, amount: Double, requestCode: Int) {
            val intent = Intent(context, SumUpPaymentsActivity::class.java)
                .putExtra(AMOUNT_KEY, amount)
                .putExtra("PAYMENT_TRANSACTION_ID_KEY", reference)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
