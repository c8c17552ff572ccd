package pt.dorririx.zsposmobile.integrations.zsroi.db.data

/**
 * Entities take these table names, so renaming any of them renames the SQL table.
 */
const val ZSROI_ORDERS_TABLE = "zsroi_orders"
const val ZSROI_ORDER_ITEMS_TABLE = "zsroi_order_items"
const val ZSROI_ORDER_SUBITEMS_TABLE = "zsroi_order_subitems"
