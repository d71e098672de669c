/*
 * The anonymous inner statement forwards its createQuery to the subclass's createQuery, so the SQL
 * comes from the subclass. acquire wraps each lent statement in an SqlStatement, and release
 * unwraps it through its s field, so every acquire needs a matching release.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A statement compiled once and lent out through acquire/release (Room's SharedSQLiteStatement),
 * handing out SqlStatement.
 */
public abstract class SharedStatement {
    private final SharedSQLiteStatement inner;

    public SharedStatement(RoomDatabase db) {
        inner = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return SharedStatement.this.createQuery();
            }
        };
    }

    public abstract String createQuery();

    public SqlStatement acquire() {
        return new SqlStatement(inner.acquire());
    }

    public void release(SqlStatement statement) {
        inner.release(statement.s);
    }
}
