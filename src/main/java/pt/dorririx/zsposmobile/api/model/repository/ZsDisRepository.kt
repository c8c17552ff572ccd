/*
 * Sends sales documents to a remote document service and stores the outcome on each document's
 * status record. A document is uploaded as Base64 XML, or, once it is marked PROCESSING, polled
 * for status instead. The reply status becomes a SyncStatus, a user-facing message and an optional
 * error text, and these are written through DbAdapterFeapDocStatus. Separately, a list of PDF
 * files is mailed to a client one file at a time, with a toast after each. Background coroutines
 * for both flows are tracked in a shared concurrent map.
 */
package pt.dorririx.zsposmobile.api.model.repository

import android.app.Application
import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.model.request.CiusDocType
import pt.dorririx.zsposmobile.api.model.request.CiusDocumentRequest
import pt.dorririx.zsposmobile.api.model.request.ZSDisDataType
import pt.dorririx.zsposmobile.api.model.response.CiusDocumentResponse
import pt.dorririx.zsposmobile.api.model.response.CiusDocumentResponseWrapper
import pt.dorririx.zsposmobile.api.model.response.ZSDISDocStatus
import pt.dorririx.zsposmobile.api.sendpdf.model.PDFRequest
import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.api.zsdis.ZsdisService
import pt.dorririx.zsposmobile.common.OnPDFSignDone
import pt.dorririx.zsposmobile.db.tables.DbAdapterFeapDocStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.SyncStatus
import pt.dorririx.zsposmobile.tools.getContentsAsBase64
import pt.dorririx.zsposmobile.tools.TimeTools
import retrofit2.HttpException

@Singleton
class ZsDisRepository @Inject constructor(
    private val service: dagger.Lazy<ZsdisService>,
    private val app: Application,
    private val net: ConnectionChecker,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * Holds running background jobs. Document sends are keyed by store, type, series and number,
     * so starting a new send for the same document cancels the earlier one. PDF sends use a random
     * UUID, so they never cancel each other. Each job removes its own entry at its end.
     */
    private var jobList: MutableMap<String, Job> = ConcurrentHashMap()

    init {
        Logger.w("INITS", "ZsDisRepository created")
    }

    /**
     * Starts a send on the IO dispatcher and returns at once. For loja "01", doc "FT", serie "A"
     * and numero 5, the key is "01FTA5". Nothing comes back to the caller; the outcome is only
     * visible on doc.feapDocStatus and in the database.
     */
    fun sendTheDocFromJavaCode(
        doc: Documento
    ) {
        val castUuid = "${doc.loja}${doc.doc}${doc.serie}${doc.numero}"
        jobList.remove(castUuid)?.cancel()

        val job = CoroutineScope(ioDispatcher).launch {
            // One authorization is fetched and reused for both the send and the follow-up poll.
            val authorization = ZsdisAuthorization.getAuthorizationForDocCIUS(app)

            sendTheDoc(
                doc = doc,
                authorization = authorization
            )

            // sendTheDoc has just changed this status. If the service answered New or Sent, one
            // poll follows after 10 seconds, and it takes the getStatus branch. No further polls
            // are made even if it is still processing.
            if (doc.feapDocStatus.status == SyncStatus.PROCESSING) {
                delay(10.seconds)
                sendTheDoc(
                    doc = doc,
                    authorization = authorization
                )
            }

            jobList.remove(castUuid)?.cancel()
        }

        jobList.put(castUuid, job)
    }

    /**
     * Builds the request, picks upload or status poll, and maps the reply onto doc.feapDocStatus.
     * After any exception it waits 10 seconds and calls itself once with retry=false; a second
     * failure is stored as NOT_SENT. It always persists the status before returning the error and
     * message pair.
     */
    suspend fun sendTheDoc(
        doc: Documento,
        retry: Boolean = true,
        authorization: Auth
    ): DocResult {
        var wrapper: CiusDocumentResponseWrapper? = null
        val operador = DbAdapterSessao.getUserInSession()
        val store = DbAdapterStore.getStore()
        // A serial "X1" and loja "3" give "X1_3"; with no user in session the id is just "_".
        val honnoId = "${operador?.serial ?: ""}_${operador?.loja ?: ""}"
        val pais = store?.pais ?: ""
        val contribuinte = store?.contribuinte ?: ""
        // The issuer id is country plus taxpayer number, e.g. "PT" and "123" give "PT123". Without
        // a store it is empty.
        val pvId = pais + contribuinte
        // Falls back to the manual series when the series is empty: doc "FT", serieManual "M1",
        // numero 7 gives "FT M1/7".
        val docId =
            "${doc.doc} ${doc.serie.ifEmpty { doc.serieManual }}/${doc.numero}"
        // Only NotaDeCredito is sent as a credit note; every other document type goes as an
        // invoice.
        val docType =
            if (doc.docType == DocType.NotaDeCredito) CiusDocType.CREDIT_NOTE
            else CiusDocType.INVOICE
        // The request starts without payload; data and dataType are filled only on the upload path
        // below.
        var request = CiusDocumentRequest(
            auth = authorization,
            clientId = honnoId,
            data = null,
            dataType = ZSDisDataType.Null,
            docId = docId,
            docType = docType,
            nif = pvId
        )

        var result = ""
        var error: String? = null

        try {

            // A PROCESSING document was already accepted by the service, so only its status is
            // requested and the XML is not uploaded again.
            if (doc.feapDocStatus.status == SyncStatus.PROCESSING) {
                wrapper = service.get().getStatus(request)
            } else {
                request.data = doc.getXmlForSaphetyAsBase64(app)
                request.dataType = ZSDisDataType.XMLStringEncoded
                wrapper = service.get().sendXML(
                    xmlString = request
                )
            }

            // The reply content is read only for status code 200; any other code marks the
            // document NOT_SENT with the service's status message.
            if (wrapper.response?.statusCode == 200) {
                val content = wrapper.response?.content
                val status = content?.status

                // A 200 reply lacking content or status is still treated as not sent.
                if (content == null || status == null) {
                    error = app.getString(R.string.unknown)
                    result = app.getString(R.string.doc_not_sent)
                    doc.feapDocStatus.status = SyncStatus.NOT_SENT
                } else
                    when (status) {

                        ZSDISDocStatus.Error -> {
                            error = getErrorFromResponse(content)

                            result = String.format(
                                app.getString(R.string.doc_sent_error),
                                docId
                            ) + " " + error

                            doc.feapDocStatus.status = SyncStatus.SENT_ERROR
                        }

                        // Finished means the service completed the document; its integration
                        // status text is appended to the message.
                        ZSDISDocStatus.Finished -> {
                            val errorData =
                                content.serviceData?.response?.data?.integrationStatus ?: ""

                            result = String.format(
                                app.getString(R.string.doc_was_sent),
                                docId
                            ) + "\n" + errorData

                            doc.feapDocStatus.status = SyncStatus.SENT
                        }

                        // New and Sent mean the service still works on it; PROCESSING makes the
                        // next call poll instead of resending.
                        ZSDISDocStatus.New,
                        ZSDISDocStatus.Sent -> {
                            result = app.getString(R.string.doc_processing)
                            doc.feapDocStatus.status = SyncStatus.PROCESSING
                        }
                    }
            } else {

                result = String.format(
                    app.getString(R.string.doc_was_not_sent),
                    docId
                ) + "\n" + wrapper.response?.statusMessage

                doc.feapDocStatus.status = SyncStatus.NOT_SENT

                error = wrapper.response?.statusMessage
            }

        } catch (ex: Exception) {

            // The first failure, such as no network or an HTTP error, triggers a single delayed
            // retry. Only the retry call builds the failure message.
            if (!retry) {
                // For HTTP errors the error body is parsed as a response wrapper to extract
                // detailed service errors. If parsing fails, getErrorFromResponse receives null
                // and yields its generic fallback text.
                error = if (ex is HttpException) {
                    try {
                        result = ex.message()
                        val httpException = ex.response()
                        var errorResponse: CiusDocumentResponseWrapper? = null
                        try {
                            errorResponse = Gson().fromJson<CiusDocumentResponseWrapper>(
                                httpException?.errorBody()?.source()?.readByteArray()
                                    ?.let { String(it, StandardCharsets.UTF_8) }
                                    ?: "",
                                CiusDocumentResponseWrapper::class.java
                            )
                        } catch (ex: Exception) {
                            Logger.e(ex)
                        }
                        val errorData = errorResponse?.response?.content
                        result + " " + getErrorFromResponse(errorData)
                    } catch (e: Exception) {
                        // If reading the error response itself throws, the HTTP status message is
                        // used alone.
                        ex.message()
                    }
                } else {
                    ex.localizedMessage
                }

                result = String.format(
                    app.getString(R.string.doc_was_not_sent),
                    docId
                ) + "\n" + error

                doc.feapDocStatus.status = SyncStatus.NOT_SENT
            } else {
                Logger.w("ups.. something happened, let's wait and try again in 10 seconds ${ex.localizedMessage}")
                delay(10.seconds)
                // Returning the retry's result directly means the status is persisted once, by the
                // inner call, not twice.
                return sendTheDoc(
                    doc = doc,
                    retry = false,
                    authorization = authorization
                )
            }

        }

        // Reached on every path except the retry return, so each attempt's final state is saved
        // with a timestamp.
        doc.feapDocStatus.response = result
        doc.feapDocStatus.lastUpdate = TimeTools.currentDateTime()
        DbAdapterFeapDocStatus.updateFeapDocStatus(doc)
        Logger.w("XMLCIUS", "Doc sending result: error: $error, message: $result")

        return DocResult(error, result)
    }

    /**
     * Entry point for mailing PDFs. With no client email, no document, no context or no files,
     * onDone is called at once and nothing is sent.
     */
    fun sendPDFListWithSaphetyFromJava(
        doc: Documento?,
        pdfFiles: List<PdfFileInfo>?,
        client: Cliente,
        context: Context?,
        onDone: OnPDFSignDone?
    ) {
        if (client.email.isNullOrEmpty() || doc == null || context == null || pdfFiles.isNullOrEmpty()) {
            onDone?.done()
            return
        }

        internalSendPDFListWithSaphetyFromJava(
            i = 0,
            doc = doc,
            pdfFiles = pdfFiles,
            client = client,
            context = context,
            onDone = onDone
        )
    }

    /**
     * Sends file i, then schedules file i+1 from the main thread, so files go strictly one after
     * another in list order. onDone is called only once the index passes the last file.
     */
    private fun internalSendPDFListWithSaphetyFromJava(
        i: Int,
        doc: Documento,
        pdfFiles: List<PdfFileInfo>,
        client: Cliente,
        context: Context,
        onDone: OnPDFSignDone?
    ) {
        if (i >= pdfFiles.size) {
            onDone?.done()
            return
        }

        val castUuid = UUID.randomUUID().toString()
        val job = CoroutineScope(ioDispatcher).launch {

            val authorization = ZsdisAuthorization.getAuthorizationForDocCIUS(app)

            // A file whose contents cannot be read is sent with an empty payload rather than
            // skipped.
            val base64 = pdfFiles[i].uri.getContentsAsBase64(context)

            val error = sendThePDF(
                doc = doc,
                pdfBase64 = base64 ?: "",
                client = client,
                authorization = authorization
            )

            // The toast needs the main thread. The next step is started from here, and it launches
            // its own IO job.
            withContext(mainDispatcher) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                internalSendPDFListWithSaphetyFromJava(
                    i = i + 1,
                    doc = doc,
                    client = client,
                    pdfFiles = pdfFiles,
                    context = context,
                    onDone = onDone
                )
            }

            jobList.remove(castUuid)?.cancel()
        }

        jobList.put(castUuid, job)
    }

    /**
     * Returns a user-facing message in both success and failure cases; the local named error
     * carries that message either way.
     */
    private suspend fun sendThePDF(
        doc: Documento,
        pdfBase64: String,
        client: Cliente,
        authorization: Auth
    ): String {
        var result: Any? = null
        var error: String
        var docId: String? = null

        var count = 0
        // Waits while offline: count++ < 150 allows 150 waits of 2 seconds, about 5 minutes. After
        // that the send is attempted anyway.
        while (!net.isConnected() && count++ < 60 * 2.5) {
            Logger.w("Internet is OFF! Waiting 5 seconds to send pdf, 5 min timeout.")
            delay(2.seconds)
        }

        val operador = DbAdapterSessao.getUserInSession()
        val store = DbAdapterStore.getStore()
        val honnoId = "${operador?.serial ?: ""}_${operador?.loja ?: ""}"
        val pais = store?.pais ?: ""
        val contribuinte = store?.contribuinte ?: ""
        val pvId = pais + contribuinte
        docId =
            "${doc.doc} ${doc.serie.ifEmpty { doc.serieManual }}/${doc.numero}"
        // Maps document types to the PDF service's type strings; credit notes and all other types
        // fall into INVOICE here.
        val docType =
            when (doc.docType) {
                DocType.FaturaSimplificada -> "SIMPLIFIED_INVOICE"
                DocType.FaturaRecibo -> "INVOICE_RECEIPT"
                else -> "INVOICE"
            }

        val request = PDFRequest(
            auth = authorization,
            clientId = honnoId,
            data = pdfBase64,
            dataType = ZSDisDataType.StringEncoded,
            docDate = doc.data,
            docId = docId,
            docTotal = doc.total,
            docType = docType,
            nif = pvId,
            receiverName = client.nome,
            receiverNif = client.nif,
            receiverEmail = client.email
        )

        // A failed call returns the exception message straight away. No retry is made, unlike
        // sendTheDoc.
        try {
            result = service.get().sendPDFToClient(
                pdf = request
            )

        } catch (ex: Exception) {
            Logger.e("ERROR", ex)

            error = ex.localizedMessage ?: "Erro não especificado"
            return error
        }

        return try {
            // If the reply is not a CiusDocumentResponseWrapper the cast throws, and the catch
            // below turns it into a message.
            val wrapper = result as CiusDocumentResponseWrapper

            error = if (wrapper.response?.statusCode != 200) {
                String.format(
                    app.getString(R.string.pdf_was_not_sent),
                    docId
                ) + "\n" + wrapper.response?.statusMessage
            } else {
                val content = wrapper.response?.content
                val status = content?.status

                if (content == null || status == null) {
                    app.getString(R.string.pdf_not_sent)
                } else
                    when (status) {

                        ZSDISDocStatus.Error -> {
                            val errorData = getErrorFromResponse(content)

                            String.format(
                                app.getString(R.string.pdf_sent_error),
                                docId
                            ) + errorData
                        }

                        // Unlike document sending, New and Sent count as success here; only Error
                        // reports a failure.
                        ZSDISDocStatus.Finished,
                        ZSDISDocStatus.New,
                        ZSDISDocStatus.Sent -> {
                            val errorData =
                                content.serviceData?.response?.data?.integrationStatus

                            String.format(
                                app.getString(R.string.pdf_was_sent),
                                docId
                            ) + "\n" + errorData
                        }
                    }
            }

            Logger.log(wrapper.toString())
            error
        } catch (ex: Exception) {
            Logger.e("ERROR", ex)
            ex.localizedMessage ?: "Erro não especificado"
        }
    }

    /**
     * Flattens every error source in a reply into one line. The sources are the integration
     * status, three code-plus-values lists, the general code-plus-message errors and the exception
     * code and message. A list entry with code "E1" and values ["a","b"] becomes "E1 a, b".
     */
    private fun getErrorFromResponse(content: CiusDocumentResponse?): String {
        val errorData = content?.serviceData?.response?.data?.integrationStatus ?: ""
        val errorList =
            content?.serviceData?.response?.data?.errorList?.joinToString {
                (it.code ?: "") + " " + it.values?.joinToString()
            } ?: ""
        val dataError =
            content?.serviceData?.response?.data?.errors?.joinToString {
                (it.code ?: "") + " " + it.values?.joinToString()
            } ?: ""
        val responseError =
            content?.serviceData?.response?.errors?.joinToString {
                (it.code ?: "") + " " + it.values?.joinToString()
            } ?: ""
        val generalError =
            content?.errors?.joinToString { (it.code ?: "") + " " + it.message }
                ?: ""
        val exError =
            ((content?.exception?.code?.toString() ?: "") + " " +
                    (content?.exception?.message ?: "")).trim()

        // Empty parts leave extra spaces inside, but the outer ends are trimmed. When nothing is
        // left, the fixed fallback text is returned, so the result is never blank.
        val fullError =
            (errorData + " " + errorList.trim() + " " + dataError.trim() + " " + responseError.trim() + " " + generalError.trim() + " " + exError.trim()).trim()
                .ifBlank { "Erro não especificado." }

        return fullError
    }
}
