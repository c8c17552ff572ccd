/*
 * Hosts the Compose document report screen and carries out what its view model asks for. The view
 * model's uiState drives ScreenDocumentReport, and user actions go back through onAction. One-time
 * requests arrive on screenEventFlow and are handled here: closing the screen, opening a
 * document's details, setting the default document, or printing. When the details screen returns,
 * the view model is told so it can react.
 */
package pt.dorririx.zsposmobile.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import java.io.Serializable

import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportEvents
import pt.dorririx.zsposmobile.presentation.screens.documentReport.ScreenDocumentReport

@AndroidEntryPoint
class ReportByDateActivity : Hilt_ReportByDateActivity() {

    private val documentReportViewModel by viewModels<DocumentReportViewModel>()

    /**
     * The launcher is created as a field so it is registered before the activity starts. Its
     * callback ignores the result code and data and always sends OnDocumentsDetailResult.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        documentReportViewModel.onAction(
            DocumentReportActions.OnDocumentsDetailResult
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val state by documentReportViewModel.uiState.collectAsStateWithLifecycle()

            ScreenDocumentReport(
                state,
                documentReportViewModel::onAction,
            )
        }

        // Collection starts after setContent, in lifecycleScope, so events are handled until the
        // activity is destroyed, even while it is stopped.
        collectScreenEvents()
    }

    private fun collectScreenEvents() {
        lifecycleScope.launch {
            documentReportViewModel.screenEventFlow.collect { event ->
                when (event) {
                    DocumentReportEvents.FinishScreen -> finish()
                    is DocumentReportEvents.NavigateDocumentDetails -> {
                        showDocumentDetails(event.doc)
                    }

                    DocumentReportEvents.SetDefaultDocAsGT -> setDefaultDocAsGT()

                    is DocumentReportEvents.PrintDocuments -> printDocuments(event)
                }
            }
        }
    }

    private fun printDocuments(event: DocumentReportEvents.PrintDocuments) {
        val store: Store? = DbAdapterStore.getStore()
        val userInSession: User? = DbAdapterSessao.getUserInSession()

        // Each pair is a customer and a document. Printing is marked as running before each
        // document and cleared in that document's callback, so with several documents the flag
        // switches on and off once per document.
        event.data.forEach {
            val cliente = it.first
            val doc = it.second

            documentReportViewModel.onAction(
                DocumentReportActions.OnPrintStatusUpdated(true)
            )

            // The store and the user in session must exist, because the !! operators throw if
            // either lookup returned null.
            doc.print(
                this@ReportByDateActivity,
                originalContext,
                2,
                false,
                false,
                cliente,
                store!!,
                userInSession!!,
                false,
                null
            ) { _, _, _ ->

                documentReportViewModel.onAction(
                    DocumentReportActions.OnPrintStatusUpdated(false)
                )
            }
        }
    }

    private fun setDefaultDocAsGT() {
        Global.getInstance().setDefaultDocAsGT(this)
        // RESULT_OK is set before finish() so the calling activity receives it.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showDocumentDetails(doc: Documento) {
        val intent = Intent(this@ReportByDateActivity, DocumentDetails::class.java)
        // The cast makes the call use the Serializable overload of putExtra under the "document"
        // key.
        intent.putExtra("document", doc as Serializable)
        activityResultLauncher.launch(intent)
    }
}
