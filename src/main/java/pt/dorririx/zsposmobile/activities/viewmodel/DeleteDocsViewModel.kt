/*
 * Runs a local cleanup. Outside demo mode it first forces a manual sync, then waits until the
 * synchronizer stops syncing, and finally deletes local documents older than a given date. A
 * collector started in init mirrors the synchronizer's status into the loading LiveData. A started
 * cleanup also writes that LiveData, so either source can block a new request. The outcome goes
 * out as a message: a plural count of deleted documents, or an error text. That message is cleared
 * sixty seconds after the run ends.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toDbFormat

class DeleteDocsViewModel @Inject constructor(private val synchronizer : dagger.Lazy<Synchronizer>) : ViewModel() {
    private val loading = MutableLiveData<Pair<Boolean, MessageResource>>()
    /**
     * Starts as an empty message, so observers see a blank result until a run finishes.
     */
    private val state = MutableLiveData<MessageResource>(MessageResource.StandardString(""))

    val loadingState: LiveData<Pair<Boolean, MessageResource>> = loading
    val operationResult: LiveData<MessageResource> = state

    var job: Job? = null

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops handling of an older status as soon as a newer one arrives.
            synchronizer.get().syncStatus.collectLatest { status ->
                if( status is SynchronizerStatus.Syncing ){
                    setLoadingState(true, MessageResource.ResourceString(R.string.syncing_docs))
                }else{
                    setLoadingState(false)
                }
            }
        }
    }

    private suspend fun setLoadingState(load: Boolean, stringRes: MessageResource = MessageResource.ResourceString(R.string.syncing_docs)) {
        withContext(Dispatchers.Main) {
            loading.postValue(Pair(load, stringRes))
        }
    }

    private suspend fun setOperationResult(result: MessageResource) {
        withContext(Dispatchers.Main) {
            // setValue must run on the main thread, which is why this goes through
            // withContext(Dispatchers.Main).
            state.value = result
        }
    }

    fun syncDocumentsAndDeleteLocal(date: LocalDateTime) {
        // A request is ignored while loading is true. That happens during a run or whenever the
        // status collector reports Syncing.
        if(loading.value != null && loading.value!!.first ) {
            return
        }
        // Cancelling the previous job also stops its pending sixty-second clear of the result
        // message.
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            setLoadingState(true)
            setOperationResult(MessageResource.StandardString(""))

            try {
                if (!Global.getInstance().demoMode) {
                    when{
                        synchronizer.get().isSyncing() -> {
                            return@launch
                        }
                        else -> { synchronizer.get().forceManualSync() }
                    }
                }

                delay(500L)

                // Wait for the running sync to finish before deleting
                while (true) {
                    // Checks every 100 ms and stops waiting once no sync is running or this
                    // coroutine is no longer active.
                    if (!synchronizer.get().isSyncing() ||
                        !isActive
                    ) {
                        break
                    }
                    delay(100)
                }

                setLoadingState(true, MessageResource.ResourceString(R.string.deleting_docs))

                val formattedDate = toDbFormat(date)
                val deletedCount = DbAdapterDocumentos.deleteDocumentsBeforeDate(formattedDate)
                setOperationResult(
                    MessageResource.ResourcePluralString(
                        R.plurals.docs_were_deleted,
                        deletedCount,
                        deletedCount
                    )
                )
            } catch (e: Exception) {
                Logger.e(e)
                // When the exception carries no localized message, the generic error string is
                // shown instead.
                val localizedMessage = e.localizedMessage
                if(localizedMessage == null) {
                    setOperationResult(MessageResource.ResourceString(R.string.error))
                }else{
                    setOperationResult(MessageResource.StandardString(localizedMessage))
                }
            }

            setLoadingState(false)
            // The result stays visible for a minute before being reset to an empty message.
            delay(60000)
            setOperationResult(MessageResource.StandardString(""))
        }
    }
}
