package unnamed;

import androidx.room.SharedSQLiteStatement;

/**
 * GoodsDao's name for a shared statement: d() is the SQL, a() acquires, f() releases.
 */
public abstract class df1 extends SharedSQLiteStatement {

    public df1(ra1 db) {
        super(db);
    }

    public abstract String d();

    @Override
    protected String createQuery() {
        return d();
    }

    public mj1 a() {
        return new mj1(acquire());
    }

    public void f(mj1 stmt) {
        release(stmt.s);
    }
}
