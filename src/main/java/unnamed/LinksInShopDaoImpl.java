/*
 * Stores each shop's chain pairs in FD_LinksInShop, where shopID, key and thisID together identify
 * a row. The finders bind shopID and key, or nothing for getAll, and share readOwnerLinks, which
 * returns a new list of OwnerLinkEntity. Each write runs the suspending-transaction check and then
 * its own transaction on the shared database. There is no update adapter: upsert's INSERT OR
 * REPLACE rewrites a stored pair in place. deleteByOwner and clear each reuse one SharedStatement,
 * which is released in finally after every call.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_LinksInShop table: each shop's chains (ExAddressLink, GoodsGroupLink,
 * GoodsLink), one pair thisID -> nextID a row.
 */
public final class LinksInShopDaoImpl implements LinksInShopDao {
  /**
   * The database handle shared by the adapters, the statements and every transaction.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfOwnerLinkEntity;

  public final DeleteUpdateAdapter __deletionAdapterOfOwnerLinkEntity;

  public final SharedStatement __preparedStmtOfDeleteByOwner;

  public final SharedStatement __preparedStmtOfClear;

  public LinksInShopDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfOwnerLinkEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_LinksInShop` (`shopID`,`key`,`thisID`,`nextID`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindOwnerLinkEntity(statement, (OwnerLinkEntity) entity);
      }
    };
    // Deletion matches on the primary key only; the entity's other fields are ignored.
    this.__deletionAdapterOfOwnerLinkEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // All three identifying columns must match, so the same thisID can sit in several shops or
        // chains without one delete touching the others.
        return "DELETE FROM `FD_LinksInShop` WHERE `shopID` = ? AND `key` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final OwnerLinkEntity _entity = (OwnerLinkEntity) entity;
        // The fields a, b and c hold shopID, key and thisID, the same order in which
        // readOwnerLinks fills them.
        statement.bindText(1, _entity.a);
        statement.bindText(2, _entity.b);
        statement.bindText(3, _entity.c);
      }
    };
    this.__preparedStmtOfDeleteByOwner = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // Empties one chain of one shop, for example shop s1 with key GoodsLink, and leaves that
        // shop's other chains and all other shops untouched.
        final String _query = "delete from FD_LinksInShop where shopID = ? and `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInShop";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindOwnerLinkEntity(SqlStatement statement, OwnerLinkEntity entity) {
    // The fields a to d follow the column list shopID, key, thisID, nextID of the insert SQL.
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
    statement.bindText(4, entity.d);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<OwnerLinkEntity> readOwnerLinks(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // The indexes are found by name once, so a missing column throws before any row is read.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // Zero rows give an empty list, never null.
      final List<OwnerLinkEntity> _result = new ArrayList<OwnerLinkEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OwnerLinkEntity _item = new OwnerLinkEntity();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _item.b = null;
        } else {
          _item.b = _cursor.getString(_cursorIndexOfKey);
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
      // The cursor and the statement are released even if reading a row throws.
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
  public void upsert(final OwnerLinkEntity link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A pair whose shopID, key and thisID are already stored is replaced, which is how its
      // nextID gets changed.
      __insertionAdapterOfOwnerLinkEntity.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<OwnerLinkEntity> links) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a throw partway leaves none of the pairs stored.
      __insertionAdapterOfOwnerLinkEntity.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OwnerLinkEntity link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matching uses the three identifying fields only, so d (nextID) does not matter.
      __deletionAdapterOfOwnerLinkEntity.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByOwner(final String shopID, final String key) {
    __db.assertNotSuspendingTransaction();
    final SqlStatement _stmt = __preparedStmtOfDeleteByOwner.acquire();
    // A null shopID or key binds SQL NULL, which equals nothing, so the delete removes no rows.
    _stmt.bindText(1, shopID);
    _stmt.bindText(2, key);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in finally, so the shared statement is returned even when
      // the delete throws.
      __preparedStmtOfDeleteByOwner.release(_stmt);
    }
  }

  @Override
  public List<OwnerLinkEntity> findLinks(final String shopID, final String key) {
    // Both values must match, and the rows come back in storage order, not chain order.
    final String _sql = "select * from FD_LinksInShop where shopID = ? and `key` = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 2);
    if (shopID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, shopID);
    }
    if (key == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, key);
    }
    return readOwnerLinks(_statement);
  }

  @Override
  public List<OwnerLinkEntity> getAll() {
    final String _sql = "select * from FD_LinksInShop";
    // Zero parameters to bind: every pair of every shop and chain.
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    return readOwnerLinks(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound: every row of every shop is deleted.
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
