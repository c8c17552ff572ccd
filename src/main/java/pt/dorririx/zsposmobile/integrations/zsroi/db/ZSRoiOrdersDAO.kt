/*
 * Room access to the locally stored online orders, with their items and sub-items.
 * insertOrderComplete writes orders, items and sub-items in one transaction. The read queries
 * return orders with their relations, newest first by createdAt, either as live Flows or as a
 * single lookup. The update queries change one order's status, print, managed, showNow or document
 * columns. Ordering by createdAt is textual, so it matches time order only when the stored strings
 * sort that way.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderSubItem

/**
 * Online orders as stored locally (zsroi_orders with their items and sub-items).
 */
@Dao
interface ZSRoiOrdersDAO {

    /**
     * REPLACE overwrites an existing row with the same key, so a re-sent order takes the incoming
     * values, including its flags.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrder(order: ZSRoiDbOrder): Long

    /**
     * IGNORE keeps items already stored under the same key; their entries in the returned list are
     * -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrderItems(items: List<ZSRoiDbOrderItem>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrderSubItems(subItems: List<ZSRoiDbOrderSubItem>): List<Long>

    /** Each order with its items and their sub-items, all in one transaction. */
    @Transaction
    suspend fun insertOrderComplete(completeOrders: List<ZSRoiDbOrderComplete>) {
        // Each order row is written before its items, and the sub-items of all its items go in one
        // flattened insert.
        completeOrders.forEach { complete ->
            insertOrder(complete.order)
            // A null items list stores the order with no items or sub-items.
            val items = complete.items.orEmpty()
            insertOrderItems(items.map { it.orderItem })
            insertOrderSubItems(items.flatMap { it.subItems })
        }
    }

    @Transaction
    @Query("SELECT * FROM zsroi_orders WHERE showNow = 1 ORDER BY createdAt DESC")
    fun getAllOrdersToShow(): Flow<List<ZSRoiDbOrderComplete>>

    @Transaction
    @Query("SELECT * FROM zsroi_orders ORDER BY createdAt DESC")
    fun getAllOrders(): Flow<List<ZSRoiDbOrderComplete>>

    /**
     * Returns null when no order has this id.
     */
    @Transaction
    @Query("SELECT * FROM zsroi_orders WHERE appOrderId = :orderId")
    suspend fun getOrderByID(orderId: String): ZSRoiDbOrderComplete?

    @Query("SELECT createdAt FROM zsroi_orders ORDER BY createdAt DESC LIMIT 1")
    suspend fun getLastOrderCreatedAt(): String?

    @Query("SELECT createdAt FROM zsroi_orders WHERE status = :status ORDER BY createdAt DESC LIMIT 1")
    suspend fun getLastOrderCreatedAtByStatus(status: String): String?

    @Query("SELECT COUNT(*) FROM zsroi_orders")
    suspend fun hasOrders(): Boolean

    /**
     * The managed flag is read alone, without the order's relations.
     */
    @Query("SELECT managed FROM zsroi_orders WHERE appOrderId = :orderOrderID")
    suspend fun isOrderManaged(orderOrderID: String): Boolean

    /** hideOrder is the value written to showNow. */
    @Query("UPDATE zsroi_orders SET status = :statusValue, print = :print, createDocument = :createDocument, timestamp = :timestamp, showNow = :hideOrder WHERE appOrderId = :appOrderId")
    suspend fun updateOrderStatus(
        appOrderId: String,
        statusValue: String,
        print: Boolean,
        createDocument: Boolean,
        hideOrder: Boolean,
        timestamp: Long,
    )

    /** Sets the status and flags now; setVisible is written to showNow. */
    suspend fun updateOrderStatus(
        orderId: String,
        status: String,
        print: Boolean,
        createDoc: Boolean,
        setVisible: Boolean
    ) = updateOrderStatus(
        appOrderId = orderId,
        statusValue = status,
        print = print,
        createDocument = createDoc,
        hideOrder = setVisible,
        timestamp = System.currentTimeMillis()
    )

    /**
     * print = 0 clears the pending-print flag of that order.
     */
    @Query("UPDATE zsroi_orders SET print = 0 WHERE appOrderId = :orderOrderID")
    suspend fun setOrderPrinted(orderOrderID: String)

    /**
     * managed is the flag checked by isOrderManaged when deciding whether an order still needs
     * handling.
     */
    @Query("UPDATE zsroi_orders SET managed = :managed WHERE appOrderId = :appOrderId")
    suspend fun setManaged(appOrderId: String, managed: Boolean)

    /**
     * showNow = 1 makes the order appear in getAllOrdersToShow, and the Flow from that query emits
     * again.
     */
    @Query("UPDATE zsroi_orders SET showNow = 1 WHERE appOrderId = :orderId")
    suspend fun showOrder(orderId: String)

    /**
     * Clears createDocument and stores the document type, series and number in the same statement.
     */
    @Query("UPDATE zsroi_orders SET createDocument = 0, doc = :document, serie = :serie, numero = :numero  WHERE appOrderId = :appOrderID")
    suspend fun setOrderDocumentCreated(
        appOrderID: String,
        document: String,
        serie: String,
        numero: Int,
    )
}
