/*
 * Signs PDF documents through the SAFE web API and saves the signed copies to device storage. Thin
 * suspend wrappers forward each call to the lazily obtained SAFEService. signPdfFromCodeAndSave
 * chains these calls on the IO dispatcher: it records the document, logs in, reads the stored
 * account, encodes the file, submits it, polls for the signed result and saves it, writing the
 * outcome to DbAdapterSAFE at every exit. Results and errors reach callers through callbacks run
 * on the main dispatcher, and signPDFListFromCodeAndSave handles a list one document at a time by
 * starting each next document from the previous one's callback.
 */
package pt.dorririx.zsposmobile.integrations.safe

import android.content.Context
import com.google.gson.Gson
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.common.PDFNotFoundException
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFE
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEAccountsRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEAccountsResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEErrorResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEKey
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEPdfInfoInput
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEPdfInfoOutput
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignPdfRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignPdfResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFESignedPdfResponse
import pt.dorririx.zsposmobile.tools.getContentsAsBase64
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.saveBase64ToStorage
import retrofit2.HttpException

/**
 * [SAFERepository]
 * Repository responsável por comunicar com a API da SAFE
 */
@Singleton
class SAFERepository @Inject constructor(
    val service: Lazy<SAFEService>,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
) {

    init {
        Logger.w("INITS","SAFERepository created")
    }

    /**
     * Calling service.get() on the Dagger Lazy creates SAFEService on first use and reuses that
     * instance afterwards, so building this singleton does not build the service. Exceptions from
     * the call reach the caller unchanged.
     */
    suspend fun login(request: SAFELoginRequest): SAFELoginResponse {
        return service.get().login(request)
    }

    suspend fun createAccount(bearerToken: String, request: SAFEAccountsRequest): SAFEAccountsResponse {
        return service.get().createAccount(bearerToken, request)
    }

    suspend fun checkAccountState(bearerToken: String, hash: String): SAFEAccountsResponse {
        return service.get().checkAccountState(bearerToken, hash)
    }

    suspend fun cancelAccount(bearerToken: String, hash: String): SAFEAccountsResponse {
        return service.get().cancelAccount(bearerToken, hash)
    }

    /**
     * Only signPdfFromCodeAndSave calls this; it catches any exception thrown here and turns it
     * into an error record and an onError call.
     */
    private suspend fun signPdf(bearerToken: String, request: SAFESignPdfRequest): SAFESignPdfResponse {
        return service.get().signPdf(bearerToken, request)
    }

    private suspend fun getSignedPdf(bearerToken: String, documentId: String): SAFESignedPdfResponse {
        return service.get().getSignedPdf(bearerToken, documentId)
    }

    /**
     * Each call starts with new result and error lists, so separate batches never share
     * accumulated results.
     */
    fun signPDFListFromCodeAndSave(
        context: Context,
        docSafe: List<SAFEPdfInfoInput>,
        callback: (List<PdfFileInfo>, List<Throwable>) -> Unit
    ) {
       internalSignPDFListFromCodeAndSave(
           signedPdfFiles = mutableListOf(),
           errors = mutableListOf(),
           context = context,
           docSafe = docSafe,
           callback = callback
       )
    }

    /**
     * Walks docSafe by index with no loop: each document's success or error callback calls this
     * method again with index + 1 and the same two lists. Documents are therefore signed strictly
     * one after another, never in parallel.
     */
    private fun internalSignPDFListFromCodeAndSave(
        index: Int = 0,
        signedPdfFiles: MutableList<PdfFileInfo>,
        errors: MutableList<Throwable>,
        context: Context,
        docSafe: List<SAFEPdfInfoInput>,
        callback: (List<PdfFileInfo>, List<Throwable>) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        // Ends the chain. For an empty list this runs at once on the calling thread and passes two
        // empty lists; otherwise it runs inside the last document's callback on the main
        // dispatcher.
        if (index >= docSafe.size) {
            callback(signedPdfFiles, errors)
            return
        }

        // A failed document does not stop the batch. For example, with three documents where the
        // second fails, callback receives two PdfFileInfo entries and one Throwable.
        signPdfFromCodeAndSave(
            context = context,
            docSafe = docSafe[index],
            callback = { pdfFileInfo ->
                signedPdfFiles.add(pdfFileInfo)
                internalSignPDFListFromCodeAndSave(
                    index = index + 1,
                    signedPdfFiles = signedPdfFiles,
                    errors = errors,
                    context = context,
                    docSafe = docSafe,
                    callback = callback,
                    onError = onError
                )
            },
            onError = { throwable ->
                errors.add(throwable)
                internalSignPDFListFromCodeAndSave(
                    index = index + 1,
                    signedPdfFiles = signedPdfFiles,
                    errors = errors,
                    context = context,
                    docSafe = docSafe,
                    callback = callback,
                    onError = onError
                )
            }
        )
    }

    fun signPdfFromCodeAndSave(
        context: Context,
        docSafe: SAFEPdfInfoInput,
        callback: (PdfFileInfo) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Each call launches its own coroutine on the IO dispatcher and returns at once, before
        // any step below has run.
        CoroutineScope(ioDispatcher).launch {
            // Records the document before any network call, so a row exists even if a later step
            // fails; each exit below overwrites that row through insertOrUpdate.
            DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                SAFEPdfInfoOutput(docSafe)
            )

            val loginRequest = SAFELoginRequest(
                "YOUR_SAFE_ACCESS_TOKEN",
                "posmobile",
                SAFEModule.ENV
            )

            // On a login failure the exception message is stored with status 0 and onError is
            // called on the main dispatcher; no later step runs.
            val loginResponse = try {
                login(loginRequest)
            } catch (e: Exception) {
                DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                    SAFEPdfInfoOutput(docSafe, null, e.message, 0)
                )
                withContext(mainDispatcher) {
                    onError(e)
                }
                return@launch
            }

            // The stored account supplies every field of the SAFEKey below, so signing cannot go
            // on without it.
            val safeData = DbAdapterSAFE.getSAFEData()
            if (safeData == null) {
                DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                    SAFEPdfInfoOutput(docSafe, null, "SAFE account not found", 0)
                )
                withContext(mainDispatcher) {
                    onError(Exception("SAFE account not found"))
                }
                return@launch
            }

            // A null or empty Base64 result is reported as PDFNotFoundException with status 0.
            val base64File = getContentsAsBase64(docSafe.inputFileInfo.uri, context)

            if (base64File.isNullOrEmpty()) {
                DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                    SAFEPdfInfoOutput(docSafe, null, "PDF not found", 0)
                )
                withContext(mainDispatcher) {
                    onError(PDFNotFoundException())
                }
                return@launch
            }

            // Loop flags that the polling responses below update.
            var isPending = true
            var isError = false

            val safeRequest = SAFESignPdfRequest(
                key = SAFEKey(
                    serial = safeData.serial,
                    storeId = safeData.loja,
                    email = safeData.email,
                    software = safeData.software,
                    nif = safeData.nif
                ),
                // The signature box runs from (0, 0) to (0, 1) on the first page.
                location = SAFESignPdfRequest.SignatureLocation(
                    page = 0,
                    lx = 0,
                    ly = 0,
                    rx = 0,
                    ry = 1
                ),
                pdf = SAFESignPdfRequest.PdfInfo(
                    data = base64File,
                    name = docSafe.inputFileInfo.name
                )
            )

            // The login token is sent in Bearer form, for example the token "abc" becomes "Bearer
            // abc".
            val bearerToken = "Bearer " + loginResponse.token

            // The error text prefers the message parsed from the HTTP error body and falls back to
            // the exception message; the original exception is kept as the cause of the wrapped
            // one.
            val safeResponse = try {
               signPdf(bearerToken, safeRequest)
            } catch (e: Exception) {
                val errorResponse = getResponseFromError(e)
                val error =  errorResponse ?: e.message
                val wrappedException = Exception(error, e)
                Logger.e("Erro ao assinar PDF", wrappedException)
                DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                    SAFEPdfInfoOutput(docSafe, null, error, 0)
                )
                withContext(mainDispatcher) {
                    onError(wrappedException)
                }
                return@launch
            }

            // A call that completes can still report failure in its body; any statusCode other
            // than 200 is treated as an error and stops the signing.
            if (safeResponse.statusCode != 200){
                val error = "Erro ao assinar PDF. \nStatus code ${safeResponse.statusCode} \n${safeResponse.message ?: ""}"
                Logger.e(error)
                DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                    SAFEPdfInfoOutput(docSafe, null, error, 0)
                )
                withContext(mainDispatcher) {
                    onError(Exception(error))
                }
                return@launch
            }

            // documentId is the only key used to fetch the signed result.
            val documentId = safeResponse.data.documentId
            var pdfAsBase64 = ""
            var statusCode = 0
            var message = ""

            // Polls the signed document every 5 seconds until it is ready or an error is returned
            while (
                isPending &&
                !isError &&
                pdfAsBase64.isEmpty()
                ) {
                // The delay comes before each request, so the first poll happens 5 seconds after
                // submission.
                delay(5.seconds)
                val responseBody = try {
                    getSignedPdf(bearerToken, documentId)

                } catch (e: Exception) {
                    Logger.e("Erro ao obter PDF assinado", e)
                    DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                        SAFEPdfInfoOutput(docSafe, null, e.message, 0)
                    )
                    withContext(mainDispatcher) {
                        onError(e)
                    }
                    return@launch
                }

                // Polling continues while state is not "ok", no error is reported and no PDF data
                // has arrived.
                isPending = responseBody.data.state != "ok"
                // Both 200 and 0 count as success, for example a 500 ends the loop as an error
                // while 0 keeps polling.
                isError = responseBody.statusCode != 200 && responseBody.statusCode != 0
                pdfAsBase64 = responseBody.data.pdf
                statusCode = responseBody.statusCode
                message = responseBody.message ?: ""
            }


            // Only the error flag is checked here; a loop that ended for any other reason goes on
            // to save whatever pdfAsBase64 holds.
            if (isError) {
                val error = "Erro ao assinar PDF. \n(status code ${statusCode}) \n${message}"
                Logger.e(error)
                DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                    SAFEPdfInfoOutput(docSafe, null, error, 0)
                )
                withContext(mainDispatcher) {
                    onError(Exception(error))
                }
                return@launch
            }

            // The output name prefixes the input name, for example "invoice.pdf" becomes
            // "Signed_invoice.pdf".
            val pdfInfo = getPdfFileInfo(context = context, "Signed_" + docSafe.inputFileInfo.name)
            saveBase64ToStorage(context = context, base64String = pdfAsBase64, outputUri = pdfInfo.uri)
            // Success is stored with the output file info, no error text and status 1; every
            // failure path above stores status 0.
            DbAdapterSAFE.insertOrUpdateSAFEPdfInfo(
                SAFEPdfInfoOutput(docSafe, pdfInfo, null, 1)
            )
            // callback, like every onError above, runs on the main dispatcher so that callers can
            // touch the UI.
            withContext(mainDispatcher) {
                callback(pdfInfo)
            }
        }
    }

    /**
     * Obtem a resposta a partir da exception
     * @param exception
     * @return String
     */
    private fun getResponseFromError(exception: Exception): String? {
        // Only HttpException carries a response body to parse; any other exception yields its
        // plain message.
        if (exception is HttpException) {
            val gson = Gson()
            // Any failure while reading or parsing the error body gives null here, so the method
            // falls back and does not throw.
            val errorResponse = try {
                gson.fromJson(
                    exception
                        .response()
                        ?.errorBody()
                        ?.charStream(),
                    SAFEErrorResponse::class.java
                )
            } catch (e: Exception) {
                null
            }
            // A parsed body without a message also falls back to the exception's localized
            // message.
            return errorResponse?.message ?: exception.localizedMessage
        }
        return exception.message
    }
}
