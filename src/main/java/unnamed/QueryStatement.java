/*
 * Thin wrapper over a pooled RoomSQLiteQuery. acquire takes one with argCount bind slots, and the
 * bind methods fill those slots by 1-based index. release returns the query to Room's pool, after
 * which it must not be used.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

/**
 * A pooled read query with its bind arguments (Room's RoomSQLiteQuery).
 */
public final class QueryStatement {
    public final RoomSQLiteQuery q;

    private QueryStatement(RoomSQLiteQuery q) {
        this.q = q;
    }

    public static QueryStatement acquire(String sql, int argCount) {
        return new QueryStatement(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void bindNull(int index) {
        q.bindNull(index);
    }

    public void bindString(int index, String value) {
        q.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        q.bindLong(index, value);
    }

    public void release() {
        q.release();
    }
}
