/*
 * Shared collector whose emit drops every value and returns Unit at once, never suspending.
 */
package app.flow;

import app.stream.Collector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoopCollector implements Collector {
    public static final NoopCollector instance = new NoopCollector();

    @Override // app.stream.Collector
    public final Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
