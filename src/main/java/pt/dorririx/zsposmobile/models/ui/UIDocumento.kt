/*
 * Turns a Documento into a flat record for display. from() builds a label from the document code,
 * series and number, and uses empty strings for a missing date or client name. It copies the sync
 * status, response and last update from the document's feapDocStatus.
 */
package pt.dorririx.zsposmobile.models.ui

import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.SyncStatus

data class UIDocumento(
    val docID: String,
    val docType: DocType,
    val dataHora: String,
    val nomeCliente: String,
    val total: Double,
    val syncStatus: SyncStatus,
    val syncInfo: String?,
    val isSelected: Boolean,
    val hasVendas: Boolean,
    val lastUpdate: String
){
    companion object {
        /**
         * The series falls back to serieManual only when serie is empty. For example, doc "FT",
         * serie "" and serieManual "B" with numero 12 gives "FT B/12". hasVendas is true only when
         * the document has at least one venda.
         */
        fun from(doc: Documento): UIDocumento  {
            return UIDocumento(
                docID = "${doc.doc} ${doc.serie.ifEmpty { doc.serieManual }}/${doc.numero}",
                docType = doc.docType,
                dataHora = doc.datahora ?: "",
                nomeCliente = doc.nome ?: "",
                total = doc.total,
                syncStatus = doc.feapDocStatus.status,
                syncInfo = doc.feapDocStatus.response,
                isSelected = doc.isSelected,
                hasVendas = doc.vendas.isNotEmpty(),
                lastUpdate = doc.feapDocStatus.lastUpdate
            )
        }
    }
}
