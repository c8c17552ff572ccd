package pt.dorririx.zsposmobile.presentation.screens.documentReport

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions

/** The row of the document at index, with its tap and long-press actions. */
@Composable
fun LazyGridItemScope.ScreenDocumentItem(
    documents: List<DocumentModelView>,
    uiState: DocumentReportUIState,
    onAction: (DocumentReportActions) -> Unit,
    index: Int,
) {
    DocumentItemsContent(documents, uiState, onAction).invoke(this, index)
}

/**
 * One document of the report: its PDF icon, number and total, date and customer, the PDF
 * signature text and, when showECStatus is set and the document has one, its order status. On
 * the right, whether it reached the back office (syncedAPI) and, where AT communication applies
 * (showSyncAT), whether it was communicated (syncedAT).
 */
@Composable
fun DocumentItem(
    modifier: Modifier = Modifier,
    syncedAPI: Boolean,
    syncedAT: Boolean,
    showSyncAT: Boolean,
    documentName: String,
    labelTotal: String,
    date: String,
    customerName: String,
    pdfSign: String,
    textECStatus: String,
    status: DocumentModelView.STATUS,
    showECStatus: Boolean,
    pdfIcon: Int?,
) {
    Card(
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (pdfIcon != null) {
                AnimatedContent(targetState = pdfIcon, label = "pdfIcon", content = DocumentItemSingletons.pdfIconContent)
            }
            Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = documentName,
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(text = labelTotal, fontWeight = FontWeight.Bold)
                }
                Row {
                    Text(text = date, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(end = 8.dp))
                    Text(
                        text = customerName,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                if (pdfSign.isNotEmpty()) {
                    Text(text = pdfSign, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
                }
                if (showECStatus && status != DocumentModelView.STATUS.NONE && textECStatus.isNotEmpty()) {
                    Text(
                        text = textECStatus,
                        style = MaterialTheme.typography.labelMedium,
                        color = if (status == DocumentModelView.STATUS.CANCELLED) MaterialTheme.colorScheme.error
                        else Color(0xFF2E7D32)
                    )
                }
            }
            AnimatedVisibility(visible = syncedAPI, content = DocumentItemSingletons.apiSyncedIcon)
            AnimatedVisibility(visible = !syncedAPI, content = DocumentItemSingletons.apiNotSyncedIcon)
            if (showSyncAT) {
                AnimatedVisibility(visible = syncedAT, content = DocumentItemSingletons.atSyncedIcon)
                AnimatedVisibility(visible = !syncedAT, content = DocumentItemSingletons.atNotSyncedIcon)
            }
        }
    }
}

/**
 * The previews' form: efatura is the AT communication, comunicada the back-office one, info the
 * PDF signature text, status the order status text, status2 its kind, logoRes the PDF icon; a
 * single document (isSingle) shows no order status.
 */
@Composable
fun DocumentItem(
    modifier: Modifier = Modifier,
    efatura: Boolean,
    comunicada: Boolean,
    assinado: Boolean,
    docNumber: String,
    value: String,
    time: String,
    client: String,
    info: String,
    status: String,
    status2: DocumentModelView.STATUS,
    isSingle: Boolean,
    logoRes: Int,
) = DocumentItem(
    modifier = modifier,
    syncedAPI = comunicada,
    syncedAT = efatura,
    showSyncAT = true,
    documentName = docNumber,
    labelTotal = value,
    date = time,
    customerName = client,
    pdfSign = if (assinado) info else "",
    textECStatus = status,
    status = status2,
    showECStatus = !isSingle,
    pdfIcon = logoRes,
)
