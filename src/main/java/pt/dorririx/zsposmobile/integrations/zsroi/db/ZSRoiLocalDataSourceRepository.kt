/*
 * Wraps the orders DAO for the rest of the app. On insert it converts API orders into database
 * rows, and on single reads it converts stored orders into UI orders. List reads come back as
 * Flows passed through distinctUntilChanged, so collectors get an update only when the list
 * differs from the previous one. Writes pass status, visibility, printing, management and document
 * fields to the DAO, keyed by app order id.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiApiOrder
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiUIOrder
import pt.dorririx.zsposmobile.integrations.zsroi.ui.toUIOrder

class ZSRoiLocalDataSourceRepository @Inject constructor(
    private val ordersDao: ZSRoiOrdersDAO,
) {

    fun getAllOrdersToShowFlow(): Flow<List<ZSRoiDbOrderComplete>> {
        // Room flows can emit again after writes that leave this result unchanged, and
        // distinctUntilChanged drops those repeated, equal lists.
        return ordersDao.getAllOrdersToShow().distinctUntilChanged()
    }

    /** Every order, also those hidden from the list (a ready order still to be invoiced). */
    fun getAllOrdersFlow(): Flow<List<ZSRoiDbOrderComplete>> = ordersDao.getAllOrders().distinctUntilChanged()

    suspend fun getLastOrderCreatedAtByStatus(status: ZSRoiOrderStatus): String? {
        // The query receives the status's stored value, not the enum itself.
        return ordersDao.getLastOrderCreatedAtByStatus(status.value)
    }

    suspend fun insert(orders: List<ZSRoiApiOrder>, status: ZSRoiOrderStatus) {
        // For an empty list no DAO call is made; otherwise each order is stamped with the given
        // status before being stored.
        if (orders.isNotEmpty()) {
            ordersDao.insertOrderComplete(orders.map { it.toDbOrder(status) })
        }
    }

    suspend fun hasOrders(): Boolean {
        return ordersDao.hasOrders()
    }

    // A hidden order is stored as not visible
    suspend fun updateOrderStatus(
        appOrderId: String,
        status: ZSRoiOrderStatus,
        print: Boolean = false,
        createDocument: Boolean = false,
        hideOrder: Boolean = false
    ) {
        // setVisible is the inverse of hideOrder, so leaving the defaults in place keeps the order
        // visible and clears the print and document flags.
        ordersDao.updateOrderStatus(
            orderId = appOrderId,
            status = status.value,
            print = print,
            createDoc = createDocument,
            setVisible = !hideOrder
        )
    }

    suspend fun setManaged(appOrderId: String, managed: Boolean) {
        ordersDao.setManaged(appOrderId, managed)
    }

    suspend fun isOrderManaged(orderOrderID: String): Boolean = ordersDao.isOrderManaged(orderOrderID)

    suspend fun showOrder(appOrderId: String) {
        ordersDao.showOrder(appOrderId)
    }

    suspend fun getOrder(appOrderID: String): ZSRoiUIOrder? {
        // An unknown id returns null instead of failing.
        val orderComplete = ordersDao.getOrderByID(appOrderID) ?: return null
        return orderComplete.toUIOrder()
    }

    suspend fun setOrderPrinted(appOrderId: String) {
        ordersDao.setOrderPrinted(appOrderId)
    }

    suspend fun setOrderDocumentCreated(appOrderID: String, document: String, serie: String, numero: Int) {
        ordersDao.setOrderDocumentCreated(appOrderID, document, serie, numero)
    }
}
