/*
 * Builds a client's current-account view grouped by store. getUIData syncs critical data once,
 * fetches the client's open documents, folds them into per-store totals and posts the result to
 * one shared LiveData. A separate loading LiveData carries a busy flag and message around each
 * fetch. In demo or offline mode the shared LiveData is returned as it stands, with nothing
 * fetched.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ContaCorrenteGlobal
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.zapi.DocumentsComunicator
import pt.dorririx.zsposmobile.zapi.Zapi

class CCGlobalVM(val app: Application) : AndroidViewModel(app) {
    /**
     * Stays false until a sync succeeds. After that, later getUIData calls skip the sync, while a
     * failed sync is tried again on the next call.
     */
    private var syncOK = false
    private var loading = MutableLiveData<Pair<Boolean, String>>()
    fun getLoadingState(): LiveData<Pair<Boolean, String>> {
        return loading
    }

    /**
     * Uses postValue so it can be called from the IO coroutine. The default message is the
     * document-syncing string.
     */
    fun setLoading(isLoading: Boolean, info: String = app.getString(R.string.syncing_docs)) {
        loading.postValue(Pair(isLoading,info))
    }

    /**
     * Starts with no stores and zero totals, so observers in demo or offline mode, or before the
     * first fetch ends, see an empty view.
     */
    private val storesLiveData =
        MutableLiveData<ContaCorrenteGlobal.UIData>(ContaCorrenteGlobal.UIData(emptyList(), 0.0, 0.0))

    /**
     * Reads only the last posted snapshot, so it is empty until a fetch has completed.
     */
    fun getStores(): List<ContaCorrenteGlobal.Store> {
        return storesLiveData.value?.stores ?: emptyList()
    }


    /**
     * Returns the same LiveData at once and fills it asynchronously. Each call launches a new
     * fetch for the given client.
     */
    fun getUIData(clientCode: Int): LiveData<ContaCorrenteGlobal.UIData> {
        if (Global.getInstance().demoMode || Global.isOfflineVersion(app)) {
            return storesLiveData
        }
        viewModelScope.launch(Dispatchers.IO) {
            setLoading(true)
            if (!syncOK) {
                setLoading(
                    true,
                    app.getString(R.string.syncing_docs)
                )
                syncOK = Zapi.getInstance(app).syncCriticalData(true)
            }
            // When the sync fails, an empty view is posted, replacing whatever an earlier call had
            // posted.
            if(!syncOK){
                storesLiveData.postValue(ContaCorrenteGlobal.UIData(emptyList(), 0.0, 0.0))
               setLoading(false)
                return@launch
            }
            val docs = DocumentsComunicator.getInstance(app)
                .getOpenDocumentsForClient(clientCode)
            var totalDeve = 0.0
            var total = 0.0
            // Groups documents by loja with a linear search per document. For example, documents
            // at stores B, A, B with totals 10, 5, 20 give B subtotal 30, A subtotal 5 and an
            // overall total of 35.
            val stores = docs?.fold(mutableListOf<ContaCorrenteGlobal.Store>()) { acc, doc ->
                // Procura loja existente ou cria nova
                val store = acc.find { it.store == doc.loja } ?: run {
                    val newStore = ContaCorrenteGlobal.Store().apply {
                        this.docs = mutableListOf<ContaCorrenteGlobal.Store.Doc>()
                    }
                    acc.add(newStore)
                    newStore

                }
                store.store = doc.loja
                store.subtotal += doc.total
                store.subtotaldeve += doc.deve

                // Cria novo documento da loja
                val newDoc = store.Doc().apply {
                    datahora = doc.datahora
                    data = doc.data
                    this.doc = doc.doc
                    serie = doc.serie
                    numero = doc.numero
                    this.total = doc.total
                    deve = doc.deve
                }

                store.docs.add(newDoc)
                totalDeve += doc.deve
                total += doc.total
                acc

            }?.sortedBy { it.store }

            val uiData = ContaCorrenteGlobal.UIData(
                stores = stores ?: emptyList(),
                totalDeve = totalDeve,
                total = total
            )
            storesLiveData.postValue(uiData)
            setLoading(false)

        }
        return storesLiveData
    }

}
