package pt.dorririx.zsposmobile.integrations.zsroi.db.data

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Pairs one order row with its item rows. Room fills the items in a second query, keyed on the
 * order's appOrderId.
 */
data class ZSRoiDbOrderComplete (
    @Embedded val order: ZSRoiDbOrder,

    @Relation(parentColumn = "appOrderId",
        entityColumn = "appOrderId", entity = ZSRoiDbOrderItem::class)

    val items: List<ZSRoiDbOrderItemWithSubItems>?

)
