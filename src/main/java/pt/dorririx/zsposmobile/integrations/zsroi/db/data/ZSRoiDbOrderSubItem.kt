/*
 * Declares the Room table row for one sub-item, which joins its parent item when parentId equals
 * that item's id.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db.data

import androidx.room.Entity
import androidx.room.Index

/**
 * As with items, a uuid may repeat only under a different appOrderId.
 */
@Entity(tableName = ZSROI_ORDER_SUBITEMS_TABLE,
    primaryKeys = ["uuid","appOrderId"],
    indices = [Index(value = ["uuid","appOrderId"])]
)

data class ZSRoiDbOrderSubItem(
    val uuid: String = "",
    val appOrderId:String = "",
    val discount:Double?=null,
    val id:Int?=null,
    val name:String?="",
    val obs:String?=null,
    val parentId:Int?=null,
    val price:Double?=null,
    val quantity:Double?=null,
    val taxRate:Double?=null

)
