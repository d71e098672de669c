package unnamed;

import android.database.Cursor;

/**
 * GoodsDao's name for the column lookup.
 */
public final class gp {

    private gp() {
    }

    public static int e(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
