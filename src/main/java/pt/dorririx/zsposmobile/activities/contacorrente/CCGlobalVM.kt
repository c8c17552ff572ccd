/*
 * Loads a client's open documents for the global current-account screen, grouped by store with
 * per-store and overall totals. Outside demo and offline mode, getUIData starts a manual sync on
 * the IO dispatcher and waits for it to reach a final status. It then queries the repository and
 * posts the grouped result to the LiveData that getStores also reads. A separate loading LiveData
 * is set true before the sync and false when the work ends.
 */
package pt.dorririx.zsposmobile.activities.contacorrente

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import dagger.Lazy

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.milliseconds

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ContaCorrenteGlobal.Store as UiStore
import pt.dorririx.zsposmobile.activities.ContaCorrenteGlobal.UIData
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger

class CCGlobalVM @Inject constructor(val app: Application,
                                     val docsRepo: Lazy<DocumentsRepositoryInterface>,
                                     val sync : Synchronizer
) : AndroidViewModel(app) {

    //region Loading
    private var loading: MutableLiveData<Pair<Boolean, String>> = MutableLiveData()
    fun getLoadingState(): LiveData<Pair<Boolean, String>> {
        return loading
    }
    /**
     * Calls that pass only the flag, such as setLoading(false), carry the default syncing message;
     * postValue allows this to be called from the IO coroutine.
     */
    private fun setLoading(isLoading: Boolean,
                           info : String = app.getString(R.string.syncing_docs)) {
        loading.postValue(Pair(isLoading, info))
    }
    //endregion

    private val storesLiveData = MutableLiveData(UIData(listOf(), 0.0, 0.0))

    fun getStores() : List<UiStore> { return storesLiveData.value?.stores ?: listOf() }

    fun getUIData(clientCode: Int): LiveData<UIData> {

        // In demo or offline mode nothing is launched and the current value is returned as is,
        // which starts as an empty UIData with zero totals.
        if(!Global.getInstance().demoMode && !Global.isOfflineVersion()) {
            viewModelScope.launch(Dispatchers.IO) {
                setLoading(true, app.getString(R.string.syncing_docs))
                sync.forceManualSync()
                delay(500.milliseconds)
                // Wait until the sync reaches a final state
                val r = sync.syncStatus.first { it == SynchronizerStatus.SyncDone|| it == SynchronizerStatus.StoreExpired || it == SynchronizerStatus.LockedUUID || it == SynchronizerStatus.Canceled || it is SynchronizerStatus.Error }
                // Expired store, locked UUID, cancellation and errors all clear the list and stop
                // loading without touching the repository.
                if(r != SynchronizerStatus.SyncDone) {
                    setLoading(false)
                    storesLiveData.postValue(UIData(listOf(), 0.0, 0.0))
                    return@launch
                }

                // The repository is only resolved after a successful sync.
                val docsRepository = docsRepo.get()
                val openDocuments = docsRepository.getOpenDocuments(clientCode)
                var totalDeve = 0.0
                var total = 0.0
                // A failed query is logged and treated as an empty list, which gives zero totals.
                val docs = openDocuments.getOrElse { ex ->
                    Logger.w("CCGlobalVM", "getUIData", ex)
                    listOf()
                }.fold(mutableListOf<UiStore>()) { acc, documento ->
                    val store = acc.find { it -> it.store == documento.loja } ?: UiStore().apply { docs = ArrayList(); acc.add(this) }
                    // Documents are grouped by loja through a linear search of the accumulator,
                    // and the first document of a store creates its entry. For example, stores B,
                    // A, B with totals 10, 5, 20 give B a subtotal of 30 and A a subtotal of 5,
                    // with a grand total of 35, sorted as A then B.
                    store.store = documento.loja
                    store.subtotal += documento.total
                    store.subtotaldeve += documento.deve
                    val doc = store.Doc()
                    doc.datahora = documento.datahora
                    doc.data = documento.data
                    doc.doc = documento.doc
                    doc.serie = documento.serie
                    doc.numero = documento.numero
                    doc.total = documento.total
                    doc.deve = documento.deve
                    store.docs.add(doc)
                    totalDeve += documento.deve
                    total += documento.total
                    acc
                }.sortedBy { it -> it.store }

                storesLiveData.postValue(UIData(docs, totalDeve, total))
                setLoading(false)
            }
        }



        // The LiveData is returned before the launched work finishes, and every call launches a
        // new sync.
        return storesLiveData
    }



}
