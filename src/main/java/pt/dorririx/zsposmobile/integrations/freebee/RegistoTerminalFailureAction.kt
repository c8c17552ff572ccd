/*
 * Reports a failed terminal registration. It closes the progress dialog, shows a long toast with
 * the no-internet text and the error, and then tells the listener that nothing completed. It must
 * run on the main thread.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.asString

internal class RegistoTerminalFailureAction(private val dialog: AlertDialog,
                                   private val context: FragmentActivity,
                                   private val error: Throwable,
                                   private val listener: Freebee.OnFreebeeCompleteListener){
    suspend fun run(){
        dialog.dismiss()
        // The message is the no-internet string, a newline, and then error.asString(context). No
        // try block surrounds this call, so an exception here would stop the listener call below.
        Toast.makeText(context,
            context.getString(R.string.freebee_no_internet) + "\n" + error.asString(context),
            Toast.LENGTH_LONG).show()
        // All flags are false, the same as in the non-Zicket start-up failure.
        listener.onComplete(null, false, false, false)
        return
    }
}
