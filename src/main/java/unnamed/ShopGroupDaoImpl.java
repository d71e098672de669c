/*
 * Maps ShopGroupEntity rows to the FD_ShopGroup table. The constructor builds one insert, one
 * delete and one update adapter plus a shared clear statement, each holding its SQL, and the
 * public methods run them or a select query. Each write runs in its own transaction, which is
 * marked successful only after the statement returns. Both reads go through readShopGroups, which
 * turns the cursor into entities column by column. The entity's fields a to e map in order to id,
 * version, shopGroupName, color and points.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_ShopGroup table.
 */
public final class ShopGroupDaoImpl implements ShopGroupDao {
  /**
   * The database that every adapter and query runs on; it also supplies the transaction calls.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfShopGroupEntity;

  public final DeleteUpdateAdapter __deletionAdapterOfShopGroupEntity;

  public final DeleteUpdateAdapter __updateAdapterOfShopGroupEntity;

  /**
   * Built once and reused by clear(); each call acquires it and hands it back after the
   * transaction ends.
   */
  public final SharedStatement __preparedStmtOfClear;

  public ShopGroupDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfShopGroupEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_ShopGroup` (`id`,`version`,`shopGroupName`,`color`,`points`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindShopGroupEntity(statement, (ShopGroupEntity) entity);
      }
    };
    // Deletion matches on the primary key only; the entity's other fields are ignored.
    this.__deletionAdapterOfShopGroupEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_ShopGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final ShopGroupEntity _entity = (ShopGroupEntity) entity;
        // Only the key a is bound, as the query's single parameter.
        statement.bindText(1, _entity.a);
      }
    };
    // The row is found by the entity's primary key (the parameters after the SET list).
    this.__updateAdapterOfShopGroupEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `FD_ShopGroup` SET `id` = ?,`version` = ?,`shopGroupName` = ?,`color` = ?,`points` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final ShopGroupEntity _entity = (ShopGroupEntity) entity;
        bindShopGroupEntity(statement, _entity);
        // Parameter 6 is the WHERE key and takes the same field a as parameter 1 of the SET list.
        // For a = "g1" both are "g1", so this update rewrites the other columns of an existing row
        // but never moves it to a new id.
        statement.bindText(6, _entity.a);
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_ShopGroup";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindShopGroupEntity(SqlStatement statement, ShopGroupEntity entity) {
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
    statement.bindText(4, entity.d);
    statement.bindText(5, entity.e);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<ShopGroupEntity> readShopGroups(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a column missing from the
      // result throws instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfShopGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopGroupName");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      // Sized from the row count so the list need not grow while it fills.
      final List<ShopGroupEntity> _result = new ArrayList<ShopGroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShopGroupEntity _item = new ShopGroupEntity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.b = null;
        } else {
          _item.b = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfShopGroupName)) {
          _item.c = null;
        } else {
          _item.c = _cursor.getString(_cursorIndexOfShopGroupName);
        }
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _item.d = null;
        } else {
          _item.d = _cursor.getString(_cursorIndexOfColor);
        }
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _item.e = null;
        } else {
          _item.e = _cursor.getString(_cursorIndexOfPoints);
        }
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
  public void insert(final ShopGroupEntity shopGroup) {
    // The adapter runs between beginTransaction and setTransactionSuccessful, so if it throws, the
    // transaction is ended without being marked successful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopGroupEntity.insert(shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ShopGroupEntity shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShopGroupEntity.handle(shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ShopGroupEntity shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShopGroupEntity.handle(shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopGroupEntity getById(final String id) {
    final String _sql = "select * from FD_ShopGroup where id = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    // A null id binds SQL NULL; since id = NULL is never true in SQL, the lookup then finds no row
    // and the method returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final List<ShopGroupEntity> _rows = readShopGroups(_statement);
    // Only the first row read is returned; an empty result gives null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<ShopGroupEntity> getAll() {
    final String _sql = "select * from FD_ShopGroup";
    // No parameters; the whole table is read in the order SQLite returns it, which this query
    // leaves unspecified.
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    return readShopGroups(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends, so it is handed back even when the delete throws.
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
