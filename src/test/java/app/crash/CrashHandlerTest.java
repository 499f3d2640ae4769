/*
 * Checks that CrashHandler is found through ServiceLoader as a CoroutineExceptionHandler, and that
 * handling an exception returns without throwing.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    // API 26/27 only: the host JVM's Thread has no getUncaughtExceptionPreHandler to forward to.
    @Test
    public void registeredAsCoroutineExceptionHandlerAndReturnsQuietlyAt35() {
        // Lists every CoroutineExceptionHandler the service loader finds and keeps only
        // CrashHandler instances; exactly one must be registered.
        List<CoroutineExceptionHandler> found = StreamSupport.stream(ServiceLoader.load(
                CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).spliterator(), false)
                .filter(h -> h instanceof CrashHandler).collect(Collectors.toList());
        assertEquals(1, found.size());
        CoroutineExceptionHandler handler = found.get(0);
        // Adding the handler to an empty context and reading it back by
        // CoroutineExceptionHandler.Key must give the same object, which holds only if its key is
        // that Key.
        assertSame(handler, EmptyCoroutineContext.INSTANCE.plus(handler).get(CoroutineExceptionHandler.Key));
        handler.handleException(EmptyCoroutineContext.INSTANCE, new IllegalStateException("boom"));
    }
}
