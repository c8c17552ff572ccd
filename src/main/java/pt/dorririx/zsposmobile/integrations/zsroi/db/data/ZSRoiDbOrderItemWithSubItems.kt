package pt.dorririx.zsposmobile.integrations.zsroi.db.data

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Pairs an item with its sub-items, using the item's uuid as the parent key.
 */
data class ZSRoiDbOrderItemWithSubItems(
    @Embedded val orderItem: ZSRoiDbOrderItem,

    @Relation( parentColumn = "uuid",
    entityColumn = "orderId",
    entity = ZSRoiDbOrderSubItem::class)
    val subItems: List<ZSRoiDbOrderSubItem>
    )
