/*
 * Resolves a clicked report row to its stored document, then either sends an event to open the
 * document details or passes the document to loadDocument.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions.OnClickItem
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportEvents

internal fun handleItemClick(
    action: OnClickItem,
    model: DocumentReportViewModel
) {
    // If no stored document matches the row's type code, series and number, the click is ignored.
    val doc = action.item.run {
        DbAdapterDocumentos.getDocument(docType.sigla, serie, numero)
    } ?: return

    // A Recibo counts as having content when it has compensacoes; every other type when it has
    // vendas. A Recibo with vendas but no compensacoes goes to loadDocument.
    if ((doc.docType == DocType.Recibo && doc.compensacoes.isNotEmpty()) || (doc.docType != DocType.Recibo && doc.vendas.isNotEmpty())) {
        with(model) { viewModelScope.sendEvent(DocumentReportEvents.NavigateDocumentDetails(doc)) }
    } else {
        model.loadDocument(doc)
    }
}
