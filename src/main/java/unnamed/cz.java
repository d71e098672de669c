package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * GoodsDao's name for an insertion adapter: d() is the SQL, g() binds an entity, i() inserts one.
 */
public abstract class cz extends EntityInsertionAdapter<Object> {

    public cz(ra1 db) {
        super(db);
    }

    public abstract String d();

    public abstract void g(mj1 stmt, Object value);

    @Override
    protected String createQuery() {
        return d();
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, Object value) {
        g(new mj1(stmt), value);
    }

    public void i(Object value) {
        insert(value);
    }
}
