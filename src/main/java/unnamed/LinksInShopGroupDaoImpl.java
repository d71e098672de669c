/*
 * Keeps the chain of shops of each shop group in FD_LinksInShopGroup, one row for each pair of
 * shopGroupID and thisID. findLink, findByGroup and getAll bind their ids (a null id binds SQL
 * NULL) and share readShopGroupLinks to map the cursor. insert, insertAll, delete and clear each
 * run the suspending-transaction check and then their own transaction on the shared database.
 * There is no update and no per-group delete: insert's replace rewrites a pair's nextID, and
 * removal is one pair at a time or the whole table.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_LinksInShopGroup table: each shop group's chain of shops, one pair thisID ->
 * nextID a row.
 */
public final class LinksInShopGroupDaoImpl implements LinksInShopGroupDao {
  /**
   * The database handle behind every adapter, statement and transaction here.
   */
  public final AppDatabase __db;

  public final InsertAdapter __insertionAdapterOfShopGroupLinkEntity;

  public final DeleteUpdateAdapter __deletionAdapterOfShopGroupLinkEntity;

  public final SharedStatement __preparedStmtOfClear;

  public LinksInShopGroupDaoImpl(AppDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a row with the same key replaces the stored one.
    this.__insertionAdapterOfShopGroupLinkEntity = new InsertAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_LinksInShopGroup` (`shopGroupID`,`thisID`,`nextID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        bindShopGroupLinkEntity(statement, (ShopGroupLinkEntity) entity);
      }
    };
    // Deletion matches on the primary key only; the entity's other fields are ignored.
    this.__deletionAdapterOfShopGroupLinkEntity = new DeleteUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // The group id and thisID identify the pair; nextID is not bound and so does not matter.
        return "DELETE FROM `FD_LinksInShopGroup` WHERE `shopGroupID` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SqlStatement statement, Object entity) {
        final ShopGroupLinkEntity _entity = (ShopGroupLinkEntity) entity;
        // Fields a and b are shopGroupID and thisID, matching the order in which
        // readShopGroupLinks fills them.
        statement.bindText(1, _entity.a);
        statement.bindText(2, _entity.b);
      }
    };
    this.__preparedStmtOfClear = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInShopGroup";
        return _query;
      }
    };
  }

  /**
   * Binds every column in table order from parameter 1; a null string binds SQL NULL.
   */
  private static void bindShopGroupLinkEntity(SqlStatement statement, ShopGroupLinkEntity entity) {
    // The fields a, b and c follow the column list shopGroupID, thisID, nextID of the insert SQL.
    statement.bindText(1, entity.a);
    statement.bindText(2, entity.b);
    statement.bindText(3, entity.c);
  }

  /**
   * Reads every row of the query into a new list; a NULL column gives a null field. The
   * cursor is closed and the query released on every path.
   */
  private List<ShopGroupLinkEntity> readShopGroupLinks(QueryStatement _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DbUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, so a missing column throws before the loop starts.
      final int _cursorIndexOfShopGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // No rows give an empty list, never null.
      final List<ShopGroupLinkEntity> _result = new ArrayList<ShopGroupLinkEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShopGroupLinkEntity _item = new ShopGroupLinkEntity();
        if (_cursor.isNull(_cursorIndexOfShopGroupID)) {
          _item.a = null;
        } else {
          _item.a = _cursor.getString(_cursorIndexOfShopGroupID);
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
      // Both resources are freed even if mapping a row throws.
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
  public void insert(final ShopGroupLinkEntity link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A pair already stored under the same shopGroupID and thisID is replaced, so this also
      // serves to change its nextID.
      __insertionAdapterOfShopGroupLinkEntity.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ShopGroupLinkEntity> links) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so on a throw none of it stays.
      __insertionAdapterOfShopGroupLinkEntity.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopGroupLinkEntity findLink(final String shopGroupID, final String thisID) {
    // With both identifying values fixed there is at most one row, and limit 1 stops the scan at
    // it. For example, ("g1", "s3") returns the pair that starts at shop s3 in group g1, or null.
    final String _sql = "select * from FD_LinksInShopGroup where shopGroupID = ? and thisID = ? limit 1";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 2);
    if (shopGroupID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, shopGroupID);
    }
    if (thisID == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, thisID);
    }
    final List<ShopGroupLinkEntity> _rows = readShopGroupLinks(_statement);
    // An empty result turns into null, not an exception.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public void delete(final ShopGroupLinkEntity link) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A pair that is not stored is simply not found, and the transaction still commits.
      __deletionAdapterOfShopGroupLinkEntity.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ShopGroupLinkEntity> findByGroup(final String shopGroupID) {
    // Every pair of one group, in storage order and not chain order; a null group id binds SQL
    // NULL and returns an empty list.
    final String _sql = "select * from FD_LinksInShopGroup where shopGroupID = ?";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    if (shopGroupID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, shopGroupID);
    }
    return readShopGroupLinks(_statement);
  }

  @Override
  public List<ShopGroupLinkEntity> getAll() {
    final String _sql = "select * from FD_LinksInShopGroup";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    // No parameters: the pairs of every group together.
    return readShopGroupLinks(_statement);
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind: this empties the chains of all groups.
    final SqlStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction so it returns even when the delete throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
