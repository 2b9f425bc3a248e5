/*
 * Loads playlists from the test server's get.php through PlaylistLoadTask, as the app does, and
 * checks the M3UItem fields parsed from extended and plain entries. It also checks that an account
 * the server refuses gives an empty list. A download cut short must give both an empty list and no
 * cache file. loadUrl turns the asynchronous task into a blocking call, and one test calls
 * M3UParser.readInf directly on a single entry's text.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;

import files.FileNames;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import loader.PlaylistLoadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playlist.M3UItem;

/** Playlists loaded and parsed the way BaseActivity loads them (PlaylistLoadTask). */
@RunWith(RobolectricTestRunner.class)
public class M3UParserTest {

    /**
     * The base URL is joined without a slash, so it must already end in one.
     */
    private static List<M3UItem> load(String query) throws Exception {
        return loadUrl(TestSupport.server().baseUrl() + "get.php?" + query);
    }

    @SuppressWarnings("unchecked")
    private static List<M3UItem> loadUrl(String url) throws Exception {
        // A one-slot array, because the callback lambda cannot assign a local variable but can
        // fill an array slot.
        List<M3UItem>[] result = new List[1];
        PlaylistLoadTask task = new PlaylistLoadTask(url, null);
        task.setOnSuccess(items -> result[0] = items);
        task.execute();
        // Fails after 10 s if onSuccess never comes. A refused or broken load must therefore still
        // report through onSuccess, with an empty list, for the tests below to pass.
        assertTrue(TestSupport.waitFor(() -> result[0] != null, 10000));
        return result[0];
    }

    @Test
    public void extendedEntriesGiveTheirAttributes() throws Exception {
        List<M3UItem> items = load("username=demo&password=demo123&type=m3u_plus&output=ts");
        // The m3u_plus list has 14 entries; index 0 is a live channel and index 5 is a movie.
        assertEquals(14, items.size());
        M3UItem first = items.get(0);
        assertEquals("newsone.uk", first.tvgId);
        assertEquals("News One", first.name);
        assertTrue(first.logo.endsWith("news_one.png"));
        assertEquals("News", first.getGroup());
        // Matched only up to the dot, so the test does not fix the file extension.
        assertTrue(first.url.contains("/live/demo/demo123/101."));
        assertEquals("Action", items.get(5).getGroup());
        assertTrue(items.get(5).url.contains("/movie/demo/demo123/201."));
    }

    @Test
    public void plainEntriesTakeTheNameAfterTheComma() throws Exception {
        // Plain type=m3u entries carry no attributes, so the group is null and the name is the
        // text after the comma.
        M3UItem first = load("username=demo&password=demo123&type=m3u").get(0);
        assertEquals("News One", first.name);
        assertNull(first.getGroup());
        // A comma inside a quoted value does not start the name.
        M3UItem item = M3UParser.readInf("-1 tvg-name=\"\" group-title=\"News, Local\",Channel 5");
        assertEquals("Channel 5", item.name);
        assertEquals("News, Local", item.getGroup());
    }

    @Test
    public void refusedPlaylistGivesNoItems() throws Exception {
        // The refused account ("old") gives an empty list rather than null or an exception.
        assertTrue(load("username=old&password=old123&type=m3u_plus").isEmpty());
    }

    /** A download cut off part way is a failure: no half list, and nothing left in the cache. */
    @Test
    public void downloadCutShortGivesNoItemsAndNoCachedFile() throws Exception {
        // Port 0 lets the system pick a free loopback port; the thread answers exactly one
        // request.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    // Reads request header lines up to the blank line that ends them, then
                    // answers.
                    while (!request.readLine().isEmpty()) {
                    }
                    String part = "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1/1.ts\n#EXTINF:-1,Two\nhttp://127.0.0.1/2.ts\n";
                    // Declares 1000 bytes but sends far fewer before the socket closes. Two whole
                    // entries arrive, yet the loader must still treat the download as failed.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n" + part).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }).start();
            String url = "http://127.0.0.1:" + socket.getLocalPort() + "/get.php?username=cut";
            assertTrue(loadUrl(url).isEmpty());
            // The cache file is named from the URL through FileNames.toFileName with ".m3u" added;
            // it must not exist after the failed download.
            assertFalse(new File(PurpleApp.getInstance().getExternalFilesDir(null), FileNames.toFileName(url) + ".m3u").exists());
        }
    }
}
