/*
 * Checks that repeated ApiKeyRequester fetches share one request queue. After the first fetch
 * against the local IptvServer has started whatever dispatcher threads it needs, two more fetches
 * must leave the number of live NetworkDispatcher threads unchanged.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkDispatcher;
import com.welvonor.vu.player.player.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests with the API key header go through the app's one Volley queue. */
@RunWith(RobolectricTestRunner.class)
public class ApiKeyRequesterTest {

    /**
     * Counts live threads that are Volley NetworkDispatchers. Starting a Volley RequestQueue
     * starts its own pool of these threads, so the count grows only when a new queue starts.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void fetchesStartNoQueueOfTheirOwn() throws Exception {
        ApiKeyRequester requester = new ApiKeyRequester(RuntimeEnvironment.getApplication(), 1000);
        requester.setListener((response, requestCode) -> {
        });
        String url = TestSupport.server().baseUrl() + "player_api.php?username=demo&password=demo123";
        requester.fetch(url, "key");
        // Measured after the first fetch, so a queue created on first use is already counted.
        long started = dispatchers();
        requester.fetch(url, "key");
        requester.fetch(url, "key");
        assertEquals(started, dispatchers());
    }
}
