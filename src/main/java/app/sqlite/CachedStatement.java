/*
 * Hands out compiled statements for the SQL that createSql returns, keeping one compiled statement
 * per instance. The inUse flag gives the cached statement to one caller at a time, and concurrent
 * callers get a freshly compiled statement instead. Callers pass each acquired statement back to
 * release. Only returning the cached one frees it for the next caller.
 */
package app.sqlite;

import java.util.concurrent.atomic.AtomicBoolean;

import driver.SqlDatabase;
import driver.SqlStatement;

public abstract class CachedStatement {
    public final Database database;
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public volatile SqlStatement statement;

    public CachedStatement(Database database) {
        this.database = database;
    }

    public abstract String createSql();

    public final SqlStatement acquire() {
        this.database.checkAccess();
        
        if (this.inUse.compareAndSet(false, true)) {
            // First thread to acquire gets the cached statement
            if (this.statement == null) {
                String sql = this.createSql();
                this.database.checkAccess();
                this.database.checkTransaction();
                SqlDatabase db = (SqlDatabase)this.database.openHelper.getDatabase();
                this.statement = new SqlStatement(db.delegate.compileStatement(sql));
            }
            return this.statement;
        }
        
        // Subsequent threads get a new statement
        String sql = this.createSql();
        this.database.checkAccess();
        this.database.checkTransaction();
        SqlDatabase db = (SqlDatabase)this.database.openHelper.getDatabase();
        return new SqlStatement(db.delegate.compileStatement(sql));
    }

    public final void release(SqlStatement statement) {
        // The check compares identity. Returning a freshly compiled statement leaves the flag
        // untouched.
        if (statement == this.statement) {
            this.inUse.set(false);
        }
    }
}
