/*
 * Retrofit interface whose suspend functions each POST their argument as the request body to a
 * path relative to the client's base URL and return the decoded reply. The four series calls share
 * one request wrapper and one response type, while document sending, status queries and PDF
 * sending all answer with the same document response wrapper.
 */
package pt.dorririx.zsposmobile.api.zsdis

import pt.dorririx.zsposmobile.api.atseries.model.request.AtSeriesRequestWrapper
import pt.dorririx.zsposmobile.api.atseries.model.response.ATSeriesResponse
import pt.dorririx.zsposmobile.api.model.request.CiusDocumentRequest
import pt.dorririx.zsposmobile.api.model.response.CiusDocumentResponseWrapper
import pt.dorririx.zsposmobile.api.sendpdf.model.PDFRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface ZsdisService {
    @POST("send")
    suspend fun sendXML(@Body xmlString: CiusDocumentRequest): CiusDocumentResponseWrapper

    /**
     * The series calls (register, finalize, cancel, verify) differ only in path.
     */
    @POST("atRegisterSerie")
    suspend fun registerSerie(@Body atSeries: AtSeriesRequestWrapper): ATSeriesResponse

    @POST("atFinalizeSerie")
    suspend fun finalizeSerie(@Body atSeries: AtSeriesRequestWrapper) : ATSeriesResponse

    @POST("atCancelSerie")
    suspend fun cancelSerie(@Body atSeries: AtSeriesRequestWrapper) : ATSeriesResponse

    @POST("atVerifySerie")
    suspend fun consultarSerie(@Body atSeries: AtSeriesRequestWrapper) : ATSeriesResponse

    @POST("status")
    suspend fun getStatus(@Body status: CiusDocumentRequest) : CiusDocumentResponseWrapper

    /**
     * PDF sending uses its own request type but the shared document response.
     */
    @POST("sendWithoutQRCode")
    suspend fun sendPDFToClient(@Body pdf: PDFRequest): CiusDocumentResponseWrapper
}
