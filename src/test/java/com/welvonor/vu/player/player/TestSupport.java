/*
 * Helpers the Robolectric tests share: one IptvServer started lazily for the whole JVM, and two
 * ways to run the paused main looper while background threads do real work.
 */
package com.welvonor.vu.player.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.IptvServer;

/** Shared by the job tests: the IPTV stand-in server and running the main looper. */
public final class TestSupport {
    /**
     * Static, so every test class in the JVM talks to the same server; nothing here stops it.
     */
    private static IptvServer server;

    private TestSupport() {
    }

    /** The stand-in server, started once per JVM on a free local port. */
    public static synchronized IptvServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, so callers build addresses from baseUrl().
            server = IptvServer.start(0);
        }
        return server;
    }

    /** Runs the main looper in small steps until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Uses wall-clock time because the looper's clock moves only when it is idled.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pump(20);
        }
        return true;
    }

    /** Runs the main looper for about this many milliseconds, letting background threads work. */
    public static void pump(long millis) {
        // Each pass advances looper time by 10 ms but sleeps only 2 ms of real time, so looper
        // time runs ahead of the clock; pump(100) makes 10 passes.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops early so the caller can still see the
                // interruption.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
