/*
 * Stores and reads order rows of the FD_Order table through the AppDatabase passed to the
 * constructor. The constructor builds three adapters that bind an OrderEntity's fields to numbered
 * placeholders for insert, delete and update, plus two shared delete statements. insertAll and
 * deleteAll run their writes inside a transaction they open and end themselves. The two query
 * methods run a select ordered by orderID descending and map each cursor row to a new OrderEntity
 * field by field. They always close the cursor and release the statement when done.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OrderDao2 implements OrderDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; it is also
   * handed to each adapter's constructor.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfOrderEntity;

  public final DeleteUpdateAdapter __deletionAdapterOfOrderEntity;

  public final DeleteUpdateAdapter __updateAdapterOfOrderEntity;

  public final SharedStatement __preparedStmtOfDeleteByShopId;

  public final SharedStatement __preparedStmtOfDeleteAll;

  public OrderDao2(AppDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        // Binds all 13 columns of one entity. The OR REPLACE clause means a row whose key already
        // exists is overwritten instead of the insert failing.
        return "INSERT OR REPLACE INTO `FD_Order` (`orderID`,`shopID`,`orderNo`,`orderTime`,`shopName`,`goodsStr`,`goodsPrice`,`bagPrice`,`peiSongFee`,`state`,`catchModel`,`receiveAddressID`,`tips`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        // The adapter hands the entity over as Object, so anything other than an OrderEntity fails
        // here with a ClassCastException.
        bindOrder(statement, (OrderEntity) entity);
      }

      // Placeholders are numbered from 1 in the same order as the column list. Each String field
      // binds SQL NULL when it is null; the five numeric fields are always bound with bindLong and
      // have no null case.
      public void bindOrder(SqlStatement statement, OrderEntity entity) {
        if (entity.orderId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.orderId);
        }
        if (entity.shopId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.shopId);
        }
        if (entity.orderNo == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.orderNo);
        }
        if (entity.orderTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.orderTime);
        }
        if (entity.shopName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.shopName);
        }
        if (entity.goodsStr == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.goodsStr);
        }
        statement.bindLong(7, entity.goodsPrice);
        statement.bindLong(8, entity.bagPrice);
        statement.bindLong(9, entity.peiSongFee);
        statement.bindLong(10, entity.state);
        statement.bindLong(11, entity.catchModel);
        if (entity.receiveAddressId == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.receiveAddressId);
        }
        if (entity.tips == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.tips);
        }
      }
    };
    this.__deletionAdapterOfOrderEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the row removed is the one whose orderID matches, whatever the
        // entity's other fields hold.
        return "DELETE FROM `FD_Order` WHERE `orderID` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindOrder(statement, (OrderEntity) entity);
      }

      // A null orderId binds NULL, and in SQL "= NULL" is never true, so such an entity deletes no
      // row.
      public void bindOrder(SqlStatement statement, OrderEntity entity) {
        if (entity.orderId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.orderId);
        }
      }
    };
    this.__updateAdapterOfOrderEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: 1 to 13 set the columns and 14 picks the row in the WHERE clause.
        // With OR REPLACE, an update that collides with another row's unique value replaces that
        // other row.
        return "UPDATE OR REPLACE `FD_Order` SET `orderID` = ?,`shopID` = ?,`orderNo` = ?,`orderTime` = ?,`shopName` = ?,`goodsStr` = ?,`goodsPrice` = ?,`bagPrice` = ?,`peiSongFee` = ?,`state` = ?,`catchModel` = ?,`receiveAddressID` = ?,`tips` = ? WHERE `orderID` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindOrder(statement, (OrderEntity) entity);
      }

      public void bindOrder(SqlStatement statement, OrderEntity entity) {
        if (entity.orderId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.orderId);
        }
        if (entity.shopId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.shopId);
        }
        if (entity.orderNo == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.orderNo);
        }
        if (entity.orderTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.orderTime);
        }
        if (entity.shopName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.shopName);
        }
        if (entity.goodsStr == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.goodsStr);
        }
        statement.bindLong(7, entity.goodsPrice);
        statement.bindLong(8, entity.bagPrice);
        statement.bindLong(9, entity.peiSongFee);
        statement.bindLong(10, entity.state);
        statement.bindLong(11, entity.catchModel);
        if (entity.receiveAddressId == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.receiveAddressId);
        }
        if (entity.tips == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.tips);
        }
        // The 14th value is the same orderId as the first, so the row is found by its current key
        // and the key is rewritten to that same value. An order's ID cannot be changed through
        // this adapter.
        if (entity.orderId == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.orderId);
        }
      }
    };
    // Removes every order of one shop; its single placeholder takes the shopID.
    this.__preparedStmtOfDeleteByShopId = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_Order where shopID = ?";
        return _query;
      }
    };
    // Has no placeholders, so the acquired statement can be executed without binding anything.
    this.__preparedStmtOfDeleteAll = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_Order";
        return _query;
      }
    };
  }

  /**
   * Collections.emptyList returns a shared immutable list, so callers must not add to the result.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List orders) {
    // Runs first, so the check happens before any transaction is begun.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All orders go through one transaction and are committed together. If insert throws,
      // setTransactionSuccessful is skipped, and endTransaction in the finally block ends the
      // transaction without the success mark.
      __insertionAdapterOfOrderEntity.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the shared statement is handed back even when the delete throws.
    final SqlStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every row of FD_Order is removed; on an empty table nothing
      // is deleted and no error results.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List getAllOrders() {
    // orderID is bound with bindString, so if it is stored as text the descending order compares
    // characters: '9' comes before '10'.
    final String _sql = "select * from FD_Order order by orderID desc";
    // The second argument is the placeholder count, zero here because the query binds nothing.
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name and reused for every row, so the mapping does
      // not depend on the column order that select * returns.
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfOrderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTime");
      final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsPrice");
      final int _cursorIndexOfBagPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "bagPrice");
      final int _cursorIndexOfPeiSongFee = CursorUtil.getColumnIndexOrThrow(_cursor, "peiSongFee");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCatchModel = CursorUtil.getColumnIndexOrThrow(_cursor, "catchModel");
      final int _cursorIndexOfReceiveAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveAddressID");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      // Sized to the row count up front. An empty table yields an empty, mutable list, never null.
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OrderEntity _item;
        _item = new OrderEntity();
        // String columns keep SQL NULL as a Java null. The five numeric columns below are read
        // with getInt directly, with no null check.
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _item.orderId = null;
        } else {
          _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _item.shopId = null;
        } else {
          _item.shopId = _cursor.getString(_cursorIndexOfShopId);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _item.orderNo = null;
        } else {
          _item.orderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        if (_cursor.isNull(_cursorIndexOfOrderTime)) {
          _item.orderTime = null;
        } else {
          _item.orderTime = _cursor.getString(_cursorIndexOfOrderTime);
        }
        if (_cursor.isNull(_cursorIndexOfShopName)) {
          _item.shopName = null;
        } else {
          _item.shopName = _cursor.getString(_cursorIndexOfShopName);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        _item.goodsPrice = _cursor.getInt(_cursorIndexOfGoodsPrice);
        _item.bagPrice = _cursor.getInt(_cursorIndexOfBagPrice);
        _item.peiSongFee = _cursor.getInt(_cursorIndexOfPeiSongFee);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.catchModel = _cursor.getInt(_cursorIndexOfCatchModel);
        if (_cursor.isNull(_cursorIndexOfReceiveAddressId)) {
          _item.receiveAddressId = null;
        } else {
          _item.receiveAddressId = _cursor.getString(_cursorIndexOfReceiveAddressId);
        }
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs both on success and on any exception during mapping, closing the cursor before the
      // statement is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List getLatestOrders(final int limit) {
    // The same select as getAllOrders with a row cap. The mapping below is identical, so a column
    // change has to be made in both methods and in the three adapters.
    final String _sql = "select * from FD_Order order by orderID desc limit ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are 1-based, so the limit goes to index 1. Example: limit 5 over 3 rows returns
    // 3 orders and limit 0 returns none; SQLite treats a negative limit as no cap and returns
    // every row.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfOrderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "orderTime");
      final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfGoodsPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsPrice");
      final int _cursorIndexOfBagPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "bagPrice");
      final int _cursorIndexOfPeiSongFee = CursorUtil.getColumnIndexOrThrow(_cursor, "peiSongFee");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCatchModel = CursorUtil.getColumnIndexOrThrow(_cursor, "catchModel");
      final int _cursorIndexOfReceiveAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveAddressID");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OrderEntity _item;
        _item = new OrderEntity();
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _item.orderId = null;
        } else {
          _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        if (_cursor.isNull(_cursorIndexOfShopId)) {
          _item.shopId = null;
        } else {
          _item.shopId = _cursor.getString(_cursorIndexOfShopId);
        }
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _item.orderNo = null;
        } else {
          _item.orderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        if (_cursor.isNull(_cursorIndexOfOrderTime)) {
          _item.orderTime = null;
        } else {
          _item.orderTime = _cursor.getString(_cursorIndexOfOrderTime);
        }
        if (_cursor.isNull(_cursorIndexOfShopName)) {
          _item.shopName = null;
        } else {
          _item.shopName = _cursor.getString(_cursorIndexOfShopName);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        _item.goodsPrice = _cursor.getInt(_cursorIndexOfGoodsPrice);
        _item.bagPrice = _cursor.getInt(_cursorIndexOfBagPrice);
        _item.peiSongFee = _cursor.getInt(_cursorIndexOfPeiSongFee);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.catchModel = _cursor.getInt(_cursorIndexOfCatchModel);
        if (_cursor.isNull(_cursorIndexOfReceiveAddressId)) {
          _item.receiveAddressId = null;
        } else {
          _item.receiveAddressId = _cursor.getString(_cursorIndexOfReceiveAddressId);
        }
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
