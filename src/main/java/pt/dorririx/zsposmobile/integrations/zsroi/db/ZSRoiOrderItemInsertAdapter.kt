/*
 * Turns one ZSRoiDbOrderItem into one row of zsroi_order_items. createQuery gives an INSERT OR
 * REPLACE over 11 columns, and bind fills placeholders 1 to 11 in that same order, writing NULL
 * for each absent optional value. Each row carries the appOrderId of its order.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem

internal class ZSRoiOrderItemInsertAdapter : EntityInsertAdapter<ZSRoiDbOrderItem>() {
    /**
     * On a primary key or unique conflict, SQLite deletes the existing row and inserts this one.
     * Column order here is parameter order, so lineID is parameter 5.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `zsroi_order_items` (`uuid`,`appOrderId`,`discount`,`id`,`lineID`,`name`,`obs`,`parentId`,`price`,`quantity`,`taxRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * uuid, appOrderId, id, lineID and name have no null branch and are always bound. discount,
     * obs, parentId, price, quantity and taxRate may be NULL.
     */
    protected override fun bind(statement: SQLiteStatement, entity: ZSRoiDbOrderItem) {
        statement.bindText(1, entity.uuid)
        statement.bindText(2, entity.appOrderId)
        val _tmpDiscount = entity.discount
        if (_tmpDiscount == null) {
            statement.bindNull(3)
        } else {
            statement.bindDouble(3, _tmpDiscount)
        }
        statement.bindLong(4, entity.id.toLong())
        statement.bindLong(5, entity.lineID.toLong())
        statement.bindText(6, entity.name)
        val _tmpObs = entity.obs
        if (_tmpObs == null) {
            statement.bindNull(7)
        } else {
            statement.bindText(7, _tmpObs)
        }
        // parentId is stored as an integer through toLong(), or NULL when the item has none.
        val _tmpParentId = entity.parentId
        if (_tmpParentId == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, _tmpParentId.toLong())
        }
        val _tmpPrice = entity.price
        if (_tmpPrice == null) {
            statement.bindNull(9)
        } else {
            statement.bindDouble(9, _tmpPrice)
        }
        // quantity is stored as REAL, so fractional amounts such as 0.5 are kept.
        val _tmpQuantity = entity.quantity
        if (_tmpQuantity == null) {
            statement.bindNull(10)
        } else {
            statement.bindDouble(10, _tmpQuantity)
        }
        val _tmpTaxRate = entity.taxRate
        if (_tmpTaxRate == null) {
            statement.bindNull(11)
        } else {
            statement.bindDouble(11, _tmpTaxRate)
        }
    }
}
