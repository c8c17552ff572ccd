/*
 * Requests a Freebee action and routes the outcome to the matching handler. A progress dialog is
 * first created on the main thread. The repository call then runs in the caller's coroutine
 * context. The result is folded so that exactly one of handleResponse or handleError runs, back on
 * the main thread. Both handlers receive that dialog, so run() must be called from a coroutine
 * whose thread can do network work.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeActionRequest
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel

private class FreebeePedidoAccaoAction(private val repo: Lazy<FreebeeRepositoryInterface>,
                                       private val context: FragmentActivity,
                                       private val request: FreebeeActionRequest,
                                       private val listener: Freebee.OnFreebeeCompleteListener?,
                                       private val useZicket: Boolean,
                                       private val total: Double,
                                       private val cardSerialNumber: String?,
                                       private val lcdModel: ExternalDisplayModel?,
                                       private val autoProcess: Boolean) {

    suspend fun run() {
        // This is a nullable var so that the main-thread block below can assign it; the same
        // reference is then given to whichever outcome handler runs.
        var progressDialog: AlertDialog? = null
        // The progress dialog has to be created on the main thread
        withContext(Dispatchers.Main) {
            progressDialog = Freebee.showPd(context)
        }
        // repo.get() resolves the Dagger Lazy at this point, and the request is sent with the
        // language Freebee.getLang derives from the activity.
        val result = repo.get().requestAction(Freebee.getLang(context), request)
        result.fold({ response ->
            withContext(Dispatchers.Main) {
                // Every constructor value is passed through unchanged, so autoProcess,
                // cardSerialNumber and lcdModel only take effect inside handleResponse.
                handleResponse(progressDialog,  request, listener, useZicket, response, context, total, repo, cardSerialNumber, lcdModel, autoProcess)
            }
        }, { error ->
            withContext(Dispatchers.Main) {
               // On failure only the dialog, the Zicket flag, the activity, the error and the
               // listener are needed.
               handleError(progressDialog, useZicket, context,error,listener)
            }
        })

    }
}
