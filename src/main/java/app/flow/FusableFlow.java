/*
 * Flow source that can fuse into a new source with another context, capacity and overflow mode.
 */
package app.flow;

import app.stream.FlowSource;

import kotlin.coroutines.CoroutineContext;

public interface FusableFlow extends FlowSource {
    FlowSource fuseFlow(CoroutineContext coroutineContext, int capacity, int overflowMode);
}
