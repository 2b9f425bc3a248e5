/*
 * Operator flow that collects its upstream source straight into the given collector, passing the
 * context, capacity and overflow mode up to OperatorFlow.
 */
package app.flow;

import app.stream.Collector;
import app.stream.FlowSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ProducedFlow extends OperatorFlow {
    public ProducedFlow(FlowSource source, CoroutineContext coroutineContext, int capacity, int overflowMode) {
        super(source, coroutineContext, capacity, overflowMode);
    }

    @Override // app.flow.OperatorFlow
    public final Object collect(Collector collector, Continuation continuation) {
        Object result = this.flow.collectInto(collector, continuation);
        // A suspended upstream returns the suspension marker so the caller suspends; a finished
        // one yields Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override // app.flow.OperatorFlow
    public final ChannelFlowBase fuse(CoroutineContext coroutineContext, int capacity, int overflowMode) {
        // Fusing builds a new instance over the same upstream with the new settings instead of
        // changing this one.
        return new ProducedFlow(this.flow, coroutineContext, capacity, overflowMode);
    }

    @Override // app.flow.OperatorFlow
    public final FlowSource getFlow() {
        return this.flow;
    }
}
