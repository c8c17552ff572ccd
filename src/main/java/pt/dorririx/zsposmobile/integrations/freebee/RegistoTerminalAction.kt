/*
 * Registers this terminal with Freebee through the repository. The request uses the language from
 * Freebee.getLang. The result is dispatched on the main thread to RegistoTerminalSuccessAction or
 * to RegistoTerminalFailureAction. Both receive the same dialog and listener, so exactly one of
 * them closes the dialog and notifies the listener.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface

private class RegistoTerminalAction(private val repo: Lazy<FreebeeRepositoryInterface>,
                                    private val context: FragmentActivity,
                                    private val dialog: AlertDialog,
                                    private val total: Double,
                                    private val listener: Freebee.OnFreebeeCompleteListener){
    suspend fun run(){
        // The request runs in the caller's coroutine context; only the follow-up actions switch to
        // Dispatchers.Main.
        val result = repo.get().registerTerminal(Freebee.getLang(context))
        result.fold({ response ->
            withContext(Dispatchers.Main) {
                // The main context is required because the success action dismisses the dialog
                // before it continues.
                RegistoTerminalSuccessAction(dialog, context, response, total, repo, listener).run()
            }
        }, { error ->
            withContext(Dispatchers.Main) {
                RegistoTerminalFailureAction(dialog, context, error, listener).run()
            }
        })
    }
}
