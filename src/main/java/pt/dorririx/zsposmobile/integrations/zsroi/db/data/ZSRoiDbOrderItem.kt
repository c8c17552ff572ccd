/*
 * Declares the Room table row for one order item, linked to its order by appOrderId and to its
 * sub-items through id.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db.data

import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key lets the same uuid repeat across different orders.
 */
@Entity(tableName = ZSROI_ORDER_ITEMS_TABLE,
    primaryKeys = ["uuid","appOrderId"],
    indices = [Index(value = ["uuid"]),Index(value = ["uuid","appOrderId"])] )
data class ZSRoiDbOrderItem(
    val uuid: String = "",
    val appOrderId:String = "",
    val discount:Double?=null,
    val id:Int=0,
    val lineID:Int=0,
    val name:String="",
    val obs:String?=null,
    val parentId:Int?=null,
    val price:Double?=null,
    val quantity:Double?=null,
    val taxRate:Double?=null

)
