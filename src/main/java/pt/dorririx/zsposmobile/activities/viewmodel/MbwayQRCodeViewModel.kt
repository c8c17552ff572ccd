/*
 * Mirrors the unprocessed MB WAY orders of the current merchant and terminal from a Firebase
 * Realtime Database node into a local DAO table, and serves paged, number-filtered views of that
 * table to the UI. Construction starts a value listener, and each snapshot is parsed with Gson,
 * checked against local products, and then replaces the local table whole; a flag makes sure only
 * one snapshot writes at a time. Confirming an order goes through an event LiveData and a set of
 * in-flight transaction IDs, and ends in setOrderProcessed, which writes the order back to
 * Firebase and deletes the local row. Loading state is shared by the snapshot handler, the delayed
 * spinner helpers and comunicateSerie, which registers a document series and stores the resulting
 * ATCUD record.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.preference.PreferenceManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ZsdisAuthorization
import pt.dorririx.zsposmobile.api.model.repository.SeriesDocumentaisRepository
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.MbwayOrdersDao
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.MBWayOrder
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.isNotNullNotEmpty

class MbwayQRCodeViewModel @Inject constructor(
    val connectivityChangeListener: ConnectivityChangeListener,
    private val app: Application,
    private val seriesRepository: SeriesDocumentaisRepository,
    private val mbwayOrdersDao: MbwayOrdersDao
) : AndroidViewModel(app) {

    /**
     * Starts as an empty string, so isFiltering is false until a filter is posted; because
     * postValue is asynchronous, isFiltering keeps returning the old value until the main thread
     * applies the new one.
     */
    private var numberFilterLD: MutableLiveData<String> = MutableLiveData("")

    private val connectivityLD: LiveData<Boolean> = ConnectivityLiveData(connectivityChangeListener)

    /**
     * Begins in the loading state, which lasts until the first snapshot is saved or the listener
     * is cancelled, since both paths call stopLoading.
     */
    private val loadingLD: MutableLiveData<LoadingState> = MutableLiveData(LoadingState(true, app.getString(R.string.obtaining_data)))

    /**
     * Holds the last order passed to confirmOrder and is never reset, so an observer that
     * subscribes later still receives that order.
     */
    private val onOrderConfirm: MutableLiveData<MBWayOrder?> = MutableLiveData()

    /**
     * Holds the transaction IDs of orders whose confirmation is in progress; it stays null until
     * setConfirmingOrderStatus runs for the first time.
     */
    private val ordersConfirmingLD: MutableLiveData<MutableSet<String?>> = MutableLiveData()


    /**
     * Keeps the delayed job from setLoadingState so that a later call, or stopLoading, can cancel
     * it before it posts.
     */
    var loadingJob: Job? = null

    /**
     * Registers with the listener when the first observer becomes active and unregisters when the
     * last one leaves; postValue lets the callback deliver from any thread.
     */
    class ConnectivityLiveData(private val listener: ConnectivityChangeListener) : LiveData<Boolean>() {
        override fun onActive() {
            super.onActive()
            listener.startListening {
                postValue(it)
            }
        }

        override fun onInactive() {
            super.onInactive()
            listener.stopListening()
        }
    }

    fun getOrderCount(): LiveData<Int> {
        // With timeoutInMs, flow collection continues for 1.2 s after the last observer goes away,
        // so a short gap such as a configuration change does not restart the count query.
        return mbwayOrdersDao.getPendingOrdersCount().asLiveData(timeoutInMs = 1200)
    }

    fun getLoadingState(): LiveData<LoadingState> = loadingLD

    fun getConnectionStatus(): LiveData<Boolean> = connectivityLD

    val isFiltering: Boolean
        get() = (isNotNullNotEmpty(numberFilterLD.value))

    fun setNumberFilter(filter: String?) {
        numberFilterLD.postValue(filter)
    }

    fun getNumberFilter(): LiveData<String> = numberFilterLD

    /**
     * Loads pages of 20 orders with no placeholders and keeps at most 100 items in memory before
     * it drops pages.
     */
    private val pagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false, maxSize = 100)



    /**
     * Each call builds a new Pager. A null or blank number pages through all pending orders;
     * otherwise the number is wrapped in % wildcards, so "912" becomes "%912%". cachedIn keeps the
     * loaded pages in viewModelScope so that collecting again does not reload them.
     */
    fun getAllPendingOrdersByMobileNumber(mobileNumber: String?): Flow<PagingData<MBWayOrder>> {
        return Pager(pagingConfig, pagingSourceFactory = {
            if (mobileNumber.isNullOrBlank()) {
                mbwayOrdersDao.getAllPendingOrders()
            } else {
                mbwayOrdersDao.getPendingOrdersByMobileNumber("%$mobileNumber%") // All Orders not processed filtered by mobilenumber
            }
        }).flow.cachedIn(viewModelScope)
    }

    private var selectOrder: MBWayOrder? = null

    /**
     * The path Merchant/<nif>/Terminal/<terminal>/Orders is fixed once at construction from the
     * session NIF and the terminal preference, so a change to either takes effect only in a new
     * view model.
     */
    private val dbref: DatabaseReference = Firebase.database.getReference("Merchant/${DbAdapter.getInstance(app).userInSession.nif}/Terminal/${PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.pref_key_mbway_static_qr_code_terminal),"") ?: ""}/Orders/")

    /**
     * Must come after dbref, because Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    init {
        // Observe the orders of this terminal that were not processed yet
        val query = dbref.orderByChild("orderProcessed").equalTo(false)
        // Runs on IO because startObservingOrders first calls the suspending deleteAll on the
        // local table.
        viewModelScope.launch(Dispatchers.IO) {
            startObservingOrders(query)
        }
    }


    var selectedOrder: MBWayOrder?
        get() = selectOrder
        set(order) {
            selectOrder = order
        }

    fun onOrderConfirmAction(): LiveData<MBWayOrder?> {
        return onOrderConfirm
    }

    fun confirmOrder(order: MBWayOrder) {
        onOrderConfirm.postValue(order)
    }


    fun getConfirmingOrderStatus(): LiveData<Boolean> {
        // Emits true while at least one transaction ID is in the set, and false for an empty set.
        val result = ordersConfirmingLD.map {
            !ordersConfirmingLD.value.isNullOrEmpty()
        }
        return result
    }

    /**
     * Set the isConfirming state of the selected order
     * @param order: the selected order
     * @param confirming: true => set / false removed from ordersConfirming
     */
    fun setConfirmingOrderStatus(order: MBWayOrder, confirming: Boolean) {
        // Changes the existing set in place and posts it again; adding T1 and then T2 gives {T1,
        // T2}, and the status stays true until both are removed.
        val currentSet = ordersConfirmingLD.value ?: mutableSetOf()
        if (confirming) {
            currentSet.add(order.transactionID)
        } else {
            currentSet.remove(order.transactionID)
        }
        ordersConfirmingLD.postValue(currentSet)
    }

    fun isConfirming(order: MBWayOrder): Boolean {
        // Returns false when no set exists yet.
        return ordersConfirmingLD.value?.contains(order.transactionID) ?: false
    }

    /**
     * An order with no non-empty transactionID gets callback(false) and no database write.
     * Otherwise the order is stamped with the time and the session's identity, flagged as
     * processed, and written whole to Orders/<id>. Because the listener's query matches only
     * orderProcessed == false, the next snapshot no longer includes the order.
     */
    fun setOrderProcessed(order: MBWayOrder?, callBack: (Boolean) -> Unit) {
        val orderID = order?.transactionID
        if (order != null && orderID != null && orderID.isNotEmpty()) {
            val userInSession = DbAdapter.getInstance(app).userInSession
            order.processedAtMillis = System.currentTimeMillis()
            order.processedBy =
                "NIF:${userInSession.nif} Loja:${userInSession.loja} Nome:${userInSession.nome} Posto:${userInSession.posto} Empregado:${userInSession.emp.nome_empregado}"
            order.orderProcessed = true
            dbref.child(orderID).setValue(order).addOnCompleteListener { setOrderTask ->
                if (setOrderTask.isSuccessful) {
                    // The local row is deleted on IO, so callBack(true) runs on an IO thread
                    // rather than on the main thread.
                    viewModelScope.launch(Dispatchers.IO) {
                        mbwayOrdersDao.deleteOne(order)
                        callBack(true)
                        Logger.w("set orderProcessed ok")
                    }
                } else {
                    // On failure, the confirming mark and the processed flag are undone so the
                    // user can retry the same order.
                    setConfirmingOrderStatus(order, false)
                    order.orderProcessed = false
                    callBack(false)
                    Logger.e("ERROR setting orderProcessed! ${setOrderTask.exception?.localizedMessage} orderID: ${order.transactionID}")
                }
            }
        } else {
            callBack(false)
        }
    }


    @Volatile
    private var processingData = false

    @Volatile
    private var ordersQuery: Query? = null

    @Volatile
    private var ordersListener: ValueEventListener? = null

    /**
     * The check and the set happen together under the lock, so only the caller that changes the
     * flag from false to true gets true.
     */
    private fun tryStartProcessing(): Boolean = synchronized(this) {
        if (processingData) false else {
            processingData = true
            true
        }
    }

    override fun onCleared() {
        // Detaches the Firebase listener so that snapshots stop arriving after the view model is
        // gone.
        ordersListener?.let { ordersQuery?.removeEventListener(it) }
        super.onCleared()
    }

    /**
     * The spinner appears only after 500 ms; if stopLoading runs sooner, the job is cancelled and
     * no spinner is shown. Rapid calls cancel the earlier job, so they produce a single post.
     */
    fun setLoadingState() {
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            delay(500)
            loadingLD.postValue(LoadingState(true, app.getString(R.string.obtaining_data)))
        }
    }

    fun stopLoading() {
        loadingJob?.cancel()
        loadingLD.postValue(LoadingState(false, ""))
    }

    private suspend fun startObservingOrders(query: Query) {
        var ordersList: MutableList<MBWayOrder>? = null

        // Empties the local table before listening, so orders saved in an earlier run are not
        // shown before the first snapshot arrives.
        mbwayOrdersDao.deleteAll()

        ordersQuery = query
        // addValueEventListener returns the listener it was given, which is kept so onCleared can
        // remove it.
        ordersListener = query.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                viewModelScope.launch(Dispatchers.IO) {
                    Logger.w("Orders snapshot count is: ${snapshot.children.count()}")
                    // Polls every 125 ms until the previous snapshot has finished, so two
                    // snapshots never rewrite the table at the same time.
                    while (!tryStartProcessing()) {
                        delay(125)
                    }
                    ordersList = mutableListOf()
                    var initial = System.currentTimeMillis()
                    // Parse errors are already caught inside getOrderFromSnapShotGson. An
                    // exception caught here stops the loop, and the orders added before it are
                    // still saved below.
                    try {
                        for (dss in snapshot.children) {
                            val mbwayOrder = getOrderFromSnapShotGson(dss)
                            ordersList?.add(mbwayOrder)
                        }
                        val end = System.currentTimeMillis()
                        Logger.w("Snapshot processing time GSON: ${end - initial}ms")
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                    initial = System.currentTimeMillis()
                    // A non-empty list replaces the table in one transaction, while an empty
                    // snapshot, for example after the last order is processed, clears the table.
                    ordersList?.let {
                        if (it.isNotEmpty()) {
                            mbwayOrdersDao.deleteAndInsertAllWithTransaction(it)
                        } else {
                            mbwayOrdersDao.deleteAll()
                        }
                    }
                    val end = System.currentTimeMillis()
                    Logger.w("save to local database time: ${end - initial}ms")
                    // The flag is released before stopLoading, so the first completed snapshot
                    // also ends the initial loading state.
                    processingData = false
                    stopLoading()
                }
            }

            // After a cancel, the loading state ends and the local table keeps what it last held.
            override fun onCancelled(error: DatabaseError) {
                Logger.e("FBRTDB ValueEventListener canceled!")
                stopLoading()
            }
        })

    }

    val defaultDocType: DocType = DocType.FaturaSimplificada

    private var gson = Gson()

    /**
     * Turns the snapshot's map value into a JSON tree and binds it to MBWayOrder. If that fails,
     * an empty MBWayOrder is returned so one bad child does not drop the others. The trimmed
     * product name, for example "Café" from " Café ", is then looked up locally and used to set
     * localName and isValid.
     */
    private fun getOrderFromSnapShotGson(data: DataSnapshot?): MBWayOrder {
        val order = try {
            gson.fromJson(gson.toJsonTree(data?.value), MBWayOrder::class.java)
        } catch (e: Exception) {
            Logger.e(e)
            MBWayOrder()
        }
        val productName = order.financialOperation?.product?.productName?.trim() ?: ""
        var productExists = DbAdapter.getInstance(app).productByNameExists(productName)
        val localProdName = if (productExists) productName else app.getString(R.string.invalid_product)
        order.financialOperation?.product?.localName = localProdName
        order.financialOperation?.product?.isValid = productExists
        return order
    }

    // Comunicação da série documental à AT
    fun comunicateSerie(callBack: (Boolean) -> Unit) {
        viewModelScope.launch {
            // The series and its description come from defaultDocType, and both feed the progress
            // message and the ATCUD record.
            val serie = DocumentFactory.getSerie(defaultDocType.sigla, false, app)
            val message = "A comunicar ${serie} ${defaultDocType.getDescricao(app)}"
            loadingLD.postValue(LoadingState(true, message))

            var authorization = ZsdisAuthorization.getAuthorizationForSeriesAT(app)
            val result = seriesRepository.registerSerie(serie, defaultDocType, authorization, TimeTools.currentDate())
            // On success, the series is stored locally with the current year and the returned
            // validation code, or an empty code when none is returned, before loading ends and
            // callBack(true) is called.
            result.onSuccess { comunication_id ->
                val atcud = AtcudDataClass(
                    0,
                    defaultDocType.sigla,
                    defaultDocType.getDescricao(app),
                    serie,
                    LocalDate.now().year.toString(),
                    comunication_id.codValidacaoSerie ?: "",
                    1,
                    TimeTools.currentDateTime(),
                    "Série comunicada.",
                    true
                )
                DbAdapter.getInstance(app).insertAtcudDataClass(atcud, true)
                loadingLD.postValue(LoadingState(false, ""))
                callBack(true)
            }
            // On failure, loading ends and callBack(false) is called; the error itself is not
            // logged.
            result.onFailure { error ->
                loadingLD.postValue(LoadingState(false, ""))
                callBack(false)
            }
        }
    }

}
