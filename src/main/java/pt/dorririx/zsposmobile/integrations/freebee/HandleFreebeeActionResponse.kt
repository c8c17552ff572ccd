/*
 * Routes the reply to a Freebee action request once the shared progress dialog is closed. A
 * "cancelar" action, or a "nao_usar" action with Zicket, completes the listener directly. Anything
 * else goes to Freebee.processFreebeeResponse with the total, repository, card serial and display
 * model.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import kotlin.jvm.internal.Ref
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeActionRequest
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel

internal fun handleFreebeeActionResponse(
    pd: Ref.ObjectRef<AlertDialog?>,
    request: FreebeeActionRequest,
    listener: Freebee.OnFreebeeCompleteListener,
    useZicket: Boolean,
    response: FreebeeResponse,
    context: FragmentActivity,
    total: Double,
    repo: Lazy<FreebeeRepositoryInterface>,
    cardSerialNumber: String,
    lcdModel: ExternalDisplayModel?,
    autoProcess: Boolean
) {
    // A failure while dismissing is only logged, so routing still happens.
    try { pd.element?.dismiss(); pd.element = null } catch (e: Exception) { Logger.w(e) }
    when {
        // Cancelling drops the response and sets only the third flag.
        request.accao == "cancelar" ->
            listener.onComplete(null, false, true, false)
        // Without Zicket, "nao_usar" falls through to full processing.
        useZicket && request.accao == "nao_usar" ->
            listener.onComplete(response, false, true, false)
        else ->
            Freebee.processFreebeeResponse(
                response, context, useZicket, total, repo,
                cardSerialNumber, lcdModel, listener, autoProcess
            )
    }
}
