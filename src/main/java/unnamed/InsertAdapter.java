/*
 * Lets DAOs bind through the SqlStatement wrapper. Room calls the protected bind with its own
 * statement, which is wrapped anew on each call and passed to the abstract bind.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's insertion adapter with the DAOs' bind(SqlStatement, Object).
 */
public abstract class InsertAdapter extends EntityInsertionAdapter<Object> {

    public InsertAdapter(RoomDatabase db) {
        super(db);
    }

    public abstract void bind(SqlStatement statement, Object entity);

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        bind(new SqlStatement(statement), entity);
    }
}
