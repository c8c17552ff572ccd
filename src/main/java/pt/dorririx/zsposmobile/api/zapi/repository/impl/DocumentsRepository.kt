/*
 * Fetches, saves and cancels documents and document-number series through the remote documents
 * service, wrapping each call in base.safeApiCall so that thrown errors come back as Result
 * failures. Read methods build a query-like where clause as a string and put it, with the auth
 * hash, into a request. They then unwrap the response content, which yields an empty list when the
 * content is missing or of another type. Write methods count only status code 201 as success and
 * otherwise wrap the server's status message in a ZSException. Sending an AT document can also
 * recover an AT response from an HTTP error body.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.model.AnularDocumentoRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocAnulado
import pt.dorririx.zsposmobile.api.zapi.model.DocumentsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DocumentsResponse
import pt.dorririx.zsposmobile.api.zapi.model.NumDocSerieRequest
import pt.dorririx.zsposmobile.api.zapi.model.OpenDocumentsRequest
import pt.dorririx.zsposmobile.api.zapi.model.OpenDocumentsRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.SaveDocumentsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveNumDocSerieRequest
import pt.dorririx.zsposmobile.api.zapi.model.SendAtDocRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleConditionRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.DocumentsService
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Numdocserie
import pt.dorririx.zsposmobile.models.TopATResponse
import pt.dorririx.zsposmobile.models.TopDocATResponse
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.readErrorBody

import retrofit2.HttpException

class DocumentsRepository @Inject constructor(
  val base: BaseRepositoryInterface,
  val service: DocumentsService,
) : DocumentsRepositoryInterface {

  companion object {
    /**
     * A parenthesised list of quoted document codes, inserted verbatim after "doc IN" in where
     * clauses, so its quoting and brackets must stay valid for the server's query syntax.
     */
    private const val DOCS_TO_SYNC =
      "('CFA', 'CFS', 'CFT', 'CGR', 'CI', 'CM', 'CNC', 'CVD', 'CTK', 'CGD', 'EC', 'FA', 'FR', 'FS', 'FT', 'GD', 'GR', 'GT', 'NC', 'OC', 'QB', 'RC', 'TA', 'TK', 'VD', 'RS', 'ZT', 'RCA')"

    /**
     * A smaller list of codes used only by getSalesDocuments, written in the same format as
     * DOCS_TO_SYNC.
     */
    private const val SALES_DOCUMENTS =
      "('FA', 'FS', 'FT', 'NC', 'RC', 'TK', 'VD', 'ZT')"
  }

  /**
   * Returns one page of syncable documents whose lastupdate is strictly later than lastUpdate.
   */
  override suspend fun getFullDocuments(
    lastUpdate: String,
    pageIndex: Int,
  ): Result<List<Documento>> = base.safeApiCall {
    // lastUpdate is placed inside double quotes without escaping, so a value that contains a quote
    // changes the clause.
    val whereClause = "lastupdate > \"$lastUpdate\" AND doc IN $DOCS_TO_SYNC"
    val request = DocumentsRequest(base.getAuthHash(), SingleConditionRequest(whereClause))
    val response = service.getDocuments(request, pageIndex)
    // The safe cast means an empty page, a null response and content of an unexpected type all
    // give the same empty list.
    val documents = (response.response?.content as? DocumentsResponse)?.documents.orEmpty()
    Result.success(documents)
  }

  /**
   * Filters on document date with an inclusive bound, not on last update, so documents unchanged
   * since that date are still returned.
   */
  override suspend fun getFullDocumentsFromDate(
    date: String,
    pageIndex: Int,
  ): Result<List<Documento>> = base.safeApiCall {
    val whereClause = "dtdoc >= \"$date\" AND doc IN $DOCS_TO_SYNC"
    val request = DocumentsRequest(base.getAuthHash(), SingleConditionRequest(whereClause))
    val response = service.getDocuments(request, pageIndex)
    val documents = (response.response?.content as? DocumentsResponse)?.documents.orEmpty()
    Result.success(documents)
  }

  /**
   * Looks up a single document by type, series and number, reading only page 0 and keeping the
   * first match; numero is inserted unquoted, as a number.
   */
  override suspend fun getFullDocument(doc: String, serie: String, numero: Int): Result<Documento> = base.safeApiCall {
    val whereClause = "doc = \"$doc\" AND serie = \"$serie\" AND numdoc = $numero"
    val request = DocumentsRequest(base.getAuthHash(), SingleConditionRequest(whereClause))
    val response = service.getDocuments(request, 0)
    val document = (response.response?.content as? DocumentsResponse)?.documents?.firstOrNull()
    if (document != null) {
      Result.success(document)
    } else {
      // No match gives a failure with a generic request-failed message, not an empty success.
      Result.failure(
        ZSException(MessageResource.ResourceString(R.string.req_failed)),
      )
    }
  }

  override suspend fun getSalesDocuments(startDate: LocalDateTime, endDate: LocalDateTime): Result<List<Documento>> =
    base.safeApiCall {
      // Every date is sent with second precision and without fractions or zone, for example the
      // pattern renders as year-month-day, then T, then hours:minutes:seconds.
      val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
      val startStr = startDate.format(formatter)
      val endStr = endDate.format(formatter)
      // BETWEEN includes both ends, and only page 0 is requested, so results past the first page
      // are not fetched.
      val whereClause = "lastupdate BETWEEN \"$startStr\" AND \"$endStr\" AND (doc IN $SALES_DOCUMENTS)"
      val request = DocumentsRequest(base.getAuthHash(), SingleConditionRequest(whereClause))
      val response = service.getDocuments(request, 0)
      val documents = (response.response?.content as? DocumentsResponse)?.documents.orEmpty()
      Result.success(documents)
    }

  override suspend fun saveDocuments(docs: List<Documento>): Result<Unit> = base.safeApiCall {
    val request = SaveDocumentsRequest(authHash = base.getAuthHash(), documents = docs)
    val response = service.saveDocuments(request)
    // Any other status, including 200 or a missing response, is treated as failure; a null status
    // message becomes an empty string in the error text.
    if (response.response?.statusCode == 201) {
      Result.success(Unit)
    } else {
      Result.failure(
        ZSException(
          MessageResource.ResourceStringWithMessage(
            R.string.dialog_message_send_document_to_server_error,
            response.response?.statusMessage.orEmpty(),
          ),
        ),
      )
    }
  }

  override suspend fun anularDocumento(doc: Documento): Result<Unit> = base.safeApiCall {
    // Copies only the identifying fields and the cancellation fields of the document into the
    // cancellation payload.
    val anulado = DocAnulado().also {
      it.doc = doc.doc
      it.serie = doc.serie
      it.numero = doc.numero
      it.empanulado = doc.empanulado
      it.descanulado = doc.descanulado
      // Joins the date part and the time part of data_alteracao with one space between them.
      it.dataAlteracao = TimeTools.dateTimeToDate(doc.data_alteracao) + " " + TimeTools.dateTimeToTime(doc.data_alteracao)
    }
    val request = AnularDocumentoRequest(authHash = base.getAuthHash(), doc = anulado)
    val response = service.anularDocumento(request)
    if (response.response?.statusCode == 201) {
      Result.success(Unit)
    } else {
      Result.failure(
        ZSException(
          MessageResource.ResourceStringWithMessage(
            R.string.dialog_message_annular_document_start,
            response.response?.statusMessage.orEmpty(),
          ),
        ),
      )
    }
  }

  override suspend fun getNumDocSeries(): Result<List<Numdocserie>> = base.safeApiCall {
    // Uses the latest insert date held in the local numdocseries table as the lower bound, so only
    // series the server changed after that moment are fetched.
    val lastDate = DbAdapterEntidades.getLastInsertDate("numdocseries")
    val request = NumDocSerieRequest(
      base.getAuthHash(),
      SingleConditionRequest("lastupdate > \"$lastDate\""),
    )
    val response = service.getNumDocSeries(request)
    val series = response.response?.content?.numdocserie.orEmpty()
    Result.success(series)
  }

  override suspend fun saveNumDocSeries(nds: List<Numdocserie>): Result<Unit> = base.safeApiCall {
    val request = SaveNumDocSerieRequest(base.getAuthHash(), nds)
    val response = service.saveNumDocSeries(request)
    if (response.response?.statusCode == 201) {
      Result.success(Unit)
    } else {
      Result.failure(
        ZSException(
          MessageResource.ResourceStringWithMessage(
            R.string.error_saving_numdocseries,
            response.response?.statusMessage.orEmpty(),
          ),
        ),
      )
    }
  }

  /**
   * Unlike the other methods, this one folds the safeApiCall result itself so that a failure can
   * still become a success.
   */
  override suspend fun sendATDocument(doc: Documento, atDocType: ATDocType): Result<TopATResponse> {
    base.safeApiCall {
      val request = SendAtDocRequest(auth = base.getAuthHash(), doc = doc, atDocType = atDocType)
      val response = service.sendATDocument(request)
      val atResponse = (response.response?.content as? TopDocATResponse)?.topAtResponse
      if (atResponse != null) {
        Result.success(atResponse)
      } else {
        Result.failure(
          ZSException(
            MessageResource.ResourceStringWithMessage(
              R.string.error_sending_at_document,
              response.response?.statusMessage.orEmpty(),
            ),
          ),
        )
      }
    }.fold(
      onSuccess = { response -> return Result.success(response) },
      onFailure = { throwable ->
        // An HTTP error body may still carry the AT response
        if (throwable is HttpException) {
          // Any failure while reading or parsing the error body gives null, which leads to the
          // original HTTP failure being returned.
          val errorResponse = try {
            val errorBody = readErrorBody(throwable)
            // The TypeToken keeps the generic type for Gson, and the result is then safe-cast to
            // the wrapper type.
            Gson().fromJson<Any?>(
              errorBody,
              object : TypeToken<ZapiRW<TopDocATResponse>>() {}.type,
            ) as? ZapiRW<TopDocATResponse>
          } catch (e: Exception) {
            null
          }
          val atDocResponse = errorResponse?.response?.content?.topAtResponse
          // A readable AT response in the error body counts as success even though the HTTP call
          // failed.
          return if (atDocResponse != null) {
            Result.success(atDocResponse)
          } else {
            Result.failure(throwable)
          }
        }
        return Result.failure(throwable)
      },
    )
  }

  /**
   * Asks for the client's open documents, passing a fixed filter string that restricts them to the
   * FA type alongside the client code.
   */
  override suspend fun getOpenDocuments(clientCode: Int): Result<List<Documento>> = base.safeApiCall {
    val request = OpenDocumentsRequestWrapper(
      base.getAuthHash(),
      OpenDocumentsRequest(clientCode, "(doc IN ('FA'))"),
    )
    val response = service.getOpenDocumentsForClient(request)
    // A missing response or missing content gives an empty list.
    val documents = response.response?.content?.documents.orEmpty()
    Result.success(documents)
  }
}
