/*
 * SeriesCallback has no abstract method, so it cannot be a lambda target. Callers write an
 * anonymous class and may leave onSuccess as the empty default.
 */
package com.welvonor.vu.player.player.parent.helper;

/**
 * Passed with SeriesRepository's favourite, recent and resume changes: onSuccess runs once the
 * change is written (on the calling thread). Callers that need nothing pass an empty one or null.
 */
public interface SeriesCallback {
    default void onSuccess() {
    }
}
