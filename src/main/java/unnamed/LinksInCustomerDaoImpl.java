/*
 * Reads and writes the chain pairs of FD_LinksInCustomer through the AppDatabase passed to the
 * constructor. Each query acquires a QueryStatement, binds its arguments (a null argument binds
 * SQL NULL) and hands the statement to readLinks, which maps the rows and releases the statement.
 * Each write first runs the suspending-transaction check and then runs inside its own
 * beginTransaction, setTransactionSuccessful and endTransaction block, so a throw leaves the table
 * unchanged. The two bulk deletes each reuse one SharedStatement, which is acquired before the
 * transaction and released in finally after it ends.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_LinksInCustomer table: the customer's chains, one pair thisID -> nextID a row,
 * named by key. Each write adapter pairs a SQL string with a binder whose 1-based parameter
 * indices follow the column order in that string.
 */
public final class LinksInCustomerDaoImpl implements LinksInCustomerDao {
  /**
   * The database handle that every adapter and shared statement below is built on; every
   * transaction in this class runs on it.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfLinkEntity;

  public final DeleteUpdateAdapter __deletionAdapterOfLinkEntity;

  public final DeleteUpdateAdapter __updateAdapterOfLinkEntity;

  /**
   * Shared statements are taken with acquire for one call and must be given back with release,
   * which the finally blocks do.
   */
  public final SharedStatement __preparedStmtOfDeleteByTable;

  public final SharedStatement __preparedStmtOfClear;

  public LinksInCustomerDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfLinkEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_LinksInCustomer` (`key`,`thisID`,`nextID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindLinkEntity(statement, (LinkEntity) entity);
      }
    };
    // Deletion matches on the primary key only; the entity's other fields are ignored.
    this.__deletionAdapterOfLinkEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_LinksInCustomer` WHERE `key` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final LinkEntity _entity = (LinkEntity) entity;
        statement.bindText(1, _entity.a);
        statement.bindText(2, _entity.b);
      }
    };
    // The row is found by the entity's primary key (the parameters after the SET list).
    this.__updateAdapterOfLinkEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites all three columns, and OR REPLACE lets the new values overwrite a
        // row that already holds the same key and thisID instead of failing.
        return "UPDATE OR REPLACE `FD_LinksInCustomer` SET `key` = ?,`thisID` = ?,`nextID` = ? WHERE `key` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final LinkEntity _entity = (LinkEntity) entity;
        // Parameters 4 and 5 repeat the key and thisID already bound to 1 and 2, so the row is
        // found and rewritten under the same identity and only nextID can change.
        bindLinkEntity(statement, _entity);
        statement.bindText(4, _entity.a);
        statement.bindText(5, _entity.b);
      }
    };
    this.__preparedStmtOfDeleteByTable = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInCustomer where `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInCustomer";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindLinkEntity(SqlStatement statement, LinkEntity entity) {
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<LinkEntity> readLinks(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, so select * works whatever the column order; a
      // missing column throws before any row is read.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // The list is sized to the row count, and zero rows give an empty list, never null.
      final List<LinkEntity> _result = new ArrayList<LinkEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LinkEntity _item = new LinkEntity();
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfKey);
        }
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _item.b = null;
        } else {
          _item.b = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfNextID)) {
          _item.c = null;
        } else {
          _item.c = _cursor.getString(_cursorIndexOfNextID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a getter throws partway through
      // the rows.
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
  public List<LinkEntity> getByTable(final String key) {
    // There is no ORDER BY, so the pairs come back in storage order, not chain order.
    final String _sql = "select * from FD_LinksInCustomer where `key` = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    // A null key binds SQL NULL, and `key` = NULL matches no row, so the result is then an empty
    // list.
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    return readLinks(_statement);
  }

  @Override
  public LinkEntity findLink(final String key, final String thisID) {
    // With the key and thisID fixed, limit 1 yields at most one row. For example, ("ShopLink",
    // "s1") returns the pair that starts at s1 in that chain, or null when s1 is not in it.
    final String _sql = "select * from FD_LinksInCustomer where `key` = ? and thisID = ? limit 1";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 2);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    if (thisID == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, thisID);
    }
    final List<LinkEntity> _rows = readLinks(_statement);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public void insert(final LinkEntity link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A stored pair with the same key and thisID is overwritten rather than rejected.
      __insertionAdapterOfLinkEntity.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<LinkEntity> links) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All pairs go in under one transaction, so a throw partway through leaves none of them
      // stored.
      __insertionAdapterOfLinkEntity.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LinkEntity link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An UPDATE that matches no row affects nothing, and the transaction still commits.
      __updateAdapterOfLinkEntity.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LinkEntity link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only key and thisID are bound, so a pair with a stale nextID is still removed.
      __deletionAdapterOfLinkEntity.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTable(final String key) {
    __db.assertNotSuspendingTransaction();
    final SqlStatement _stmt = __preparedStmtOfDeleteByTable.acquire();
    // A null key binds SQL NULL here too, so the delete then removes nothing.
    _stmt.bindText(1, key);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after endTransaction, so it is returned even if the delete
      // throws.
      __preparedStmtOfDeleteByTable.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound: this empties every chain of the table.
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
