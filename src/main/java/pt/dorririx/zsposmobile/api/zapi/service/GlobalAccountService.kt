/*
 * Retrofit endpoints that save receipts and fetch a receipt document from the store. Unlike most
 * services here, each call puts an API version in the first path segment.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDocumentRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDocumentResponse
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.SaveReceiptsContent
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface GlobalAccountService {

    /**
     * apiVersion fills the {apiVersion} segment, so a value of v2 gives v2/receipts/saveInstances.
     * Retrofit encodes it by default, so a slash in the value does not add path segments.
     */
    @POST("{apiVersion}/receipts/saveInstances")
    suspend fun saveReceipts(
        @Path("apiVersion") apiVersion: String,
        @Body request: ReceiptRequest
    ): ZapiRW<SaveReceiptsContent>

    @POST("{apiVersion}/receipts/getInstanceFromStore")
    suspend fun getReceipts(
        @Path("apiVersion")
        apiVersion: String,
        @Body
        request: ReceiptDocumentRequest
    ): ZapiRW<ReceiptDocumentResponse>
}
