/*
 * Links the store's delivery-app orders to a remote order API, the local order database, an order
 * manager and the back-office session. New orders are fetched per status from the newest stored
 * createdAt onward. Product names and tax rates are then filled in from the local product tables,
 * and the orders are saved locally and passed to the manager. Accept, ready, deliver and deny each
 * call the API first and change the local status only when the wrapped response code is 200. Every
 * request carries the auth hash from authHash(), and failures are returned as Result values rather
 * than thrown, except in the plain delegating methods.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiManager
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.AcceptOrderRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.DenyOrderRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ReadyOrderRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiApiErrorResponse
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiApiOrder
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrdersRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrdersResponse
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiPing
import pt.dorririx.zsposmobile.integrations.zsroi.db.ZSRoiLocalDataSourceRepository
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiUIOrder
import pt.dorririx.zsposmobile.tools.toDateTimeString
import retrofit2.HttpException

/**
 * Each dependency is a dagger.Lazy, so it is resolved by get() when a call needs it, not when the
 * repository is built.
 */
class ZSRoiAppRepository @Inject constructor(
    private val api: dagger.Lazy<ZSRoiApiService>,
    private val localDB: dagger.Lazy<ZSRoiLocalDataSourceRepository>,
    private val manager: dagger.Lazy<ZSRoiManager>,
    private val base: dagger.Lazy<BaseRepositoryInterface>,

    ): ZSRoiAppRepositoryInterface {


    /**
     * Computed once, on first read, from the session user as serial and loja joined by an
     * underscore, e.g. serial A1 and loja 3 give "A1_3". If no user is in session at that moment,
     * the !! throws. Once computed, the value stays cached for the life of the instance.
     */
    val serialLoja: String by lazy {
        val user = DbAdapterSessao.getUserInSession()!!
        "${user.serial}_${user.loja}"
    }

    /**
     * The device's back-office session: it logs in again with the session's credentials when it
     * holds none (as the device's other back-office calls do on a 401).
     */
    private suspend fun authHash(): String {
        // This local shadows the field, so the calls below go to the resolved instance.
        val base = base.get()
        // Nullable credentials are sent as empty strings. The hash is read again after login
        // rather than taken from a return value.
        if (base.getAuthHash().isEmpty()) base.getCurrentUser().let { base.login(it.loja, it.nif ?: "", it.nome ?: "", it.password ?: "") }
        return base.getAuthHash()
    }

    // Hidden orders too: a ready order leaves the list (close on ready) before it is invoiced.
    override val ordersFlow: Flow<List<ZSRoiDbOrderComplete>> = flow { emitAll(localDB.get().getAllOrdersFlow()) }

    /**
     * A getter rather than a stored value, so manager.get() runs on each read instead of at
     * construction.
     */
    override val errorsFlow: Flow<ZSException?> get() = manager.get().errorsFlow

    /**
     * Returns the local source's flow of orders to show, the filtered counterpart of ordersFlow.
     */
    override suspend fun getOrdersToShowFlow(): Flow<List<ZSRoiDbOrderComplete>> {
        return localDB.get().getAllOrdersToShowFlow()
    }

    /**
     * Succeeds only when the wrapped status code is 200. A null response or any other code becomes
     * a "Ping failed" failure. Exceptions, including a failed login inside authHash(), are caught
     * and returned as failures.
     */
    override suspend fun ping(): Result<Unit> {
        return try {
            val api = api.get()
            val req = ZSRoiPing(authHash = authHash())
            val resp = api.ping(ping = req)
            if(resp?.response?.statusCode == 200) {
                Result.success(Unit)
            } else {
                return Result.failure(Exception("Ping failed"))
            }

        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    /**
     * Same pattern as ping, against the set-online endpoint.
     */
    override suspend fun setOnline(): Result<Unit> {
        return try {
            val api = api.get()
            val req = ZSRoiPing(authHash = authHash())

            val resp = api.setOnline(ping = req)

            if(resp?.response?.statusCode == 200) {
                Result.success(Unit)
            } else {
                return Result.failure(Exception("Set online failed"))
            }

        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    /**
     * Same pattern as ping, against the set-offline endpoint.
     */
    override suspend fun setOffline(): Result<Unit> {
        return try {
            val api = api.get()
            val req = ZSRoiPing(authHash = authHash())
            val resp = api.setOffline(ping = req)
            if(resp?.response?.statusCode == 200) {
                Result.success(Unit)
            } else {
                return Result.failure(Exception("Set offline failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Plain delegation with no Result wrapping, so exceptions from the data source reach the
     * caller.
     */
    override suspend fun showOrder(appOrderId: String) {
        return localDB.get().showOrder(appOrderId)
    }
    /**
     * Returns the data source's UI model as is. Errors are not wrapped.
     */
    override suspend fun getOrder(appOrderID: String): ZSRoiUIOrder? {
        return localDB.get().getOrder(appOrderID)
    }

    override suspend fun reprintOrderTicket(appOrderId: String, status: ZSRoiOrderStatus) {
        // Keeps the given status and sets print, so the ticket is printed again without
        // changing the order's state.
        return localDB.get().updateOrderStatus(appOrderId = appOrderId, status = status, print = true)
    }
    override suspend fun retryInvoice(appOrderId: String, status: ZSRoiOrderStatus) {
        // Keeps the given status, skips the ticket and sets createDocument so invoice creation runs
        // again.
        return localDB.get().updateOrderStatus(appOrderId = appOrderId, status = status, print = false, createDocument = true)
    }



    /**
     * Unlike setOrderDocumentCreated, errors here come back as a failed Result.
     */
    override suspend fun setOrderPrinted(appOrderId: String): Result<Unit> {
        return try {
            localDB.get().setOrderPrinted(appOrderId)
            Result.success(Unit)
        } catch (e:Exception){
            Result.failure(e)
        }
    }

    /**
     * Stores the created document, serie and numero against the order. Exceptions are not caught
     * here.
     */
    override suspend fun setOrderDocumentCreated(
        appOrderID: String,
        document: String,
        serie: String,
        numero:Int
    ) {
        localDB.get().setOrderDocumentCreated(appOrderID,  document, serie, numero)

    }

    /**
     * Runs a full fetch only when the local table holds no orders at all, one request per status.
     */
    override suspend fun getAllOrdersIfEmpty(): Result<Unit> {
        return try {
            if(!localDB.get().hasOrders()){

                // The Result of each fetch is ignored, so a failed status neither stops the
                // remaining ones nor makes this call fail. fetchNewOrdersAndSave catches its own
                // exceptions.
                ZSRoiOrderStatus.entries.forEach { status ->
                    fetchNewOrdersAndSave(status)
                }
            }

            Result.success(Unit)

        } catch (e:Exception){
            Result.failure(e)
        }

    }

    override suspend fun fetchNewOrdersAndSave(status: ZSRoiOrderStatus): Result<Int> {
        return try {

            //Check db to see last order in db and send lastDate to api to get new orders

            val lastOrder = localDB.get().getLastOrderCreatedAtByStatus(status)
            // With no stored order of this status, the window starts at the beginning of the
            // previous day. For example, a call at 15:30 asks for orders since 00:00 yesterday,
            // formatted by toDateTimeString.
            var lastDate = lastOrder ?: LocalDateTime.now().minusDays(1).toLocalDate().atStartOfDay().toDateTimeString()

            val req = ZSRoiOrdersRequest(
                authHash = authHash(),
                createdAt = lastDate
                , status = status
            )


            val response = api.get().getOrders(orders = req)
            // isSuccessful covers the 2xx range of the Retrofit response.
            if(response.isSuccessful){
                // The cast throws if content is another type, and the catch below turns that into
                // a failure. A missing body or content gives an empty list, which still goes to
                // insert and manageNewOrder.
                val apiOrders = (response.body()?.response?.content as ZSRoiOrdersResponse?)?.order.orEmpty()

                //fill items with products info
                val userInSession = DbAdapterSessao.getUserInSession()
                // No store in use makes the !! throw, which ends as a failed Result.
                val storeInUse = DbAdapterStore.getStore()!!
                // Each API order is copied with its items rebuilt. Ids, quantities, prices,
                // discounts, obs and uuids come from the API. The name becomes the local product
                // description when found, otherwise the API name. taxRate is the local product
                // iva, or null when the product is unknown.
                val orders = apiOrders.map { order->
                    order.copy(items = order.items?.map { item ->

                        val product = DbAdapterProdutos.getProduct(item.id, false, userInSession, storeInUse)
                        // A missing product is only logged, and the item is still kept.
                        if(product == null){
                            Logger.e("Product not found for item ${item.id}")
                        }
                        ZSRoiApiOrder.Item(
                            id = item.id,
                            name = product?.descricao ?: item.name,
                            options = item.options?.map{option ->
                                val product = DbAdapterProdutos.getProduct(option.id, false, userInSession, storeInUse)
                                if(product == null){
                                    Logger.e("Product not found for option ${option.id}")
                                }
                                // Options are flattened to one level: each becomes an Item with no
                                // options and parentId set to its item's id. Its name has no
                                // fallback, so an unknown option product leaves the name null.
                                ZSRoiApiOrder.Item(
                                    id = option.id,
                                    name = product?.descricao ,
                                    options = listOf(),
                                    quantity = option.quantity,
                                    price = option.price,
                                    _price = option._price,
                                    discount = option.discount,
                                    taxRate = product?.iva,
                                    obs = option.obs,
                                    uuid = option.uuid,
                                    parentId = item.id
                                )
                            },
                            parentId = null,
                            quantity = item.quantity,
                            price = item.price,
                            _price = item._price,
                            discount = item.discount,
                            taxRate = product?.iva,
                            obs = item.obs,
                            uuid = item.uuid
                        )
                    }
                    )
                }
                // The list is stored locally before manageNewOrder receives the same list.
                localDB.get().insert(orders = orders, status = status)
                manager.get().manageNewOrder(orders = orders,
                    status = status)
                // The success value is the count of orders received, e.g. 3 orders give
                // Result.success(3).
                Result.success(orders.size)
            } else {
                if (response.code() == 204) {
                    Result.success(0)
                } else {
                    // Code and message are joined without a separator, e.g. "Fetch orders failed
                    // 500Internal Server Error".
                    Result.failure(
                        ZSException(
                            "Fetch orders failed ${response.code()}" +
                                    response.message()
                        )
                    )
                }
            }


        } catch (e: Exception){
            Result.failure(e)
        }
    }

    /**
     * Flags whether the order has been handled, with errors returned as a failed Result.
     */
    override suspend fun setOrderManaged(order: String, managed: Boolean): Result<Unit> {
        return try {
            localDB.get().setManaged(order, managed)
            Result.success(Unit)
        } catch (e: Exception){
            Result.failure(e)
        }
    }

    /**
     * Reads the flag stored by setOrderManaged. Exceptions reach the caller.
     */
    override suspend fun isOrderManaged(orderOrderID: String): Boolean {
        return localDB.get().isOrderManaged(orderOrderID)
    }


    /**
     * Sends the order's identifiers and createdAt with the given estimatedTime. The local status
     * becomes ACCEPT_SUCCESS only after a 200 answer.
     */
    override suspend fun acceptOrder(
        order: ZSRoiUIOrder,
        estimatedTime: Int
    ): Result<Unit> {
        return try {

            val req = AcceptOrderRequest(
                authHash = authHash(),
                order = AcceptOrderRequest.Order(
                    appId = order.appID,
                    appOrderId = order.appOrderId,
                    appStoreId = order.appStoreId,
                    createdAt = order.createdAt,
                    estimatedTime = estimatedTime
                )
            )
            val res = api.get().acceptOrder(req)
            if(res?.response?.statusCode == HttpURLConnection.HTTP_OK) {
                // The local status changes only after the API answers 200. print is set so
                // that accepting prints the order ticket.
                localDB.get().updateOrderStatus(order.appOrderId, ZSRoiOrderStatus.ACCEPT_SUCCESS, print = true)
                Result.success(Unit)
            } else {
                // The code and status message are appended without a separator, e.g. 400 and "Bad
                // Request" give "Accept order failed 400Bad Request".
                Result.failure(
                    ZSException(
                        "Accept order failed " + res?.response?.statusCode.toString() +
                                res?.response?.statusMessage
                    )
                )
            }

        }catch (e: Exception){
            // Exceptions pass through extractErrorFromException, so an HTTP error carries the
            // API's own error codes and messages.
            return extractErrorFromException(e)
        }
    }

    /**
     * Marks the order READY, asking for document creation and optionally hiding it. The API is
     * told first only when shouldCommunicateOrder is true.
     */
    override suspend fun readyOrder(
        order: ZSRoiUIOrder,
        shouldCommunicateOrder : Boolean, shouldHideOrderOnReady : Boolean): Result<Unit> {
        // Local-only path: no request is made and authHash() is not called, so no login can happen
        // here.
        if(!shouldCommunicateOrder) {
            addToDB(order = order, shouldHideOrderOnReady = shouldHideOrderOnReady)
            return Result.success(Unit)
        }
        return try {

            val req = ReadyOrderRequest(
                authHash = authHash(),
                order = ReadyOrderRequest.Order(
                    appId = order.appID,
                    appOrderId = order.appOrderId,
                    appStoreId = order.appStoreId
                )
            )
            val res = api.get().readyOrder(req)
            if(res?.response?.statusCode == HttpURLConnection.HTTP_OK) {
                addToDB(order = order, shouldHideOrderOnReady = shouldHideOrderOnReady)
                Result.success(Unit)
            } else {
                Result.failure(
                    ZSException(
                        "Ready order failed " + res?.response?.statusCode.toString() +
                                res?.response?.statusMessage
                    )
                )
            }
        }catch (e: Exception){
            return extractErrorFromException(e)
        }
    }

    /**
     * Sets READY with createDocument so the invoice step runs. hideOrder follows the flag, and
     * print keeps the data source's default.
     */
    private suspend fun addToDB(order: ZSRoiUIOrder, shouldHideOrderOnReady: Boolean) {
        localDB.get().updateOrderStatus(order.appOrderId, ZSRoiOrderStatus.READY, createDocument = true, hideOrder = shouldHideOrderOnReady)
    }

    /**
     * Reuses the ReadyOrderRequest shape for the deliver endpoint. On 200 only the status changes
     * to DELIVERED, with no print or document flags.
     */
    override suspend fun deliverOrder(order: ZSRoiUIOrder): Result<Unit> {
        return try {
            val req = ReadyOrderRequest(
                authHash = authHash(),
                order = ReadyOrderRequest.Order(
                    appId = order.appID,
                    appOrderId = order.appOrderId,
                    appStoreId = order.appStoreId
                )
            )
            val res = api.get().deliverOrder(req)
            if(res?.response?.statusCode == HttpURLConnection.HTTP_OK) {
                localDB.get().updateOrderStatus(order.appOrderId, ZSRoiOrderStatus.DELIVERED)
                Result.success(Unit)
            } else {
                Result.failure(
                    ZSException(
                        "Deliver order failed " + res?.response?.statusCode.toString() +
                                res?.response?.statusMessage
                    )
                )
            }
        } catch (e: Exception){
            return extractErrorFromException(e)
        }
    }

    /**
     * The reason text is wrapped in a Reason object and passed positionally after the three order
     * identifiers.
     */
    override suspend fun denyOrder(order: ZSRoiUIOrder, reasoon : String): Result<Unit> {
        return try {

            val req = DenyOrderRequest(
                authHash = authHash(),
                appId = order.appID,
                appOrderId = order.appOrderId,
                appStoreId = order.appStoreId,
                DenyOrderRequest.Order.Reason(
                    reasoon
                )
            )
            val res = api.get().denyOrder(req)
            // Every response is logged at warning level before the status check.
            Logger.w("denyOrder res: $res")
            if(res?.response?.statusCode == HttpURLConnection.HTTP_OK) {
                localDB.get().updateOrderStatus(order.appOrderId, ZSRoiOrderStatus.DENY_SUCCESS)
                Result.success(Unit)
            } else {
                Result.failure(
                    ZSException(
                        "Deny order failed " + res?.response?.statusCode.toString() +
                                res?.response?.statusMessage
                    )
                )
            }

        }catch (e: Exception){
            return extractErrorFromException(e)

        }
    }


    /**
     * For an HttpException, the error body is parsed into ZSRoiApiErrorResponse. Each error's code
     * and message are then joined with joinToString's default ", ", e.g. code A with message bad
     * and code B with message late give "A bad, B late". A body that fails to parse is logged and
     * becomes null. Any other failure while reading falls back to the exception's HTTP message.
     * Other exceptions use localizedMessage. A null result at the end becomes "Unknown error".
     */
    private fun <T> extractErrorFromException(exception: Exception): Result<T> {
        val errorMessage = if (exception is HttpException) {
            try {

                val errorBody = exception.response()?.errorBody()?.charStream()
                val errorResponse: ZSRoiApiErrorResponse? = try {
                    Gson().fromJson(errorBody, object : TypeToken<ZSRoiApiErrorResponse>() {}.type)
                } catch (e: Exception) {
                    Logger.e(e)
                    null
                }
                val errorMessage = errorResponse?.response?.content?.order?.errors?.joinToString{
                    it.error?.code + " " + it.error?.message
                }
                errorMessage
            } catch (e: Exception) {
                exception.message()
            }
        } else {
            exception.localizedMessage
        }
        return Result.failure(ZSException(MessageResource.StandardString(errorMessage ?: "Unknown error")))
    }



}
