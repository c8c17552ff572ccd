/*
 * Handles a long press on a report row by putting a duplicate-document confirmation dialog into
 * the UI state, for GT documents only. The row is read again from the database, so the dialog
 * holds the full stored document.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import kotlinx.coroutines.flow.update
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportUIState.DialogDuplicateDocument
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions.OnLongClickItem

internal fun handleLongItemClick(
    action: OnLongClickItem,
    model: DocumentReportViewModel,
) {
    // Any type other than GT returns before the database lookup, so no dialog state is set.
    if (action.item.docType != DocType.GT) return
    val doc = action.item.run {
        DbAdapterDocumentos.getDocument(docType.sigla, serie, numero)
    } ?: return

    // Only dialogDuplicateDocument changes; copy keeps every other state field as it was.
    model._uiState.update {
        it.copy(
            dialogDuplicateDocument = DialogDuplicateDocument(
                title = R.string.info,
                message = R.string.replicate_doc,
                positiveButtonMessage = R.string.yes,
                negativeButtonMessage = R.string.no,
                document = doc
            )
        )
    }
}
