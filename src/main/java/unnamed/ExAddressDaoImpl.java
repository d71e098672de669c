/*
 * Implements ExAddressDao over the FD_ExAddress table. Two insert adapters share one binder and
 * differ only in conflict policy, and two shared delete statements serve deleteByShop and clear.
 * getByOwner binds its query and reads rows through one cursor reader. Each write runs in its own
 * transaction, marked successful only after the statement returns and ended in finally, so a throw
 * rolls the write back. ResultItem fields a to e map to columns id, shopID, type, address and
 * price in that order.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_ExAddress table (a shop's extra delivery addresses).
 */
public final class ExAddressDaoImpl implements ExAddressDao {
  /**
   * Every adapter and statement below is built on this database, and each write uses it to begin
   * and end its transaction.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfResultItem;

  public final InsertAdapter __insertionAdapterOfResultItemIgnore;

  /**
   * Acquired per call and released in finally after the transaction ends, so the statement returns
   * to the pool even when the delete throws.
   */
  public final SharedStatement __preparedStmtOfDeleteByShop;

  public final SharedStatement __preparedStmtOfClear;

  public ExAddressDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfResultItem = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_ExAddress` (`id`,`shopID`,`type`,`address`,`price`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindResultItem(statement, (ResultItem) entity);
      }
    };
    // INSERT OR IGNORE: a row whose key is already stored is skipped, so full rows stay.
    this.__insertionAdapterOfResultItemIgnore = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `FD_ExAddress` (`id`,`shopID`,`type`,`address`,`price`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindResultItem(statement, (ResultItem) entity);
      }
    };
    this.__preparedStmtOfDeleteByShop = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, bound to the shop id in deleteByShop.
        final String _query = "delete from FD_ExAddress where shopID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_ExAddress";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindResultItem(SqlStatement statement, ResultItem entity) {
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    // c and e are ints bound as longs; readResultItems reads them back with getInt.
    statement.bindLong(3, entity.c);
    statement.bindText(4, entity.d);
    statement.bindLong(5, entity.e);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<ResultItem> readResultItems(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, not position, so the order of select * does not matter, and a
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      // Sized from the cursor's row count, so filling it does not grow the list.
      final List<ResultItem> _result = new ArrayList<ResultItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ResultItem _item = new ResultItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.b = null;
        } else {
          _item.b = _cursor.getString(_cursorIndexOfShopID);
        }
        // type has no null check because the field is an int; price below is read the same way.
        _item.c = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.d = null;
        } else {
          _item.d = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.e = _cursor.getInt(_cursorIndexOfPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The type converters this DAO needs: none. The list is immutable.
   */
  public static List create() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<ResultItem> exAddresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflicting rows are overwritten. For example, if id 7 is stored with price 300 and the
      // list carries id 7 with price 500, the row ends with 500, while insertIds would keep 300.
      __insertionAdapterOfResultItem.insert(exAddresses);
      // Reached only after the whole list is inserted, so a failure partway leaves none of the
      // list stored.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIds(final List<ResultItem> exAddresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR IGNORE skips each conflicting row without failing the statement, so the rest of the
      // list is still inserted.
      __insertionAdapterOfResultItemIgnore.insert(exAddresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ResultItem> getByOwner(final String shopID) {
    // Runs outside a transaction; readResultItems closes the cursor and releases the statement.
    final String _sql = "select * from FD_ExAddress where shopID = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    // A null id binds NULL, and shopID = NULL matches no row in SQL, so null returns an empty
    // list.
    if (shopID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, shopID);
    }
    return readResultItems(_statement);
  }

  @Override
  public void deleteByShop(final String shopID) {
    __db.assertNotSuspendingTransaction();
    final SqlStatement _stmt = __preparedStmtOfDeleteByShop.acquire();
    // Bound before the transaction starts; a null id binds NULL and so deletes nothing.
    _stmt.bindText(1, shopID);
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored; deleting from a shop with no rows still succeeds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByShop.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // No parameters: the statement deletes every row of the table.
    final SqlStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
