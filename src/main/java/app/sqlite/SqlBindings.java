/*
 * Collects positional SQL arguments in parallel typed arrays and writes them to a driver program
 * in bindTo. Instances are reused through a static pool keyed by capacity. obtain takes the
 * smallest pooled instance whose capacity covers the needed argument count, or allocates a new
 * one. release puts the instance back and trims the pool.
 */
package app.sqlite;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import driver.SqlProgram;
import query.SqlQuery;

public final class SqlBindings implements SqlQuery, Closeable {
    public static final TreeMap<Integer, SqlBindings> pool = new TreeMap<Integer, SqlBindings>();
    public final int capacity;
    public volatile String sql;
    public int argCount;
    // Binding type per index: 1 null, 2 long, 3 double, 4 string, 5 blob
    public final int[] types;
    public final long[] longValues;
    public final double[] doubleValues;
    public final String[] stringValues;
    public final byte[][] blobValues;

    public SqlBindings(int capacity) {
        this.capacity = capacity;
        // Each array has capacity + 1 slots because bind indexes start at 1, which leaves slot 0
        // unused.
        this.types = new int[capacity + 1];
        this.longValues = new long[capacity + 1];
        this.doubleValues = new double[capacity + 1];
        this.stringValues = new String[capacity + 1];
        this.blobValues = new byte[capacity + 1][];
    }

    public static SqlBindings obtain(int argCount, String sql) {
        synchronized (pool) {
            // With pooled capacities 3 and 8, a request for 5 arguments takes the one of capacity
            // 8, removes it from the pool, and sets argCount to 5.
            Map.Entry<Integer, SqlBindings> entry = pool.ceilingEntry(argCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                SqlBindings bindings = entry.getValue();
                bindings.sql = sql;
                bindings.argCount = argCount;
                return bindings;
            }
        }
        SqlBindings bindings = new SqlBindings(argCount);
        bindings.sql = sql;
        bindings.argCount = argCount;
        return bindings;
    }

    public final void release() {
        synchronized (pool) {
            // Releasing an instance whose capacity is already a key replaces the instance pooled
            // under that key.
            pool.put(this.capacity, this);
            // Once the pool grows past 15 entries, drop the largest ones until 10 remain
            if (pool.size() > 15) {
                // With 16 entries, 6 are removed, starting from the largest capacity, so 10
                // remain.
                int target = pool.size() - 10;
                Iterator<Integer> it = pool.descendingKeySet().iterator();
                int toRemove = target;
                while (toRemove > 0) {
                    it.next();
                    it.remove();
                    toRemove--;
                }
            }
        }
    }

    public final void bindNull(int index) {
        this.types[index] = 1;
    }

    public final void bindLong(int index, long value) {
        this.types[index] = 2;
        this.longValues[index] = value;
    }

    public final void bindString(int index, String value) {
        this.types[index] = 4;
        this.stringValues[index] = value;
    }

    @Override
    public final void bindTo(SqlProgram statement) {
        // Only indexes 1 through argCount are bound, even when capacity is larger. A type slot
        // still 0 matches no case and binds nothing.
        for (int i = 1; i <= this.argCount; ++i) {
            switch (this.types[i]) {
                case 1: {
                    statement.bindNull(i);
                    break;
                }
                case 2: {
                    statement.bindLong(i, this.longValues[i]);
                    break;
                }
                case 3: {
                    statement.bindDouble(i, this.doubleValues[i]);
                    break;
                }
                case 4: {
                    statement.bindString(i, this.stringValues[i]);
                    break;
                }
                case 5: {
                    // Blob is the last case, so falling out of the switch here has no further
                    // effect.
                    statement.bindBlob(i, this.blobValues[i]);
                }
            }
        }
    }

    @Override
    public final String getSql() {
        return this.sql;
    }

    /**
     * close does nothing, so an instance goes back to the pool only through release.
     */
    @Override
    public final void close() {
    }
}
