package unnamed;

import androidx.room.RoomSQLiteQuery;

/**
 * GoodsDao's name for a pooled read query: e() acquires, I/f bind, C() releases.
 */
public final class ua1 {
    public final RoomSQLiteQuery q;

    private ua1(RoomSQLiteQuery q) {
        this.q = q;
    }

    public static ua1 e(String sql, int argCount) {
        return new ua1(RoomSQLiteQuery.acquire(sql, argCount));
    }

    /** bindNull */
    public void I(int index) {
        q.bindNull(index);
    }

    /** bindString */
    public void f(int index, String value) {
        q.bindString(index, value);
    }

    /** release */
    public void C() {
        q.release();
    }
}
