package pt.dorririx.zsposmobile.integrations.zsroi.db.data

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Pairs an item with its sub-items: those whose parentId is the item's id.
 */
data class ZSRoiDbOrderItemWithSubItems(
    @Embedded val orderItem: ZSRoiDbOrderItem,

    @Relation( parentColumn = "id",
    entityColumn = "parentId",
    entity = ZSRoiDbOrderSubItem::class)
    val subItems: List<ZSRoiDbOrderSubItem>
    )
