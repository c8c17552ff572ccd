/*
 * Loads the documents waiting to be reported to AT from the local database, lets the screen toggle
 * which ones are selected, and sends the selected ones through the documents repository. Changing
 * the document types posts to a source watched by the mediator, which reloads the list from the
 * database. Selection methods change `isSelected` on the listed items in place and repost the same
 * list. Sending runs one job per selected document, waits for all of them, copies each result onto
 * the listed item and reposts the list. `loadingState` pairs a busy flag with a message string
 * resource, and `canSendDocs` reads it to refuse a send while one is running.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.Lazy

import java.util.Collections

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ATDocType
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener
import pt.dorririx.zsposmobile.models.ATResponse
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TopATResponse
import pt.dorririx.zsposmobile.models.ZapiError
import pt.dorririx.zsposmobile.models.docWasAlreadyInserted
import pt.dorririx.zsposmobile.tools.TimeTools

class ViewModelSendDocsAT @Inject constructor(
    connectivityChangeListener: ConnectivityChangeListener,
    val docsRepo: Lazy<DocumentsRepositoryInterface>
) : ViewModel() {

    /**
     * Busy flag paired with the string resource to show while busy; starts idle with no message.
     */
    private val loadingStateData = MutableLiveData(Pair(false, null as Int?))
    private val docsTypesToSend = MutableLiveData(DocType.DOCTYPES_TO_SYNC_AT.toList())
    private val allDocsLiveData = MediatorLiveData<List<Documento>>()

    val loadingState: LiveData<Pair<Boolean, Int?>>
        get() = loadingStateData

    val connectivityLD: LiveData<Boolean> = ConnectivityLiveData(connectivityChangeListener)
    val docs: LiveData<List<Documento>> = allDocsLiveData

    init {
        allDocsLiveData.postValue(emptyList())
        // Each new value of the type list reloads from the database, but MediatorLiveData only
        // listens to its sources while `docs` has an active observer.
        allDocsLiveData.addSource(docsTypesToSend){
            getDocsFromDB()
        }
    }

    fun canSendDocs(): Boolean{
        // True only when nothing is loading and at least one listed document is selected; a null
        // list counts as nothing selected.
        return !(loadingStateData.value?.first == true) && allDocsLiveData.value?.any { it.isSelected } == true
    }

    private suspend fun setLoadingState(loading: Boolean, @StringRes loadingStringResId: Int? = R.string.getting_docs) {
        withContext(Dispatchers.Main){
            loadingStateData.postValue(
                Pair(loading, loadingStringResId)
            )
        }
    }

    fun setDocTypesToSend(docTypes: List<DocType>) {
        docsTypesToSend.postValue(docTypes)
    }

    private fun getDocsFromDB(){
        viewModelScope.launch(Dispatchers.IO){
            setLoadingState(true)

            // The start date comes from the store setting; when that setting does not parse to a
            // date, it falls back to the earliest date already synced to AT.
            var minDataToSync = TimeTools.atDateTimeStringToLocalDateTime(
                DbAdapterStore.getStoreSetting(
                    StoreConfiguration.CONFIG_DATA_INICIO_COMM_DOCS_AT,
                    ""
                )
            ) ?: DbAdapterDocumentos.getMinDocDateSyncedAT()

            // If the type list has no value yet, the full set of AT document types is used.
            var docsToSend = DbAdapterDocumentos.getDocsToSyncAT(
                minDataToSync,
                docsTypesToSend.value ?: DocType.DOCTYPES_TO_SYNC_AT.toList()
            )
            allDocsLiveData.postValue(
                docsToSend.sortedBy { it.datahora }
            )
            setLoadingState(false)
        }
    }

    fun selectDocumentAtPosition(position: Int) {
        allDocsLiveData.value?.let { allDocs ->
            allDocs.getOrNull(position)?.let { document ->
                if(document.syncAT != 1) {
                    document.isSelected = !document.isSelected
                    // The same list instance is reposted so observers pick up the items changed in
                    // place.
                    allDocsLiveData.postValue(
                        allDocs
                    )
                }
            }
        }
    }

    /**
     * Clears every selection first; a position outside the list leaves nothing selected and posts
     * no update.
     */
    fun selectOnlyDocumentAtPosition(position: Int) {
        allDocsLiveData.value?.forEach { doc ->
            doc.isSelected = false
        }
        allDocsLiveData.value?.getOrNull(position)?.let { document ->
            document.isSelected = true
            allDocsLiveData.value?.let {
                allDocsLiveData.postValue(
                    it
                )
            }
        }
    }

    fun sendSelectedDocs() {
        // The list and the selection are captured on the calling thread before the coroutine
        // starts.
        val allDocs = allDocsLiveData.value
        val selectedDocs = allDocs?.filter { it.isSelected }

        if (!canSendDocs()) return
        // `setValue` must run on the main thread and takes effect at once, so a second call made
        // before the coroutine starts fails `canSendDocs` and returns.
        loadingStateData.value = Pair(true, R.string.SendingDocsAT)

        viewModelScope.launch(Dispatchers.IO) {
            if (selectedDocs.isNullOrEmpty()) return@launch

            // Filled concurrently by the per-document jobs below
            val syncedDocs: MutableList<Documento> = Collections.synchronizedList(ArrayList<Documento>())

            setLoadingState(true, R.string.SendingDocsAT)

            selectedDocs.map { doc ->
                launch {
                    // A document with `sync` 0 is fetched in full from the repository first; if
                    // that fails or returns null, the local copy is sent instead.
                    var currentDoc = if(doc.sync != 0) doc else docsRepo.get().getFullDocument(
                        doc.doc,
                        doc.serie ?: "",
                        doc.numero
                    ).getOrNull() ?: doc

                    // New-style types go as Work and all others as Invoice; a failed call becomes
                    // a response with code -1 and the error message, so it falls into the failure
                    // branch.
                    var atResponse = docsRepo.get().sendATDocument(
                        currentDoc,
                        if(doc.docType in DocType.NEW_DOCTYPES_TO_SYNC_AT) ATDocType.Work else ATDocType.Invoice
                    ).getOrElse { error ->
                        TopATResponse().apply {
                            errors =  arrayOf(
                                ZapiError(error.message)
                            )
                            this.aTResponse = ATResponse(
                                -1
                            )
                        }
                    }

                    // Only a success (code 0 or already inserted) is written to the database; a
                    // failure just records the errors, e.g. messages "A" and "B" become "A, B",
                    // and a null message becomes an empty entry.
                    if(atResponse.aTResponse?.aTResponseCode == 0 || atResponse.docWasAlreadyInserted()){
                        currentDoc.syncAT = 1
                        currentDoc.sync = 0
                        DbAdapterDocumentos.insertDocumento(currentDoc)
                    }else {
                        currentDoc.syncAT = 0
                        currentDoc.sync = 0
                        currentDoc.atSyncInfo = atResponse.errors?.joinToString { it.message?: "" } ?: ""
                    }
                    // The list is synchronized because the jobs add to it concurrently.
                    syncedDocs.add(currentDoc)
                }
            }.joinAll()

            // Copy the sync results back onto the listed documents
            (allDocs ?: emptyList()).forEach { doc ->
                doc.isSelected = false
                // Results are matched on type, number and series; every listed document is
                // deselected, including ones that were not sent.
                syncedDocs.find {
                    doc.doc == it.doc &&
                            doc.numero == it.numero &&
                            doc.serie == it.serie
                }?.let {
                    doc.syncAT = it.syncAT
                    doc.sync = it.sync
                    doc.atSyncInfo = it.atSyncInfo
                }
            }

            allDocsLiveData.postValue(
                allDocs ?: emptyList()
            )

            setLoadingState(false)
        }
    }

    fun selectAll() {
        // Selects every unsent document; when all of them are already selected, clears them.
        val select = allDocsLiveData.value?.any { it.syncAT != 1 && !it.isSelected } == true
        allDocsLiveData.value?.forEach { doc ->
            doc.isSelected = select && doc.syncAT != 1
        }
        allDocsLiveData.value?.let {
            allDocsLiveData.postValue(
                it
            )
        }
    }
}
