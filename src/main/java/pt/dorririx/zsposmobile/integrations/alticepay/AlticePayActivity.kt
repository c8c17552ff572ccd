/*
 * Bridges the point-of-sale app to an external payment app. Callers start this activity through
 * payWithAltice, which packs the operation and amount as extras; onCreate validates them, and
 * startPayment sends a transaction intent to the payment app, whose reply arrives in
 * onActivityResult. On success, the transaction id and extras bundle are copied into this
 * activity's own incoming intent, which goes back to the caller with RESULT_OK. Failures show a
 * dialog and finish with RESULT_CANCELED. Leaving by back press makes the user declare the
 * outcome, since it cannot be known here.
 */
package pt.dorririx.zsposmobile.integrations.alticepay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.tools.roundToStr

class AlticePayActivity : LanguagePackActivity() {

   private var payJob : Job? = null

   /**
    * Back press never simply finishes: confirming leads to askIfPaymentWasSuccessful, while
    * declining keeps the activity waiting for the payment reply.
    */
   private fun handleBackPressed() {
      // Pergunta ao utilizador se quer sair com uma operação em curso
      UIToolkit.showDialog(this, DialogType.WARNING,
                           R.string.sair_q,
                           R.string.ops_in_progress,
                           R.string.yes, R.string.no,
         listener = object : UIToolkit.ConfirmationDialogListener {
            override fun onPositiveResponse() {
               /* Não sabemos se o pagamento foi efectuado! */
               askIfPaymentWasSuccessful()
            } //onPositiveResponse

            override fun onNegativeResponse() {
               /*Nada a fazer.*/
            }
         })
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_altice_pay)

      // Handle back button
      onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
         override fun handleOnBackPressed() = handleBackPressed()
      })

      // Restored instance: the operation was already started
      if (savedInstanceState != null) return

      val intent = intent

      if (intent == null || !intent.hasExtra(OPERATION_KEY) || !intent.hasExtra(AMOUNT_KEY)) {
         showErrorAlertAndExit(R.string.no_data_for_transaction)
         return
      }

      val amount = intent.getDoubleExtra(AMOUNT_KEY, -1.0)

      // An amount of 0.0, or a value read back as the -1.0 default, is rejected before the payment
      // app is contacted.
      if (amount <= 0) {
         showErrorAlertAndExit(R.string.invalid_value)
         return
      }

      val operation = intent.getStringExtra(OPERATION_KEY)

      if (operation == "pay") {
         startPayment(amount)
      } else {
         showErrorAlertAndExit(R.string.error_result_operation_invalid)
      }
   }

   private fun startPayment(value: Double) {
      // payJob is never cleared, so only the first call on a given instance launches the request
      // and later calls return at once.
      if (null != payJob) return // já foi invocado! Agora está à espera de receber um callback.

      // Create Cancelable job
      payJob = lifecycleScope.launch(Dispatchers.Main) {
         //2: Creating Transaction Request
         val transactionIntent = Intent("$PHOS_PACKAGE_NAME.TRANSACTION")

         //3: Configuring Amount
         transactionIntent.putExtra("AMOUNT", value.roundToStr(2, false))

         //1. check if payment client app is installed
         if (!isAlticePayAppInstalled(this@AlticePayActivity)) { // then show an error
            // The installation check runs inside the coroutine after the intent is built; if the
            // package has no launch intent, the user sees an error and the activity closes as
            // cancelled.
            showErrorAlertAndExit(R.string.altice_pay_not_installed)
            return@launch
         }

         //5: Startig Request and getting reply
         startActivityForResult(transactionIntent, PAYMENT_REQUEST_CODE)
      }
   }

   @Deprecated("Deprecated in Java")
   @Suppress("DEPRECATION")
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)

      // onActivityResult is delivered before the activity is resumed, so the dialogs and finish
      // calls are deferred until the resumed state.
      lifecycleScope.launchWhenResumed {
         //6: Handling reply
         if (requestCode == PAYMENT_REQUEST_CODE) {
            //7: If transaction ok, getting returned values

            if (resultCode == RESULT_OK) {
               val response = data?.extras

               // The returned intent may carry no extras at all
               if (response == null || response.isEmpty) {
                  showErrorAlertAndExit(R.string.no_data_for_transaction)
                  return@launchWhenResumed
               }

               // A missing result flag reads as false and is handled as a cancelled operation.
               val result = response.getBoolean(PHOS_RESULT_KEY)

               if (result) { // success
                  //8: getting some extras
                  val id = response.getString("PAYMENT_TRANSACTION_ID_KEY")
                  // intent here is the activity's own incoming intent, so the returned data keep
                  // the original operation and amount extras alongside the new ones.
                  intent.putExtra("PAYMENT_TRANSACTION_ID_KEY", id)
                  val extras = response.getBundle(PHOS_TRANSACTION_EXTRAS)
                  intent.putExtra(PHOS_TRANSACTION_EXTRAS, extras)

                  setResult(RESULT_OK, this@AlticePayActivity.intent) // return intent that came, updated.
                  finish()
                  return@launchWhenResumed // Neste caso, não existe outro disparo da thread GUI, pois não teremos interacção com o utilizador.
               } else {
                  showErrorAlertAndExit(R.string.operation_canceled)
               }
            } else {
               // A non-OK result code from the payment app is reported as a cancellation under an
               // info title rather than an error title.
               UIToolkit.showErrorDialog(this@AlticePayActivity, R.string.info, R.string.operation_canceled) {
                  setResult(RESULT_CANCELED)
                  finish()
               }
            }
         }
      }
   }

   /**
    * Logging and finishing happen in the dialog's callback, so the activity stays open until the
    * dialog is answered.
    */
   fun showErrorAlertAndExit(@StringRes messageResId: Int) {
      UIToolkit.showErrorDialog(this, R.string.error, messageResId) {
         Logger.send("Torvemex showErrorAlertAndExit, message: " + getString(messageResId))
         setResult(RESULT_CANCELED)
         finish()
      }
   }

   /**
    * The user's answer decides the result: yes returns the incoming intent with RESULT_OK but
    * without any transaction id, and no returns RESULT_CANCELED. extraMessage appears above the
    * question and is blank when omitted.
    */
   private fun askIfPaymentWasSuccessful(extraMessage: String = "") {
      UIToolkit.showDialog(this, DialogType.QUESTION,
                           getString(R.string.confirm),
                           "$extraMessage\n\n" + getString(R.string.payment_was_ok),
                           getString(R.string.yes), getString(R.string.no),
         listener = object : UIToolkit.ConfirmationDialogListener {
            override fun onPositiveResponse() {
               setResult(RESULT_OK, this@AlticePayActivity.intent) // return intent that came, updated.
               finish()
            }

            override fun onNegativeResponse() {
               setResult(RESULT_CANCELED)
               finish()
            }
         })
   }

   companion object Transactions {
      //region Constants
      private const val PHOS_PACKAGE_NAME = "cloud.phos.alticepay"
      private const val PHOS_RESULT_KEY = "RESULT_KEY"
      const val PHOS_TRANSACTION_EXTRAS = "TRANSACTION_EXTRAS"

      private const val OPERATION_KEY = "phos_operation"
      private const val AMOUNT_KEY = "phos_amount"

      /**
       * This code identifies the payment app's reply to this activity and is separate from the
       * activityReqCode the caller receives.
       */
      private const val PAYMENT_REQUEST_CODE = 144
      //endregion Constants

      fun payWithAltice(amount: Double, activity: AppCompatActivity, activityReqCode: Int) {
         // The caller gets the outcome in its own onActivityResult under activityReqCode.
         val intent = Intent(activity, AlticePayActivity::class.java)
         intent.putExtra(OPERATION_KEY, "pay")
         intent.putExtra(AMOUNT_KEY, amount)
         activity.startActivityForResult(intent, activityReqCode)
      }

      fun isAlticePayAppInstalled(activity: Activity?): Boolean {
         val packageManager = activity?.packageManager
         // A null activity and a package with no launch intent both yield false.
         val launchIntent = packageManager?.getLaunchIntentForPackage(PHOS_PACKAGE_NAME)
         return launchIntent != null
      }
   }
}
