/*
 * Flattens each MBWayOrder, with its nested Amount, FinancialOperation (billing, expedition and
 * product parts), Merchant and ReturnStatus, into 39 columns. It reads rows back into the same
 * nested shape, leaving a part null when all its columns are NULL. Each write method runs in its
 * own transaction. Inserts overwrite a row on a key clash, and single deletes match on
 * transactionID. The reads are paging sources, which reload when mbway_orders changes, and a Flow
 * of the pending count that re-queries on each change. All reads share __convertRows, so the
 * column names there must stay in step with the INSERT column list and bind indexes.
 */
package pt.dorririx.zsposmobile.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlinx.coroutines.flow.Flow;
import pt.dorririx.zsposmobile.models.MBWayOrder;

/**
 * Room's implementation of MbwayOrdersDao over the mbway_orders table that MBWayOrdersDB_Impl builds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MbwayOrdersDao_Impl implements MbwayOrdersDao {
  // Database that every statement, transaction and paging source here runs against.
  private final RoomDatabase __db;

  // Prepares the INSERT OR REPLACE once and binds each entity's 39 values into it.
  private final EntityInsertionAdapter<MBWayOrder> __insertionAdapterOfMBWayOrder;

  // Deletes one row per entity, matched by transactionID.
  private final EntityDeletionOrUpdateAdapter<MBWayOrder> __deletionAdapterOfMBWayOrder;

  // Reusable DELETE without WHERE. It is taken with acquire and must be given back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MbwayOrdersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMBWayOrder = new EntityInsertionAdapter<MBWayOrder>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert that clashes on a key or unique column overwrite the stored
        // row instead of failing. The 39 placeholders follow this column list, and the bind
        // indexes below must match it position by position.
        return "INSERT OR REPLACE INTO `mbway_orders` (`notificationID`,`paymentMethod`,`paymentStatus`,`paymentType`,`transactionID`,`orderProcessed`,`dateTimeMillis`,`processedAtMillis`,`processedBy`,`currency`,`value`,`billingAddressCity`,`billingAddressLine1`,`billingAddressLine3`,`billingAddressPostalCode`,`billingMobilePhone`,`billingTIN`,`expeditionAddressCity`,`expeditionAddressLine1`,`expeditionAddressLine3`,`expeditionAddressPostalCode`,`expeditionMobilePhone`,`expeditionName`,`expeditionEmail`,`aliasName`,`contactClientIndicator`,`customerSupportContact`,`expeditionAmount`,`merchantContactType`,`productAmount`,`productName`,`localName`,`productQuantity`,`staticQRCodeId`,`twoStepPurchase`,`isValid`,`terminalId`,`statusCode`,`statusMsg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MBWayOrder entity) {
        // Placeholder indexes start at 1. Each nullable value is bound as NULL when absent, since
        // binding a null string directly is not accepted.
        if (entity.getNotificationID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNotificationID());
        }
        if (entity.getPaymentMethod() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPaymentMethod());
        }
        if (entity.getPaymentStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPaymentStatus());
        }
        if (entity.getPaymentType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPaymentType());
        }
        // Bound with no null check, so every order needs a transactionID; bindString does not
        // accept null.
        statement.bindString(5, entity.getTransactionID());
        // Stored as 1 for true and 0 for false. Null stays NULL, which the pending and processed
        // queries then match in neither case.
        final Integer _tmpOrderProcessed = entity.getOrderProcessed() == null ? null : (entity.getOrderProcessed() ? 1 : 0);
        if (_tmpOrderProcessed == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmpOrderProcessed);
        }
        if (entity.getDateTimeMillis() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getDateTimeMillis());
        }
        if (entity.getProcessedAtMillis() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getProcessedAtMillis());
        }
        if (entity.getProcessedBy() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getProcessedBy());
        }
        // A null Amount and an Amount whose currency and value are both null are stored the same
        // way, as two NULL columns. Both read back as a null Amount.
        final MBWayOrder.Amount _tmpAmount = entity.getAmount();
        if (_tmpAmount != null) {
          if (_tmpAmount.getCurrency() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpAmount.getCurrency());
          }
          if (_tmpAmount.getValue() == null) {
            statement.bindNull(11);
          } else {
            statement.bindDouble(11, _tmpAmount.getValue());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        // FinancialOperation spans columns 12 to 36: billing 12 to 17, expedition 18 to 24,
        // product 25 to 36. Each missing part fills its whole range with NULL so no column keeps
        // an earlier binding.
        final MBWayOrder.FinancialOperation _tmpFinancialOperation = entity.getFinancialOperation();
        if (_tmpFinancialOperation != null) {
          final MBWayOrder.FinancialOperation.BillingInfo _tmpBillingInfo = _tmpFinancialOperation.getBillingInfo();
          if (_tmpBillingInfo != null) {
            if (_tmpBillingInfo.getBillingAddressCity() == null) {
              statement.bindNull(12);
            } else {
              statement.bindString(12, _tmpBillingInfo.getBillingAddressCity());
            }
            if (_tmpBillingInfo.getBillingAddressLine1() == null) {
              statement.bindNull(13);
            } else {
              statement.bindString(13, _tmpBillingInfo.getBillingAddressLine1());
            }
            if (_tmpBillingInfo.getBillingAddressLine3() == null) {
              statement.bindNull(14);
            } else {
              statement.bindString(14, _tmpBillingInfo.getBillingAddressLine3());
            }
            if (_tmpBillingInfo.getBillingAddressPostalCode() == null) {
              statement.bindNull(15);
            } else {
              statement.bindString(15, _tmpBillingInfo.getBillingAddressPostalCode());
            }
            if (_tmpBillingInfo.getBillingMobilePhone() == null) {
              statement.bindNull(16);
            } else {
              statement.bindString(16, _tmpBillingInfo.getBillingMobilePhone());
            }
            if (_tmpBillingInfo.getBillingTIN() == null) {
              statement.bindNull(17);
            } else {
              statement.bindString(17, _tmpBillingInfo.getBillingTIN());
            }
          } else {
            // No BillingInfo: all six billing columns are NULL.
            statement.bindNull(12);
            statement.bindNull(13);
            statement.bindNull(14);
            statement.bindNull(15);
            statement.bindNull(16);
            statement.bindNull(17);
          }
          // Expedition columns start right after billing, at 18.
          final MBWayOrder.FinancialOperation.ExpeditionInfo _tmpExpeditionInfo = _tmpFinancialOperation.getExpeditionInfo();
          if (_tmpExpeditionInfo != null) {
            if (_tmpExpeditionInfo.getExpeditionAddressCity() == null) {
              statement.bindNull(18);
            } else {
              statement.bindString(18, _tmpExpeditionInfo.getExpeditionAddressCity());
            }
            if (_tmpExpeditionInfo.getExpeditionAddressLine1() == null) {
              statement.bindNull(19);
            } else {
              statement.bindString(19, _tmpExpeditionInfo.getExpeditionAddressLine1());
            }
            if (_tmpExpeditionInfo.getExpeditionAddressLine3() == null) {
              statement.bindNull(20);
            } else {
              statement.bindString(20, _tmpExpeditionInfo.getExpeditionAddressLine3());
            }
            if (_tmpExpeditionInfo.getExpeditionAddressPostalCode() == null) {
              statement.bindNull(21);
            } else {
              statement.bindString(21, _tmpExpeditionInfo.getExpeditionAddressPostalCode());
            }
            if (_tmpExpeditionInfo.getExpeditionMobilePhone() == null) {
              statement.bindNull(22);
            } else {
              statement.bindString(22, _tmpExpeditionInfo.getExpeditionMobilePhone());
            }
            if (_tmpExpeditionInfo.getExpeditionName() == null) {
              statement.bindNull(23);
            } else {
              statement.bindString(23, _tmpExpeditionInfo.getExpeditionName());
            }
            if (_tmpExpeditionInfo.getExpeditionEmail() == null) {
              statement.bindNull(24);
            } else {
              statement.bindString(24, _tmpExpeditionInfo.getExpeditionEmail());
            }
          } else {
            // No ExpeditionInfo: columns 18 to 24 are NULL.
            statement.bindNull(18);
            statement.bindNull(19);
            statement.bindNull(20);
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
            statement.bindNull(24);
          }
          // Product columns 25 to 36, mixing strings, integers, doubles and two booleans.
          final MBWayOrder.FinancialOperation.Product _tmpProduct = _tmpFinancialOperation.getProduct();
          if (_tmpProduct != null) {
            if (_tmpProduct.getAliasName() == null) {
              statement.bindNull(25);
            } else {
              statement.bindString(25, _tmpProduct.getAliasName());
            }
            if (_tmpProduct.getContactClientIndicator() == null) {
              statement.bindNull(26);
            } else {
              statement.bindLong(26, _tmpProduct.getContactClientIndicator());
            }
            if (_tmpProduct.getCustomerSupportContact() == null) {
              statement.bindNull(27);
            } else {
              statement.bindString(27, _tmpProduct.getCustomerSupportContact());
            }
            if (_tmpProduct.getExpeditionAmount() == null) {
              statement.bindNull(28);
            } else {
              statement.bindDouble(28, _tmpProduct.getExpeditionAmount());
            }
            if (_tmpProduct.getMerchantContactType() == null) {
              statement.bindNull(29);
            } else {
              statement.bindString(29, _tmpProduct.getMerchantContactType());
            }
            if (_tmpProduct.getProductAmount() == null) {
              statement.bindNull(30);
            } else {
              statement.bindDouble(30, _tmpProduct.getProductAmount());
            }
            if (_tmpProduct.getProductName() == null) {
              statement.bindNull(31);
            } else {
              statement.bindString(31, _tmpProduct.getProductName());
            }
            if (_tmpProduct.getLocalName() == null) {
              statement.bindNull(32);
            } else {
              statement.bindString(32, _tmpProduct.getLocalName());
            }
            if (_tmpProduct.getProductQuantity() == null) {
              statement.bindNull(33);
            } else {
              statement.bindLong(33, _tmpProduct.getProductQuantity());
            }
            if (_tmpProduct.getStaticQRCodeId() == null) {
              statement.bindNull(34);
            } else {
              statement.bindString(34, _tmpProduct.getStaticQRCodeId());
            }
            // Same 1, 0 or NULL mapping as orderProcessed.
            final Integer _tmpTwoStepPurchase = _tmpProduct.getTwoStepPurchase() == null ? null : (_tmpProduct.getTwoStepPurchase() ? 1 : 0);
            if (_tmpTwoStepPurchase == null) {
              statement.bindNull(35);
            } else {
              statement.bindLong(35, _tmpTwoStepPurchase);
            }
            final Integer _tmpIsValid = _tmpProduct.isValid() == null ? null : (_tmpProduct.isValid() ? 1 : 0);
            if (_tmpIsValid == null) {
              statement.bindNull(36);
            } else {
              statement.bindLong(36, _tmpIsValid);
            }
          } else {
            // No Product: all twelve product columns are NULL.
            statement.bindNull(25);
            statement.bindNull(26);
            statement.bindNull(27);
            statement.bindNull(28);
            statement.bindNull(29);
            statement.bindNull(30);
            statement.bindNull(31);
            statement.bindNull(32);
            statement.bindNull(33);
            statement.bindNull(34);
            statement.bindNull(35);
            statement.bindNull(36);
          }
        } else {
          // No FinancialOperation at all: every column from 12 to 36 is NULL.
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
          statement.bindNull(34);
          statement.bindNull(35);
          statement.bindNull(36);
        }
        // Merchant holds only terminalId, column 37. A Merchant with a null terminalId is stored
        // like a missing Merchant and reads back as null.
        final MBWayOrder.Merchant _tmpMerchant = entity.getMerchant();
        if (_tmpMerchant != null) {
          if (_tmpMerchant.getTerminalId() == null) {
            statement.bindNull(37);
          } else {
            statement.bindLong(37, _tmpMerchant.getTerminalId());
          }
        } else {
          statement.bindNull(37);
        }
        // ReturnStatus takes the last two columns, 38 and 39.
        final MBWayOrder.ReturnStatus _tmpReturnStatus = entity.getReturnStatus();
        if (_tmpReturnStatus != null) {
          if (_tmpReturnStatus.getStatusCode() == null) {
            statement.bindNull(38);
          } else {
            statement.bindString(38, _tmpReturnStatus.getStatusCode());
          }
          if (_tmpReturnStatus.getStatusMsg() == null) {
            statement.bindNull(39);
          } else {
            statement.bindString(39, _tmpReturnStatus.getStatusMsg());
          }
        } else {
          statement.bindNull(38);
          statement.bindNull(39);
        }
      }
    };
    this.__deletionAdapterOfMBWayOrder = new EntityDeletionOrUpdateAdapter<MBWayOrder>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletes by transactionID alone; an entity with no matching row deletes nothing.
        return "DELETE FROM `mbway_orders` WHERE `transactionID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MBWayOrder entity) {
        // transactionID must be non-null here too, since bindString does not accept null.
        statement.bindString(1, entity.getTransactionID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE, so every order is removed, pending and processed alike.
        final String _query = "DELETE FROM mbway_orders";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<MBWayOrder> data) {
    // Room's check against running this blocking call inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    // With three orders where the third fails, none of the three stay stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMBWayOrder.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOne(final MBWayOrder data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern for a single order, which replaces any row it clashes with.
      __insertionAdapterOfMBWayOrder.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOne(final MBWayOrder order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for the order.
      __deletionAdapterOfMBWayOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndInsertAllWithTransaction(final List<MBWayOrder> data) {
    // The interface's default body runs inside this one transaction, so whatever it writes commits
    // or rolls back together. Android nests the transactions of any DAO methods it calls into this
    // one.
    __db.beginTransaction();
    try {
      MbwayOrdersDao.super.deleteAndInsertAllWithTransaction(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken here and handed back in the outer finally, so it is released
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // The delete runs in its own transaction and only commits if executeUpdateDelete returns
      // normally.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, MBWayOrder> getAllPendingOrders() {
    // Oldest first by dateTimeMillis. Rows with orderProcessed NULL are left out, because NULL = 0
    // is not true in SQL.
    final String _sql = "SELECT * FROM mbway_orders WHERE orderProcessed = 0 ORDER BY dateTimeMillis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The source watches mbway_orders and is invalidated when that table changes, so the pager
    // loads a fresh one. Pages come from LIMIT and OFFSET on this query.
    return new LimitOffsetPagingSource<MBWayOrder>(_statement, __db, "mbway_orders") {
      @Override
      @NonNull
      protected List<MBWayOrder> convertRows(@NonNull final Cursor cursor) {
        return __convertRows(cursor);
      }
    };
  }

  @Override
  public PagingSource<Integer, MBWayOrder> getAllProcessedOrders() {
    // Same ordering and paging as the pending list, for rows marked 1. A stored 2 or NULL matches
    // neither list.
    final String _sql = "SELECT * FROM mbway_orders WHERE orderProcessed = 1 ORDER BY dateTimeMillis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<MBWayOrder>(_statement, __db, "mbway_orders") {
      @Override
      @NonNull
      protected List<MBWayOrder> convertRows(@NonNull final Cursor cursor) {
        return __convertRows(cursor);
      }
    };
  }

  @Override
  public PagingSource<Integer, MBWayOrder> getPendingOrdersByMobileNumber(final String number) {
    // The same number is bound to both LIKE placeholders. No wildcards are added, so "912" matches
    // only a whole value equal to it, while "%912%" matches any alias or phone containing it. A
    // row matches on either column.
    final String _sql = "SELECT * FROM mbway_orders WHERE orderProcessed = 0 AND (aliasName LIKE ? OR billingMobilePhone LIKE ?) ORDER BY dateTimeMillis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, number);
    _argIndex = 2;
    _statement.bindString(_argIndex, number);
    return new LimitOffsetPagingSource<MBWayOrder>(_statement, __db, "mbway_orders") {
      @Override
      @NonNull
      protected List<MBWayOrder> convertRows(@NonNull final Cursor cursor) {
        return __convertRows(cursor);
      }
    };
  }

  @Override
  public Flow<Integer> getPendingOrdersCount() {
    // COUNT over transactionID counts only rows where it is not NULL, among those with
    // orderProcessed 0.
    final String _sql = "SELECT COUNT(transactionID) FROM mbway_orders where orderProcessed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. The table list makes the Flow run
    // call again each time mbway_orders changes, emitting a fresh count.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"mbway_orders"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT always returns one row. The 0 fallback only covers an empty cursor.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused for every emission, so it is released only when the callable
        // itself is collected.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity needs no type converters.
    return Collections.emptyList();
  }

  /** Reads every row of a SELECT * over mbway_orders; the embedded parts are null when all their columns are. */
  @NonNull
  private List<MBWayOrder> __convertRows(@NonNull final Cursor _cursor) {
      // Indexes are looked up once per cursor by column name. A missing column throws, so a query
      // that does not select these columns cannot use this method.
      final int _cursorIndexOfNotificationID = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationID");
      final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentStatus");
      final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
      final int _cursorIndexOfTransactionID = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
      final int _cursorIndexOfOrderProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "orderProcessed");
      final int _cursorIndexOfDateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeMillis");
      final int _cursorIndexOfProcessedAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "processedAtMillis");
      final int _cursorIndexOfProcessedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "processedBy");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfBillingAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billingAddressCity");
      final int _cursorIndexOfBillingAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billingAddressLine1");
      final int _cursorIndexOfBillingAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "billingAddressLine3");
      final int _cursorIndexOfBillingAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billingAddressPostalCode");
      final int _cursorIndexOfBillingMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMobilePhone");
      final int _cursorIndexOfBillingTIN = CursorUtil.getColumnIndexOrThrow(_cursor, "billingTIN");
      final int _cursorIndexOfExpeditionAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionAddressCity");
      final int _cursorIndexOfExpeditionAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionAddressLine1");
      final int _cursorIndexOfExpeditionAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionAddressLine3");
      final int _cursorIndexOfExpeditionAddressPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionAddressPostalCode");
      final int _cursorIndexOfExpeditionMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionMobilePhone");
      final int _cursorIndexOfExpeditionName = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionName");
      final int _cursorIndexOfExpeditionEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionEmail");
      final int _cursorIndexOfAliasName = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasName");
      final int _cursorIndexOfContactClientIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "contactClientIndicator");
      final int _cursorIndexOfCustomerSupportContact = CursorUtil.getColumnIndexOrThrow(_cursor, "customerSupportContact");
      final int _cursorIndexOfExpeditionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expeditionAmount");
      final int _cursorIndexOfMerchantContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantContactType");
      final int _cursorIndexOfProductAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "productAmount");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
      final int _cursorIndexOfProductQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "productQuantity");
      final int _cursorIndexOfStaticQRCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "staticQRCodeId");
      final int _cursorIndexOfTwoStepPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "twoStepPurchase");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalId");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
      // Sized from the row count so the list does not grow while filling.
      final List<MBWayOrder> _result = new ArrayList<MBWayOrder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpNotificationID;
        if (_cursor.isNull(_cursorIndexOfNotificationID)) {
          _tmpNotificationID = null;
        } else {
          _tmpNotificationID = _cursor.getString(_cursorIndexOfNotificationID);
        }
        final String _tmpPaymentMethod;
        if (_cursor.isNull(_cursorIndexOfPaymentMethod)) {
          _tmpPaymentMethod = null;
        } else {
          _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
        }
        final String _tmpPaymentStatus;
        if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
          _tmpPaymentStatus = null;
        } else {
          _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        }
        final String _tmpPaymentType;
        if (_cursor.isNull(_cursorIndexOfPaymentType)) {
          _tmpPaymentType = null;
        } else {
          _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        }
        final String _tmpTransactionID;
        // Read without a NULL check, matching the write side that always binds a string.
        _tmpTransactionID = _cursor.getString(_cursorIndexOfTransactionID);
        final Boolean _tmpOrderProcessed;
        final Integer _tmpOrderProcessedInt;
        if (_cursor.isNull(_cursorIndexOfOrderProcessed)) {
          _tmpOrderProcessedInt = null;
        } else {
          _tmpOrderProcessedInt = _cursor.getInt(_cursorIndexOfOrderProcessed);
        }
        // Any non-zero integer counts as true, for example 2 becomes true. NULL stays null.
        _tmpOrderProcessed = _tmpOrderProcessedInt == null ? null : _tmpOrderProcessedInt != 0;
        final Long _tmpDateTimeMillis;
        if (_cursor.isNull(_cursorIndexOfDateTimeMillis)) {
          _tmpDateTimeMillis = null;
        } else {
          _tmpDateTimeMillis = _cursor.getLong(_cursorIndexOfDateTimeMillis);
        }
        final Long _tmpProcessedAtMillis;
        if (_cursor.isNull(_cursorIndexOfProcessedAtMillis)) {
          _tmpProcessedAtMillis = null;
        } else {
          _tmpProcessedAtMillis = _cursor.getLong(_cursorIndexOfProcessedAtMillis);
        }
        final String _tmpProcessedBy;
        if (_cursor.isNull(_cursorIndexOfProcessedBy)) {
          _tmpProcessedBy = null;
        } else {
          _tmpProcessedBy = _cursor.getString(_cursorIndexOfProcessedBy);
        }
        final MBWayOrder.Amount _tmpAmount;
        // An Amount is built when either column holds a value. With currency "EUR" and value NULL
        // you get Amount("EUR", null).
        if (!(_cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfValue))) {
          final String _tmpCurrency;
          if (_cursor.isNull(_cursorIndexOfCurrency)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
          }
          final Double _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
          }
          _tmpAmount = new MBWayOrder.Amount(_tmpCurrency, _tmpValue);
        } else {
          _tmpAmount = null;
        }
        final MBWayOrder.FinancialOperation _tmpFinancialOperation;
        // The outer object is built when any of its 25 columns is non-NULL. Each part is then
        // checked on its own, so a row with only billingTIN set gives a FinancialOperation with
        // BillingInfo and null expedition and product parts.
        if (!(_cursor.isNull(_cursorIndexOfBillingAddressCity) && _cursor.isNull(_cursorIndexOfBillingAddressLine1) && _cursor.isNull(_cursorIndexOfBillingAddressLine3) && _cursor.isNull(_cursorIndexOfBillingAddressPostalCode) && _cursor.isNull(_cursorIndexOfBillingMobilePhone) && _cursor.isNull(_cursorIndexOfBillingTIN) && _cursor.isNull(_cursorIndexOfExpeditionAddressCity) && _cursor.isNull(_cursorIndexOfExpeditionAddressLine1) && _cursor.isNull(_cursorIndexOfExpeditionAddressLine3) && _cursor.isNull(_cursorIndexOfExpeditionAddressPostalCode) && _cursor.isNull(_cursorIndexOfExpeditionMobilePhone) && _cursor.isNull(_cursorIndexOfExpeditionName) && _cursor.isNull(_cursorIndexOfExpeditionEmail) && _cursor.isNull(_cursorIndexOfAliasName) && _cursor.isNull(_cursorIndexOfContactClientIndicator) && _cursor.isNull(_cursorIndexOfCustomerSupportContact) && _cursor.isNull(_cursorIndexOfExpeditionAmount) && _cursor.isNull(_cursorIndexOfMerchantContactType) && _cursor.isNull(_cursorIndexOfProductAmount) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfProductQuantity) && _cursor.isNull(_cursorIndexOfStaticQRCodeId) && _cursor.isNull(_cursorIndexOfTwoStepPurchase) && _cursor.isNull(_cursorIndexOfIsValid))) {
          final MBWayOrder.FinancialOperation.BillingInfo _tmpBillingInfo;
          if (!(_cursor.isNull(_cursorIndexOfBillingAddressCity) && _cursor.isNull(_cursorIndexOfBillingAddressLine1) && _cursor.isNull(_cursorIndexOfBillingAddressLine3) && _cursor.isNull(_cursorIndexOfBillingAddressPostalCode) && _cursor.isNull(_cursorIndexOfBillingMobilePhone) && _cursor.isNull(_cursorIndexOfBillingTIN))) {
            final String _tmpBillingAddressCity;
            if (_cursor.isNull(_cursorIndexOfBillingAddressCity)) {
              _tmpBillingAddressCity = null;
            } else {
              _tmpBillingAddressCity = _cursor.getString(_cursorIndexOfBillingAddressCity);
            }
            final String _tmpBillingAddressLine1;
            if (_cursor.isNull(_cursorIndexOfBillingAddressLine1)) {
              _tmpBillingAddressLine1 = null;
            } else {
              _tmpBillingAddressLine1 = _cursor.getString(_cursorIndexOfBillingAddressLine1);
            }
            final String _tmpBillingAddressLine3;
            if (_cursor.isNull(_cursorIndexOfBillingAddressLine3)) {
              _tmpBillingAddressLine3 = null;
            } else {
              _tmpBillingAddressLine3 = _cursor.getString(_cursorIndexOfBillingAddressLine3);
            }
            final String _tmpBillingAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfBillingAddressPostalCode)) {
              _tmpBillingAddressPostalCode = null;
            } else {
              _tmpBillingAddressPostalCode = _cursor.getString(_cursorIndexOfBillingAddressPostalCode);
            }
            final String _tmpBillingMobilePhone;
            if (_cursor.isNull(_cursorIndexOfBillingMobilePhone)) {
              _tmpBillingMobilePhone = null;
            } else {
              _tmpBillingMobilePhone = _cursor.getString(_cursorIndexOfBillingMobilePhone);
            }
            final String _tmpBillingTIN;
            if (_cursor.isNull(_cursorIndexOfBillingTIN)) {
              _tmpBillingTIN = null;
            } else {
              _tmpBillingTIN = _cursor.getString(_cursorIndexOfBillingTIN);
            }
            _tmpBillingInfo = new MBWayOrder.FinancialOperation.BillingInfo(_tmpBillingAddressCity, _tmpBillingAddressLine1, _tmpBillingAddressLine3, _tmpBillingAddressPostalCode, _tmpBillingMobilePhone, _tmpBillingTIN);
          } else {
            _tmpBillingInfo = null;
          }
          final MBWayOrder.FinancialOperation.ExpeditionInfo _tmpExpeditionInfo;
          // Built only if one of the seven expedition columns holds a value.
          if (!(_cursor.isNull(_cursorIndexOfExpeditionAddressCity) && _cursor.isNull(_cursorIndexOfExpeditionAddressLine1) && _cursor.isNull(_cursorIndexOfExpeditionAddressLine3) && _cursor.isNull(_cursorIndexOfExpeditionAddressPostalCode) && _cursor.isNull(_cursorIndexOfExpeditionMobilePhone) && _cursor.isNull(_cursorIndexOfExpeditionName) && _cursor.isNull(_cursorIndexOfExpeditionEmail))) {
            final String _tmpExpeditionAddressCity;
            if (_cursor.isNull(_cursorIndexOfExpeditionAddressCity)) {
              _tmpExpeditionAddressCity = null;
            } else {
              _tmpExpeditionAddressCity = _cursor.getString(_cursorIndexOfExpeditionAddressCity);
            }
            final String _tmpExpeditionAddressLine1;
            if (_cursor.isNull(_cursorIndexOfExpeditionAddressLine1)) {
              _tmpExpeditionAddressLine1 = null;
            } else {
              _tmpExpeditionAddressLine1 = _cursor.getString(_cursorIndexOfExpeditionAddressLine1);
            }
            final String _tmpExpeditionAddressLine3;
            if (_cursor.isNull(_cursorIndexOfExpeditionAddressLine3)) {
              _tmpExpeditionAddressLine3 = null;
            } else {
              _tmpExpeditionAddressLine3 = _cursor.getString(_cursorIndexOfExpeditionAddressLine3);
            }
            final String _tmpExpeditionAddressPostalCode;
            if (_cursor.isNull(_cursorIndexOfExpeditionAddressPostalCode)) {
              _tmpExpeditionAddressPostalCode = null;
            } else {
              _tmpExpeditionAddressPostalCode = _cursor.getString(_cursorIndexOfExpeditionAddressPostalCode);
            }
            final String _tmpExpeditionMobilePhone;
            if (_cursor.isNull(_cursorIndexOfExpeditionMobilePhone)) {
              _tmpExpeditionMobilePhone = null;
            } else {
              _tmpExpeditionMobilePhone = _cursor.getString(_cursorIndexOfExpeditionMobilePhone);
            }
            final String _tmpExpeditionName;
            if (_cursor.isNull(_cursorIndexOfExpeditionName)) {
              _tmpExpeditionName = null;
            } else {
              _tmpExpeditionName = _cursor.getString(_cursorIndexOfExpeditionName);
            }
            final String _tmpExpeditionEmail;
            if (_cursor.isNull(_cursorIndexOfExpeditionEmail)) {
              _tmpExpeditionEmail = null;
            } else {
              _tmpExpeditionEmail = _cursor.getString(_cursorIndexOfExpeditionEmail);
            }
            _tmpExpeditionInfo = new MBWayOrder.FinancialOperation.ExpeditionInfo(_tmpExpeditionAddressCity, _tmpExpeditionAddressLine1, _tmpExpeditionAddressLine3, _tmpExpeditionAddressPostalCode, _tmpExpeditionMobilePhone, _tmpExpeditionName, _tmpExpeditionEmail);
          } else {
            _tmpExpeditionInfo = null;
          }
          final MBWayOrder.FinancialOperation.Product _tmpProduct;
          // Built only if one of the twelve product columns holds a value.
          if (!(_cursor.isNull(_cursorIndexOfAliasName) && _cursor.isNull(_cursorIndexOfContactClientIndicator) && _cursor.isNull(_cursorIndexOfCustomerSupportContact) && _cursor.isNull(_cursorIndexOfExpeditionAmount) && _cursor.isNull(_cursorIndexOfMerchantContactType) && _cursor.isNull(_cursorIndexOfProductAmount) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfLocalName) && _cursor.isNull(_cursorIndexOfProductQuantity) && _cursor.isNull(_cursorIndexOfStaticQRCodeId) && _cursor.isNull(_cursorIndexOfTwoStepPurchase) && _cursor.isNull(_cursorIndexOfIsValid))) {
            final String _tmpAliasName;
            if (_cursor.isNull(_cursorIndexOfAliasName)) {
              _tmpAliasName = null;
            } else {
              _tmpAliasName = _cursor.getString(_cursorIndexOfAliasName);
            }
            final Integer _tmpContactClientIndicator;
            if (_cursor.isNull(_cursorIndexOfContactClientIndicator)) {
              _tmpContactClientIndicator = null;
            } else {
              _tmpContactClientIndicator = _cursor.getInt(_cursorIndexOfContactClientIndicator);
            }
            final String _tmpCustomerSupportContact;
            if (_cursor.isNull(_cursorIndexOfCustomerSupportContact)) {
              _tmpCustomerSupportContact = null;
            } else {
              _tmpCustomerSupportContact = _cursor.getString(_cursorIndexOfCustomerSupportContact);
            }
            final Double _tmpExpeditionAmount;
            if (_cursor.isNull(_cursorIndexOfExpeditionAmount)) {
              _tmpExpeditionAmount = null;
            } else {
              _tmpExpeditionAmount = _cursor.getDouble(_cursorIndexOfExpeditionAmount);
            }
            final String _tmpMerchantContactType;
            if (_cursor.isNull(_cursorIndexOfMerchantContactType)) {
              _tmpMerchantContactType = null;
            } else {
              _tmpMerchantContactType = _cursor.getString(_cursorIndexOfMerchantContactType);
            }
            final Double _tmpProductAmount;
            if (_cursor.isNull(_cursorIndexOfProductAmount)) {
              _tmpProductAmount = null;
            } else {
              _tmpProductAmount = _cursor.getDouble(_cursorIndexOfProductAmount);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpLocalName;
            if (_cursor.isNull(_cursorIndexOfLocalName)) {
              _tmpLocalName = null;
            } else {
              _tmpLocalName = _cursor.getString(_cursorIndexOfLocalName);
            }
            final Integer _tmpProductQuantity;
            if (_cursor.isNull(_cursorIndexOfProductQuantity)) {
              _tmpProductQuantity = null;
            } else {
              _tmpProductQuantity = _cursor.getInt(_cursorIndexOfProductQuantity);
            }
            final String _tmpStaticQRCodeId;
            if (_cursor.isNull(_cursorIndexOfStaticQRCodeId)) {
              _tmpStaticQRCodeId = null;
            } else {
              _tmpStaticQRCodeId = _cursor.getString(_cursorIndexOfStaticQRCodeId);
            }
            final Boolean _tmpTwoStepPurchase;
            final Integer _tmpTwoStepPurchaseInt;
            if (_cursor.isNull(_cursorIndexOfTwoStepPurchase)) {
              _tmpTwoStepPurchaseInt = null;
            } else {
              _tmpTwoStepPurchaseInt = _cursor.getInt(_cursorIndexOfTwoStepPurchase);
            }
            _tmpTwoStepPurchase = _tmpTwoStepPurchaseInt == null ? null : _tmpTwoStepPurchaseInt != 0;
            final Boolean _tmpIsValid;
            final Integer _tmpIsValidInt;
            if (_cursor.isNull(_cursorIndexOfIsValid)) {
              _tmpIsValidInt = null;
            } else {
              _tmpIsValidInt = _cursor.getInt(_cursorIndexOfIsValid);
            }
            _tmpIsValid = _tmpIsValidInt == null ? null : _tmpIsValidInt != 0;
            _tmpProduct = new MBWayOrder.FinancialOperation.Product(_tmpAliasName, _tmpContactClientIndicator, _tmpCustomerSupportContact, _tmpExpeditionAmount, _tmpMerchantContactType, _tmpProductAmount, _tmpProductName, _tmpLocalName, _tmpProductQuantity, _tmpStaticQRCodeId, _tmpTwoStepPurchase, _tmpIsValid);
          } else {
            _tmpProduct = null;
          }
          _tmpFinancialOperation = new MBWayOrder.FinancialOperation(_tmpBillingInfo, _tmpExpeditionInfo, _tmpProduct);
        } else {
          _tmpFinancialOperation = null;
        }
        final MBWayOrder.Merchant _tmpMerchant;
        // The inner check never sees NULL, so a Merchant read back always has a terminalId.
        if (!(_cursor.isNull(_cursorIndexOfTerminalId))) {
          final Integer _tmpTerminalId;
          if (_cursor.isNull(_cursorIndexOfTerminalId)) {
            _tmpTerminalId = null;
          } else {
            _tmpTerminalId = _cursor.getInt(_cursorIndexOfTerminalId);
          }
          _tmpMerchant = new MBWayOrder.Merchant(_tmpTerminalId);
        } else {
          _tmpMerchant = null;
        }
        final MBWayOrder.ReturnStatus _tmpReturnStatus;
        // Built when either the status code or the message is present.
        if (!(_cursor.isNull(_cursorIndexOfStatusCode) && _cursor.isNull(_cursorIndexOfStatusMsg))) {
          final String _tmpStatusCode;
          if (_cursor.isNull(_cursorIndexOfStatusCode)) {
            _tmpStatusCode = null;
          } else {
            _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
          }
          final String _tmpStatusMsg;
          if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
            _tmpStatusMsg = null;
          } else {
            _tmpStatusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
          }
          _tmpReturnStatus = new MBWayOrder.ReturnStatus(_tmpStatusCode, _tmpStatusMsg);
        } else {
          _tmpReturnStatus = null;
        }
        final MBWayOrder _item;
        // The constructor takes the parts first and the flat columns after, an order unlike the
        // column list, so arguments here are matched by position in that constructor.
        _item = new MBWayOrder(_tmpAmount, _tmpFinancialOperation, _tmpMerchant, _tmpNotificationID, _tmpPaymentMethod, _tmpPaymentStatus, _tmpPaymentType, _tmpReturnStatus, _tmpTransactionID, _tmpOrderProcessed, _tmpDateTimeMillis, _tmpProcessedAtMillis, _tmpProcessedBy);
        _result.add(_item);
      }
      return _result;
  }
}
