/*
 * Implements GoodsGroupDao over FD_GoodsGroup. upsert writes one entity with INSERT OR REPLACE,
 * getByShop and getAll share one cursor reader, and clear empties the table through a shared
 * statement. GoodsGroupEntity fields a to d map to shopID, goodsGroupID, version and name. Writes
 * run in their own transaction, ended in finally so a throw rolls back, while reads run outside
 * one.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_GoodsGroup table; a group is keyed by its shop and its own id.
 */
public final class GoodsGroupDaoImpl implements GoodsGroupDao {
  /**
   * Used by the adapter, the shared statement, the transactions around writes and the cursor
   * queries.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfGoodsGroupEntity;

  public final SharedStatement __preparedStmtOfClear;

  public GoodsGroupDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfGoodsGroupEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        // Upserting the same shop and group again replaces the stored version and name with the
        // new ones.
        return "INSERT OR REPLACE INTO `FD_GoodsGroup` (`shopID`,`goodsGroupID`,`version`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindGoodsGroupEntity(statement, (GoodsGroupEntity) entity);
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_GoodsGroup";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindGoodsGroupEntity(SqlStatement statement, GoodsGroupEntity entity) {
    // Parameter order follows the column list of the insert query above, so the two must change
    // together.
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
    statement.bindText(4, entity.d);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<GoodsGroupEntity> readGoodsGroups(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Lookups by name tolerate any column order from select *, and a missing column throws
      // before the loop.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Capacity taken from the row count, so getAll on an empty table gives an empty list, not
      // null.
      final List<GoodsGroupEntity> _result = new ArrayList<GoodsGroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GoodsGroupEntity _item = new GoodsGroupEntity();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsGroupID)) {
          _item.b = null;
        } else {
          _item.b = _cursor.getString(_cursorIndexOfGoodsGroupID);
        }
        // Any of the four columns may be NULL in a row, and each then gives a null field.
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.c = null;
        } else {
          _item.c = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.d = null;
        } else {
          _item.d = _cursor.getString(_cursorIndexOfName);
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
  public void upsert(final GoodsGroupEntity goodsGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the single entity is written; the transaction makes that write all-or-nothing.
      __insertionAdapterOfGoodsGroupEntity.insert(goodsGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GoodsGroupEntity> getByShop(final String shopID) {
    final String _sql = "select * from FD_GoodsGroup where shopID = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    // A null shop id binds NULL, which equals no row in SQL, so the result is an empty list.
    if (shopID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, shopID);
    }
    return readGoodsGroups(_statement);
  }

  @Override
  public List<GoodsGroupEntity> getAll() {
    final String _sql = "select * from FD_GoodsGroup";
    // Zero bind arguments, since the query has no placeholder.
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    return readGoodsGroups(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction so the finally block can always release it.
    final SqlStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement goes back to the shared pool, which happens even
      // when the delete throws.
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
