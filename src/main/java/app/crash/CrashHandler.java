/*
 * Sends exceptions given to this coroutine exception handler to the platform's uncaught-exception
 * pre-handler, but only on API levels 26 and 27. On those levels it finds the pre-handler getter
 * on Thread by reflection. The lookup runs once per instance, and its result, a Method or null, is
 * cached in a volatile field. That field starts out holding the instance itself as a marker. On
 * other API levels, or when no pre-handler is returned, the exception is not passed on.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the lookup has run, then the looked-up Method or null.
    private volatile Object _preHandler = this;

    public CrashHandler() {
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context that contains
        // this element resolve it as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(final CoroutineContext context, final Throwable throwable) {
        // The pre-handler is only consulted on API 26 and 27.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Object preHandler = this._preHandler;
            Method method;
            // Any value other than the instance itself, including null, is a cached lookup result,
            // so reflection is not repeated.
            if (preHandler != this) {
                method = (Method) preHandler;
            } else {
                try {
                    final Method m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method is kept, because it is later invoked with a null
                    // receiver.
                    if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())) {
                        method = m;
                    } else {
                        method = null;
                    }
                } catch (Throwable ex) {
                    method = null;
                }
                this._preHandler = method;
            }
            Object handler;
            if (method != null) {
                try {
                    handler = method.invoke(null);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    throw new RuntimeException(ex);
                }
            } else {
                handler = null;
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
            if (handler instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) handler;
            }
            // A null result, or one that is not an UncaughtExceptionHandler, skips the delegation.
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }
}
