/*
 * Passes the DAOs' queries and the trigger cleanup through to Room's DBUtil.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The DAOs' query runner and RoomDB_Impl's trigger cleanup, over Room's DBUtil.
 */
public final class DbUtil {

    private DbUtil() {
    }

    public static Cursor query(RoomDatabase db, QueryStatement statement, boolean maybeCopy, CancellationSignal signal) {
        // Runs the Room query wrapped in statement.q. The DAOs pass false and no signal, so the
        // cursor is neither copied nor cancellable.
        return DBUtil.query(db, statement.q, maybeCopy, signal);
    }

    public static void dropTriggers(SupportSQLiteDatabase db) {
        // Drops the sync triggers of FTS tables on the given database.
        DBUtil.dropFtsSyncTriggers(db);
    }
}
