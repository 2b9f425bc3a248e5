/*
 * Cancellation for a coroutine scope that left the composition, carrying either a fixed message or
 * the caller's message.
 */
package app.flow;

import java.util.concurrent.CancellationException;

public final class ScopeLeftException extends CancellationException {
    public final int kind;

    public ScopeLeftException() {
        super("The coroutine scope left the composition");
        this.kind = 1;
    }

    public ScopeLeftException(String message) {
        super(message);
        this.kind = 0;
    }

    /**
     * Both kinds clear the stack trace in the same way, so no trace is captured whichever
     * constructor ran.
     */
    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        switch (this.kind) {
            case 0:
                setStackTrace(new StackTraceElement[0]);
                return this;
            default:
                setStackTrace(new StackTraceElement[0]);
                return this;
        }
    }
}
