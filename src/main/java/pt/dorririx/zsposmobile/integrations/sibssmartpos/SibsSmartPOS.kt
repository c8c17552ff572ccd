/*
 * Starts an installed external card-payment app through an explicit intent, to take a payment,
 * issue a refund or close its session. Each request first works out which production package is
 * installed, then builds a bundle of extras and wraps it under the single DATA_MPOS extra. Payment
 * and refund also encode a random reference and the amount in cents as Base64 JSON, and read the
 * receipt auto-close settings from the default shared preferences. Payment and refund call
 * startActivityForResult, so the caller's onActivityResult gets the outcome under the given
 * request code; the session close expects no result.
 */
package pt.dorririx.zsposmobile.integrations.sibssmartpos

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.google.gson.GsonBuilder
import java.nio.charset.StandardCharsets
import java.util.UUID
import kotlin.jvm.JvmStatic
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit

object SibsSmartPOS {

    /**
     * Keys left public can be used by other code, while the private ones are used only to build
     * the request bundles in this object.
     */
    const val CALLIN_PAYMENT_RESPONSE = "CALLIN_PAYMENT_RESPONSE"
    const val CALLIN_TRANSACTION_ID = "CALLIN_TRANSACTION_ID"
    const val CALLIN_DATE_KEY = "CALL_IN_DATE"
    const val CALLIN_STATUS_KEY = "CALL_IN_STATUS"
    const val CALLIN_AMOUNT_KEY = "CALL_IN_AMOUNT"
    const val CALLIN_REF = "CALL_IN_REF"
    const val CALLIN_ERROR_KEY = "CALL_IN_ERROR"
    private const val DATA_MPOS = "DATA_MPOS"
    private const val REQUEST_KEY = "REQUEST_KEY"
    private const val PACKAGE_ID = "PACKAGE_ID"
    private const val BASE64REFERENCE = "BASE64REFERENCE"
    private const val KEY_AUTO_CLOSE = "performAutomaticClose"
    private const val REQUEST_RESPONSE = "RETURN_VALUE_BOOLEAN"
    const val KEY_OPERATION_TYPE = "OPERATION_TYPE"
    const val KEY_AUTHORISATION_CODE = "AUTHORISATION_CODE"
    const val TIPO_PAGAMENTO_KEY = "tipo_pagamento_key"
    private const val LOCK_AMOUNT_VALUE = "lockAmountValue"
    private const val EDITABLE_REFERENCE = "EDITABLE_REFERENCE"
    const val AUTO_CLOSE_RECEIPT_TIMER = "AUTO_CLOSE_RECEIPT_TIMER"
    const val AUTO_CLOSE_RECEIPT_SCREEN = "AUTO_CLOSE_RECEIPT_SCREEN"
    /**
     * The same activity class is targeted whichever package is found, so every listed package is
     * expected to expose it.
     */
    private const val SIBS_SMART_POS_ACTIVITY = "pt.sibs.android.mpos.activities.MainActivity"
    /**
     * Declaration order matters, because the lookup returns the first entry that is installed.
     */
    enum class ProdPackageNames(val str :String){
        SIBSPagamentos("pt.sibs.android.mpos.sibsPagamentosPrd.NexGo"),
        CGD("pt.sibs.android.mposCGD.NexGo"),
        UNICRE("pt.sibs.android.mpos.redunicrePRD.NexGo"),
        MBCP("pt.sibs.android.mpos.NexGo"),
        Santander("pt.sibs.android.mposBST.NexGo"),
        Montepio("pt.sibs.android.mpos.montepioPRD.NexGo"),
        NovoBanco("pt.sibs.android.mpos.nb.NexGo"),
        Paytel("pt.sibs.android.mpos.sibsPagamentosPLPRD.NexGo"),
        BPI("pt.sibs.android.mpos.comerciaPRD.NexGo"),
        SOFTPOS("pt.sibs.android.mpos.redunicrePRD"),
        SIBSPagamentosPrd("pt.sibs.android.mpos.sibsPagamentosPrd"),
        MoovePrd("pt.sibs.android.mpos"),
        SantanderPrd("pt.sibs.android.mposBST"),
        CaixaPayPrd("pt.sibs.android.mposCGD"),
        Touch2PayPrd("pt.sibs.android.montepioPRD"),
        NovoBanco2("pt.sibs.android.mpos.novoBancoPRD.NexGo"),
        CreditoAgricola("pt.sibs.android.mpos.creditoAgricolaPRD.NexGo"),
        BBVA("pt.sibs.android.mpos.bbvaPRD.NexGo")
    }

    enum class QLYPackageNames(val str :String){
        SIBSPagamentos("pt.sibs.android.mpos.sibsPagamentosQly.NexGo"),
        UNICRE("pt.sibs.android.mpos.redunicreQLY.NexGo"),
        CGD("pt.sibs.android.mpos.cgdqly.NexGo"),
        MBCP("pt.sibs.android.mpos.bcpqly.NexGo"),
        Santander("pt.sibs.android.mpos.bstqly.NexGo"),
        Montepio("pt.sibs.android.mpos.montepioQLY.NexGo"),
        NovoBanco("pt.sibs.android.mpos.nbqly.NexGo"),
        Paytel("pt.sibs.android.mpos.sibsPagamentosPLQLY.NexGo"),
        BPI("pt.sibs.android.mpos.comerciaQLY.NexGo"),
        SOFTPOS("pt.sibs.android.mpos.redunicreQLY"),
        SIBSPagamentosQLY("pt.sibs.android.mpos.sibsPagamentosQly"),
        MooveQLY("pt.sibs.android.mpos.bcpqly"),
        SantanderQLY("pt.sibs.android.mpos.bstqly"),
        CaixaPayQLY("pt.sibs.android.mpos.cgdqly"),
        Touch2PayQLY("pt.sibs.android.mpos.montepioQLY"),
        NovoBanco2QLY("pt.sibs.android.mpos.novoBancoQLY.NexGo"),
        CreditoAgriculaQLY("pt.sibs.android.mpos.creditoAgricolaQLY.NexGo"),
        BBVAQLY("pt.sibs.android.mpos.bbvaQLY.NexGo")
    }

    /**
     * True exactly when getPaymentAppPackageName finds a launchable production package.
     */
    fun isPaymentAppInstalled(activity: Activity): Boolean {
        val packageName: String = getPaymentAppPackageName(activity) ?: return false
        return true
    }

    /**
     * Checks the production names in order and returns the first one for which the package manager
     * gives a launch intent, meaning it is installed and launchable; it returns null if none
     * matches.
     */
    private fun getPaymentAppPackageName(context: Activity): String?{
        for (names in ProdPackageNames.entries ){
            var packageName = names.str
            val launchIntent: Intent? =
                context.packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                return packageName
            }
        }
        return null
    }

    //Just to test if sibssmartpos is receiveing back
    fun test(activity: Activity, activityRequestCode: Int) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(PACKAGE_ID,"pt.dorririx.zsposmobile")
        bundle.putBoolean(REQUEST_RESPONSE,true)
        bundle.putInt(REQUEST_KEY, activityRequestCode)
        bundle.putBoolean(LOCK_AMOUNT_VALUE,true)
        bundle.putBoolean(EDITABLE_REFERENCE,false)
        bundle.putInt(AUTO_CLOSE_RECEIPT_TIMER,1000)
        bundle.putBoolean(AUTO_CLOSE_RECEIPT_SCREEN,true)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra(DATA_MPOS, bundle)
        intent.setClassName("com.example.myapplicationSecond","com.example.myapplicationSecond.MainActivity")
        activity.startActivityForResult(intent, activityRequestCode)
    }

    @JvmStatic
    fun payWithSibsSmartPOS(
        activity: FragmentActivity?,
        total: Double,
        activityRequestCode: Int,
        tipoPagamento: Int
    ) {
        if (activity == null) return
        try {
            // With no package found, an error dialog is shown, and its callback marks the caller
            // RESULT_CANCELED and finishes it; the early return stops any intent from being built.
            val packageName: String = getPaymentAppPackageName(activity) ?: run {
                UIToolkit.showErrorDialog(activity, message = R.string.payment_app_not_installed) {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
                return
            }

            // An explicit component is set, so only the resolved package's activity can receive
            // the request.
            val intent = Intent().apply {
                setClassName(packageName, SIBS_SMART_POS_ACTIVITY)
            }
            TaskStackBuilder.create(activity)
                .addNextIntent(intent)
            // A UUID is 32 hex characters once its dashes are removed, and the first 25 form the
            // transaction reference.
            val randomUUID = UUID.randomUUID().toString().replace("-", "")
            val ref = randomUUID.substring(0, 25)
            // The amount is rounded to two decimals in the default locale, and both possible
            // separators are removed to give cents: 12.5 becomes "12.50" or "12,50", and then
            // "1250".
            val sAmount = String.format("%.2f", total)
            val res1 = sAmount.replace(",", "")
            val amount = res1.replace(".", "")
            val messageToSend = MessageToSend(ref, amount)
            // Gson writes something like {"reference":"<25 hex>","ammount":"1250"}, and
            // Base64.DEFAULT then wraps lines at 76 characters and adds a trailing newline.
            val gsonBuilder = GsonBuilder().create()
            val stringMessageToSend = gsonBuilder.toJson(messageToSend, MessageToSend::class.java)
            val base64Reference: String = Base64.encodeToString(
                stringMessageToSend.toByteArray(StandardCharsets.UTF_8),
                Base64.DEFAULT
            )
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            // Whether the receipt screen closes by itself comes from a boolean preference, and the
            // resource value is the default when it is unset.
            val useAutoClosure = prefs.getBoolean(activity.getString(R.string.pref_key_sibs_smart_pos_timeout_enabled), activity.resources.getBoolean(R.bool.default_pref_key_sibs_smart_pos_timeout_enabled))
            // The timer is stored as a string preference, so it is parsed here. A missing value
            // uses the resource default, and text that is not a number, such as "abc", gives null
            // and also falls back to the resource integer.
            val autoClosureValue = prefs.getString(activity.getString(R.string.pref_key_sibs_smart_pos_timeout_value), activity.resources.getInteger(R.integer.default_pref_key_sibs_smart_pos_timeout_value).toString())?.toIntOrNull() ?: activity.resources.getInteger(R.integer.default_pref_key_sibs_smart_pos_timeout_value)

            // REQUEST_KEY repeats the activity request code inside the bundle, and the lock and
            // editable flags are always sent as true and false.
            val bundle = Bundle().apply {
                putString(PACKAGE_ID, "pt.dorririx.zsposmobile")
                putBoolean(REQUEST_RESPONSE, true)
                putString(BASE64REFERENCE, base64Reference)
                putInt(REQUEST_KEY, activityRequestCode)
                putInt(TIPO_PAGAMENTO_KEY, tipoPagamento)
                putBoolean(LOCK_AMOUNT_VALUE, true)
                putBoolean(EDITABLE_REFERENCE, false)
                putBoolean(AUTO_CLOSE_RECEIPT_SCREEN, useAutoClosure)
                putInt(AUTO_CLOSE_RECEIPT_TIMER, autoClosureValue)
            }
            intent.apply {
                // SINGLE_TOP reuses the target activity if it is already on top of its task
                // instead of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(DATA_MPOS, bundle)
            }
            activity.startActivityForResult(intent, activityRequestCode)
        } catch (ex: Exception) {
            Logger.logInfoToFile(activity, "Request Payment error : " + ex.localizedMessage)
            Logger.e(ex)
            Toast.makeText(activity, ex.localizedMessage, Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    /**
     * Works the same way as payWithSibsSmartPOS, but marks the request as a refund and passes the
     * earlier transaction's reference as the authorisation code. It sends no payment type, and a
     * fresh random reference is still generated.
     */
    fun refundWithSibsSmartPOS(
        activity: FragmentActivity?,
        activityRequestCode: Int,
        total: Double,
        sibsReference: String
    ) {
        if (activity == null) return
        try {
            val packageName: String = getPaymentAppPackageName(activity) ?: run {
                UIToolkit.showErrorDialog(activity, message = R.string.payment_app_not_installed) {
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
                return
            }

            val intent = Intent().apply {
                setClassName(packageName, SIBS_SMART_POS_ACTIVITY)
            }
            TaskStackBuilder.create(activity)
                .addNextIntent(intent)
            val randomUUID = UUID.randomUUID().toString().replace("-", "")
            val ref = randomUUID.substring(0, 25)
            val sAmount = String.format("%.2f", total)
            val res1 = sAmount.replace(",", "")
            val amount = res1.replace(".", "")
            val messageToSend = MessageToSend(ref, amount)
            val gsonBuilder = GsonBuilder().create()
            val stringMessageToSend = gsonBuilder.toJson(messageToSend, MessageToSend::class.java)
            val base64Reference: String = Base64.encodeToString(
                stringMessageToSend.toByteArray(StandardCharsets.UTF_8),
                Base64.DEFAULT
            )
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val useAutoClosure = prefs.getBoolean(activity.getString(R.string.pref_key_sibs_smart_pos_timeout_enabled), activity.resources.getBoolean(R.bool.default_pref_key_sibs_smart_pos_timeout_enabled))
            val autoClosureValue = prefs.getString(activity.getString(R.string.pref_key_sibs_smart_pos_timeout_value), activity.resources.getInteger(R.integer.default_pref_key_sibs_smart_pos_timeout_value).toString())?.toIntOrNull() ?: activity.resources.getInteger(R.integer.default_pref_key_sibs_smart_pos_timeout_value)

            val bundle = Bundle().apply {
                // The operation type and authorisation code are what set this bundle apart from a
                // payment request.
                putString(KEY_OPERATION_TYPE, SibsOperationType.REFUND.string)
                putString(KEY_AUTHORISATION_CODE, sibsReference)
                putString(PACKAGE_ID, "pt.dorririx.zsposmobile")
                putBoolean(REQUEST_RESPONSE, true)
                putString(BASE64REFERENCE, base64Reference)
                putInt(REQUEST_KEY, activityRequestCode)
                putBoolean(LOCK_AMOUNT_VALUE, true)
                putBoolean(EDITABLE_REFERENCE, false)
                putBoolean(AUTO_CLOSE_RECEIPT_SCREEN, useAutoClosure)
                putInt(AUTO_CLOSE_RECEIPT_TIMER, autoClosureValue)
            }
            intent.apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(DATA_MPOS, bundle)
            }
            activity.startActivityForResult(intent, activityRequestCode)
        } catch (ex: Exception) {
            Logger.logInfoToFile(activity, "Request Refund error : " + ex.localizedMessage)
            Logger.e(ex)
            Toast.makeText(activity, ex.localizedMessage, Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    /**
     * Asks the payment app to close its session by sending only the package id and the auto-close
     * flag; it sends no amount and no reference.
     */
    @JvmStatic
    fun closeTPASession(activity: FragmentActivity?) {
        if (activity == null) return
        try {
            val packageName: String = getPaymentAppPackageName(activity) ?: run {
                // Unlike payment and refund, the dialog has no callback here, so the calling
                // activity stays open and gets no result.
                UIToolkit.showErrorDialog(activity, message = R.string.payment_app_not_installed)
                return
            }

            val intent = Intent().apply {
                setClassName(packageName, SIBS_SMART_POS_ACTIVITY)
            }

            val bundle = Bundle().apply {
                putString(PACKAGE_ID, "pt.dorririx.zsposmobile")
                putBoolean(KEY_AUTO_CLOSE, true)
            }
            intent.apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(DATA_MPOS, bundle)
            }
            // startActivity is used because no result is awaited, and errors only log and toast,
            // leaving the caller running.
            activity.startActivity(intent)
        } catch (ex: Exception) {
            Logger.e(ex)
            Toast.makeText(activity, ex.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

}
