/*
 * Operator flow that keeps a three-argument transform and collects by running a CollectBlock for
 * this flow and the collector inside a new scope from Scopes.runInScope.
 */
package app.flow;

import app.scope.Scopes;
import app.stream.Collector;
import app.stream.FlowSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;

public final class TransformFlow extends OperatorFlow {
    public final Function3 transform;

    public TransformFlow(Function3 transform, FlowSource source, CoroutineContext coroutineContext, int capacity, int overflowMode) {
        super(source, coroutineContext, capacity, overflowMode);
        this.transform = transform;
    }

    @Override // app.flow.OperatorFlow
    public final Object collect(Collector collector, Continuation continuation) {
        // The block is built with this flow, which gives it access to the transform and the
        // upstream source.
        Object result = Scopes.runInScope(new CollectBlock(this, collector, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override // app.flow.OperatorFlow
    public final ChannelFlowBase fuse(CoroutineContext coroutineContext, int capacity, int overflowMode) {
        // Fusing copies the transform and upstream into a new flow that carries the new context,
        // capacity and overflow mode.
        return new TransformFlow(this.transform, this.flow, coroutineContext, capacity, overflowMode);
    }
}
