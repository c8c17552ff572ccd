/*
 * Signs and communicates a transport guide from a coroutine: a wait dialog is shown on the main
 * dispatcher, the document is sent to AT through the documents repository or answered with a
 * locally built response, and back on the main dispatcher the dialog is dismissed and the response
 * handed to the listener. The dialog travels between the two main-thread blocks in a shared
 * holder, so showGuiaSignature has to run before deliverGuiaResult.
 */
package pt.dorririx.zsposmobile.helpers

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.models.ATResponse
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.TopATResponse
import pt.dorririx.zsposmobile.models.ZapiError

internal suspend fun DocumentFactory.sendGuiaJob(
    storeIsPortugal: Boolean,
    docsRepo: Lazy<DocumentsRepositoryInterface>,
    doc: Documento,
    ctx: FragmentActivity,
    listener: DocumentFactory.OnGuiaSignedListener?
) {
    val alertDialogGuia = Ref.ObjectRef<DialogFragment>()
    withContext(Dispatchers.Main) {
        showGuiaSignature(ctx, doc, alertDialogGuia)
    }

    // Demo, offline or non-Portuguese stores don't communicate the guide to AT
    val sendATDoc = if (Global.getInstance().demoMode || Global.isOfflineVersion() || !storeIsPortugal) {
        TopATResponse().also {
            it.aTResponse = ATResponse().also { atResponse ->
                atResponse.aTDocCodeID = "00000000"
                atResponse.aTResponseCode = 0
            }
        }
    } else {
        docsRepo.get()
            .sendATDocument(doc, ATDocType.Transport)
            .getOrElse { ex ->
                Logger.e(ex)
                TopATResponse().apply {
                    errors = arrayOf(ZapiError(ex.message))
                    aTResponse = ATResponse(-1)
                }
            }
    }

    withContext(Dispatchers.Main) {
        deliverGuiaResult(alertDialogGuia, listener, sendATDoc)
    }
}

/**
 * Shows the wait dialog for the guide being signed and communicated, and keeps it in [holder] so
 * that [deliverGuiaResult] can close it.
 */
private fun showGuiaSignature(ctx: FragmentActivity, doc: Documento, holder: Ref.ObjectRef<DialogFragment>) {
    val dialog = GuiaSignatureDialog.newInstance(
        ctx.getString(R.string.please_wait),
        "${doc.docType.getDescricao(ctx)} ${doc.serie}/${doc.numero}"
    )
    holder.element = dialog
    dialog.show(ctx.supportFragmentManager, GuiaSignatureDialog.TAG)
}

/**
 * Closes the wait dialog kept in [holder], then hands [response] to [listener].
 */
private fun deliverGuiaResult(
    holder: Ref.ObjectRef<DialogFragment>,
    listener: DocumentFactory.OnGuiaSignedListener?,
    response: TopATResponse
) {
    try {
        // Allowing state loss lets the dismissal go through after the activity saved its state;
        // any other failure is only logged so the listener is still called.
        holder.element?.dismissAllowingStateLoss()
    } catch (e: Exception) {
        Logger.e(e)
    }
    listener?.onGuiaSigned(response)
}
