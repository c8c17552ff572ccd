/*
 * Handles a successful terminal registration. It closes the progress dialog and passes the
 * response, the sale total, the repository and the listener on to Freebee.processRegisterFreebee.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface

internal class RegistoTerminalSuccessAction(private val dialog: AlertDialog,
                                   private val context: FragmentActivity,
                                   private val response: FreebeeResponse,
                                   private val total: Double,
                                   private val repo: Lazy<FreebeeRepositoryInterface>,
                                   private val listener: Freebee.OnFreebeeCompleteListener){
    suspend fun run(){
        // The dismissal comes first, so the progress dialog is already closed when
        // processRegisterFreebee runs. Both steps touch UI, which is why RegistoTerminalAction
        // calls this action on the main thread.
        dialog.dismiss()
        Freebee.processRegisterFreebee(context, response, total, repo,listener)
        return
    }
}
