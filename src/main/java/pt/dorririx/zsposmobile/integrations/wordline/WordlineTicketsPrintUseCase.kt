/*
 * Prints Wordline card-payment receipts according to two boolean preferences, one for the customer
 * copy and one for the merchant copy, both defaulting to off. With neither enabled it reports
 * completion immediately. With one enabled it prints that copy and then shows a "ticket printed"
 * dialog. With both, it prints the merchant copy, shows a payment or refund confirmation, then
 * prints the customer copy. In every printing case onDone fires only after the last dialog is
 * confirmed.
 */
package pt.dorririx.zsposmobile.integrations.wordline

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Store

class WordlineTicketsPrintUseCase {

    operator fun invoke(
        context: FragmentActivity,
        response: WordlinePrintResponse,
        store: Store,
        user: User,
        onDone: OnDone
    ) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        val customerTicket = sharedPreferences.getBoolean(
            context.getString(R.string.pref_key_wordline_customer_receipt),
            false
        )
        val merchantTicket = sharedPreferences.getBoolean(
            context.getString(R.string.pref_key_wordline_merchant_receipt),
            false
        )

        // Branch order matters: the both-enabled case must be tested before the single customer
        // flag, otherwise the customer-only branch would also catch it and the merchant copy would
        // be skipped.
        when {
            !customerTicket && !merchantTicket -> {
                onDone.done(true)
                return
            }
            customerTicket && merchantTicket -> {
                // imprime cópia do merchan primerio
                print(context, response, false, store, user) {

                    // Only selects the dialog text; a missing additionalData or any
                    // transactionType other than "REFUND" shows the payment message.
                    val refund: Boolean = response.additionalData?.transactionType == "REFUND"

                    showPaymentDoneAlert(context, refund) {
                        // depois do merchant fecha a transação e imprime o cliente
                        print(context, response, true, store, user) {
                            showTicketsPrintedAlert(context, onDone)
                        }
                    }
                }
            }
            customerTicket -> {
                print(context, response, true, store, user) {
                    showTicketsPrintedAlert(context, onDone)
                }
            }
            else -> {
                print(context, response, false, store, user) {
                    showTicketsPrintedAlert(context, onDone)
                }
            }
        }
    }

    private fun print(
        context: FragmentActivity,
        response: WordlinePrintResponse,
        clientTicket: Boolean,
        store: Store,
        user: User,
        onDone: OnDone
    ) {
        // A new WordlineTicketPrint is built per copy, with clientTicket choosing customer (true)
        // or merchant (false). The three values passed to the startPrint callback are ignored, so
        // the continuation always receives true.
        WordlineTicketPrint(
            context = context,
            response = response,
            clientTicket = clientTicket,
            store = store,
            user = user
        ).startPrint(
            context = context,
            showdialog = true,
            testMode = false,
            canCancel = false,
            overridePrintEnabled = false,
            pagamentoDinheiro = false
        ) { _, _, _ -> onDone.done(true) }
    }

    /**
     * The callback runs only from the confirmation listener, so the customer print waits until the
     * user dismisses this dialog.
     */
    private fun showPaymentDoneAlert(context: FragmentActivity, refund: Boolean, callback: () -> Unit) {
        UIToolkit.showDialog(
            context,
            DialogType.SUCCESS,
            R.string.info,
            if (refund) R.string.refund_ok else R.string.payment_ok,
            listener = UIToolkit.ConfirmationDialogListener { callback() }
        )
    }

    private fun showTicketsPrintedAlert(context: FragmentActivity, onDone: OnDone) {
        UIToolkit.showDialog(
            context,
            DialogType.INFO,
            R.string.info,
            R.string.ticket_printed,
            R.string.continuar,
            listener = UIToolkit.ConfirmationDialogListener { onDone.done(true) }
        )
    }
}
