package unnamed;

import android.database.Cursor;

/**
 * Column lookup by name for the DAOs' row readers (Room's CursorUtil).
 */
public final class CursorUtil {

    private CursorUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
