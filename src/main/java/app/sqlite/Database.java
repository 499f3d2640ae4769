package app.sqlite;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import driver.SqlDatabase;

/**
 * A database reached through its open helper. It is not to be used from the main thread, nor from
 * one thread while another holds a transaction on it.
 */
public class Database {
    public final OpenHelper openHelper;
    public volatile Thread transactionThread;

    public Database(SQLiteOpenHelper helper) {
        this.openHelper = new OpenHelper(helper);
    }

    public final void checkAccess() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access the database on the main thread.");
        }
    }

    public final void checkTransaction() {
        Thread owner = transactionThread;
        if (owner != null && owner != Thread.currentThread()) {
            throw new IllegalStateException("Cannot access the database while another thread holds its transaction.");
        }
    }

    public final void beginTransaction() {
        openHelper.getDatabase().delegate.beginTransaction();
        transactionThread = Thread.currentThread();
    }

    public final void endTransaction() {
        transactionThread = null;
        openHelper.getDatabase().delegate.endTransaction();
    }

    /**
     * Opens the database once, on first use.
     */
    public static final class OpenHelper {
        public final SQLiteOpenHelper helper;
        public SqlDatabase database;

        public OpenHelper(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public final synchronized SqlDatabase getDatabase() {
            if (database == null) {
                database = new SqlDatabase(helper.getWritableDatabase());
            }
            return database;
        }
    }
}
