/*
 * Ends a failed Freebee start-up by dismissing the progress dialog and reporting the failure to
 * the listener. A Zicket flow reports it in an error dialog, and any other flow shows a toast.
 * Because it touches dialogs and toasts, run() must execute on the main thread.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.asString
import pt.dorririx.zsposmobile.helpers.UIToolkit

private class InitProcessFailureAction(private val dialog: AlertDialog,
                               private val useZicket: Boolean,
                               private val context: FragmentActivity,
                               private val error: Throwable,
                               private val listener: Freebee.OnFreebeeCompleteListener){
    suspend fun run(){
        dialog.dismiss()
        // Zicket failures are reported in an error dialog
        if (useZicket) {
            val errorMsg = context.getString(R.string.invalid_zicket_response) + "\n" + error.asString(context)
            // The listener is notified only when the user taps OK, and its last flag is true only
            // in this branch.
            UIToolkit.showErrorDialog(context, message = errorMsg,
                onOkClickListener = { listener.onComplete(null, false, false,true) })
        } else {
            // A failure to show the toast is swallowed, so the listener below is still told that
            // the process failed.
            try {
                Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
            } catch (ignored: Exception) { }
            listener.onComplete(null, false, false, false)
        }
        return
    }
}
