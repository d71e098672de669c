/*
 * Data access for FD_Suggest. Inserts go through an INSERT OR REPLACE adapter, getAll reads every
 * row through readSuggests, and clear runs a shared DELETE statement. Each write first asserts it
 * is not in a suspending transaction, then begins a transaction. It marks the transaction
 * successful only after the statement ran and ends it in finally, so an exception leaves the table
 * unchanged. Entity fields a to d map to the four columns in table order.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_Suggest table.
 */
public final class SuggestDaoImpl implements SuggestDao {
  public final AppDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; its bind step fills the four
   * parameters from a SuggestEntity.
   */
  public final InsertAdapter __insertionAdapterOfSuggestEntity;

  /**
   * A reusable DELETE statement; clear acquires it and releases it when done.
   */
  public final SharedStatement __preparedStmtOfClear;

  public SuggestDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfSuggestEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_Suggest` (`suggestID`,`shopID`,`date`,`content`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindSuggestEntity(statement, (SuggestEntity) entity);
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_Suggest";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindSuggestEntity(SqlStatement statement, SuggestEntity entity) {
    // Parameters are 1-based, so suggestID binds to 1 and content to 4, matching the column list
    // of the insert query.
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
    statement.bindText(4, entity.d);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<SuggestEntity> readSuggests(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the read does not depend
      // on the column order that select * returns.
      final int _cursorIndexOfSuggestID = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The row count sizes the list up front; an empty table yields an empty list, never null.
      final List<SuggestEntity> _result = new ArrayList<SuggestEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuggestEntity _item = new SuggestEntity();
        if (_cursor.isNull(_cursorIndexOfSuggestID)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfSuggestID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.b = null;
        } else {
          _item.b = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.c = null;
        } else {
          _item.c = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.d = null;
        } else {
          _item.d = _cursor.getString(_cursorIndexOfContent);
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
  public void insert(final SuggestEntity suggest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSuggestEntity.insert(suggest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<SuggestEntity> suggests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so an exception partway through stores none
      // of the suggestions.
      __insertionAdapterOfSuggestEntity.insert(suggests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SuggestEntity> getAll() {
    final String _sql = "select * from FD_Suggest";
    // The second argument is zero because the query has no placeholders to bind.
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    return readSuggests(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back to the shared holder on every path.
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
