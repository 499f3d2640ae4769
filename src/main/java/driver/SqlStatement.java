/*
 * Adapts an SQLiteStatement to SqlProgram: every bind goes unchanged to the delegate, so indexes
 * stay 1-based and a second bind at an index replaces the first. The delegate stays public for
 * executing the statement, as SqliteTest does with executeInsert.
 */
package driver;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled SQLite statement as a SqlProgram.
 */
public final class SqlStatement implements SqlProgram {
    public final SQLiteStatement delegate;

    public SqlStatement(SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void bindNull(int index) {
        delegate.bindNull(index);
    }

    @Override
    public final void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    @Override
    public final void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    @Override
    public final void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }
}
