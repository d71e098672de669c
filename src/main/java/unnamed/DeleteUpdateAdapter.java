/*
 * Adapts Room's EntityDeletionOrUpdateAdapter to the app's SqlStatement wrapper. Room calls the
 * protected bind, which wraps its statement and forwards it to the abstract bind that subclasses
 * implement.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room's delete/update adapter with the DAOs' bind(SqlStatement, Object).
 */
public abstract class DeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {

    public DeleteUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    public abstract void bind(SqlStatement statement, Object entity);

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        bind(new SqlStatement(statement), entity);
    }
}
