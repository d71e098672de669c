/*
 * Runs the SQL for the FD_Shop table. The constructor builds four statements once: a replace
 * insert, an ignore insert, an update by id, and a clear. Every write runs inside a transaction
 * that is marked successful only after the statement returns. Reads go through readShops, which
 * maps each cursor row to a ShopEntity, then closes the cursor and releases the query.
 * bindShopEntity is shared by all three writers, so its 18 parameter positions must match the
 * column lists in their SQL.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_Shop table.
 */
public final class ShopDaoImpl implements ShopDao {
  /**
   * The database that every statement runs on; each write opens and ends its own transaction here.
   */
  public final AppDatabase __db;

  /**
   * Shared by upsert, upsertAll and insertAll, so all three replace any row with the same id.
   */
  public final InsertAdapter __insertionAdapterOfShopEntity;

  /**
   * Used only by insertIds.
   */
  public final InsertAdapter __insertionAdapterOfShopEntityIgnore;

  /**
   * Used only by update.
   */
  public final DeleteUpdateAdapter __updateAdapterOfShopEntity;

  /**
   * Compiled once and lent out for each clear call.
   */
  public final SharedStatement __preparedStmtOfClear;

  public ShopDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfShopEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the meaning of bindShopEntity's parameters 1 to 18.
        return "INSERT OR REPLACE INTO `FD_Shop` (`id`,`ownerPhone`,`name`,`version`,`state`,`exAddressOpHead`,`orderHead`,`questionnaireHead`,`suggestHead`,`iconStamp`,`cityStreet`,`position`,`latitude`,`longitude`,`exAddressEnable`,`openTime`,`announcement`,`telephone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindShopEntity(statement, (ShopEntity) entity);
      }
    };
    // INSERT OR IGNORE: a row whose key is already stored is skipped, so full rows stay.
    this.__insertionAdapterOfShopEntityIgnore = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `FD_Shop` (`id`,`ownerPhone`,`name`,`version`,`state`,`exAddressOpHead`,`orderHead`,`questionnaireHead`,`suggestHead`,`iconStamp`,`cityStreet`,`position`,`latitude`,`longitude`,`exAddressEnable`,`openTime`,`announcement`,`telephone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindShopEntity(statement, (ShopEntity) entity);
      }
    };
    // The row is found by the entity's primary key (the parameters after the SET list).
    this.__updateAdapterOfShopEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Parameter 19 is the WHERE id. Since SET writes id as well, the row keeps its key when
        // both ids are the same.
        return "UPDATE OR REPLACE `FD_Shop` SET `id` = ?,`ownerPhone` = ?,`name` = ?,`version` = ?,`state` = ?,`exAddressOpHead` = ?,`orderHead` = ?,`questionnaireHead` = ?,`suggestHead` = ?,`iconStamp` = ?,`cityStreet` = ?,`position` = ?,`latitude` = ?,`longitude` = ?,`exAddressEnable` = ?,`openTime` = ?,`announcement` = ?,`telephone` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final ShopEntity _entity = (ShopEntity) entity;
        bindShopEntity(statement, _entity);
        // Binds the entity's current id as the WHERE value, so the row is found by the same id it
        // is written with.
        statement.bindText(19, _entity.a);
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is deleted.
        final String _query = "delete from FD_Shop";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindShopEntity(SqlStatement statement, ShopEntity entity) {
    // Parameter numbers follow the column order of the INSERT and UPDATE lists. Only parameters 5,
    // 13, 14 and 15 bind numbers.
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
    statement.bindText(4, entity.d);
    // bindLong widens the int field; readShops takes it back with getInt.
    statement.bindLong(5, entity.e);
    statement.bindText(6, entity.f);
    statement.bindText(7, entity.g);
    statement.bindText(8, entity.h);
    statement.bindText(9, entity.i);
    statement.bindText(10, entity.j);
    statement.bindText(11, entity.k);
    statement.bindText(12, entity.l);
    statement.bindDouble(13, entity.m);
    statement.bindDouble(14, entity.n);
    statement.bindLong(15, entity.o);
    statement.bindText(16, entity.p);
    statement.bindText(17, entity.q);
    statement.bindText(18, entity.r);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<ShopEntity> readShops(QueryStatement _statement) {
    // Checks that no suspending transaction is open before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, so the column order of select * does not matter. A
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerPhone");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfExAddressOpHead = CursorUtil.getColumnIndexOrThrow(_cursor, "exAddressOpHead");
      final int _cursorIndexOfOrderHead = CursorUtil.getColumnIndexOrThrow(_cursor, "orderHead");
      final int _cursorIndexOfQuestionnaireHead = CursorUtil.getColumnIndexOrThrow(_cursor, "questionnaireHead");
      final int _cursorIndexOfSuggestHead = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestHead");
      final int _cursorIndexOfIconStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "iconStamp");
      final int _cursorIndexOfCityStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "cityStreet");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfExAddressEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "exAddressEnable");
      final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openTime");
      final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
      // Sized to the row count, so the list never grows while it is filled.
      final List<ShopEntity> _result = new ArrayList<ShopEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShopEntity _item = new ShopEntity();
        // Text columns are checked for NULL first. The numeric columns (state, latitude,
        // longitude, exAddressEnable) are read without a NULL check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerPhone)) {
          _item.b = null;
        } else {
          _item.b = _cursor.getString(_cursorIndexOfOwnerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.c = null;
        } else {
          _item.c = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.d = null;
        } else {
          _item.d = _cursor.getString(_cursorIndexOfVersion);
        }
        _item.e = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfExAddressOpHead)) {
          _item.f = null;
        } else {
          _item.f = _cursor.getString(_cursorIndexOfExAddressOpHead);
        }
        if (_cursor.isNull(_cursorIndexOfOrderHead)) {
          _item.g = null;
        } else {
          _item.g = _cursor.getString(_cursorIndexOfOrderHead);
        }
        if (_cursor.isNull(_cursorIndexOfQuestionnaireHead)) {
          _item.h = null;
        } else {
          _item.h = _cursor.getString(_cursorIndexOfQuestionnaireHead);
        }
        if (_cursor.isNull(_cursorIndexOfSuggestHead)) {
          _item.i = null;
        } else {
          _item.i = _cursor.getString(_cursorIndexOfSuggestHead);
        }
        if (_cursor.isNull(_cursorIndexOfIconStamp)) {
          _item.j = null;
        } else {
          _item.j = _cursor.getString(_cursorIndexOfIconStamp);
        }
        if (_cursor.isNull(_cursorIndexOfCityStreet)) {
          _item.k = null;
        } else {
          _item.k = _cursor.getString(_cursorIndexOfCityStreet);
        }
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _item.l = null;
        } else {
          _item.l = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.m = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.n = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.o = _cursor.getInt(_cursorIndexOfExAddressEnable);
        if (_cursor.isNull(_cursorIndexOfOpenTime)) {
          _item.p = null;
        } else {
          _item.p = _cursor.getString(_cursorIndexOfOpenTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
          _item.q = null;
        } else {
          _item.q = _cursor.getString(_cursorIndexOfAnnouncement);
        }
        if (_cursor.isNull(_cursorIndexOfTelephone)) {
          _item.r = null;
        } else {
          _item.r = _cursor.getString(_cursorIndexOfTelephone);
        }
        _result.add(_item);
      }
      // An empty table or no match gives an empty list, never null.
      return _result;
    } finally {
      // Runs on a throw as well; the query is released only after the cursor is closed.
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
  public void upsert(final ShopEntity shop) {
    // Every write follows this pattern: begin, run, mark successful, then end in finally. A throw
    // skips the success mark, so endTransaction rolls the work back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopEntity.insert(shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertAll(final List<ShopEntity> shops) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any row rolls back all of them.
      __insertionAdapterOfShopEntity.insert(shops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ShopEntity> shops) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same replace statement as upsertAll, so an existing id is overwritten instead of
      // failing.
      __insertionAdapterOfShopEntity.insert(shops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertIds(final List<ShopEntity> shops) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Example: with s1 stored, the input [s1, s2] inserts only s2, and s1 keeps its stored
      // columns.
      __insertionAdapterOfShopEntityIgnore.insert(shops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ShopEntity shop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this entity's id; when no row matches, nothing changes.
      __updateAdapterOfShopEntity.handle(shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopEntity getById(final String id) {
    // A null id binds SQL NULL, and id = NULL matches no row, so getById(null) gives null.
    final String _sql = "select * from FD_Shop where id = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final List<ShopEntity> _rows = readShops(_statement);
    // Only the first row is used; an empty result gives null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<ShopEntity> getAll() {
    final String _sql = "select * from FD_Shop";
    // The query has no parameters, so the count is 0.
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    return readShops(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released after it ends, on every path.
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
