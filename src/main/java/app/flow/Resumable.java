/*
 * Abstract slot hooks, tryResume and takeContinuations, each given the owning SlotOwner.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public abstract class Resumable {
    public abstract Continuation[] takeContinuations(SlotOwner owner);

    public abstract boolean tryResume(SlotOwner owner);
}
