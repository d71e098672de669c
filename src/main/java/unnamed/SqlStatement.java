package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A compiled statement as the DAOs bind it: wraps the Room/SQLite statement.
 */
public class SqlStatement {
    public final SupportSQLiteStatement s;

    public SqlStatement(SupportSQLiteStatement s) {
        this.s = s;
    }

    public void bindNull(int index) {
        s.bindNull(index);
    }

    public void bindString(int index, String value) {
        s.bindString(index, value);
    }

    /** A null string binds SQL NULL. */
    public void bindText(int index, String value) {
        if (value == null) {
            s.bindNull(index);
        } else {
            s.bindString(index, value);
        }
    }

    public void bindLong(int index, long value) {
        s.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        s.bindDouble(index, value);
    }

    public int executeUpdateDelete() {
        return s.executeUpdateDelete();
    }
}
