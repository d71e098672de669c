package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * GoodsDao's name for a delete/update adapter: d() is the SQL, g() binds an entity.
 */
public abstract class bz extends EntityDeletionOrUpdateAdapter<Object> {

    public bz(ra1 db) {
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
}
