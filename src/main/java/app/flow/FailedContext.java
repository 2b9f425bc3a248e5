/*
 * Coroutine context that records a Throwable while acting exactly as its parent context.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {
    public final CoroutineContext parent;
    public final Throwable failure;

    /**
     * The failure is stored as given; null is not rejected.
     */
    public FailedContext(Throwable failure, CoroutineContext parent) {
        this.failure = failure;
        this.parent = parent;
    }

    /**
     * fold, get, minusKey and plus all delegate to parent, so the failure never shows up as a
     * context element and is reachable only through the failure field.
     */
    @Override // kotlin.coroutines.CoroutineContext
    public final Object fold(Object initial, Function2 operation) {
        return this.parent.fold(initial, operation);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public final Element get(Key key) {
        return this.parent.get(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public final CoroutineContext minusKey(Key key) {
        return this.parent.minusKey(key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.parent.plus(coroutineContext);
    }
}
