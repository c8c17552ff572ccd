/*
 * Implements the Room database for ZSRoi orders: it defines three linked tables (orders, their
 * items, and the items' subitems) plus two views, creates them on a new file, checks an existing
 * file against the same definition, and hands out the orders DAO. Room drives the flow through the
 * delegate from createOpenDelegate: createAllTables on an empty file, the migration hooks around
 * any migration, onValidateSchema to compare the disk with the expected schema, then onOpen to
 * turn on foreign keys and start change tracking. The DDL, the TableInfo and ViewInfo values, the
 * table names in createInvalidationTracker and clearAllTables, and the hashes all describe one
 * schema and must change together.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.ViewInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Suppresses lint warnings for the underscore-style names used throughout and for members reached
 * only through the RoomDatabase base class.
 */
@Suppress("ktlint:standard:class-naming", "ktlint:standard:property-naming", "UNUSED")
public class ZSRoiDatabase_Impl : ZSRoiDatabase() {
  /**
   * Built on the first ordersDao() call and reused after that, so every caller shares one DAO
   * bound to this database; Kotlin's default lazy is synchronized, so concurrent first calls still
   * build a single instance.
   */
  private val _zSRoiOrdersDAO: Lazy<ZSRoiOrdersDAO> = lazy {
    ZSRoiOrdersDAO_Impl(this)
  }

  /**
   * Builds the delegate Room consults while opening the file; each override below is a hook Room
   * calls at its own point in the open sequence, so nothing here touches the file until it is
   * first opened.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The schema version is 2. Both hash strings are checked against the hash stored in
    // room_master_table when the file is opened. Any change to the DDL below has to come with a
    // new version and new hashes, or the open fails instead of silently using a mismatched file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "83fa70c3a09ae1a806bf9da0d67e0e18", "ba420abfc0b7ae3536d56be2d1f7946e") {
      // Runs when the file has no schema yet. Objects are created parent-first: zsroi_orders, then
      // zsroi_order_items, which references it, then zsroi_order_subitems, which references the
      // items, then the views, and last the master row holding the identity hash.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Orders are keyed by appOrderId alone, so a second row with the same appOrderId collides
        // with the first. status, sync, timeAccepted, timeCompleted, tip, preparationTime,
        // managed, showNow, print, createDocument and timestamp are NOT NULL, so an insert that
        // leaves any of them null fails; every other column besides the key accepts null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `zsroi_orders` (`appOrderId` TEXT NOT NULL, `appStoreId` TEXT, `appId` INTEGER NOT NULL, `appName` TEXT, `bagFee` REAL, `channelName` TEXT, `courierName` TEXT, `courierPhoneNumber` TEXT, `createdAt` TEXT, `createdTime` TEXT, `currencyCode` TEXT, `doc` TEXT, `estimatedPickupTime` TEXT, `estimatedTime` TEXT, `invoicingDetailsAddress` TEXT, `invoicingDetailsName` TEXT, `invoicingDetailsNif` TEXT, `loyalty` TEXT, `numero` INTEGER, `obs` TEXT, `orderIsAlreadyPaid` INTEGER, `paymentDetailsCustomerCash` TEXT, `paymentDetailsMethod` TEXT, `paymentDetailsTotal` TEXT, `paymentType` INTEGER, `pickUpCode` TEXT, `pickUpTime` TEXT, `serie` TEXT, `smallOrderFee` REAL, `status` TEXT NOT NULL, `sync` INTEGER NOT NULL, `timeAccepted` TEXT NOT NULL, `timeCompleted` TEXT NOT NULL, `tip` REAL NOT NULL, `tableId` TEXT, `totalDiscounts` INTEGER, `typeDelivery` INTEGER, `typeOrder` INTEGER, `updatedAt` TEXT, `userToken` TEXT, `preparationTime` INTEGER NOT NULL, `managed` INTEGER NOT NULL, `showNow` INTEGER NOT NULL, `print` INTEGER NOT NULL, `createDocument` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `client_email` TEXT, `client_name` TEXT, `client_nif` TEXT, `client_phone` TEXT, `client_phoneNumberCode` TEXT, `delivery_address_label` TEXT, `delivery_address_latitude` INTEGER, `delivery_address_longitude` INTEGER, `delivery_address_obs` TEXT, `delivery_fee_isChargeable` INTEGER, `delivery_fee_price` REAL, `payment_charge_bagFee` REAL, `payment_charge_deliveryFee` REAL, `payment_charge_deliveryFeeTax` REAL, `payment_charge_pickAndPackFee` REAL, `payment_charge_pickAndPackFeeTax` REAL, `payment_charge_smallOrderFee` REAL, `payment_charge_smallOrderFeeTax` REAL, `payment_charge_subTotal` REAL, `payment_charge_tax` REAL, `payment_charge_tip` REAL, `payment_charge_total` REAL, `payment_charge_totalFee` REAL, `payment_charge_totalFeeTax` REAL, `tax_rate` REAL, `tax_value` REAL, PRIMARY KEY(`appOrderId`))")
        // Items are keyed by the pair (uuid, appOrderId), so the same uuid may appear under
        // different orders. Deleting an order deletes its items through ON DELETE CASCADE once
        // foreign keys are on; changing an order's appOrderId is refused under NO ACTION while
        // items still point at the old value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `zsroi_order_items` (`uuid` TEXT NOT NULL, `appOrderId` TEXT NOT NULL, `discount` REAL, `id` INTEGER NOT NULL, `lineID` INTEGER NOT NULL, `name` TEXT NOT NULL, `obs` TEXT, `parentId` INTEGER, `price` REAL, `quantity` REAL, `taxRate` REAL, PRIMARY KEY(`uuid`, `appOrderId`), FOREIGN KEY(`appOrderId`) REFERENCES `zsroi_orders`(`appOrderId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Makes id unique across the whole table, not per order: two items with id 7 cannot both
        // be stored, even in different orders. SQLite also requires this unique index because
        // zsroi_order_subitems references zsroi_order_items(id); without it, writes to subitems
        // fail with a foreign key mismatch.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_zsroi_order_items_id` ON `zsroi_order_items` (`id`)")
        // Lets cascade deletes from zsroi_orders and per-order lookups find items by appOrderId
        // without a full scan; appOrderId is the second column of the primary key, so the key's
        // own index cannot serve this.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_zsroi_order_items_appOrderId` ON `zsroi_order_items` (`appOrderId`)")
        // Subitems are keyed by uuid alone and attach to an item through parentId =
        // zsroi_order_items.id, not through appOrderId, which has no foreign key here. Deleting
        // order "A" with item id 7 removes that item, and then every subitem with parentId 7. A
        // subitem whose parentId is null is not checked by the constraint and is not removed by
        // either cascade.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `zsroi_order_subitems` (`uuid` TEXT NOT NULL, `appOrderId` TEXT NOT NULL, `discount` REAL, `id` INTEGER, `name` TEXT, `obs` TEXT, `parentId` INTEGER, `price` REAL, `quantity` REAL, `taxRate` REAL, PRIMARY KEY(`uuid`), FOREIGN KEY(`parentId`) REFERENCES `zsroi_order_items`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the child key so the cascade from an item deletion finds its subitems without
        // scanning the table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_zsroi_order_subitems_parentId` ON `zsroi_order_subitems` (`parentId`)")
        // Unlike the tables, this has no IF NOT EXISTS, so running it while the view already
        // exists fails; dropAllTables removes both views so creation can run again. The view
        // returns every row and column of zsroi_orders and nothing else.
        connection.execSQL("CREATE VIEW `ZSRoiDbOrderWithItems` AS SELECT * FROM zsroi_orders")
        // Returns every row and column of zsroi_order_items with no join; the text must match the
        // ViewInfo in onValidateSchema exactly, because views are compared by their SQL.
        connection.execSQL("CREATE VIEW `ZSRoiDbOrderItemWithSubItems` AS SELECT * FROM zsroi_order_items")
        // Keeps the identity hash Room compares on later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 plus INSERT OR REPLACE leaves exactly one row, so running this step
        // again overwrites the hash instead of adding a second one. The value must equal the first
        // hash passed to RoomOpenDelegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83fa70c3a09ae1a806bf9da0d67e0e18')")
      }

      // Drops every object createAllTables makes except room_master_table, whose single row is
      // overwritten when createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `zsroi_orders`")
        connection.execSQL("DROP TABLE IF EXISTS `zsroi_order_items`")
        connection.execSQL("DROP TABLE IF EXISTS `zsroi_order_subitems`")
        connection.execSQL("DROP VIEW IF EXISTS `ZSRoiDbOrderWithItems`")
        connection.execSQL("DROP VIEW IF EXISTS `ZSRoiDbOrderItemWithSubItems`")
      }

      // No extra work after creation; all setup happens in createAllTables and onOpen.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after any creation, migration and validation.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares change tracking on this connection so writes to the tables named in
        // createInvalidationTracker can be reported to observers.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes the sync triggers Room keeps for FTS tables, so migration statements are not
        // blocked by them; this schema declares no FTS tables, since the shadow table map in
        // createInvalidationTracker is empty.
        dropFtsSyncTriggers(connection)
      }

      // No work after a migration; onValidateSchema checks the result.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares the open file with the expected schema in the order orders, items, subitems,
      // order view, item view. It stops at the first difference and returns false with a message
      // naming the entity class, the expected definition and what was read from disk; true is
      // returned only when all five match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Column name mapped to its expected definition.
        val _columnsZsroiOrders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Each Column gives name, declared type, NOT NULL flag, position in the primary key (0
        // when outside it), default value and origin. appOrderId at position 1 is the whole key
        // here; a column on disk with different nullability or key position makes the comparison
        // fail.
        _columnsZsroiOrders.put("appOrderId", TableInfo.Column("appOrderId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("appStoreId", TableInfo.Column("appStoreId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("appId", TableInfo.Column("appId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("appName", TableInfo.Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("bagFee", TableInfo.Column("bagFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("channelName", TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("courierName", TableInfo.Column("courierName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("courierPhoneNumber", TableInfo.Column("courierPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("createdAt", TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("createdTime", TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("currencyCode", TableInfo.Column("currencyCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("doc", TableInfo.Column("doc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("estimatedPickupTime", TableInfo.Column("estimatedPickupTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("estimatedTime", TableInfo.Column("estimatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("invoicingDetailsAddress", TableInfo.Column("invoicingDetailsAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("invoicingDetailsName", TableInfo.Column("invoicingDetailsName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("invoicingDetailsNif", TableInfo.Column("invoicingDetailsNif", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("loyalty", TableInfo.Column("loyalty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("numero", TableInfo.Column("numero", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("obs", TableInfo.Column("obs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("orderIsAlreadyPaid", TableInfo.Column("orderIsAlreadyPaid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("paymentDetailsCustomerCash", TableInfo.Column("paymentDetailsCustomerCash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("paymentDetailsMethod", TableInfo.Column("paymentDetailsMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("paymentDetailsTotal", TableInfo.Column("paymentDetailsTotal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("paymentType", TableInfo.Column("paymentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("pickUpCode", TableInfo.Column("pickUpCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("pickUpTime", TableInfo.Column("pickUpTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("serie", TableInfo.Column("serie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("smallOrderFee", TableInfo.Column("smallOrderFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("sync", TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("timeAccepted", TableInfo.Column("timeAccepted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("timeCompleted", TableInfo.Column("timeCompleted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("tip", TableInfo.Column("tip", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("tableId", TableInfo.Column("tableId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("totalDiscounts", TableInfo.Column("totalDiscounts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("typeDelivery", TableInfo.Column("typeDelivery", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("typeOrder", TableInfo.Column("typeOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("userToken", TableInfo.Column("userToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("preparationTime", TableInfo.Column("preparationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("managed", TableInfo.Column("managed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("showNow", TableInfo.Column("showNow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("print", TableInfo.Column("print", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("createDocument", TableInfo.Column("createDocument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("client_email", TableInfo.Column("client_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("client_name", TableInfo.Column("client_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("client_nif", TableInfo.Column("client_nif", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("client_phone", TableInfo.Column("client_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("client_phoneNumberCode", TableInfo.Column("client_phoneNumberCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("delivery_address_label", TableInfo.Column("delivery_address_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("delivery_address_latitude", TableInfo.Column("delivery_address_latitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("delivery_address_longitude", TableInfo.Column("delivery_address_longitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("delivery_address_obs", TableInfo.Column("delivery_address_obs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("delivery_fee_isChargeable", TableInfo.Column("delivery_fee_isChargeable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("delivery_fee_price", TableInfo.Column("delivery_fee_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_bagFee", TableInfo.Column("payment_charge_bagFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_deliveryFee", TableInfo.Column("payment_charge_deliveryFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_deliveryFeeTax", TableInfo.Column("payment_charge_deliveryFeeTax", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_pickAndPackFee", TableInfo.Column("payment_charge_pickAndPackFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_pickAndPackFeeTax", TableInfo.Column("payment_charge_pickAndPackFeeTax", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_smallOrderFee", TableInfo.Column("payment_charge_smallOrderFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_smallOrderFeeTax", TableInfo.Column("payment_charge_smallOrderFeeTax", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_subTotal", TableInfo.Column("payment_charge_subTotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_tax", TableInfo.Column("payment_charge_tax", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_tip", TableInfo.Column("payment_charge_tip", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_total", TableInfo.Column("payment_charge_total", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_totalFee", TableInfo.Column("payment_charge_totalFee", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("payment_charge_totalFeeTax", TableInfo.Column("payment_charge_totalFeeTax", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("tax_rate", TableInfo.Column("tax_rate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrders.put("tax_value", TableInfo.Column("tax_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // zsroi_orders references no table and has no secondary index, so both sets stay empty; an
        // extra index or foreign key found on disk still counts as a difference.
        val _foreignKeysZsroiOrders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesZsroiOrders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoZsroiOrders: TableInfo = TableInfo("zsroi_orders", _columnsZsroiOrders, _foreignKeysZsroiOrders, _indicesZsroiOrders)
        // Reads the live table's columns, foreign keys and indices from the connection for
        // comparison with the values built above.
        val _existingZsroiOrders: TableInfo = TableInfo.read(connection, "zsroi_orders")
        // equals compares columns, foreign keys and indices together, so a difference in any one
        // of them rejects the file.
        if (!_infoZsroiOrders.equals(_existingZsroiOrders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |zsroi_orders(pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder).
              | Expected:
              |""".trimMargin() + _infoZsroiOrders + """
              |
              | Found:
              |""".trimMargin() + _existingZsroiOrders)
        }
        // Expected definition of zsroi_order_items, built the same way as for orders.
        val _columnsZsroiOrderItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsZsroiOrderItems.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Key positions 1 and 2 mirror PRIMARY KEY(uuid, appOrderId); reordering the key in the
        // DDL changes the positions read from disk and fails this check.
        _columnsZsroiOrderItems.put("appOrderId", TableInfo.Column("appOrderId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("discount", TableInfo.Column("discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("lineID", TableInfo.Column("lineID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("obs", TableInfo.Column("obs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("price", TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("quantity", TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderItems.put("taxRate", TableInfo.Column("taxRate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysZsroiOrderItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are parent table, on-delete action, on-update action, child columns and parent
        // columns, matching the CASCADE and NO ACTION clauses in the items DDL.
        _foreignKeysZsroiOrderItems.add(TableInfo.ForeignKey("zsroi_orders", "CASCADE", "NO ACTION", listOf("appOrderId"), listOf("appOrderId")))
        val _indicesZsroiOrderItems: MutableSet<TableInfo.Index> = mutableSetOf()
        // The boolean marks the id index as unique and the list gives each column's sort order;
        // both must agree with the CREATE INDEX statements.
        _indicesZsroiOrderItems.add(TableInfo.Index("index_zsroi_order_items_id", true, listOf("id"), listOf("ASC")))
        _indicesZsroiOrderItems.add(TableInfo.Index("index_zsroi_order_items_appOrderId", false, listOf("appOrderId"), listOf("ASC")))
        val _infoZsroiOrderItems: TableInfo = TableInfo("zsroi_order_items", _columnsZsroiOrderItems, _foreignKeysZsroiOrderItems, _indicesZsroiOrderItems)
        val _existingZsroiOrderItems: TableInfo = TableInfo.read(connection, "zsroi_order_items")
        if (!_infoZsroiOrderItems.equals(_existingZsroiOrderItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |zsroi_order_items(pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem).
              | Expected:
              |""".trimMargin() + _infoZsroiOrderItems + """
              |
              | Found:
              |""".trimMargin() + _existingZsroiOrderItems)
        }
        // Expected definition of zsroi_order_subitems; uuid at position 1 is its whole key.
        val _columnsZsroiOrderSubitems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsZsroiOrderSubitems.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // appOrderId is NOT NULL but sits outside the key and has no foreign key, so its value is
        // never checked against zsroi_orders.
        _columnsZsroiOrderSubitems.put("appOrderId", TableInfo.Column("appOrderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("discount", TableInfo.Column("discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("id", TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("obs", TableInfo.Column("obs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("price", TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("quantity", TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsZsroiOrderSubitems.put("taxRate", TableInfo.Column("taxRate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysZsroiOrderSubitems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Links parentId to the items' id, the only parent link subitems have.
        _foreignKeysZsroiOrderSubitems.add(TableInfo.ForeignKey("zsroi_order_items", "CASCADE", "NO ACTION", listOf("parentId"), listOf("id")))
        val _indicesZsroiOrderSubitems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesZsroiOrderSubitems.add(TableInfo.Index("index_zsroi_order_subitems_parentId", false, listOf("parentId"), listOf("ASC")))
        val _infoZsroiOrderSubitems: TableInfo = TableInfo("zsroi_order_subitems", _columnsZsroiOrderSubitems, _foreignKeysZsroiOrderSubitems, _indicesZsroiOrderSubitems)
        val _existingZsroiOrderSubitems: TableInfo = TableInfo.read(connection, "zsroi_order_subitems")
        if (!_infoZsroiOrderSubitems.equals(_existingZsroiOrderSubitems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |zsroi_order_subitems(pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderSubItem).
              | Expected:
              |""".trimMargin() + _infoZsroiOrderSubitems + """
              |
              | Found:
              |""".trimMargin() + _existingZsroiOrderSubitems)
        }
        // Views are checked by name and CREATE VIEW text only, with no column list; the text must
        // equal the statement in createAllTables.
        val _infoZSRoiDbOrderWithItems: ViewInfo = ViewInfo("ZSRoiDbOrderWithItems", "CREATE VIEW `ZSRoiDbOrderWithItems` AS SELECT * FROM zsroi_orders")
        val _existingZSRoiDbOrderWithItems: ViewInfo = ViewInfo.read(connection, "ZSRoiDbOrderWithItems")
        if (!_infoZSRoiDbOrderWithItems.equals(_existingZSRoiDbOrderWithItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ZSRoiDbOrderWithItems(pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderWithItems).
              | Expected:
              |""".trimMargin() + _infoZSRoiDbOrderWithItems + """
              |
              | Found:
              |""".trimMargin() + _existingZSRoiDbOrderWithItems)
        }
        val _infoZSRoiDbOrderItemWithSubItems: ViewInfo =
            ViewInfo("ZSRoiDbOrderItemWithSubItems", "CREATE VIEW `ZSRoiDbOrderItemWithSubItems` AS SELECT * FROM zsroi_order_items")
        val _existingZSRoiDbOrderItemWithSubItems: ViewInfo = ViewInfo.read(connection, "ZSRoiDbOrderItemWithSubItems")
        if (!_infoZSRoiDbOrderItemWithSubItems.equals(_existingZSRoiDbOrderItemWithSubItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ZSRoiDbOrderItemWithSubItems(pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItemWithSubItems).
              | Expected:
              |""".trimMargin() + _infoZSRoiDbOrderItemWithSubItems + """
              |
              | Found:
              |""".trimMargin() + _existingZSRoiDbOrderItemWithSubItems)
        }
        // Reached only when all three tables and both views matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tells the tracker which tables and views to watch; there are no shadow tables, so the first
   * map stays empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // View names are stored in lower case and mapped to the table each reads, so a write to
    // zsroi_orders also invalidates observers of zsroidborderwithitems.
    _viewTables.put("zsroidborderwithitems", setOf("zsroi_orders"))
    _viewTables.put("zsroidborderitemwithsubitems", setOf("zsroi_order_items"))
    // Lists the three tracked tables; a table left out here would not notify observers when it
    // changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "zsroi_orders", "zsroi_order_items", "zsroi_order_subitems")
  }

  /**
   * Deletes every row from the three tables while keeping the tables themselves.
   */
  public override fun clearAllTables() {
    // Passing true tells the base class these tables use foreign keys, so it relaxes their checks
    // while clearing and the tables can be emptied in the listed order, parent first.
    super.performClear(true, "zsroi_orders", "zsroi_order_items", "zsroi_order_subitems")
  }

  /**
   * Maps the DAO interface to the converter classes its implementation needs, as reported by
   * ZSRoiOrdersDAO_Impl.getRequiredConverters(); this is the only DAO listed.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ZSRoiOrdersDAO::class, ZSRoiOrdersDAO_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Ignores autoMigrationSpecs and returns an empty list, so no version step is handled
   * automatically.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the single lazily created DAO; the first call constructs it.
   */
  public override
      fun ordersDao(): ZSRoiOrdersDAO = _zSRoiOrdersDAO.value
}
