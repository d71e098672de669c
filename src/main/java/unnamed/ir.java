/*
 * Runs a pooled read query on the Room database through DBUtil.query, passing its copy flag and
 * cancellation signal unchanged.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;

/**
 * GoodsDao's name for the query runner.
 */
public final class ir {

    private ir() {
    }

    public static Cursor b(ra1 db, ua1 query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(db, query.q, maybeCopy, signal);
    }
}
