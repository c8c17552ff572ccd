/*
 * Holds the state of a client's current-account screen: the chosen action, the main document list,
 * the documents picked for settlement, the pager position, a loading flag with message, and the
 * outcome of a series registration. loadDocuments waits for the synchronizer to go idle, reads the
 * current client's documents of the action's type from the local database, drops compensated ones
 * and posts the rest. getDocumentFromAPI downloads one full document and stores it locally.
 * communicateSerieForATCUD registers a series remotely, falls back to querying it on code 4001,
 * saves the returned data and posts the result. currentClient must be assigned before
 * loadDocuments runs.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ContaCorrente.ContaCorrenteAction
import pt.dorririx.zsposmobile.api.atseries.model.response.InfoSerie
import pt.dorririx.zsposmobile.api.model.SeriesException
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.MessageResource.ResourceString
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.helpers.DocumentUtils
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.TimeTools

@HiltViewModel
class ContaCorrenteViewModel @Inject constructor(
    private val repository: Lazy<SeriesDocumentaisRepository>,
    private val synchronizer: Lazy<Synchronizer>,
    private val docsRepo: Lazy<DocumentsRepositoryInterface>,
) : ViewModel() {
    /**
     * Read inside loadDocuments; if it has not been assigned by then, the coroutine throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentClient: Cliente

    private val currentActionLD = MutableLiveData(ContaCorrenteAction.FATURAS)
    private val mainDocsLiveData = MutableLiveData<MutableList<Documento>>(ArrayList())
    @get:JvmName("docsLiquidarLiveDataProperty")
    val docsLiquidarLiveData = MutableLiveData<MutableList<Documento>>(ArrayList())
    private val viewPagerPosition = MutableLiveData(0)

    /**
     * Holds success, or a failure whose message can come from an inactive series, for the last
     * communicateSerieForATCUD call.
     */
    private val newATCUDObtained = MutableLiveData<Result<Unit>>()
    fun newATCUDFromService(): LiveData<Result<Unit>> = newATCUDObtained

    val viewpagerPositionLD: LiveData<Int>
        get() = viewPagerPosition

    fun setViewPagerPosition(position: Int) {
        viewPagerPosition.postValue(position)
    }

    /**
     * Pairs the loading flag with an optional message to show while it is true.
     */
    private val loading = MutableLiveData<Pair<Boolean, MessageResource?>>()
    /**
     * Returns false before any value has been posted.
     */
    fun isLoading() = loading.value?.first == true
    fun getLoadingState(): LiveData<Pair<Boolean, MessageResource?>> = loading
    val loadingState: LiveData<Pair<Boolean, MessageResource?>> @JvmName("loadingStateProperty") get() = loading
    fun setLoading(isLoading: Boolean, info: MessageResource? = null) {
        loading.postValue(Pair(isLoading, info))
    }

    fun addDocToMainDocs(doc: Documento) {
        // The list is changed in place, so getMainDocs sees the new element at once; postValue
        // only notifies observers later on the main thread.
        mainDocsLiveData.value?.let { docs ->
            docs.add(doc)
            // Re-sorts by comparing the documents' data values after every insert; a one-element
            // list is already ordered.
            if (docs.size > 1) docs.sortBy { it.data }
            mainDocsLiveData.postValue(docs)
        }
    }

    fun removeFromMainDocs(doc: Documento) {
        mainDocsLiveData.value?.let { docs ->
            docs.remove(doc)
            if (docs.size > 1) docs.sortBy { it.data }
            mainDocsLiveData.postValue(docs)
        }
    }

    fun removeAllMainDocs() {
        // Posts a fresh empty list instead of clearing the current one, so lists already handed
        // out keep their contents.
        mainDocsLiveData.postValue(ArrayList())
    }

    fun getDocsLiquidarLiveData(): LiveData<MutableList<Documento>> = docsLiquidarLiveData

    val docsLiquidar: List<Documento>
        @JvmName("docsLiquidarProperty") get() = docsLiquidarLiveData.value ?: ArrayList()
    fun getDocsLiquidar() = docsLiquidar

    fun addDocALiquidar(doc: Documento) {
        // Unlike addDocToMainDocs, no sorting is done, so documents keep the order in which they
        // were selected.
        docsLiquidarLiveData.value?.let { docsList ->
            docsList.add(doc)
            docsLiquidarLiveData.postValue(docsList)
        }
    }

    fun removeDocALiquidar(doc: Documento) {
        docsLiquidarLiveData.value?.let { docsList ->
            docsList.remove(doc)
            docsLiquidarLiveData.postValue(docsList)
        }
    }

    fun clearDocsLiquidar() {
        docsLiquidarLiveData.postValue(ArrayList())
    }

    fun getCurrentActionLD(): LiveData<ContaCorrenteAction> = currentActionLD

    /**
     * Falls back to NONE while the LiveData has no value.
     */
    val currentAction: ContaCorrenteAction @JvmName("currentActionProperty") get() = currentActionLD.value ?: ContaCorrenteAction.NONE
    fun getCurrentAction() = currentAction

    fun setCurrentAction(selection: ContaCorrenteAction) {
        currentActionLD.postValue(selection)
    }

    /**
     * Returns the LiveData at once; the loaded list reaches observers later, posted from the IO
     * coroutine.
     */
    fun loadDocuments(): MutableLiveData<MutableList<Documento>> {
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true, ResourceString(R.string.syncing_docs))
            // Polls every 100 ms until synchronization ends, so the database read below sees what
            // the sync wrote.
            while (synchronizer.get().isSyncing()) {
                delay(100)
            }
            setLoading(true, ResourceString(R.string.DocsLoading))

            // Read when the coroutine reaches this point, so an action set after the call but
            // before the wait ends is the one used.
            val docType = currentAction.docType
            val documentsContaCorrente =
                DbAdapterDocumentos.getDocumentsContaCorrente(currentClient, docType)

            val list = DocumentUtils().filterDocsCompensados(documentsContaCorrente)

            mainDocsLiveData.postValue(list.toMutableList())
            setLoading(false)
        }
        return mainDocsLiveData
    }

    fun getMainDocs() = mainDocsLiveData.value ?: ArrayList()
    val mainDocs: List<Documento> @JvmName("mainDocsProperty") get() = getMainDocs()

    fun getMainDocsLD(): LiveData<MutableList<Documento>> = mainDocsLiveData

    suspend fun getDocumentFromAPI(doc: Documento): Documento? {
        // Runs the download on the IO dispatcher and suspends the caller until it finishes.
        return viewModelScope.async(Dispatchers.IO) {
            setLoading(true, ResourceString(R.string.downloading_doc))
            val result =
                docsRepo.get().getFullDocument(doc.doc, doc.serie, doc.numero).getOrElse { e ->
                    Logger.e(e)
                    // A failed download is logged and turns into null, so nothing is written to
                    // the database.
                    null
                }
            result?.let { DbAdapterDocumentos.insertDocumento(it) }
            setLoading(false)
            return@async result
        }.await()
    }

    fun communicateSerieForATCUD(context: Context, serie: String, docType: DocType, docName: String) {
        // Launched without a dispatcher, so it starts on viewModelScope's default main dispatcher.
        viewModelScope.launch {
            // The date comes from the first main document, then from the first document to settle,
            // then from today's date.
            val data = mainDocsLiveData.value?.firstOrNull()?.data
                ?: docsLiquidarLiveData.value?.firstOrNull()?.data
                ?: TimeTools.currentDate()
            setLoading(
                true,
                ResourceString(
                    R.string.communicating_serie,
                    serie,
                    docType.sigla,
                    data
                )
            )

            // A single authorization is used for both the registration and the fallback query.
            val auth = ZsdisAuthorization.getAuthorizationForSeriesAT()

            val registerResult = repository.get().registerSerie(serie, docType, auth, TimeTools.currentDate())
            // Starts as a failure; exactly one of the callbacks below replaces it.
            var result: Result<Unit> = Result.failure(Exception())
            registerResult.onSuccess {
                insertATCUDToDB(context, docType, docName, serie, data, it)
                result = Result.success(Unit)
            }
            registerResult.onFailure { e ->
                if (e is SeriesException && e.code == 4001) {
                    // Registration refused with code 4001: query the series and store its state instead
                    repository.get().consultarSerie(serie, docType, auth)
                        .onSuccess { infoSerie ->
                            insertATCUDToDB(context, docType, docName, serie, data, infoSerie)
                            // An inactive series is still saved above, but the caller gets a
                            // failure carrying the service's message.
                            result = if (infoSerie.isActive) {
                                Result.success(Unit)
                            } else Result.failure(Exception(infoSerie.messageIfNotActive))
                        }
                        .onFailure { queryError ->
                            Logger.e("Erro ao consultar serie ${e.message}, ${queryError.message}")
                            result = Result.failure(queryError)
                        }
                } else {
                    result = Result.failure(e)
                }
            }
            // Posted once, after every branch has set result.
            newATCUDObtained.postValue(result)
            setLoading(false)
        }
    }

    /**
     * Builds the local series record with id 0, taking the year from the parsed data date in the
     * device's time zone and falling back to an empty code and to the current time when the
     * service leaves them null.
     */
    private fun insertATCUDToDB(
        context: Context,
        docType: DocType,
        docName: String,
        serie: String,
        data: String,
        infoSerie: InfoSerie
    ) {
        // Insert series into db
        val atcudDataClass = AtcudDataClass(
            0,
            sigla = docType.sigla,
            docName = docType.getDescricao(context),
            serie = serie,
            ano = TimeTools.parseToDate(data).toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate().year.toString(),
            atcud = infoSerie.codValidacaoSerie ?: "",
            sync = 1,
            lastUpdate = TimeTools.currentDateTime(),
            comStatus = "Série comunicada",
            communicated = true,
            finalized = infoSerie.isFinalized,
            canceled = infoSerie.isCanceled,
            ativo = if (infoSerie.isActive) 1 else 0,
            dataRegisto = infoSerie.dataRegisto ?: TimeTools.currentDateTime()
        )
        // Stores the record marked as communicated with sync set to 1, whether the data came from
        // registration or from the fallback query.
        DbAdapterATCUD.insertAtcudDataClass(atcudDataClass, true)
    }
}
