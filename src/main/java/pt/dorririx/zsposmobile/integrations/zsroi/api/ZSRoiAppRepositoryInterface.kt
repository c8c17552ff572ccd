package pt.dorririx.zsposmobile.integrations.zsroi.api

import kotlinx.coroutines.flow.Flow
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiUIOrder

/**
 * Online orders (ZSRoi): the back office calls and the local copy of the orders.
 */
interface ZSRoiAppRepositoryInterface {

    /** Every stored order (also those hidden from the list), newest first, again on every change. */
    val ordersFlow: Flow<List<ZSRoiDbOrderComplete>>

    /** Errors of the automatic handling of new orders. */
    val errorsFlow: Flow<ZSException?>

    suspend fun getOrdersToShowFlow(): Flow<List<ZSRoiDbOrderComplete>>
    suspend fun ping(): Result<Unit>
    suspend fun setOnline(): Result<Unit>
    suspend fun setOffline(): Result<Unit>
    suspend fun showOrder(appOrderId: String)
    /** Null when no stored order has this id. */
    suspend fun getOrder(appOrderID: String): ZSRoiUIOrder?
    suspend fun reprintOrderTicket(appOrderId: String, status: ZSRoiOrderStatus)
    suspend fun retryInvoice(appOrderId: String, status: ZSRoiOrderStatus)
    suspend fun setOrderPrinted(appOrderId: String): Result<Unit>
    suspend fun setOrderDocumentCreated(appOrderID: String, document: String, serie: String, numero: Int)
    suspend fun getAllOrdersIfEmpty(): Result<Unit>
    /** Fetches the orders of status newer than the last stored one; the result is how many. */
    suspend fun fetchNewOrdersAndSave(status: ZSRoiOrderStatus): Result<Int>
    suspend fun setOrderManaged(order: String, managed: Boolean): Result<Unit>
    suspend fun isOrderManaged(orderOrderID: String): Boolean
    suspend fun acceptOrder(order: ZSRoiUIOrder, estimatedTime: Int): Result<Unit>
    /** noti: tell the back office; hide: hide the order once ready. */
    suspend fun readyOrder(order: ZSRoiUIOrder, noti: Boolean, hide: Boolean): Result<Unit>
    suspend fun deliverOrder(order: ZSRoiUIOrder): Result<Unit>
    suspend fun denyOrder(order: ZSRoiUIOrder, reason: String): Result<Unit>
}
