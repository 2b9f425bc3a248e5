/*
 * Forwards a coroutine exception to the thread's uncaught-exception pre-handler, found by
 * reflection, only on API levels 26 and 27; elsewhere it does nothing. The _preHandler field
 * starts as the object itself to mean not yet looked up, and is replaced by the Method, or by null
 * when it is missing, not public or not static. Later calls reuse that stored result, invoke it
 * with no receiver and pass the current thread and exception to the handler it returns.
 */
package dispatch;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import runtime.ExceptionHandler;
import runtime.ExceptionHandlerKey;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements ExceptionHandler {
    // Holds this object until the lookup has run, then the looked-up method or null.
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandlerKey.INSTANCE);
    }

    @Override
    public void handleException(Throwable exception, CoroutineContext context) throws IllegalAccessException, InvocationTargetException {
        Method method;
        // Example: SDK_INT 25 or 28 returns here; only 26 and 27 continue.
        if (Build.VERSION.SDK_INT < 26 || 28 <= Build.VERSION.SDK_INT) return;
        Object thisRef = this;
        Object cached = this._preHandler;
        if (cached != thisRef) {
            method = (Method) cached;
        } else {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                    method = null;
                }
            } catch (Throwable e) {
                method = null;
            }
            this._preHandler = method;
        }
        Object result = method != null ? method.invoke(null, new Object[0]) : null;
        Thread.UncaughtExceptionHandler handler = null;
        // A null or differently typed result means no handler, so the exception is dropped.
        if (result instanceof Thread.UncaughtExceptionHandler) {
            handler = (Thread.UncaughtExceptionHandler) result;
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = handler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
