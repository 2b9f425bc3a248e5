/*
 * Shared continuation with an empty coroutine context that ignores every result passed to
 * resumeWith, whether a value or a failure.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation instance = new EmptyContinuation();
    public static final EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

    @Override // kotlin.coroutines.Continuation
    public final CoroutineContext getContext() {
        return emptyContext;
    }

    /**
     * Does nothing, so resuming it has no effect and any failure it receives is dropped.
     */
    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object result) {
    }
}
