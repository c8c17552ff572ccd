/*
 * Handles a failed Freebee action call like finishTransactionFailure, but with the dialog held in
 * a shared Ref.ObjectRef. With Zicket the listener runs from an error dialog's callback; otherwise
 * it runs right after a no-internet toast.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Ref
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.asString
import pt.dorririx.zsposmobile.helpers.UIToolkit

internal fun handleFreebeeActionFailure(
    pd: Ref.ObjectRef<AlertDialog?>,
    useZicket: Boolean,
    context: FragmentActivity,
    error: Throwable,
    listener: Freebee.OnFreebeeCompleteListener
) {
    // Setting the element to null makes later ?. dismiss calls on the same Ref do nothing.
    pd.element?.dismiss(); pd.element = null
    if (useZicket) {
        UIToolkit.showErrorDialog(
            context,
            msg = context.getString(R.string.invalid_zicket_response) + "\n" + error.asString(context)
        ) { listener.onComplete(null, false, false, true) }
    } else {
        Toast.makeText(context, R.string.freebee_no_internet, Toast.LENGTH_LONG).show()
        listener.onComplete(null, false, false, false)
    }
}
