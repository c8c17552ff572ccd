/*
 * Sends receipts to be saved and fetches a receipt document through the service, always asking for
 * API version "v3". Each call first checks connectivity and fails with NoNetworkException when
 * offline, before any request is made. On success it unwraps the nested response fields, so a
 * missing level gives a success holding null. On an HTTP error it reads the error body and parses
 * it with Gson as the same ZapiRW envelope, returning success when that works. Otherwise it fails
 * with the HttpException, and any other exception is rewrapped keeping only its message.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.zapi.repository.GlobalAccountRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.GlobalAccountService
import pt.dorririx.zsposmobile.common.NoNetworkException
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.readErrorBody
import pt.dorririx.zsposmobile.zapi.model.receipts.DocumentRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDTO
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDocumentResponse
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptDocumentRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.ReceiptRequest
import pt.dorririx.zsposmobile.zapi.model.receipts.SaveReceiptsContent

class GlobalAccountRepository @Inject constructor(
    private val net: ConnectionChecker,
    private val service: GlobalAccountService
) : GlobalAccountRepositoryInterface {

    /**
     * The result is the innermost content of the reply, or null when any level of the reply is
     * absent.
     */
    override suspend fun saveReceipts(request: ReceiptRequest): Result<ReceiptDTO?> {
        if (!net.isConnected()) return Result.failure(NoNetworkException())

        return try {
            val response = service.saveReceipts(
                apiVersion = "v3",
                request = request
            )
            // The null-propagating chain means an empty reply is still Result.success(null), not a
            // failure.
            Result.success(response.response?.content?.content)

        }catch (e: Exception) {
            if (e is retrofit2.HttpException) {
                // For HTTP errors, try to read the server body as a regular response
                val errorBody = runCatching { readErrorBody(e) }.getOrNull()
                if (errorBody != null) {
                    val parsed: pt.dorririx.zsposmobile.api.zapi.model.ZapiRW<SaveReceiptsContent>? =
                        runCatching {
                            // The anonymous TypeToken subclass keeps the generic argument at
                            // runtime, so Gson builds ZapiRW<SaveReceiptsContent> rather than a
                            // raw ZapiRW.
                            val type =
                                object : com.google.common.reflect.TypeToken<pt.dorririx.zsposmobile.api.zapi.model.ZapiRW<SaveReceiptsContent>>() {}.type
                            val gson = com.google.gson.Gson()
                            gson.fromJson<pt.dorririx.zsposmobile.api.zapi.model.ZapiRW<SaveReceiptsContent>>(
                                errorBody,
                                type
                            )
                        }.getOrNull()

                    // Any body Gson can parse counts as success, so a non-2xx status can reach the
                    // caller as Result.success, possibly holding null.
                    if (parsed != null) {
                        return Result.success((parsed).response?.content?.content)
                    }
                }

                // If it wasn't a known error shape, just return the raw exception
                return Result.failure(e)
            }
            // Any exception other than an HTTP error becomes a new Exception carrying only the
            // message; the original type and stack trace are lost.
            Result.failure(Exception(e.message))
        }
    }

    /**
     * The DocumentRequest is wrapped in ReceiptDocumentRequest before sending, and the result is
     * the document field of the reply.
     */
    override suspend fun getReceipts(request: DocumentRequest): Result<Documento?> {
        if (!net.isConnected()) return Result.failure(NoNetworkException())

        return try {
            val auth = ReceiptDocumentRequest(receipt = request)

            val response = service.getReceipts(
                apiVersion = "v3",
                request = auth
            )
            Result.success(response.response?.content?.document)

        }catch (e: Exception) {
            if (e is retrofit2.HttpException) {
                // For HTTP errors, try to read the server body as a regular response
                val errorBody = runCatching { readErrorBody(e) }.getOrNull()
                if (errorBody != null) {
                    val parsed: pt.dorririx.zsposmobile.api.zapi.model.ZapiRW<ReceiptDocumentResponse>? =
                        runCatching {
                            val type =
                                object : com.google.common.reflect.TypeToken<pt.dorririx.zsposmobile.api.zapi.model.ZapiRW<ReceiptDocumentResponse>>() {}.type
                            val gson = com.google.gson.Gson()
                            gson.fromJson<pt.dorririx.zsposmobile.api.zapi.model.ZapiRW<ReceiptDocumentResponse>>(
                                errorBody,
                                type
                            )
                        }.getOrNull()

                    // As with saving, a parsable error body yields success with the document, or
                    // null if it has none.
                    if (parsed != null) {
                        return Result.success((parsed).response?.content?.document)
                    }
                }

                // If it wasn't a known error shape, just return the raw exception
                return Result.failure(e)
            }
            Result.failure(Exception(e.message))
        }
    }
}
