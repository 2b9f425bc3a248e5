/*
 * Collector that passes each emitted value on to a Sender's send.
 */
package app.flow;

import app.core.Sender;
import app.stream.Collector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DelegatingCollector implements Collector {
    public final Sender delegate;

    public DelegatingCollector(Sender sender) {
        this.delegate = sender;
    }

    @Override // app.stream.Collector
    public final Object emit(Object value, Continuation continuation) {
        Object result = this.delegate.send(value, continuation);
        // The suspension marker is returned unchanged so the caller suspends too; any other send
        // result is replaced with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
