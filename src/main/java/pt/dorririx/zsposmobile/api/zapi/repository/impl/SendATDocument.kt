/*
 * Sends one document to one of four service endpoints chosen by ATDocType and returns the
 * TopATResponse from the reply.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.model.SaveSingleDocumentRequest
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.TopATResponse

suspend fun sendATDocument(doc: Documento, repository: DocumentsRepository, atDocType: ATDocType): Result<TopATResponse> {

    // Copies ATCUDToSendToAT into atcudToSendToAT before the request is built.
    doc.atcudToSendToAT = doc.ATCUDToSendToAT

    val request = SaveSingleDocumentRequest(authHash = repository.base.getAuthHash(), documents = doc)

    // Sets atcud back to ATCUDOriginal after the request is created and before it is sent.
    doc.atcud = doc.ATCUDOriginal

    val rw = when (atDocType) {
        ATDocType.Transport -> repository.service.saveATTransportInstance(req = request)
        ATDocType.Invoice -> repository.service.saveATInvoiceInstance(req = request)
        ATDocType.Work -> repository.service.saveATWorkDocumentInstance(req = request)
        ATDocType.CancelDoc -> repository.service.cancelATInvoiceInstance(req = request)
    }

    // A missing response or content gives a default TopATResponse, so success is returned even
    // when no reply content arrived.
    val topAtResponse = rw.response?.content?.topAtResponse ?: TopATResponse()
    return Result.success(topAtResponse)
}
