package pt.dorririx.zsposmobile.helpers

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.models.ATResponse
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.TopATResponse
import pt.dorririx.zsposmobile.models.ZapiError

internal suspend fun DocumentFactory.sendGuia(
    storeIsPortugal: Boolean,
    docsRepo: Lazy<DocumentsRepositoryInterface>,
    doc: Documento,
    ctx: FragmentActivity,
    listener: DocumentFactory.OnGuiaSignedListener
) {
    // Shared holder passed to both main-thread calls, so the dialog shown by showGuiaSignature
    // reaches deliverGuiaResult.
    val alertDialogGuia = Ref.ObjectRef<DialogFragment>()
    // Dialog work runs on the main dispatcher. The AT send below stays in the caller's context.
    withContext(Dispatchers.Main) {
        showGuiaSignature(ctx, doc, alertDialogGuia)
    }

    // Demo, offline or non-Portuguese stores don't communicate the guide to AT
    val sendATDoc = if (Global.getInstance().demoMode || Global.isOfflineVersion() || !storeIsPortugal) {
        TopATResponse().also {
            it.atResponse = ATResponse().also { atResponse ->
                atResponse.atDocCodeID = "00000000"
                atResponse.atResponseCode = 0
            }
        }
    } else {
        // A failed send is logged, not thrown. It becomes a response carrying the message in
        // errors and an ATResponse built with -1, so the listener still gets a result.
        docsRepo.get()
            .sendATDocument(doc, ATDocType.Transport)
            .getOrElse { ex ->
                Logger.e(ex)
                TopATResponse().apply {
                    errors = arrayOf(ZapiError(ex.message))
                    atResponse = ATResponse(-1)
                }
            }
    }

    // The result goes back to the main dispatcher because it touches the dialog.
    withContext(Dispatchers.Main) {
        deliverGuiaResult(alertDialogGuia, listener, sendATDoc)
    }
}
