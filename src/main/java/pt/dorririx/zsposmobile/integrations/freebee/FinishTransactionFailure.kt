/*
 * Ends a failed Freebee transaction by closing the optional dialog, alerting the user and calling
 * the listener with a null response and success false.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.asString
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Handler for a failed Freebee transaction response.
 */
internal fun finishTransactionFailure(
    pd: AlertDialog?,
    useZicket: Boolean,
    context: AppCompatActivity,
    error: Throwable,
    listener: Freebee.OnFreebeeCompleteListener
) {
    // Dismissal errors are swallowed so the listener is still reached.
    try { pd?.dismiss() } catch (_: Exception) { }
    if (useZicket) {
        // With Zicket the listener runs from the error dialog's callback, with its last flag true.
        UIToolkit.showErrorDialog(context, msg = context.getString(R.string.invalid_zicket_response) + "\n" + error.asString(context)) {
            listener.onComplete(null, false, false, true)
        }
    } else {
        try {
            Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
        } catch (_: Exception) { }
        listener.onComplete(null, false, false, false)
    }
}
