/*
 * Cancellation that stops a flow early, holding the AbortingCollector that raised it.
 */
package app.flow;

import app.stream.AbortingCollector;
import app.stream.Collector;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Collector collector;

    public AbortFlowException(AbortingCollector owner) {
        super("Flow was aborted, no more elements needed");
        this.collector = owner;
    }

    /**
     * Skips capturing a stack trace and leaves an empty one, so throwing it often stays cheap.
     */
    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
