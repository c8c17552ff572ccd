/*
 * Handles the decline button. It drops every guide checked so far and resumes the waiting
 * coroutine with the empty list, so the caller continues without guides.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.DialogInterface

import kotlinx.coroutines.CancellableContinuation

import pt.dorririx.zsposmobile.models.Documento

internal class GuiasResumeClickListener(
    private val resultado: ArrayList<Documento>,
    private val cont: CancellableContinuation<ArrayList<Documento>>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        resultado.clear()
        // A cancellation that races this resume is only logged.
        cont.resume(resultado) { t, _, _ ->
            Logger.w("getGuiasGlobaisSuspend cancelled${t.message} ${t.stackTraceToString()} ${t.cause}")
        }
    }
}
