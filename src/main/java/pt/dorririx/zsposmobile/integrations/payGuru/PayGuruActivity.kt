/*
 * Runs a Compose payment screen that a caller starts for a result with an amount, and returns the
 * outcome to that caller. pay puts the amount into the launch intent. onCreate hands that amount
 * to the view model as HandleIntent, renders uiState, and sends screen actions and back presses to
 * the view model. One-shot screen events then end the activity: success returns RESULT_OK with the
 * payment reference, failure returns RESULT_CANCELED, and FinishScreen closes without setting a
 * result.
 */
package pt.dorririx.zsposmobile.integrations.payGuru

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import android.content.Intent

@AndroidEntryPoint
class PayGuruActivity: Hilt_PayGuruActivity() {

    val viewmodel: PayGuruViewModel by viewModels()


    /**
     * Enabled from the start, so a back press becomes an action for the view model instead of
     * closing the activity.
     */
    private val callback = object: OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            viewmodel.onAction(PayGuruViewModel.PayGuruActions.OnBackPressed)
        }
    }


    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this,callback)

        val composeView = ComposeView(this).apply {
            // Dispose of the Composition when the lifecycle owner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // The width class is passed to the screen so it can choose a layout for the
                // current window width.
                val windowSize = calculateWindowSizeClass(activity = this@PayGuruActivity).widthSizeClass
                // Collection pauses while the activity is below STARTED, so the screen sees no
                // updates while hidden.
                val state = viewmodel.uiState.collectAsStateWithLifecycle()

                ScreenPayGuru(state.value, viewmodel::onAction, windowSize )
            }

        }

        setContentView(composeView)

        // The view model takes it only once; after a configuration change it already holds the
        // amount, so taking it again would restart the payment.
        // A missing amount extra arrives as 0.0.
        viewmodel.onAction(PayGuruViewModel.PayGuruActions.HandleIntent(amount = intent.getDoubleExtra(AMOUNT_KEY,0.0)))

        // The collector runs in lifecycleScope, so it is cancelled on destroy and starts again in
        // each recreated activity.
        collectScreenEvents()
    }


    private fun collectScreenEvents(){
        lifecycleScope.launch {
            viewmodel.screenEventFlow.collect{ event ->
                when(event){
                    is PayGuruViewModel.PayGuruEvents.SetResultSuccess -> handleResultSuccess(event)
                    is PayGuruViewModel.PayGuruEvents.SetResultFailure -> handleResultFailure()
                    PayGuruViewModel.PayGuruEvents.FinishScreen ->  finish()
                }
            }
        }
    }


    private fun handleResultSuccess(event: PayGuruViewModel.PayGuruEvents.SetResultSuccess) {
        // The reference goes into the activity's own launch intent, which becomes the result data,
        // so the amount extra also reaches the caller.
        intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", event.paymentRef)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun handleResultFailure(){
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    companion object {

        private const val AMOUNT_KEY = "amount"
        /**
         * The outcome arrives in the caller's onActivityResult under activityReqCode.
         */
        fun pay(amount: Double,activity: AppCompatActivity, activityReqCode: Int) {

            val payGuruIntent = Intent(activity, PayGuruActivity::class.java)
            payGuruIntent.putExtra(AMOUNT_KEY,amount)
            activity.startActivityForResult(payGuruIntent, activityReqCode )
        }

    }


}
