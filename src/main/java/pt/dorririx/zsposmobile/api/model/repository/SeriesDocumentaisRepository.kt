/*
 * Runs four series operations (consult, register, cancel and finalize) through a lazily obtained
 * ZsdisService and turns each reply into a Kotlin Result. Each public method builds a request from
 * the series name and DocType, wraps it with auth plus session user and store data in
 * getRequestWrapper, and calls the service. It then decides success from statusCode and the
 * returned content. HTTP errors go through extractErrorFromResponse, which parses the error body
 * into a SeriesException; any other exception is returned unchanged as a failure.
 */
package pt.dorririx.zsposmobile.api.model.repository

import com.google.gson.Gson
import dagger.Lazy
import javax.inject.Inject
import pt.dorririx.zsposmobile.api.atseries.model.request.AtSeriesRequestWrapper
import pt.dorririx.zsposmobile.api.atseries.model.request.CancelSerieReq
import pt.dorririx.zsposmobile.api.atseries.model.request.ConsultarSerieReq
import pt.dorririx.zsposmobile.api.atseries.model.request.FinalizarSerie
import pt.dorririx.zsposmobile.api.atseries.model.request.RegistarSerieReq
import pt.dorririx.zsposmobile.api.atseries.model.response.ATSeriesResponse
import pt.dorririx.zsposmobile.api.atseries.model.response.InfoSerie
import pt.dorririx.zsposmobile.api.model.SeriesAT
import pt.dorririx.zsposmobile.api.model.SeriesException
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zsdis.ZsdisService
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.TimeTools
import retrofit2.HttpException

/**
 * The service is held as a Dagger Lazy and fetched with get() inside each call, so ZsdisService is
 * only built when the first request is sent.
 */
class SeriesDocumentaisRepository @Inject constructor(
    private val service: Lazy<ZsdisService>
) {
    init {
        Logger.w("INITS","SeriesDocumentaisRepository created")
    }

    /**
     * The user and store are re-read from the local tables on every call, so each request reflects
     * the current session; missing rows fall back to defaults instead of throwing.
     */
    private  fun getRequestWrapper(
        data: Any,
        auth: Auth
    ): AtSeriesRequestWrapper {
        val u: User? = DbAdapterSessao.getUserInSession()
        val s: Store? = DbAdapterStore.getStore()

        // Joins serial and loja with an underscore, e.g. serial "A1" and loja 3 give "A1_3".
        val countryCode = "${u?.serial?:""}_${u?.loja?:0}"
        // Concatenates pais and contribuinte with no separator, e.g. "PT" and "123" give "PT123".
        val taxId = "${s?.pais?:""}${s?.contribuinte?:""}"
        return AtSeriesRequestWrapper(auth,countryCode,data,nif = taxId)
    }

    suspend fun consultarSerie(serie: String,docType: DocType, auth: Auth): Result<InfoSerie> {
        return try {
            // Series whose name starts with the document code are of type R, the rest N
            val sigla=if (serie.startsWith(docType.sigla)) SeriesAT.SerieType.R else SeriesAT.SerieType.N

            // The query always uses today's date, processing medium PI and a starting sequence of
            // "1", whatever the series' real history.
            val req=ConsultarSerieReq(
                SeriesAT.DocumentClass.fromDocType(docType),
                TimeTools.currentDate(),
                SeriesAT.ProcessingMedium.PI,
                numInicialSeq = "1",
                serie = serie,
                tipoDoc = SeriesAT.DocumentType.fromDocType(docType),
                tipoSerie = sigla
            )
            val requestWrapper=getRequestWrapper(req,auth)
            val response = service.get().consultarSerie(requestWrapper)
            val infoSerie=response.response?.content?.serviceData?.infoSerie
            val codValidacaoSerie=infoSerie?.codValidacaoSerie
            // All three checks must pass: a 200 reply without a non-empty codValidacaoSerie is
            // still reported as a failure. The SeriesException code is codResultOper, or 0 when it
            // is absent.
            if(response.response?.statusCode==200 && infoSerie!=null && !codValidacaoSerie.isNullOrEmpty()){
                Result.success(infoSerie)
            } else {
                Result.failure(SeriesException("${response.response?.content?.serviceData?.infoResultOper?.msgResultOper} (${response.response?.statusMessage})",response.response?.content?.serviceData?.infoResultOper?.codResultOper?:0))
            }
        } catch (e: HttpException) {
            Result.failure(extractErrorFromResponse(e))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    suspend fun registerSerie(serie: String,docType: DocType, auth: Auth, dataInicioPrevUtiliz: String?): Result<InfoSerie> {
        return try {
            val userStoreCode=DbAdapterSessao.getCurrentUserStoreCode()
            // The last issued number for this document code, series and user store is read locally
            // and sent as text through the template, e.g. 41 becomes "41".
            val ultDoc=DbAdapterDocumentos.getLastDocumentNumber(docType.sigla,serie,userStoreCode)
            // Same R/N rule as consultarSerie, e.g. series "FT2024" with document code "FT" is
            // type R.
            val sigla=if (serie.startsWith(docType.sigla)) SeriesAT.SerieType.R else SeriesAT.SerieType.N
            val req=RegistarSerieReq(
                serie,
                sigla,
                SeriesAT.DocumentClass.fromDocType(docType),
                SeriesAT.DocumentType.fromDocType(docType),
                "$ultDoc",
                dataInicioPrevUtiliz,
                meioProcessamento = SeriesAT.ProcessingMedium.PI
            )
            val requestWrapper=getRequestWrapper(req,auth)
            val response = service.get().registerSerie(requestWrapper)
            val infoSerie=response.response?.content?.serviceData?.infoSerie
            val codValidacaoSerie=infoSerie?.codValidacaoSerie
            if(response.response?.statusCode==200 && infoSerie!=null && !codValidacaoSerie.isNullOrEmpty()){
                Result.success(infoSerie)
            } else {
                Result.failure(SeriesException("${response.response?.content?.serviceData?.infoResultOper?.msgResultOper} (${response.response?.statusMessage})" ,response.response?.content?.serviceData?.infoResultOper?.codResultOper?:0))
            }
        } catch (e: HttpException) {
            Result.failure(extractErrorFromResponse(e))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    /**
     * Success here needs only statusCode 200, with no content check. A missing message defaults to
     * "Série Anulada." Failures are a plain Exception, so callers get no codResultOper.
     */
    suspend fun cancelSerie(serie: String,docType: DocType,atcud:String, auth: Auth): Result<String> {
        return try {

            val req=CancelSerieReq(
                SeriesAT.DocumentClass.fromDocType(docType),
                atcud,
                false,
                serie = serie,
                tipoDoc = SeriesAT.DocumentType.fromDocType(docType),
            )
            val requestWrapper=getRequestWrapper(req,auth)
            val response = service.get().cancelSerie(requestWrapper)

            val r=response.response
            // Because r is smart-cast non-null inside this branch, r.content can be read directly.
            if(r?.statusCode==200){
                Result.success(r.content?.serviceData?.infoResultOper?.msgResultOper?:"Série Anulada.")
            } else {
                Result.failure(Exception("${response.response?.content?.serviceData?.infoResultOper?.msgResultOper} (${response.response?.statusMessage})"))
            }
        } catch (e: HttpException) {
            Result.failure(extractErrorFromResponse(e))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun finalizarSerie(serie: String,docType: DocType,atcud:String, auth: Auth): Result<String> {
        return try {
           val userStoreCode=DbAdapterSessao.getCurrentUserStoreCode()
           // Finalizing reads the same local last document number as registration and passes it as
           // is, not converted to text.
           val ultDoc=DbAdapterDocumentos.getLastDocumentNumber(docType.sigla,serie,userStoreCode)

            val req=FinalizarSerie(
                serie, //SERIE
                SeriesAT.DocumentClass.fromDocType(docType),
                SeriesAT.DocumentType.fromDocType(docType),
                atcud, //ATCUD
                ultDoc, //ULT NUM DOC
            )
            val requestWrapper=getRequestWrapper(req,auth)
            val response = service.get().finalizeSerie(requestWrapper)
            val r=response.response
            if(r?.statusCode==200){
                Result.success(r.content?.serviceData?.infoResultOper?.msgResultOper?:"Série Finalizada.")
            } else {
                // Unlike the other failure paths, nulls in the message are replaced with empty
                // strings here.
                Result.failure(SeriesException("${response.response?.content?.serviceData?.infoResultOper?.msgResultOper?:""} (${response.response?.statusMessage?:""})",response.response?.content?.serviceData?.infoResultOper?.codResultOper?:0))
            }
        } catch (e: HttpException) {
            Result.failure(extractErrorFromResponse(e))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    /**
     * Reads the raw error body and parses it as ATSeriesResponse so the server's msgResultOper and
     * codResultOper reach the caller. If parsing fails, the error is logged and only the HTTP
     * exception message remains.
     */
    private fun extractErrorFromResponse(e: HttpException): SeriesException {

        return try {
            var responseBody : ATSeriesResponse?
            try {
                responseBody=null
                // A missing body becomes an empty byte array, so the parse below runs on an empty
                // string instead of null.
                val body = e.response()?.errorBody()?.source()?.readByteArray() ?: ByteArray(0)
                val errorResponse = Gson().fromJson(String(body, Charsets.UTF_8), ATSeriesResponse::class.java)
                responseBody=errorResponse
            }catch (e :Exception){
                Logger.e(e)
                responseBody=null
            }
            SeriesException(
                message = (responseBody?.response?.content?.serviceData?.infoResultOper?.msgResultOper?:"")+" (${responseBody?.response?.statusMessage?:""} ${e.message?:""})",
                code = responseBody?.response?.content?.serviceData?.infoResultOper?.codResultOper?:0
            )
        } catch (ex: Exception) {

            // Reached only if building the exception above throws. It combines the HTTP and
            // secondary messages and uses code 0.
            SeriesException(
                message = (e.message?:"") + " " + (ex.message ?: ""),
                code = 0
            )
        }
    }
}
