/*
 * Wraps an open SQLiteDatabase; callers use delegate directly, as Database does for transactions.
 */
package driver;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open SQLite database.
 */
public final class SqlDatabase {
    public final SQLiteDatabase delegate;

    public SqlDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }
}
