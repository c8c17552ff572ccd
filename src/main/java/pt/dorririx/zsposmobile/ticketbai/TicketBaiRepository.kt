/*
 * Sends sales documents to a TicketBAI service to register or cancel them, and records each
 * outcome locally. The Java-facing entry points launch a coroutine on the IO dispatcher and keep
 * its Job in jobList under a random key. The result then goes to manageResponse, which builds a QR
 * code URL, stores a status row and returns an accepted flag with a user message. Callbacks run on
 * the main dispatcher, and the key is dropped afterwards. Document types other than the three
 * invoice kinds and credit notes produce InvalidTBaiDocumentException, which the entry points
 * report as success with an empty message.
 */
package pt.dorririx.zsposmobile.ticketbai

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.common.Result
import pt.dorririx.zsposmobile.common.InvalidTBaiDocumentException
import pt.dorririx.zsposmobile.common.asString
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTicketBAI
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.ticketbai.api.TicketBAIService
import pt.dorririx.zsposmobile.ticketbai.api.data.TBaiResponse
import pt.dorririx.zsposmobile.ticketbai.api.data.TBaiStatus
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.DetailsTBaiRequest
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.Emisor
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.TBaiRequest
import pt.dorririx.zsposmobile.ticketbai.converter.TBaiConverter
import pt.dorririx.zsposmobile.ticketbai.util.TicketBAIQRCodeURLGenerator
import pt.dorririx.zsposmobile.tools.roundToStr

class TicketBaiRepository @Inject constructor(
    private val api: TicketBAIService,
    private val app: Application,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @param:MainDispatcher private val mainDispatcher: CoroutineDispatcher
) {

    init {
        Logger.w("INITS", "TicketBaiRepository created")
    }

    /**
     * Holds the running jobs keyed by a random UUID per call; the concurrent map lets calls on
     * different threads add and remove entries at the same time.
     */
    private val jobList: MutableMap<String, Job> = ConcurrentHashMap()

    /**
     * A null document fails at once on the calling thread, and no job is launched.
     */
    fun registerDocumentFromJavaCode(doc:Documento?, context: Context?, callback: TicketBaiCallback) {
        doc ?: run {
            callback.onFailure("No Document")
            return
        }
        val key: String = UUID.randomUUID().toString()
        // Each call builds a fresh scope that is not tied to any lifecycle, so the job keeps
        // running until it finishes or is cancelled through its entry in jobList.
        val job = CoroutineScope(ioDispatcher).launch {
            val result: Result<TBaiResponse> = registerDocument(doc)
            // Documents outside TicketBAI's scope are reported as successful
            if (result is Result.Error && result.exception is InvalidTBaiDocumentException) {
                withContext(mainDispatcher) {
                    callback.onSuccess("")
                }
                jobList.remove(key)
            } else {
                manageResponseFromJavaCode(result, doc, context, callback, key)
            }
        }
        jobList[key] = job
    }

    fun cancelDocumentFromJavaCode(doc:Documento?, context: Context?, callback: TicketBaiCallback) {
        doc ?: run {
            callback.onFailure("No Document")
            return
        }
        val key: String = UUID.randomUUID().toString()
        val job = CoroutineScope(ioDispatcher).launch {
            // The extra try is needed here because cancelDocument converts the document outside
            // its own try, so a converter exception would otherwise escape the coroutine.
            val result: Result<TBaiResponse> = try {
                cancelDocument(doc)
            } catch (e: Exception) {
                Logger.e(e)
                Result.Error(e)
            }
            // Documents outside TicketBAI's scope are reported as successful
            if (result is Result.Error && result.exception is InvalidTBaiDocumentException) {
                withContext(mainDispatcher) {
                    callback.onSuccess("")
                }
                jobList.remove(key)
            } else {
                manageResponseFromJavaCode(result, doc, context, callback, key)
            }
        }
        jobList[key] = job
    }

    private suspend fun manageResponseFromJavaCode(result: Result<TBaiResponse>, doc: Documento, context: Context?, callback: TicketBaiCallback?, key:String) {
        val (success, message) = manageResponse(result, doc, context)
        withContext(mainDispatcher) {
            if (success) {
                callback?.onSuccess(message)
            } else {
                callback?.onFailure(message)
            }
        }
        jobList.remove(key)?.cancel()
    }

    private fun manageResponse(result: Result<TBaiResponse>, doc: Documento, context: Context?):Pair<Boolean, String> {
        // Acceptance needs three things: a Success result, statusCode 200 and a tBAIStatus equal
        // to Accepted's status. A Success with any other status is still stored and its text
        // built, but it is reported as rejected.
        val accepted = result is Result.Success && result.data.statusCode == 200 && result.data.responseData?.tBAIStatus == TBaiStatus.Accepted.status

        val message:String
        val qrCodeUrl:String
        var data:TBaiResponse.Data? = null
        // Only the Success branch sets data and a QR URL; Error, Idle and Loading are stored with
        // null data and an empty URL.
        when (result) {
            is Result.Error -> {
                message = result.exception.asString(app)
                qrCodeUrl = ""
            }
            Result.Idle -> {
                message = "IDLE"
                qrCodeUrl = ""
            }
            Result.Loading -> {
                message = "LOADING"
                qrCodeUrl = ""
            }
            is Result.Success -> {
                data = result.data.responseData;
                // A missing tbaiId becomes an empty string, so the QR URL is still generated from
                // the province, series, number and total.
                val tbaiId:String = data?.result?.tBaiId ?: ""
                qrCodeUrl = TicketBAIQRCodeURLGenerator.create(
                    province = getDefinedProvince(),
                    tBaiID = tbaiId,
                    serie = doc.serie,
                    numero = doc.numero.toString(),
                    total = doc.total.roundToStr(2, false)
                )
                // Error entries become "code description" pairs joined by the default ", "
                // separator, for example "E1 Bad NIF, E2 Missing date". A null error list gives an
                // empty message.
                message = data?.error?.joinToString {
                    "${it.code} ${it.description}".trim()
                }?.trim() ?: ""
            }
        }
        // The status row is written for every outcome, before the message is composed, so failures
        // are recorded as well.
        DbAdapterTicketBAI.insertTicketBaiDocStatus(doc, data, qrCodeUrl)
        // When context is null, the hard-coded Spanish texts replace the string resources.
        val resultMsg = if (accepted) {
            "${context?.getString(R.string.tbai_doc_received) ?: "Documento recibido"}. $message"
        } else {
            "${context?.getString(R.string.tbai_doc_rejeitado) ?: "Documento rechazado"}. $message"
        }
        return Pair(accepted, resultMsg)
    }

    /**
     * A FaturaRecibo, FaturaSimplificada or FaturaACredito goes to registerFatura and a
     * NotaDeCredito to registerNC. Any other type returns an error without calling the service.
     */
    suspend fun registerDocument(doc: Documento): Result<TBaiResponse> = when (doc.docType) {
        DocType.FaturaRecibo, DocType.FaturaSimplificada, DocType.FaturaACredito -> registerFatura(doc)
        DocType.NotaDeCredito -> registerNC(doc)
        else -> Result.Error(InvalidTBaiDocumentException(doc.docType.sigla))
    }

    /**
     * Runs inside the caller's coroutine with no callback and no jobList entry, and returns only
     * the accepted flag from manageResponse; the status row is still stored.
     */
    suspend fun registerDocumentFromWorkManager(doc:Documento, context: Context?): Boolean {
        val result = registerDocument(doc)
        return manageResponse(result, doc, context).first
    }

    private fun getDefinedProvince():TicketBAIProvinces{
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(app)
        // A missing preference reads as an empty string and is passed unchanged to fromApiString.
        val province = sharedPref.getString(app.getString(R.string.pref_key_ticketbai_province), "")
        return TicketBAIProvinces.fromApiString(province)
    }

    private fun getEmisor(): Emisor {
        val contribuinte:String
        val nome:String
        val licence = DbAdapterLicence.getLicence()
        val userInSession = DbAdapterSessao.getUserInSession()
        val store = DbAdapterStore.getStore()
        // Licence data takes precedence even when its fields are null, and those nulls become
        // empty strings. Without a licence, the store's tax number and description are used, and
        // the name falls back to the session user's name and then to "".
        if (licence != null) {
            contribuinte = licence.contribuinte ?: ""
            nome = licence.designacao ?: ""
        } else {
            contribuinte = store?.contribuinte ?: ""
            nome = store?.descricao ?: (userInSession?.nome ?: "")
        }
        return Emisor(nome, contribuinte)
    }

    private suspend fun registerFatura(doc: Documento): Result<TBaiResponse> {

        return try {
            // Any exception from the client lookup, the conversion or the network call is logged
            // and returned as Result.Error instead of being thrown.
            val cliente: Cliente? = DbAdapterClientes.getClienteFromCodigo(doc.cliente)
            val detailsTBai = DetailsTBaiRequest(
                destinatarios = TBaiConverter.getTBaiDestinatarios(cliente),
                emisor = getEmisor(),
                factura = TBaiConverter.convertFatura(doc)
            )
            // The province is read from preferences on every request, so a changed setting applies
            // to the next document.
            val request = TBaiRequest("register", detailsTBai, getDefinedProvince().apiName,)
            val response = api.register(request)
            Result.Success(response)
        } catch (e:Exception) {
            Logger.e(e)
            Result.Error(e)
        }
    }

    private suspend fun registerNC(doc: Documento): Result<TBaiResponse> {
        return try {

            // Same flow as registerFatura, except that the document is converted with
            // convertNotaDeCredito.
            val cliente: Cliente? = DbAdapterClientes.getClienteFromCodigo(doc.cliente)
            val detailsTBai = DetailsTBaiRequest(
                destinatarios = TBaiConverter.getTBaiDestinatarios(cliente),
                emisor = getEmisor(),
                factura = TBaiConverter.convertNotaDeCredito(doc)
            )
            val request = TBaiRequest("register", detailsTBai, getDefinedProvince().apiName,)
            val response = api.register(request)
            Result.Success(response)
        } catch (e:Exception) {
            Logger.e(e)
            Result.Error(e)
        }

    }

    /**
     * Conversion runs outside the try, so an exception from the converter reaches the caller,
     * which turns it into Result.Error.
     */
    private suspend fun cancelDocument(doc:Documento): Result<TBaiResponse> {
        // Uses the same type routing as registerDocument, and an unsupported type returns before
        // any request is built.
        val factura = when (doc.docType) {
            DocType.FaturaRecibo, DocType.FaturaSimplificada, DocType.FaturaACredito -> TBaiConverter.convertFatura(doc)
            DocType.NotaDeCredito -> TBaiConverter.convertNotaDeCredito(doc)
            else -> return Result.Error(InvalidTBaiDocumentException(doc.docType.sigla))
        }
        val detailsTBai = DetailsTBaiRequest(
            destinatarios = null,
            emisor = getEmisor(),
            factura = factura
        )
        val request = TBaiRequest("cancel", detailsTBai, getDefinedProvince().apiName,)

        return try {
            // Cancellation also goes through api.register, and only the "cancel" action string in
            // the request tells it apart from a registration.
            val response = api.register(request)
            Result.Success(response)
        } catch (e:Exception) {
            Logger.e(e)
            Result.Error(e)
        }
    }

}
