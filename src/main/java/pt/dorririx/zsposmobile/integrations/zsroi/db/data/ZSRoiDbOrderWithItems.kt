package pt.dorririx.zsposmobile.integrations.zsroi.db.data

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Collects every item row whose appOrderId equals the order's appOrderId.
 */
data class ZSRoiDbOrderWithItems (
    @Embedded val order: ZSRoiDbOrder,
    @Relation(parentColumn = "appOrderId",entityColumn = "appOrderId", entity = ZSRoiDbOrderItem::class)
    val items:List<ZSRoiDbOrderItem>

)
