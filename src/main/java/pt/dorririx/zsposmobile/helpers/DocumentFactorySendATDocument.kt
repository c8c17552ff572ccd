package pt.dorririx.zsposmobile.helpers

import androidx.fragment.app.FragmentActivity
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.models.ATResponse
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.TopATResponse
import pt.dorririx.zsposmobile.models.ZapiError
import pt.dorririx.zsposmobile.models.docWasAlreadyInserted

/**
 * Communicates a new document to the AT in real time (DocumentFactory.sendATDocument), with a wait
 * dialog on [ctx]. The document stays flagged for the back-office upload (sync 1); syncAT tells
 * whether the AT accepted it. [listener] gets the success flag.
 */
internal suspend fun sendATDocumentJob(
    ctx: FragmentActivity,
    doc: Documento,
    listener: OnDone?,
    docsRepo: Lazy<DocumentsRepositoryInterface>
) {
    val dialog = UIToolkit.showProgressDialogCompat(ctx, message = R.string.SendingDocsAT)

    val atDocType = if (doc.docType in DocType.NEW_DOCTYPES_TO_SYNC_AT) ATDocType.Work else ATDocType.Invoice
    // A failed request becomes a response with code -1 and the message in errors.
    val response = withContext(Dispatchers.IO) {
        docsRepo.get()
            .sendATDocument(doc, atDocType)
            .getOrElse { ex ->
                Logger.e(ex)
                TopATResponse().apply {
                    errors = arrayOf(ZapiError(ex.message))
                    aTResponse = ATResponse(-1)
                }
            }
    }

    try {
        dialog.dismiss()
    } catch (_: Exception) { }

    val success = response.aTResponse?.aTResponseCode == 0 || response.docWasAlreadyInserted()
    if (!success) Logger.w("sendATDocument ${doc.doc} ${doc.serie}/${doc.numero}: ${response.getErrorsAsString()}")
    doc.syncAT = if (success) 1 else 0
    doc.sync = 1
    listener?.done(success)
}
