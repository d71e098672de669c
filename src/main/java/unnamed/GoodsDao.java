/*
 * Stores and loads Goods rows in the table FD_Goods through the database handle given to the
 * constructor. The constructor builds five statement holders as anonymous subclasses: each returns
 * its SQL from d(), and the three that take a Goods also copy its fields into numbered
 * placeholders in g(). insert and deleteAll each run one holder inside an e()/B()/i() bracket. The
 * two queries instead bind their own argument, walk a Cursor and rebuild Goods objects column by
 * column. Every method shares the one handle.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoodsDao implements GoodsRepository {

    /**
     * Database handle shared by every query and passed to each statement holder the constructor
     * builds.
     */
    public final ra1 database;
    /**
     * Holds the 13-column INSERT OR REPLACE; insert is its only caller in this class.
     */
    public final cz insertAdapter;
    /**
     * Holds the delete keyed on shopID and id, with both values taken from the Goods handed to
     * g().
     */
    public final bz deleteAdapter;
    /**
     * Holds the full-row update, whose placeholders 1 to 13 carry new values and 14 to 15 the key.
     */
    public final bz updateAdapter;
    /**
     * Holds a one-placeholder delete of every row belonging to one shopID.
     */
    public final df1 deleteByShopAdapter;
    /**
     * Holds the unconditional delete that deleteAll runs.
     */
    public final df1 deleteAllAdapter;

    public GoodsDao(ra1 database) {
        this.database = database;
        // In SQLite, INSERT OR REPLACE removes a row that collides on a unique or primary key and
        // then writes the new one, so inserting goods with the same key twice leaves one row
        // instead of failing.
        this.insertAdapter = new cz(database) {

            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `FD_Goods` (`shopID`,`id`,`version`,`state`,`name`,`price`,`bagPrice`,`iconPath`,`taste`,`material`,`describe`,`makeTime`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(mj1 stmt, Object value) {
                bindGoods(stmt, (Goods) value);
            }

            public void bindGoods(mj1 stmt, Goods goods) {
                String shopId = goods.shopId;
                if (shopId == null) {
                    stmt.I(1);
                } else {
                    stmt.f(1, shopId);
                }
                String id = goods.id;
                if (id == null) {
                    stmt.I(2);
                } else {
                    stmt.f(2, id);
                }
                String version = goods.version;
                if (version == null) {
                    stmt.I(3);
                } else {
                    stmt.f(3, version);
                }
                // state, price, bagPrice and makeTime are ints, so they go through l0 with no null
                // branch.
                stmt.l0(4, goods.state);
                String name = goods.name;
                if (name == null) {
                    stmt.I(5);
                } else {
                    stmt.f(5, name);
                }
                stmt.l0(6, goods.price);
                stmt.l0(7, goods.bagPrice);
                String iconPath = goods.iconPath;
                if (iconPath == null) {
                    stmt.I(8);
                } else {
                    stmt.f(8, iconPath);
                }
                String taste = goods.taste;
                if (taste == null) {
                    stmt.I(9);
                } else {
                    stmt.f(9, taste);
                }
                String material = goods.material;
                if (material == null) {
                    stmt.I(10);
                } else {
                    stmt.f(10, material);
                }
                String describe = goods.describe;
                if (describe == null) {
                    stmt.I(11);
                } else {
                    stmt.f(11, describe);
                }
                stmt.l0(12, goods.makeTime);
                String tags = goods.tags;
                if (tags == null) {
                    stmt.I(13);
                } else {
                    stmt.f(13, tags);
                }
            }
        };
        // The WHERE clause names only shopID and id, so this holder's g() binds just those two
        // fields and ignores the rest of the Goods.
        this.deleteAdapter = new bz(database) {

            @Override
            public String d() {
                return "DELETE FROM `FD_Goods` WHERE `shopID` = ? AND `id` = ?";
            }

            @Override
            public void g(mj1 stmt, Object value) {
                bindGoods(stmt, (Goods) value);
            }

            public void bindGoods(mj1 stmt, Goods goods) {
                String shopId = goods.shopId;
                if (shopId == null) {
                    stmt.I(1);
                } else {
                    stmt.f(1, shopId);
                }
                String id = goods.id;
                if (id == null) {
                    stmt.I(2);
                } else {
                    stmt.f(2, id);
                }
            }
        };
        // UPDATE OR REPLACE lets SQLite drop another row that would collide on a unique key after
        // the update, instead of failing.
        this.updateAdapter = new bz(database) {

            @Override
            public String d() {
                return "UPDATE OR REPLACE `FD_Goods` SET `shopID` = ?,`id` = ?,`version` = ?,`state` = ?,`name` = ?,`price` = ?,`bagPrice` = ?,`iconPath` = ?,`taste` = ?,`material` = ?,`describe` = ?,`makeTime` = ?,`tags` = ? WHERE `shopID` = ? AND `id` = ?";
            }

            @Override
            public void g(mj1 stmt, Object value) {
                bindGoods(stmt, (Goods) value);
            }

            // Binds fifteen placeholders: 1 to 13 mirror the insert binding, and 14 to 15 repeat
            // shopId and id for the WHERE clause. The key comes from the same object as the new
            // values, so for goods with shopId s1 and id g7 only the row already stored at s1/g7
            // is changed.
            public void bindGoods(mj1 stmt, Goods goods) {
                String shopId = goods.shopId;
                if (shopId == null) {
                    stmt.I(1);
                } else {
                    stmt.f(1, shopId);
                }
                String id = goods.id;
                if (id == null) {
                    stmt.I(2);
                } else {
                    stmt.f(2, id);
                }
                String version = goods.version;
                if (version == null) {
                    stmt.I(3);
                } else {
                    stmt.f(3, version);
                }
                stmt.l0(4, goods.state);
                String name = goods.name;
                if (name == null) {
                    stmt.I(5);
                } else {
                    stmt.f(5, name);
                }
                stmt.l0(6, goods.price);
                stmt.l0(7, goods.bagPrice);
                String iconPath = goods.iconPath;
                if (iconPath == null) {
                    stmt.I(8);
                } else {
                    stmt.f(8, iconPath);
                }
                String taste = goods.taste;
                if (taste == null) {
                    stmt.I(9);
                } else {
                    stmt.f(9, taste);
                }
                String material = goods.material;
                if (material == null) {
                    stmt.I(10);
                } else {
                    stmt.f(10, material);
                }
                String describe = goods.describe;
                if (describe == null) {
                    stmt.I(11);
                } else {
                    stmt.f(11, describe);
                }
                stmt.l0(12, goods.makeTime);
                String tags = goods.tags;
                if (tags == null) {
                    stmt.I(13);
                } else {
                    stmt.f(13, tags);
                }
                // WHERE clause keys
                String whereShopId = goods.shopId;
                if (whereShopId == null) {
                    stmt.I(14);
                } else {
                    stmt.f(14, whereShopId);
                }
                String whereId = goods.id;
                if (whereId == null) {
                    stmt.I(15);
                } else {
                    stmt.f(15, whereId);
                }
            }
        };
        // Deletes every row with the given shopID; this subclass has no binding method for its one
        // placeholder.
        this.deleteByShopAdapter = new df1(database) {

            @Override
            public String d() {
                return "delete from FD_Goods where shopID = ?";
            }
        };
        // Has no placeholders, so deleteAll runs it with no binding step.
        this.deleteAllAdapter = new df1(database) {

            @Override
            public String d() {
                return "delete from FD_Goods";
            }
        };
    }

    /**
     * This DAO needs no type converters.
     */
    public static List getRequiredConverters() {
        // Collections.emptyList is immutable, so adding to the returned list throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override 
    public void deleteAll() {
        // d() runs first, and the statement is taken from the holder before e() so that the
        // finally block can hand it back.
        database.d();
        mj1 stmt = deleteAllAdapter.a();
        database.e();
        try {
            // B() is reached only if D() returns normally; i() and the return of stmt through f
            // run in finally whether or not D() throws.
            stmt.D();
            database.B();
        } finally {
            database.i();
            deleteAllAdapter.f(stmt);
        }
    }

    @Override 
    public void insert(Goods goods) {
        // d() and e() are called before the try, so an exception from either one leaves i()
        // uncalled.
        database.d();
        database.e();
        try {
            insertAdapter.i(goods);
            // B() is skipped when the insert throws, while i() in finally still runs.
            database.B();
        } finally {
            database.i();
        }
    }

    @Override 
    public List<Goods> getByShopId(String shopId) {
        final String sql = "select * from FD_Goods where shopID = ?";
        // The second argument, 1, matches the single placeholder in sql; getAll passes 0 for its
        // query, which has none.
        ua1 query = ua1.e(sql, 1);
        if (shopId == null) {
            query.I(1);
        } else {
            query.f(1, shopId);
        }
        database.d();
        Cursor c = ir.b(database, query, false, null);
        try {
            // Each column name goes through gp.e once, before the loop, and the resulting ints are
            // reused for every row.
            final int columnIndexOrThrow = gp.e(c, "shopID");
            final int columnIndexOrThrow2 = gp.e(c, "id");
            final int columnIndexOrThrow3 = gp.e(c, "version");
            final int columnIndexOrThrow4 = gp.e(c, "state");
            final int columnIndexOrThrow5 = gp.e(c, "name");
            final int columnIndexOrThrow6 = gp.e(c, "price");
            final int columnIndexOrThrow7 = gp.e(c, "bagPrice");
            final int columnIndexOrThrow8 = gp.e(c, "iconPath");
            final int columnIndexOrThrow9 = gp.e(c, "taste");
            final int columnIndexOrThrow10 = gp.e(c, "material");
            final int columnIndexOrThrow11 = gp.e(c, "describe");
            final int columnIndexOrThrow12 = gp.e(c, "makeTime");
            final int columnIndexOrThrow13 = gp.e(c, "tags");
            // getCount sizes the list up front, so adding every row needs no regrowth.
            final List<Goods> result = new ArrayList<Goods>(c.getCount());
            while (c.moveToNext()) {
                final Goods item = new Goods();
                // String columns are null-checked, so SQL NULL becomes Java null on the item.
                if (c.isNull(columnIndexOrThrow)) {
                    item.shopId = null;
                } else {
                    item.shopId = c.getString(columnIndexOrThrow);
                }
                if (c.isNull(columnIndexOrThrow2)) {
                    item.id = null;
                } else {
                    item.id = c.getString(columnIndexOrThrow2);
                }
                if (c.isNull(columnIndexOrThrow3)) {
                    item.version = null;
                } else {
                    item.version = c.getString(columnIndexOrThrow3);
                }
                // Int columns are read directly with getInt and have no null branch.
                item.state = c.getInt(columnIndexOrThrow4);
                if (c.isNull(columnIndexOrThrow5)) {
                    item.name = null;
                } else {
                    item.name = c.getString(columnIndexOrThrow5);
                }
                item.price = c.getInt(columnIndexOrThrow6);
                item.bagPrice = c.getInt(columnIndexOrThrow7);
                if (c.isNull(columnIndexOrThrow8)) {
                    item.iconPath = null;
                } else {
                    item.iconPath = c.getString(columnIndexOrThrow8);
                }
                if (c.isNull(columnIndexOrThrow9)) {
                    item.taste = null;
                } else {
                    item.taste = c.getString(columnIndexOrThrow9);
                }
                if (c.isNull(columnIndexOrThrow10)) {
                    item.material = null;
                } else {
                    item.material = c.getString(columnIndexOrThrow10);
                }
                if (c.isNull(columnIndexOrThrow11)) {
                    item.describe = null;
                } else {
                    item.describe = c.getString(columnIndexOrThrow11);
                }
                item.makeTime = c.getInt(columnIndexOrThrow12);
                if (c.isNull(columnIndexOrThrow13)) {
                    item.tags = null;
                } else {
                    item.tags = c.getString(columnIndexOrThrow13);
                }
                result.add(item);
            }
            return result;
        } finally {
            // Runs after result is computed but before it reaches the caller, and also when any
            // lookup or read in the try throws.
            c.close();
            query.C();
        }
    }

    @Override 
    public List<Goods> getAll() {
        final String sql = "select * from FD_Goods";
        // Zero placeholders, so unlike getByShopId no binding step follows.
        ua1 query = ua1.e(sql, 0);
        database.d();
        Cursor c = ir.b(database, query, false, null);
        try {
            // The mapping below repeats getByShopId field for field, so a column change must be
            // made in both places.
            final int columnIndexOrThrow = gp.e(c, "shopID");
            final int columnIndexOrThrow2 = gp.e(c, "id");
            final int columnIndexOrThrow3 = gp.e(c, "version");
            final int columnIndexOrThrow4 = gp.e(c, "state");
            final int columnIndexOrThrow5 = gp.e(c, "name");
            final int columnIndexOrThrow6 = gp.e(c, "price");
            final int columnIndexOrThrow7 = gp.e(c, "bagPrice");
            final int columnIndexOrThrow8 = gp.e(c, "iconPath");
            final int columnIndexOrThrow9 = gp.e(c, "taste");
            final int columnIndexOrThrow10 = gp.e(c, "material");
            final int columnIndexOrThrow11 = gp.e(c, "describe");
            final int columnIndexOrThrow12 = gp.e(c, "makeTime");
            final int columnIndexOrThrow13 = gp.e(c, "tags");
            final List<Goods> result = new ArrayList<Goods>(c.getCount());
            while (c.moveToNext()) {
                final Goods item = new Goods();
                if (c.isNull(columnIndexOrThrow)) {
                    item.shopId = null;
                } else {
                    item.shopId = c.getString(columnIndexOrThrow);
                }
                if (c.isNull(columnIndexOrThrow2)) {
                    item.id = null;
                } else {
                    item.id = c.getString(columnIndexOrThrow2);
                }
                if (c.isNull(columnIndexOrThrow3)) {
                    item.version = null;
                } else {
                    item.version = c.getString(columnIndexOrThrow3);
                }
                item.state = c.getInt(columnIndexOrThrow4);
                if (c.isNull(columnIndexOrThrow5)) {
                    item.name = null;
                } else {
                    item.name = c.getString(columnIndexOrThrow5);
                }
                item.price = c.getInt(columnIndexOrThrow6);
                item.bagPrice = c.getInt(columnIndexOrThrow7);
                if (c.isNull(columnIndexOrThrow8)) {
                    item.iconPath = null;
                } else {
                    item.iconPath = c.getString(columnIndexOrThrow8);
                }
                if (c.isNull(columnIndexOrThrow9)) {
                    item.taste = null;
                } else {
                    item.taste = c.getString(columnIndexOrThrow9);
                }
                if (c.isNull(columnIndexOrThrow10)) {
                    item.material = null;
                } else {
                    item.material = c.getString(columnIndexOrThrow10);
                }
                if (c.isNull(columnIndexOrThrow11)) {
                    item.describe = null;
                } else {
                    item.describe = c.getString(columnIndexOrThrow11);
                }
                item.makeTime = c.getInt(columnIndexOrThrow12);
                if (c.isNull(columnIndexOrThrow13)) {
                    item.tags = null;
                } else {
                    item.tags = c.getString(columnIndexOrThrow13);
                }
                result.add(item);
            }
            return result;
        } finally {
            c.close();
            query.C();
        }
    }
}
