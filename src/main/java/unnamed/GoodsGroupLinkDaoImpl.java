package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_LinksInGoodsGroup table: each goods group's chain of goods, one pair thisID ->
 * nextID a row. RoomDB has no getter for it; FoodDataRepository.init builds it on the database.
 */
public final class GoodsGroupLinkDaoImpl implements GoodsGroupLinkDao {
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfGoodsGroupLinkEntity;

  public final SharedStatement __preparedStmtOfClear;

  public GoodsGroupLinkDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfGoodsGroupLinkEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_LinksInGoodsGroup` (`shopID`,`goodsGroupID`,`thisID`,`nextID`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindGoodsGroupLinkEntity(statement, (GoodsGroupLinkEntity) entity);
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInGoodsGroup";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindGoodsGroupLinkEntity(SqlStatement statement, GoodsGroupLinkEntity entity) {
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
    statement.bindText(4, entity.d);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<GoodsGroupLinkEntity> readGoodsGroupLinks(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      final List<GoodsGroupLinkEntity> _result = new ArrayList<GoodsGroupLinkEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GoodsGroupLinkEntity _item = new GoodsGroupLinkEntity();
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
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _item.c = null;
        } else {
          _item.c = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfNextID)) {
          _item.d = null;
        } else {
          _item.d = _cursor.getString(_cursorIndexOfNextID);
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
  public void insertAll(final List<GoodsGroupLinkEntity> links) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoodsGroupLinkEntity.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GoodsGroupLinkEntity> findLinks(final String shopID, final String goodsGroupID) {
    final String _sql = "select * from FD_LinksInGoodsGroup where shopID = ? and goodsGroupID = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 2);
    if (shopID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, shopID);
    }
    if (goodsGroupID == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, goodsGroupID);
    }
    return readGoodsGroupLinks(_statement);
  }

  @Override
  public List<GoodsGroupLinkEntity> getAll() {
    final String _sql = "select * from FD_LinksInGoodsGroup";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    return readGoodsGroupLinks(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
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
