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
     * No processed filter here, so every row comes back, oldest transactionDate first.
     */
    @Query("SELECT * FROM mb_way_pending_transactions ORDER BY transactionDate")
    fun getAllPendingOrders(): PagingSource<Int, MBWayOrder>

    @Query("SELECT * FROM mb_way_pending_transactions WHERE processed = 1 ORDER BY transactionDate")
    fun getAllProcessedOrders(): PagingSource<Int, MBWayOrder>

    /**
     * LIKE matches literally unless the caller adds % or _ wildcards.
     */
    @Query("SELECT * FROM mb_way_pending_transactions WHERE mobileNumber LIKE :number ORDER BY transactionDate")
    fun getPendingOrdersByMobileNumber(number: String): PagingSource<Int, MBWayOrder>

    /**
     * Only unprocessed rows are counted, and the Flow re-emits whenever the table changes.
     */
    @Query("SELECT COUNT(mbwayId) FROM mb_way_pending_transactions where processed = 0")
    fun getPendingOrdersCount(): Flow<Int>

    /**
     * A row with an existing primary key overwrites the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(data: List<MBWayOrder>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOne(data: MBWayOrder)

    @Query("DELETE FROM mb_way_pending_transactions")
    fun deleteAll()

    @Delete
    fun deleteOne(order: MBWayOrder)

    /**
     * Runs in one transaction, so if the insert fails the delete is rolled back and observers
     * never see the empty table in between.
     */
    @Transaction
    fun deleteAndInsertAllWithTransaction(data: List<MBWayOrder>) {
        deleteAll()
        insertAll(data)
    }

}
