package unnamed;

import androidx.room.RoomDatabase;

/**
 * GoodsDao's name for the Room database: short names for the transaction calls it makes.
 */
public abstract class ra1 extends RoomDatabase {

    /** assertNotSuspendingTransaction */
    public void d() {
        assertNotSuspendingTransaction();
    }

    /** beginTransaction */
    public void e() {
        beginTransaction();
    }

    /** setTransactionSuccessful */
    public void B() {
        setTransactionSuccessful();
    }

    /** endTransaction */
    public void i() {
        endTransaction();
    }
}
