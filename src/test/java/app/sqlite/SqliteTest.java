/*
 * Tests the SQLite helpers on an in-memory database: pooling of SqlBindings holders, how
 * CachedStatement hands out compiled statements, and Database's thread checks. Database work runs
 * on worker threads through off.
 */
package app.sqlite;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import driver.SqlStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteTest {
    private SQLiteOpenHelper helper;
    private Database database;

    @Before
    public void setUp() {
        // The pool is static, so holders released by an earlier test would change what obtain
        // returns.
        SqlBindings.pool.clear();
        // A null name gives an in-memory database, fresh for each test, with table t.
        helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            @Override public void onCreate(SQLiteDatabase db) { db.execSQL("CREATE TABLE t (a INTEGER, b TEXT, c TEXT)"); }
            @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { }
        };
        database = new Database(helper);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void poolGivesSmallestFittingHolderAndKeepsTenPastFifteen() {
        SqlBindings five = new SqlBindings(5);
        new SqlBindings(9).release();
        five.release();
        new SqlBindings(2).release();
        // The pool now holds 2, 5 and 9. obtain(4) takes the smallest that fits, 5, and returns
        // that very holder, leaving 2 and 9.
        SqlBindings got = SqlBindings.obtain(4, "SELECT 1");
        assertSame(five, got);
        assertEquals("SELECT 1", got.getSql());
        assertEquals(List.of(2, 9), new ArrayList<>(SqlBindings.pool.keySet()));
        // Neither 2 nor 9 fits 10, so a new holder of capacity 10 is made.
        assertEquals(10, SqlBindings.obtain(10, "SELECT 2").capacity);
        for (int i = 1; i <= 16; i++) new SqlBindings(i).release();
        // After releasing 1 to 16 on top of 2 and 9, only 1 to 10 remain, so the pool is cut back
        // to its ten smallest capacities.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), new ArrayList<>(SqlBindings.pool.keySet()));
    }

    @Test
    public void cachedStatementBindsArgumentsAndServesOneHolderAtATime() throws Exception {
        CachedStatement insert = new CachedStatement(database) {
            @Override public String createSql() { return "INSERT INTO t VALUES (?, ?, ?)"; }
        };
        SqlBindings args = SqlBindings.obtain(3, insert.createSql());
        args.bindLong(1, 7);
        args.bindString(2, "dog_1");
        args.bindNull(3);
        // Acquiring runs on a worker thread, since Database is not for use on the main thread.
        off(() -> {
            SqlStatement first = insert.acquire();
            SqlStatement other = insert.acquire();
            assertNotSame(first, other);
            args.bindTo(first);
            first.delegate.executeInsert();
            insert.release(other);
            // While first is out, acquire gives another statement; once first is released, the
            // next acquire returns it.
            assertNotSame(first, insert.acquire());
            insert.release(first);
            assertSame(first, insert.acquire());
            return null;
        });
        assertEquals(1, DatabaseUtils.longForQuery(helper.getReadableDatabase(),
                "SELECT count(*) FROM t WHERE a = 7 AND b = 'dog_1' AND c IS NULL", null));
    }

    @Test
    public void accessRefusesMainThreadAndTransactionRefusesOtherThreads() throws Exception {
        // Robolectric runs the test on the main looper's thread, so this throws.
        assertThrows(IllegalStateException.class, database::checkAccess);
        off(() -> {
            database.checkAccess();
            database.beginTransaction();
            database.checkTransaction();
            off(() -> assertThrows(IllegalStateException.class, database::checkTransaction));
            database.endTransaction();
            return off(() -> { database.checkTransaction(); return null; });
        });
    }

    /**
     * Runs job on a new thread and waits up to ten seconds, then rethrows the cause of any failure
     * so that assertions inside fail the test.
     */
    private static <T> T off(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }
}
