/*
 * Declares the Retrofit endpoints, each a suspend POST whose single argument is serialized as the
 * request body, so callers must run them from a coroutine. The paths are relative and resolve
 * against the base URL of the Retrofit instance that creates this interface. The send, status and
 * PDF calls return CiusDocumentResponseWrapper, and the four AT series calls share
 * AtSeriesRequestWrapper and ATSeriesResponse.
 */
package pt.dorririx.zsposmobile.api

import pt.dorririx.zsposmobile.api.atseries.model.request.AtSeriesRequestWrapper
import pt.dorririx.zsposmobile.api.atseries.model.response.ATSeriesResponse
import pt.dorririx.zsposmobile.api.model.request.CiusDocumentRequest
import pt.dorririx.zsposmobile.api.model.response.CiusDocumentResponseWrapper
import pt.dorririx.zsposmobile.api.sendpdf.model.PDFRequest

import retrofit2.http.Body
import retrofit2.http.POST

interface ZsdisService {

    @POST("send")
    suspend fun sendXML(@Body request: CiusDocumentRequest): CiusDocumentResponseWrapper

    /**
     * Takes the same request type as sendXML, so a status query is built like a send.
     */
    @POST("status")
    suspend fun getStatus(@Body request: CiusDocumentRequest): CiusDocumentResponseWrapper

    @POST("sendWithoutQRCode")
    suspend fun sendPDFToClient(@Body request: PDFRequest): CiusDocumentResponseWrapper

    /**
     * The verify, register, finalize and cancel series calls differ only in path.
     */
    @POST("atVerifySerie")
    suspend fun consultarSerie(@Body request: AtSeriesRequestWrapper): ATSeriesResponse

    @POST("atRegisterSerie")
    suspend fun registerSerie(@Body request: AtSeriesRequestWrapper): ATSeriesResponse

    @POST("atFinalizeSerie")
    suspend fun finalizeSerie(@Body request: AtSeriesRequestWrapper): ATSeriesResponse

    @POST("atCancelSerie")
    suspend fun cancelSerie(@Body request: AtSeriesRequestWrapper): ATSeriesResponse
}
