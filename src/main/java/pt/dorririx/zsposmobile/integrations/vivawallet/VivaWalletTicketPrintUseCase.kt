/*
 * Decides from stored preferences which payment receipts to print and chains the print jobs and
 * dialogs so that each path ends in onDone.done(true). When enabled, the merchant copy prints
 * first, and the customer copy follows only after the payment-success dialog hands control on.
 * Each print completion continues whatever result it reports. Dialogs are posted to the main
 * looper so they run on the UI thread, whichever thread the print callback arrives on.
 */
package pt.dorririx.zsposmobile.integrations.vivawallet

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.VivaWalletTicketPrint
import pt.dorririx.zsposmobile.models.Store

object VivaWalletTicketPrintUseCase {

    operator fun invoke(response: VivaWalletResponse, context: FragmentActivity,store: Store, user:User, onDone: OnDone) {

        val isMerchantReceiptEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_vivawallet_isMerchantReceiptEnabled), context.resources.getBoolean(R.bool.pref_default_vivawallet_print_merchant_receipt))
        val isCustomerReceiptEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_vivawallet_isCustomerReceiptEnabled),context.resources.getBoolean(R.bool.pref_default_vivawallet_print_customer_receipt))
        // Read with a default of true and consulted only when both receipts are printed.
        val prefPrintEnable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefPrintEnable", true)

        // Traces: both enabled gives seller print, success dialog, customer print, then the
        // printed dialog (or done directly if prefPrintEnable is false); merchant only gives
        // seller print, success dialog, done; customer only gives customer print, success dialog,
        // done; neither gives the success dialog only.
        if (isMerchantReceiptEnabled) {
            printSellerTicket(response, context,store,user) {
                if (isCustomerReceiptEnabled) {
                    printClientTicket(response, context, false,store,user) {
                        if(prefPrintEnable) {
                            showTicketsPrintedAlert(context, onDone)
                        }else{
                            onDone.done(true)
                        }
                    }
                } else {
                    onDone.done(true)
                }
            }
        } else if (isCustomerReceiptEnabled) {
            // firstCall true makes printClientTicket show the success dialog itself, since no
            // seller print came before it.
            printClientTicket(response, context, true,store,user) {
                onDone.done(true)
            }
        } else {
            showPaymentDoneAlert(context) {
                onDone.done(true)
            }
        }
    }

    private fun showTicketsPrintedAlert(context: FragmentActivity, onDone: OnDone) {
        Handler(Looper.getMainLooper()).post {
            UIToolkit.showDialog(
                context,
                DialogType.INFO,
                R.string.info,
                R.string.ticket_printed,
                R.string.continuar
            ) {
                onDone.done(true)
            }
        }
    }

    private fun printSellerTicket(
        response: VivaWalletResponse,
        context: FragmentActivity,
        store: Store,
        user: User,

        callback: () -> Unit
    ) {
        // The outcome arguments of the completion lambda are ignored, so the success dialog
        // follows whatever result the print reports.
        VivaWalletTicketPrint(context, response, false,store,user).startPrint(
            context,
            true,
            false,
            false,
            true,
            false,
        ) { printResponse, printerNotFound, overDimension ->
            showPaymentDoneAlert(context, callback)
        }
    }

    private fun printClientTicket(
        response: VivaWalletResponse,
        context: FragmentActivity,
        firstCall: Boolean,
        store: Store,
        user: User,
        callback: () -> Unit
    ) {
        VivaWalletTicketPrint(context, response, true,store,user).startPrint(
            context,
            true,
            false,
            false,
            true,
            false,

        ) { printResponse, printerNotFound, overDimension ->
            if (firstCall) {
                // For the first receipt of the flow the success dialog is shown before continuing;
                // otherwise the seller print already showed it and the callback runs at once.
                showPaymentDoneAlert(context, callback)
            } else {
                callback()
            }
        }
    }

    private fun showPaymentDoneAlert(context: FragmentActivity, callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            UIToolkit.showDialog(
                context,
                DialogType.SUCCESS,
                R.string.info,
                R.string.payment_ok
            ) {
                // The next step of the flow is handed to the dialog and runs from its lambda.
                callback()
            }
        }
    }
}
