/*
 * Wraps a SupportSQLiteStatement in SqlStatement and exposes its bind and update calls under short
 * names; each method forwards directly, so indexes follow SQLite's one-based parameter numbering.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * GoodsDao's name for a compiled statement.
 */
public class mj1 extends SqlStatement {

    public mj1(SupportSQLiteStatement s) {
        super(s);
    }

    /** bindNull */
    public void I(int index) {
        bindNull(index);
    }

    /** bindString */
    public void f(int index, String value) {
        bindString(index, value);
    }

    /** bindLong */
    public void l0(int index, long value) {
        bindLong(index, value);
    }

    /** executeUpdateDelete */
    public int D() {
        return executeUpdateDelete();
    }
}
