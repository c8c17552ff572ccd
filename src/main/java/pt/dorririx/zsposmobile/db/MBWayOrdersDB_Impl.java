/*
 * Room database implementation holding one table, mbway_orders, whose rows are MBWay order records
 * keyed by transactionID. createOpenHelper wraps a RoomOpenHelper delegate at schema version 3;
 * the delegate creates, drops or checks the table when the file is opened. The invalidation
 * tracker watches only mbway_orders, and clearAllTables empties it inside a transaction. The DAO
 * is built on first request and then shared, guarded by a volatile field and a lock on this
 * database object.
 */
package pt.dorririx.zsposmobile.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MBWayOrdersDB_Impl extends MBWayOrdersDB {
  // Volatile so that a thread taking the unlocked fast path in mbwayOrdersDao sees a fully built
  // DAO published by another thread.
  private volatile MbwayOrdersDao _mbwayOrdersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the schema version RoomOpenHelper compares against the file. The two strings
    // after the delegate are the identity hash and the legacy hash, which it checks against
    // room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // transactionID is the only NOT NULL column and the sole primary key; every other column
        // accepts null. IF NOT EXISTS lets the statement run on a file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mbway_orders` (`notificationID` TEXT, `paymentMethod` TEXT, `paymentStatus` TEXT, `paymentType` TEXT, `transactionID` TEXT NOT NULL, `orderProcessed` INTEGER, `dateTimeMillis` INTEGER, `processedAtMillis` INTEGER, `processedBy` TEXT, `currency` TEXT, `value` REAL, `billingAddressCity` TEXT, `billingAddressLine1` TEXT, `billingAddressLine3` TEXT, `billingAddressPostalCode` TEXT, `billingMobilePhone` TEXT, `billingTIN` TEXT, `expeditionAddressCity` TEXT, `expeditionAddressLine1` TEXT, `expeditionAddressLine3` TEXT, `expeditionAddressPostalCode` TEXT, `expeditionMobilePhone` TEXT, `expeditionName` TEXT, `expeditionEmail` TEXT, `aliasName` TEXT, `contactClientIndicator` INTEGER, `customerSupportContact` TEXT, `expeditionAmount` REAL, `merchantContactType` TEXT, `productAmount` REAL, `productName` TEXT, `localName` TEXT, `productQuantity` INTEGER, `staticQRCodeId` TEXT, `twoStepPurchase` INTEGER, `isValid` INTEGER, `terminalId` INTEGER, `statusCode` TEXT, `statusMsg` TEXT, PRIMARY KEY(`transactionID`))");
        // Holds the identity hash that RoomOpenHelper reads on later opens; it must match the
        // first string passed to RoomOpenHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the one row on each creation instead of adding a second.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9d89d69f3a1a4998968f312251c6d4d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Called when the table must be rebuilt without a migration. Registered callbacks are told
        // through onDestructiveMigration after the drop; mCallbacks is null when none were
        // registered.
        db.execSQL("DROP TABLE IF EXISTS `mbway_orders`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // queries those callbacks make already see an open database and are tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before any migration runs, so migrations alter tables without
        // those triggers firing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 39 matches the 39 columns put below.
        final HashMap<String, TableInfo.Column> _columnsMbwayOrders = new HashMap<String, TableInfo.Column>(39);
        _columnsMbwayOrders.put("notificationID", new TableInfo.Column("notificationID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("paymentMethod", new TableInfo.Column("paymentMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("paymentStatus", new TableInfo.Column("paymentStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("paymentType", new TableInfo.Column("paymentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only entry with notNull true and primary-key position 1; all others use position 0,
        // meaning not part of the key.
        _columnsMbwayOrders.put("transactionID", new TableInfo.Column("transactionID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("orderProcessed", new TableInfo.Column("orderProcessed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("dateTimeMillis", new TableInfo.Column("dateTimeMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("processedAtMillis", new TableInfo.Column("processedAtMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("processedBy", new TableInfo.Column("processedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("value", new TableInfo.Column("value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("billingAddressCity", new TableInfo.Column("billingAddressCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("billingAddressLine1", new TableInfo.Column("billingAddressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("billingAddressLine3", new TableInfo.Column("billingAddressLine3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("billingAddressPostalCode", new TableInfo.Column("billingAddressPostalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("billingMobilePhone", new TableInfo.Column("billingMobilePhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("billingTIN", new TableInfo.Column("billingTIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionAddressCity", new TableInfo.Column("expeditionAddressCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionAddressLine1", new TableInfo.Column("expeditionAddressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionAddressLine3", new TableInfo.Column("expeditionAddressLine3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionAddressPostalCode", new TableInfo.Column("expeditionAddressPostalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionMobilePhone", new TableInfo.Column("expeditionMobilePhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionName", new TableInfo.Column("expeditionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionEmail", new TableInfo.Column("expeditionEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("aliasName", new TableInfo.Column("aliasName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("contactClientIndicator", new TableInfo.Column("contactClientIndicator", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("customerSupportContact", new TableInfo.Column("customerSupportContact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("expeditionAmount", new TableInfo.Column("expeditionAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("merchantContactType", new TableInfo.Column("merchantContactType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("productAmount", new TableInfo.Column("productAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("localName", new TableInfo.Column("localName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("productQuantity", new TableInfo.Column("productQuantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("staticQRCodeId", new TableInfo.Column("staticQRCodeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("twoStepPurchase", new TableInfo.Column("twoStepPurchase", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("isValid", new TableInfo.Column("isValid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("terminalId", new TableInfo.Column("terminalId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("statusCode", new TableInfo.Column("statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMbwayOrders.put("statusMsg", new TableInfo.Column("statusMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMbwayOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMbwayOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMbwayOrders = new TableInfo("mbway_orders", _columnsMbwayOrders, _foreignKeysMbwayOrders, _indicesMbwayOrders);
        // Reads the table's real columns, foreign keys and indices from the open file. equals
        // compares all three with the expected description built above.
        final TableInfo _existingMbwayOrders = TableInfo.read(db, "mbway_orders");
        if (!_infoMbwayOrders.equals(_existingMbwayOrders)) {
          // On any difference, returns false with both the expected and the found layout in the
          // message, which RoomOpenHelper reports as a schema failure.
          return new RoomOpenHelper.ValidationResult(false, "mbway_orders(pt.dorririx.zsposmobile.models.MBWayOrder).\n"
                  + " Expected:\n" + _infoMbwayOrders + "\n"
                  + " Found:\n" + _existingMbwayOrders);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c9d89d69f3a1a4998968f312251c6d4d", "035cd7b5ebc7c6319333e56d704eebcd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite helper backs the database; the
    // callback above drives creation, migration and validation through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only writes to mbway_orders invalidate observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mbway_orders");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, as Room's other blocking operations do.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and endTransaction sits in finally, so the transaction
      // is closed even if the delete throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mbway_orders`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so a full WAL checkpoint writes the deletion into the main
      // file. VACUUM then shrinks that file, but only when no outer transaction is still open,
      // since SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class, so Room can check that every converter this DAO needs has been supplied.
    _typeConvertersMap.put(MbwayOrdersDao.class, MbwayOrdersDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list: this database has no auto-migrations, so any version change needs
    // migrations supplied elsewhere or a destructive rebuild.
    return Arrays.asList();
  }

  @Override
  public MbwayOrdersDao mbwayOrdersDao() {
    // Fast path without locking once the DAO exists.
    if (_mbwayOrdersDao != null) {
      return _mbwayOrdersDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads arriving together build only one
        // MbwayOrdersDao_Impl.
        if(_mbwayOrdersDao == null) {
          _mbwayOrdersDao = new MbwayOrdersDao_Impl(this);
        }
        return _mbwayOrdersDao;
      }
    }
  }
}
