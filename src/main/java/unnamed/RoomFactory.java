package unnamed;

import android.content.Context;

import androidx.room.RoomDatabase;

/**
 * Builds the app's Room database: configure() allows queries on the main thread (the app runs its
 * DAO calls there), migrate() rebuilds the tables when the schema version changes.
 */
public class RoomFactory<T extends RoomDatabase> extends RoomDatabase.Builder<T> {

    public RoomFactory(Context context, Class<T> klass, String name) {
        super(context, klass, name);
    }

    public static <T extends RoomDatabase> RoomFactory<T> builder(Context context, Class<T> klass, String name) {
        return new RoomFactory<>(context, klass, name);
    }

    public RoomFactory<T> configure() {
        allowMainThreadQueries();
        return this;
    }

    public RoomFactory<T> migrate() {
        fallbackToDestructiveMigration();
        return this;
    }
}
