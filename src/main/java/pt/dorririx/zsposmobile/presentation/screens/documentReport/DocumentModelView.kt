/*
 * Immutable holder for one document entry, with text preformatted as strings or MessageResource
 * values; only showSyncAT, docType, serie and numero have no defaults, so every caller must supply
 * them.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.models.DocType

data class DocumentModelView(
    val syncedAPI: Boolean = false,
    val syncedAT: Boolean = false,
    val showSyncAT: Boolean,
    val document: String = "",
    val total: String = "",
    val date: String = "",
    val costumer: String = "",
    val pdfSign: MessageResource = MessageResource.StandardString(""),
    val textECStatus: MessageResource = MessageResource.StandardString(""),
    val pdfIcon: Int? = null,
    val docType: DocType,
    val serie: String,
    val numero: Int,
    val status: STATUS = STATUS.NONE
) {
    /**
     * A document built without a status value gets NONE rather than CANCELLED or PROCESSED.
     */
    enum class STATUS {
        NONE, CANCELLED, PROCESSED
    }
}
