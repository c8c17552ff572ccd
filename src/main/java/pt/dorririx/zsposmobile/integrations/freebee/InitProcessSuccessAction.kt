/*
 * Ends a successful Freebee start-up by closing the progress dialog and handing the response, the
 * sale context and the listener to Freebee.processFreebeeResponse. run() touches the dialog, so it
 * belongs on the main thread.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel

private class InitProcessSuccessAction(private val dialog: AlertDialog,
                               private val response: FreebeeResponse,
                               private val context: FragmentActivity,
                               private val useZicket: Boolean,
                               private val total: Double,
                               private val repo: Lazy<FreebeeRepositoryInterface>,
                               private val zicketCardSN: String?,
                               private val lcdModel: ExternalDisplayModel?,
                               private val listener: Freebee.OnFreebeeCompleteListener){
    suspend fun run(){
        dialog.dismiss()
        // The last argument is derived from the card serial. It is true only when zicketCardSN
        // holds at least one character, and a null or empty serial gives false.
        Freebee.processFreebeeResponse(response, context, useZicket, total, repo, zicketCardSN, lcdModel, listener,!zicketCardSN.isNullOrEmpty())
        return
    }
}
