/*
 * Room DAO for the mbway_orders table, split by the orderProcessed flag, 0 for pending and 1 for
 * processed. The list queries return a PagingSource sorted by dateTimeMillis for paged display,
 * and the pending count is a Flow that re-emits when the table changes. Inserts replace rows with
 * conflicting keys. The transactional method clears and reloads the table as one unit.
 */
package pt.dorririx.zsposmobile.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import kotlinx.coroutines.flow.Flow

import pt.dorririx.zsposmobile.models.MBWayOrder

@Dao
interface MbwayOrdersDao {

    /**
     * Only unprocessed rows come back, oldest dateTimeMillis first.
     */
    @Query("SELECT * FROM mbway_orders WHERE orderProcessed = 0 ORDER BY dateTimeMillis")
    fun getAllPendingOrders(): PagingSource<Int, MBWayOrder>

    @Query("SELECT * FROM mbway_orders WHERE orderProcessed = 1 ORDER BY dateTimeMillis")
    fun getAllProcessedOrders(): PagingSource<Int, MBWayOrder>

    /**
     * LIKE uses number exactly as given, so a caller must add % for partial matches, otherwise it
     * acts as a case-insensitive equality on alias or phone.
     */
    @Query("SELECT * FROM mbway_orders WHERE orderProcessed = 0 AND (aliasName LIKE :number OR billingMobilePhone LIKE :number) ORDER BY dateTimeMillis")
    fun getPendingOrdersByMobileNumber(number: String): PagingSource<Int, MBWayOrder>

    /**
     * COUNT(transactionID) skips rows whose transactionID is null.
     */
    @Query("SELECT COUNT(transactionID) FROM mbway_orders where orderProcessed = 0")
    fun getPendingOrdersCount(): Flow<Int>

    /**
     * These writes are not suspend functions, so callers must run them off the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(data: List<MBWayOrder>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOne(data: MBWayOrder)

    @Query("DELETE FROM mbway_orders")
    fun deleteAll()

    @Delete
    fun deleteOne(order: MBWayOrder)

    /**
     * Wrapping both steps means a failed insert rolls back the delete, and observers never see an
     * empty table between the two steps.
     */
    @Transaction
    fun deleteAndInsertAllWithTransaction(data: List<MBWayOrder>) {
        deleteAll()
        insertAll(data)
    }

}
