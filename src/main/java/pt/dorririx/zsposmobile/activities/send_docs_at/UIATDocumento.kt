/*
 * Flattens a Documento into a display row, turning numeric sync flags into ATSyncStatus and null
 * text fields into empty strings.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at

import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento

data class UIATDocumento(
    val id: String,
    val docID: String,
    val docType: DocType,
    val dataHora: String,
    val nomeCliente: String,
    val total: Double,
    val atSyncStatus: ATSyncStatus,
    val atSyncInfo: String?,
    val cloudSync: ATSyncStatus,
    var isSelected: Boolean,
) {

    companion object {
        fun from(doc: Documento): UIATDocumento {
            // The series falls back to serieManual when serie is empty, so doc FT, empty serie,
            // serieManual A and numero 5 give docID "FT A/5"; id also appends loja and datahora.
            // syncAT 0 means NOT_SENT and any other value SENT, but for cloudSync only sync 1
            // means NOT_SENT.
            return UIATDocumento(
                id = "${doc.doc}${doc.serie.ifEmpty { doc.serieManual }}/${doc.numero}${doc.loja}${doc.datahora}",
                docID = "${doc.doc} ${doc.serie.ifEmpty { doc.serieManual }}/${doc.numero}",
                docType = doc.docType,
                dataHora = doc.datahora ?: "",
                nomeCliente = doc.nome ?: "",
                total = doc.total,
                atSyncStatus = if (doc.syncAT == 0) ATSyncStatus.NOT_SENT else ATSyncStatus.SENT,
                atSyncInfo = doc.atSyncInfo,
                cloudSync = if (doc.sync == 1) ATSyncStatus.NOT_SENT else ATSyncStatus.SENT,
                isSelected = doc.isSelected
            )
        }
    }

}
