package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An online order exactly as the API sent it, kept as JSON. */
@Entity(tableName = "zsroi_orders_json")
data class ZSRoiDbOrderJSON(
    @PrimaryKey val appOrderId: String,
    val json: String
)
