/*
 * Sends a CancelDoc request for the document and records the outcome on its local row. Response
 * code 0 marks it as accepted, saves it and reports true to done. Any other result opens an error
 * dialog against ctx. Yes retries through DocumentFactory.cancelDocumentOnAPI. No saves the
 * document as pending.
 */
package pt.dorririx.zsposmobile.helpers

import androidx.fragment.app.FragmentActivity

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.launchOnResumed

internal suspend fun cancelDocumentJob(
    dri: DocumentsRepositoryInterface,
    doc: Documento,
    done: OnDone,
    ctx: FragmentActivity,
) {
    val res = dri.sendATDocument(doc, ATDocType.CancelDoc).getOrNull()
    // A null result from a failed request fails this check just like a nonzero code.
    if (res?.aTResponse?.aTResponseCode == 0) {
        // This flag pair (syncAT 1, sync 0) is the reverse of the pair written when the operator
        // declines the retry.
        doc.syncAT = 1
        doc.sync = 0
        DbAdapterDocumentos.insertDocumento(doc)
        done.done(true)
    } else {
        // A failed request is reported like a rejected one, with no error text
        val errors = res?.getErrorsAsString() ?: ""
        // The dialog is only shown through launchOnResumed, so it waits on the activity's resumed
        // state.
        ctx.launchOnResumed {
            UIToolkit.showDialog(
                ctx,
                DialogType.ERROR,
                ctx.getString(R.string.error),
                ctx.getString(
                    R.string.error_canceling_doc,
                    errors
                ),
                ctx.getString(R.string.yes),
                ctx.getString(R.string.no),
                listener = object : UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        // On retry, both flags and the value passed to done follow the retry's own
                        // result.
                        DocumentFactory.cancelDocumentOnAPI(doc, ctx, dri) { atResponse ->
                            doc.syncAT = if (atResponse) 1 else 0
                            doc.sync = if (atResponse) 0 else 1
                            DbAdapterDocumentos.insertDocumento(doc)
                            done.done(atResponse)
                        }
                    }

                    override fun onNegativeResponse() {
                        doc.syncAT = 0
                        doc.sync = 1
                        DbAdapterDocumentos.insertDocumento(doc)
                        // Declining keeps the document pending (syncAT 0, sync 1) but still
                        // reports true.
                        done.done(true)
                    }
                })
        }
    }
}
