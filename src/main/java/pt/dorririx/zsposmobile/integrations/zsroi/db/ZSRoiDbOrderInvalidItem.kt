package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.Entity

/** An item of an online order whose product is not in the local catalogue. */
@Entity(tableName = "zsroi_order_invalid_items", primaryKeys = ["appOrderId", "itemId"])
data class ZSRoiDbOrderInvalidItem(
    val appOrderId: String,
    val itemId: Int,
    val name: String?
)
