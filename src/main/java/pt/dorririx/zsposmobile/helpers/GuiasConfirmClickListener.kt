/*
 * Handles the guide dialog's positive button. If guides are checked, it stores them through
 * DbAdapter, resumes the waiting coroutine with them and closes the dialog. If none are checked,
 * it only shows a toast, and the dialog stays open.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import kotlinx.coroutines.CancellableContinuation

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.models.Documento

internal class GuiasConfirmClickListener(
    private val resultado: ArrayList<Documento>,
    private val ctx: Context,
    private val cont: CancellableContinuation<ArrayList<Documento>>,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (resultado.isNotEmpty()) {
            DbAdapter.getInstance(ctx).insertSelectedGuias(resultado)
            // If the continuation is already cancelled when resumed, the handler just logs the
            // cause.
            cont.resume(resultado) { t, _, _ ->
                Logger.w("getGuiasGlobaisSuspend cancelled${t.message} ${t.stackTraceToString()} ${t.cause}")
            }
            dialog.dismiss()
        } else {
            Toast.makeText(ctx, R.string.NoReferSelected, Toast.LENGTH_SHORT).show()
        }
    }
}
