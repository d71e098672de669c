/*
 * Implements the FD_CommonPlace DAO over the Room database in __db. Insert, update and delete each
 * go through an adapter built once in the constructor and reused, and each write runs in its own
 * transaction. Clear runs a shared statement that is acquired and released around every run. Both
 * reads go through readCommonPlaces, which turns the cursor rows into new CommonPlaceEntity
 * objects and then closes the cursor and releases the query.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_CommonPlace table.
 */
public final class CommonPlaceDaoImpl implements CommonPlaceDao {
  /**
   * The database every adapter, statement and query here runs against. Each write opens its
   * transaction on it and ends that transaction on it.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfCommonPlaceEntity;

  public final DeleteUpdateAdapter __deletionAdapterOfCommonPlaceEntity;

  public final DeleteUpdateAdapter __updateAdapterOfCommonPlaceEntity;

  /**
   * A single statement shared by every clear call. Each call must release it once it is done.
   */
  public final SharedStatement __preparedStmtOfClear;

  public CommonPlaceDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfCommonPlaceEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_CommonPlace` (`id`,`version`,`name`,`iconPath`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindCommonPlaceEntity(statement, (CommonPlaceEntity) entity);
      }
    };
    // Deletion matches on the primary key only; the entity's other fields are ignored.
    this.__deletionAdapterOfCommonPlaceEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_CommonPlace` WHERE `id` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final CommonPlaceEntity _entity = (CommonPlaceEntity) entity;
        // Only the id is bound, so two entities with the same id delete the same row.
        statement.bindText(1, _entity.a);
      }
    };
    // The row is found by the entity's primary key (the parameters after the SET list).
    this.__updateAdapterOfCommonPlaceEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `FD_CommonPlace` SET `id` = ?,`version` = ?,`name` = ?,`iconPath` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final CommonPlaceEntity _entity = (CommonPlaceEntity) entity;
        bindCommonPlaceEntity(statement, _entity);
        // Parameter 7 is the WHERE id and gets the same id as parameter 1. For an entity with id
        // "p1", the row whose id is "p1" is rewritten, and no row changes when none has that id.
        statement.bindText(7, _entity.a);
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so it removes every row of the table.
        final String _query = "delete from FD_CommonPlace";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindCommonPlaceEntity(SqlStatement statement, CommonPlaceEntity entity) {
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
    statement.bindText(4, entity.d);
    // Latitude and longitude are always bound as numbers and never as NULL, so a fresh entity
    // stores 0.0 for both.
    statement.bindDouble(5, entity.e);
    statement.bindDouble(6, entity.f);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<CommonPlaceEntity> readCommonPlaces(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop, so the column order of select
      // * does not matter. A column that is missing throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // The list is sized to the number of rows the cursor holds.
      final List<CommonPlaceEntity> _result = new ArrayList<CommonPlaceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommonPlaceEntity _item = new CommonPlaceEntity();
        // A NULL column sets the field to null, which replaces the entity's default value of "".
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
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.c = null;
        } else {
          _item.c = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.d = null;
        } else {
          _item.d = _cursor.getString(_cursorIndexOfIconPath);
        }
        // The two double columns are read without a NULL check.
        _item.e = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.f = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on the normal path and on the throwing
      // path alike.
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
  public void insert(final CommonPlaceEntity place) {
    __db.assertNotSuspendingTransaction();
    // Until setTransactionSuccessful runs, endTransaction in the finally block rolls back, so an
    // exception from the adapter leaves the table unchanged. Update and delete follow the same
    // pattern.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonPlaceEntity.insert(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CommonPlaceEntity place) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is found by place.a, and only that row can change.
      __updateAdapterOfCommonPlaceEntity.handle(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CommonPlaceEntity place) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommonPlaceEntity.handle(place);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CommonPlaceEntity getById(final String id) {
    final String _sql = "select * from FD_CommonPlace where id = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    // A null id binds SQL NULL, and "id = NULL" matches no row, so getById(null) returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final List<CommonPlaceEntity> _rows = readCommonPlaces(_statement);
    // An empty result gives null; otherwise the first row read is returned.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<CommonPlaceEntity> getAll() {
    final String _sql = "select * from FD_CommonPlace";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    return readCommonPlaces(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, inside
    // finally, so it is returned even when the delete throws.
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
