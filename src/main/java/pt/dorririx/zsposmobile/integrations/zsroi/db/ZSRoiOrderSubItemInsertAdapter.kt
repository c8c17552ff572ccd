/*
 * Turns one ZSRoiDbOrderSubItem into one row of zsroi_order_subitems, using the same INSERT OR
 * REPLACE and bind-by-position scheme as order items, over 10 columns. This table has no lineID
 * column, and id and name may be NULL here. As a result, uuid and appOrderId are the only values
 * always bound, and every other parameter gets either its value or NULL.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderSubItem

internal class ZSRoiOrderSubItemInsertAdapter : EntityInsertAdapter<ZSRoiDbOrderSubItem>() {
    /**
     * On a primary key or unique conflict, SQLite deletes the existing row and inserts this one.
     * The 10 placeholders match the 10 listed columns, so id is parameter 4 and taxRate is
     * parameter 10.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `zsroi_order_subitems` (`uuid`,`appOrderId`,`discount`,`id`,`name`,`obs`,`parentId`,`price`,`quantity`,`taxRate`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    /**
     * Parameters are bound by their 1-based position in the column list. Each of the 10 is bound
     * on every path, so no earlier value can remain if the statement is reused.
     */
    protected override fun bind(statement: SQLiteStatement, entity: ZSRoiDbOrderSubItem) {
        statement.bindText(1, entity.uuid)
        statement.bindText(2, entity.appOrderId)
        val _tmpDiscount = entity.discount
        if (_tmpDiscount == null) {
            statement.bindNull(3)
        } else {
            statement.bindDouble(3, _tmpDiscount)
        }
        // Unlike in order items, id is nullable here and is bound as NULL when absent.
        val _tmpId = entity.id
        if (_tmpId == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpId.toLong())
        }
        val _tmpName = entity.name
        if (_tmpName == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpName)
        }
        val _tmpObs = entity.obs
        if (_tmpObs == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpObs)
        }
        // parentId is stored as an integer through toLong(), or NULL when the sub-item has none.
        val _tmpParentId = entity.parentId
        if (_tmpParentId == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, _tmpParentId.toLong())
        }
        val _tmpPrice = entity.price
        if (_tmpPrice == null) {
            statement.bindNull(8)
        } else {
            statement.bindDouble(8, _tmpPrice)
        }
        val _tmpQuantity = entity.quantity
        if (_tmpQuantity == null) {
            statement.bindNull(9)
        } else {
            statement.bindDouble(9, _tmpQuantity)
        }
        val _tmpTaxRate = entity.taxRate
        if (_tmpTaxRate == null) {
            statement.bindNull(10)
        } else {
            statement.bindDouble(10, _tmpTaxRate)
        }
    }
}
