package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvonor.vu.player.player.TestSupport;

import java.util.List;

import loader.PlaylistLoadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playlist.M3UItem;

/** Playlists loaded and parsed the way BaseActivity loads them (PlaylistLoadTask). */
@RunWith(RobolectricTestRunner.class)
public class M3UParserTest {

    @SuppressWarnings("unchecked")
    private static List<M3UItem> load(String query) throws Exception {
        List<M3UItem>[] result = new List[1];
        PlaylistLoadTask task = new PlaylistLoadTask(TestSupport.server().baseUrl() + "get.php?" + query, null);
        task.setOnSuccess(items -> result[0] = items);
        task.execute();
        assertTrue(TestSupport.waitFor(() -> result[0] != null, 10000));
        return result[0];
    }

    @Test
    public void extendedEntriesGiveTheirAttributes() throws Exception {
        List<M3UItem> items = load("username=demo&password=demo123&type=m3u_plus&output=ts");
        assertEquals(14, items.size());
        M3UItem first = items.get(0);
        assertEquals("newsone.uk", first.a);
        assertEquals("News One", first.b);
        assertTrue(first.f.endsWith("news_one.png"));
        assertEquals("News", first.a());
        assertTrue(first.url.contains("/live/demo/demo123/101."));
        assertEquals("Action", items.get(5).a());
        assertTrue(items.get(5).url.contains("/movie/demo/demo123/201."));
    }

    @Test
    public void plainEntriesTakeTheNameAfterTheComma() throws Exception {
        M3UItem first = load("username=demo&password=demo123&type=m3u").get(0);
        assertEquals("News One", first.b);
        assertNull(first.a());
        // A comma inside a quoted value does not start the name.
        M3UItem item = M3UParser.readInf("-1 tvg-name=\"\" group-title=\"News, Local\",Channel 5");
        assertEquals("Channel 5", item.b);
        assertEquals("News, Local", item.a());
    }

    @Test
    public void refusedPlaylistGivesNoItems() throws Exception {
        assertTrue(load("username=old&password=old123&type=m3u_plus").isEmpty());
    }
}
