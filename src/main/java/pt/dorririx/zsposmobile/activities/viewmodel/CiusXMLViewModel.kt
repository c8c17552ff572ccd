/*
 * Keeps the state for a screen that lists documents over a range of whole days, optionally for one
 * client, and sends the selected ones through the ZsDis repository. Each change of day range,
 * status filter or client goes through getDocsFromDB. That method cancels any earlier load, reads
 * each day from the local database, fills in documents that have no lines from the documents API,
 * filters the result and posts it. Selection flags live on the Documento objects themselves, so
 * selecting, sending and re-checking change them in place and then repost the same list. The
 * loading pair is shared by every step and also gates selection, sending and the back button.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository
import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.api.zsdis.ZsdisAuthorization
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.SyncStatus
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.tools.rangeTo
import pt.dorririx.zsposmobile.tools.toDbFormat
import pt.dorririx.zsposmobile.tools.toLocalDateTimeUTC

/**
 * Each dependency wrapped in Lazy is only resolved when get() is called, so the repositories and
 * synchronizer are not created until a load, send or sync observation needs them.
 */
class CiusXMLViewModel @Inject constructor(
    private val repository: Lazy<ZsDisRepository>,
    val docsRepo: Lazy<DocumentsRepositoryInterface>,
    private val app: Application,
    private val networkStatus: ConnectionChecker,
    private val synchronizer: Lazy<Synchronizer>
) : AndroidViewModel(app) {

    /**
     * The first value tells whether work is running, and the second is the message to show with
     * it.
     */
    private var loading = MutableLiveData<Pair<Boolean, String?>>(Pair(false, ""))
    /**
     * Both dates are truncated to midnight so that equality checks and ChronoUnit.DAYS.between
     * count whole days.
     */
    private var selectedStartDate = LocalDateTime.now().truncatedTo(ChronoUnit.DAYS)
    private var selectedEndDate = LocalDateTime.now().truncatedTo(ChronoUnit.DAYS)
    private var dateChanged = MutableLiveData(false)
    /**
     * NONE matches neither filter branch in getDocsFromDB, so it shows documents of every status.
     */
    private var docStatus = SyncStatus.NONE
    private var allDocsLiveData = MutableLiveData<List<Documento>>(listOf())
    /**
     * Flips on every selectUnselectAllDocs call and is not derived from the current flags, so the
     * first call after a reload always selects.
     */
    private var allSelected = false
    private var errorsSending = MutableLiveData<Set<String>>()
    private var canClickBackMLD = MutableLiveData(true)
    private var allClientsMLD = MutableLiveData<List<Cliente>>(listOf())
    /**
     * Remembered so that date and status changes reload for the same client; null means all
     * clients.
     */
    private var currentSelectClientCode: Int? = null
    /**
     * Held so that a newer load can cancel an older one before it posts a stale list.
     */
    private var loadDocsJob: Job? = null


    /**
     * Keeps both dates from starting before ATDates.startDateXMLCIUS, the earliest day the screen
     * allows.
     */
    init {
        if (selectedStartDate.isBefore(ATDates.startDateXMLCIUS)) {
            selectedStartDate = ATDates.startDateXMLCIUS
        }
        if (selectedEndDate.isBefore(ATDates.startDateXMLCIUS)) {
            selectedEndDate = ATDates.startDateXMLCIUS
        }
    }

    /**
     * Returns an empty string when the list is null or the position is out of range.
     */
    fun getDocInfo(position: Int): String {
        return allDocsLiveData.value?.getOrNull(position)?.feapDocStatus?.response ?: ""
    }

    fun dateChangeStatus(): LiveData<Boolean> = dateChanged
    fun setSelectedDocStatus(docStatus: SyncStatus) {
        this.docStatus = docStatus
        getDocsFromDB(currentSelectClientCode)
    }

    /**
     * Called from IO coroutines; the value is posted, so loading.value may lag briefly for readers
     * such as canSendDocs.
     */
    suspend fun setLoadingState(
        load: Boolean,
        message: String? = app.getString(R.string.getting_docs)
    ) {
        withContext(Dispatchers.Main) { loading.postValue(Pair(load, message)) }
    }

    fun getLoadingState(): LiveData<Pair<Boolean, String?>> {
        return loading
    }

    /**
     * The picker's millis are read as UTC and cut to the day, then the list is reloaded for the
     * remembered client.
     */
    fun setDateRangeMillis(startMillis: Long, endMillis: Long) {
        selectedStartDate = toLocalDateTimeUTC(startMillis).truncatedTo(ChronoUnit.DAYS)
        selectedEndDate = toLocalDateTimeUTC(endMillis).truncatedTo(ChronoUnit.DAYS)
        dateChanged.postValue(true)
        getDocsFromDB(currentSelectClientCode)
    }

    /**
     * Shifts the whole window forward by its own length. For example, 1st to 3rd gives between =
     * 2, plus 1 is 3, so the new range is 4th to 6th. A single day moves by 1. There is no upper
     * limit.
     */
    fun moveToNextDay() {
        val daysBetween = if (selectedStartDate == selectedEndDate) 1L else
            ChronoUnit.DAYS.between(selectedStartDate, selectedEndDate) + 1

        selectedStartDate = selectedStartDate.plusDays(daysBetween)
        setCanClickBack()


        selectedEndDate = selectedEndDate.plusDays(daysBetween)
        dateChanged.postValue(true)
        getDocsFromDB(currentSelectClientCode)
    }

    fun canClickBack(): LiveData<Boolean> = canClickBackMLD
    /**
     * Only the start date is compared, so this can run before selectedEndDate is moved.
     */
    private fun setCanClickBack() {
        val reachedStartDate = selectedStartDate.isEqual(ATDates.startDateXMLCIUS)

        val isLoading = loading.value?.first == true

        canClickBackMLD.postValue(!reachedStartDate && !isLoading)
    }

    /**
     * Shifts the window back by its length, so 4th to 6th becomes 1st to 3rd. It does nothing if
     * either new end would fall before the start boundary, and a window starting on the boundary
     * cannot move back.
     */
    fun moveToPreviousDay() {
        val daysBetween = if (selectedStartDate == selectedEndDate) 1L else
            ChronoUnit.DAYS.between(selectedStartDate, selectedEndDate) + 1

        val previousStart = selectedStartDate.minusDays(daysBetween)
        val previousEnd = selectedEndDate.minusDays(daysBetween)
        if (previousStart.isBefore(ATDates.startDateXMLCIUS) || previousEnd.isBefore(ATDates.startDateXMLCIUS))
            return

        selectedStartDate = selectedStartDate.minusDays(daysBetween)
        setCanClickBack()
        selectedEndDate = selectedEndDate.minusDays(daysBetween)
        dateChanged.postValue(true)
        getDocsFromDB(currentSelectClientCode)
    }

    fun getStartDate(): LocalDateTime = selectedStartDate
    fun getEndDate(): LocalDateTime = selectedEndDate

    fun getErrorsSendingLiveData(): LiveData<Set<String>> = errorsSending

    /**
     * Sending needs an idle state and at least one selected document.
     */
    fun canSendDocs(): Boolean {
        val isLoading = loading.value?.first == true
        val hasSelectedDocs = allDocsLiveData().value?.any { it.isSelected } ?: false

        return !isLoading && hasSelectedDocs
    }

    fun allDocsLiveData() = allDocsLiveData

    /**
     * Each day from rangeTo is queried separately, and the loading message shows the day being
     * read.
     */
    fun getDocsFromDB(clientCode: Int?) {
        currentSelectClientCode = clientCode

        loadDocsJob?.cancel()
        loadDocsJob = viewModelScope.launch(Dispatchers.IO) {
            setLoadingState(true)

            val all = mutableListOf<Documento>()
            val dates = rangeTo(selectedStartDate, selectedEndDate)
            dates.forEach {
                val message = String.format(app.getString(R.string.getting_doc_of_day), toDbFormat(it))
                setLoadingState(true, message)

                val docs = if (clientCode == null)
                    DbAdapterDocumentos.getDocumentsToSaphetyFromDate(toDbFormat(it))
                else
                    DbAdapterDocumentos.getDocumentsToSaphetyFromDateAndClient(toDbFormat(it), clientCode)

                // Documents without lines are fetched in full from the API
                docs.forEach {doc ->
                    if (doc.vendas.isEmpty()) {
                        val docsRepository = docsRepo.get()
                        val newDoc = docsRepository.getFullDocument(
                            doc.doc,
                            doc.serie,
                            doc.numero
                        ).onFailure {
                            Logger.e(it)
                        }.getOrNull() ?: return@forEach

                        if (newDoc.vendas.isNotEmpty()) {
                            DbAdapterDocumentos.insertDocumento(newDoc)
                            doc.vendas = newDoc.vendas
                        }
                    }
                }
                all.addAll(docs)
            }

            // Credit notes without compensacoes are never listed.
            var allFiltered = all.filterNot {
                it.docType == DocType.NotaDeCredito
                        && it.compensacoes.isEmpty()
            }

            // SENT also shows PROCESSING documents, and NOT_SENT also shows SENT_ERROR ones.
            allFiltered = when (docStatus) {
                SyncStatus.SENT -> allFiltered.filter {
                    it.feapDocStatus.status == SyncStatus.SENT
                            || it.feapDocStatus.status == SyncStatus.PROCESSING
                }

                SyncStatus.NOT_SENT -> allFiltered.filter {
                    it.feapDocStatus.status == SyncStatus.NOT_SENT
                            || it.feapDocStatus.status == SyncStatus.SENT_ERROR
                }

                else -> allFiltered
            }

            // Throws if a newer getDocsFromDB call cancelled this job, so a superseded load never
            // posts its list.
            ensureActive()
            allDocsLiveData.postValue(allFiltered)
            setLoadingState(false)

            reFetchProcessing()
        }
    }

    /**
     * SENT documents are never toggled; PROCESSING and error states can be.
     */
    fun selectUnselectAllDocs() {
        allSelected = !allSelected
        allDocsLiveData.value?.forEach {
            if (it.feapDocStatus.status != SyncStatus.SENT)
                it.isSelected = allSelected
        }
        emitDocsLD()
    }

    /**
     * Taps are ignored while loading and on SENT documents.
     */
    fun selectItemPosition(position: Int) {
        val doc = allDocsLiveData.value?.get(position) ?: return
        val isLoading = loading.value?.first == true

        if (isLoading) return

        if (doc.feapDocStatus.status != SyncStatus.SENT) {
            doc.isSelected = !doc.isSelected
            emitDocsLD()
        }
    }


    fun sendAllSelectedDocs() {
        if (!canSendDocs()) {
            return
        }
        // Uses value rather than postValue, so this runs synchronously on the caller's thread and
        // clears old errors before any check can post new ones.
        errorsSending.value = setOf()

        if (!networkStatus.isConnected()) {
            errorsSending.postValue(setOf(app.getString(R.string.no_internet)))
            return
        }


        val docToSend = allDocsLiveData.value?.filter { it.isSelected }
        if (docToSend.isNullOrEmpty()) {
            return
        }

        // Documents are sent one after another with one shared authorization. Each is deselected
        // whatever the result, and repeated error texts merge in the set.
        viewModelScope.launch(Dispatchers.IO) {
            setLoadingState(true)

            val authorization = ZsdisAuthorization.getAuthorizationForDocCIUS(app)
            val errors = mutableSetOf<String>()
            docToSend.forEach { doc ->
                val error = sendTheDoc(doc, authorization = authorization)
                if (error != null)
                    errors.add(error)
                doc.isSelected = false
            }

            setLoadingState(false)

            if (errors.isNotEmpty())
                errorsSending.postValue(errors)

            emitDocsLD()

            reFetchProcessing()
        }
    }

    /**
     * Reposts the same list instance so that observers redraw the flags and responses changed in
     * place.
     */
    private fun emitDocsLD() {
        allDocsLiveData.value?.let { allDocsLiveData.postValue(it) }
    }

    /**
     * Waits 10 seconds after getting authorization, then re-sends every PROCESSING document at the
     * same time. Their errors are dropped, and only the updated responses are shown.
     */
    private fun reFetchProcessing() {
        // re-checking docs with status "Processing" to update it
        viewModelScope.launch(Dispatchers.IO) {
            val docsWithProcessingStatus =
                allDocsLiveData.value?.filter { it.feapDocStatus.status == SyncStatus.PROCESSING }
            if (docsWithProcessingStatus.isNullOrEmpty())
                return@launch

            val authorization = ZsdisAuthorization.getAuthorizationForDocCIUS(app)
            delay(10_000)

            val deferreds = docsWithProcessingStatus.map { doc ->
                async {
                    Logger.w(msg = "re-fetching doc status; doc hash: ${doc.hash}")
                    sendTheDoc(doc, reFetch = true, authorization = authorization)
                }
            }
            deferreds.awaitAll()
            emitDocsLD()

            setLoadingState(false)
        }
    }

    /**
     * Builds a label such as "doc serie/numero", using serieManual when serie is empty. It stores
     * the repository's message on the document and returns res.error; callers treat null as no
     * error.
     */
    private suspend fun sendTheDoc(
        doc: Documento,
        reFetch: Boolean = false,
        authorization: Auth
    ): String? {
        val docTypeAndNumber =
            "${doc.doc} ${doc.serie.ifEmpty { doc.serieManual }}/${doc.numero}"

        var message: String? =
            if (reFetch) app.getString(R.string.getting_doc_stat) else app.getString(R.string.sending)
        message = "$message $docTypeAndNumber"
        setLoadingState(true, message)

        val res = repository.get().sendTheDoc(
            doc = doc,
            authorization = authorization
        )
        doc.feapDocStatus.response = res.message ?: ""

        message = res.message
        setLoadingState(true, message)

        val error: String? = res.error
        return error
    }

    fun getAllClients(): LiveData<List<Cliente>> = allClientsMLD
    /**
     * setLoadingState(false) at the end also clears any syncing message set by
     * observeSynchroStatus.
     */
    fun getCIUSClients() {
        viewModelScope.launch(Dispatchers.IO) {
            setLoadingState(true, "A carregar clientes...")

            val clients = DbAdapterClientes.getClientsWithCIUSEnabled()
            allClientsMLD.postValue(clients)

            setLoadingState(false)
        }
    }


    /**
     * collectLatest shows a loading message while the sync is Starting or Syncing and reloads
     * clients on any other status. Each call starts another collector.
     */
    fun observeSynchroStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            synchronizer.get().syncStatus.collectLatest { status ->
                if (status is SynchronizerStatus.Syncing || status is SynchronizerStatus.Starting) {
                    val message = app.getString(R.string.syncing_docs)
                    setLoadingState(true, message)
                } else {
                    getCIUSClients()
                }
            }
        }
    }

}
