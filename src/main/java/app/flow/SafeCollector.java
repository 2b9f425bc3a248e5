/*
 * Collector that wraps another collector and runs each emit through Undispatched.run with one
 * fixed coroutine context.
 */
package app.flow;

import app.context.ThreadContext;
import app.stream.Collector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SafeCollector implements Collector {
    public final CoroutineContext context;
    public final EmitBlock emitter;
    public final Object state;

    public SafeCollector(Collector flowCollector, CoroutineContext coroutineContext) {
        this.context = coroutineContext;
        // Counts the context's thread-context elements once at construction, so each emit reuses
        // the count instead of recounting.
        this.state = ThreadContext.countElements(coroutineContext);
        this.emitter = new EmitBlock(flowCollector, null);
    }

    @Override // app.stream.Collector
    public final Object emit(Object value, Continuation continuation) {
        Object result = Undispatched.run(this.context, value, this.state, this.emitter, continuation);
        // The suspension marker passes through; any finished result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
