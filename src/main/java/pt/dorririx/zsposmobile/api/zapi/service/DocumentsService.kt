/*
 * Retrofit POST endpoints for document number series, documents, nulling and AT submission, plus
 * two interface methods with bodies that build requests from simpler inputs. getDocuments turns a
 * plain condition into a paged query, ordered by last update, against documents/getInstances.
 * sendATDocument wraps the auth and document once and sends them to one of four AT endpoints
 * chosen by the document's type.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.model.AnularDocumentoRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocumentConditionRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocumentRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocumentsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocumentsResponse
import pt.dorririx.zsposmobile.api.zapi.model.NumDocSerieRequest
import pt.dorririx.zsposmobile.api.zapi.model.NumDocSerieResponse
import pt.dorririx.zsposmobile.api.zapi.model.OpenDocumentsRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.SaveDocumentsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveNumDocSerieRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveSingleDocumentRequest
import pt.dorririx.zsposmobile.api.zapi.model.SendAtDocRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleDocumentResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.models.TopDocATResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface DocumentsService {
    @POST("numdocseries/getInstances")
    suspend fun getNumDocSeries(@Body req: NumDocSerieRequest): ZapiRW<NumDocSerieResponse>

    @POST("numdocseries/saveInstances")
    suspend fun saveNumDocSeries(@Body req: SaveNumDocSerieRequest): ZapiRW<Unit>

    @POST("documents/getInstances")
    suspend fun getFullDocuments(@Body req: DocumentConditionRequest): ZapiRW<DocumentsResponse>

    @POST("documents/getOpenDocumentsForClient")
    suspend fun getOpenDocumentsForClient(@Body req: OpenDocumentsRequestWrapper): ZapiRW<DocumentsResponse>

    /**
     * Unlike the other batch saves in this package, this one returns a DocumentsResponse rather
     * than Unit.
     */
    @POST("documents/saveInstances")
    suspend fun saveDocuments(@Body req: SaveDocumentsRequest): ZapiRW<DocumentsResponse>

    @POST("documents/getInstance")
    suspend fun getFullDocument(@Body req: DocumentRequest): ZapiRW<SingleDocumentResponse>

    /**
     * The four AT endpoints below share the same request and response types, which lets
     * sendATDocument swap one for another freely.
     */
    @POST("documents/saveATInvoiceInstance")
    suspend fun saveATInvoiceInstance(@Body req: SaveSingleDocumentRequest): ZapiRW<TopDocATResponse>

    @POST("documents/saveATTransportInstance")
    suspend fun saveATTransportInstance(@Body req: SaveSingleDocumentRequest): ZapiRW<TopDocATResponse>

    @POST("documents/saveATWorkDocumentInstance")
    suspend fun saveATWorkDocumentInstance(@Body req: SaveSingleDocumentRequest): ZapiRW<TopDocATResponse>

    @POST("documents/cancelATInvoiceInstance")
    suspend fun cancelATInvoiceInstance(@Body req: SaveSingleDocumentRequest): ZapiRW<TopDocATResponse>

    /**
     * This only marks the document as nulled on the server, and the reply carries no document
     * data.
     */
    @POST("documents/setInstanceAsNulled")
    suspend fun anularDocumento(@Body req: AnularDocumentoRequest): ZapiRW<Unit>

    /**
     * One page (of DOCUMENTS_PAGE_SIZE, oldest change first) of the documents matching the
     * request's condition, through documents/getInstances.
     */
    suspend fun getDocuments(request: DocumentsRequest, pageIndex: Int): ZapiRW<DocumentsResponse> =
        getFullDocuments(
            DocumentConditionRequest(
                request.authHash,
                ConditionsRequest(
                    condition = request.conditions.condition,
                    order = "lastupdate;ASC",
                    limit = DOCUMENTS_PAGE_SIZE,
                    offset = DOCUMENTS_PAGE_SIZE * pageIndex
                )
            )
        )

    /** Sends the document to the AT endpoint of its type. */
    suspend fun sendATDocument(request: SendAtDocRequest): ZapiRW<TopDocATResponse> {
        // The body is built once, so every branch sends an identical request and only the endpoint
        // differs.
        val single = SaveSingleDocumentRequest(request.auth, request.doc)
        // The when is the return expression and has no else branch, so it must cover every
        // ATDocType value; if a new value is added, this stops compiling until it gets a branch.
        return when (request.atDocType) {
            ATDocType.Transport -> saveATTransportInstance(single)
            ATDocType.Invoice -> saveATInvoiceInstance(single)
            ATDocType.Work -> saveATWorkDocumentInstance(single)
            // CancelDoc always goes to the invoice cancel endpoint, whatever kind of document is
            // being cancelled.
            ATDocType.CancelDoc -> cancelATInvoiceInstance(single)
        }
    }

    companion object {
        /**
         * This also sets the offset step. Page 0 covers rows 0 to 49, and page 2 starts at offset
         * 100 (50 × 2).
         */
        const val DOCUMENTS_PAGE_SIZE = 50
    }
}
