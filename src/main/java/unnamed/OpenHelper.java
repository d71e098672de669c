package unnamed;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The app's name for the SQLite open helper; OpenHelper.Factory is SupportSQLiteOpenHelper.Factory.
 */
public interface OpenHelper extends SupportSQLiteOpenHelper {
}
