package pt.dorririx.zsposmobile.integrations.zsroi.db.data

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Collects every item row whose uuid equals the order's uuid.
 */
data class ZSRoiDbOrderWithItems (
    @Embedded val order: ZSRoiDbOrder,
    @Relation(parentColumn = "uuid",entityColumn = "uuid", entity = ZSRoiDbOrderItem::class)
    val items:List<ZSRoiDbOrderItem>

)
