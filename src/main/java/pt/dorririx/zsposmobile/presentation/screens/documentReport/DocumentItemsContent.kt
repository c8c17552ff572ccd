/*
 * Renders one document row of the report grid: it reads the item at index i as a DocumentModelView
 * and passes its fields to DocumentItem. A click sends OnClickItem and a long click sends
 * OnLongClickItem to onAction, each carrying that item. Whether the EC status shows comes from
 * uiState.resumedEnabled, which all rows share, not from the item.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions

class DocumentItemsContent(
    val items: List<Any?>,
    val uiState: DocumentReportUIState,
    val onAction: (DocumentReportActions) -> Unit
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, i: Int) {
        // This cast fails if the entry at i is null or is not a DocumentModelView, and the lookup
        // fails if i is out of range.
        val item = items[i] as DocumentModelView
        val syncedAPI = item.syncedAPI
        val syncedAT = item.syncedAT
        val showSync = item.showSyncAT
        val docName = item.document
        val labelTotal = item.total
        val date = item.date
        val customerName = item.costumer
        // pdfSign and textECStatus become plain strings here, before they reach DocumentItem.
        val pdfSign = item.pdfSign.asString()
        val textECStatus = item.textECStatus.asString()
        val pdfIcon = item.pdfIcon
        val status = item.status

        DocumentItem(
            modifier = Modifier.combinedClickable(
                onLongClick = { onAction(DocumentReportActions.OnLongClickItem(item)) },
                onClick = { onAction(DocumentReportActions.OnClickItem(item)) },
            ),
            syncedAPI = syncedAPI,
            syncedAT = syncedAT,
            showSyncAT = showSync,
            documentName = docName,
            labelTotal = labelTotal,
            date = date,
            customerName = customerName,
            pdfSign = pdfSign,
            textECStatus = textECStatus,
            status = status,
            showECStatus = uiState.resumedEnabled,
            pdfIcon = pdfIcon,
        )
    }
}
