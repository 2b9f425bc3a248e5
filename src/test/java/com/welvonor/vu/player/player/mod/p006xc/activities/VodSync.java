/*
 * Helpers shared by the movie and series tests. sync drives XCChangePlaylistActivity with a single
 * portal and waits until it moves on. longStreams writes long silent WAV files for the stream
 * paths the players request. Both change app-wide state (the synced store and the saved server
 * address) that stays for the rest of the test.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;

import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** Behind the licence: the portal chooser, given the stand-in's portal, syncs it as the app does. */
final class VodSync {
    private VodSync() {
    }

    static void sync() throws Exception {
        // The demo user and password in this URL are the same ones that appear in the stream paths
        // written by longStreams.
        String url = TestSupport.server().baseUrl() + "player_api.php?username=demo&password=demo123";
        // The portal list is passed as a JSON array extra with one entry. The chooser shows it in
        // recycler_playlist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XCChangePlaylistActivity.class)
                .putExtra("com.vupurple.player.EXTRA_PORTALS_JSON", "[{\"name\":\"Stand-in\",\"url\":\"" + url + "\",\"type\":\"xc\"}]");
        XCChangePlaylistActivity chooser = Robolectric.buildActivity(XCChangePlaylistActivity.class, intent).setup().get();
        // The 200 ms pump lets the list lay out, so getChildAt(0) finds the only row. Clicking
        // that row starts the sync.
        TestSupport.pump(200);
        ((androidx.recyclerview.widget.RecyclerView) chooser.findViewById(ViewIds.recycler_playlist)).getChildAt(0).performClick();
        // A started activity is the sign that the sync finished. peek leaves it on the stack. If
        // no activity starts, the assertion fails after 30 s.
        assertTrue("sync", TestSupport.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null, 30000));
    }

    /**
     * The stand-in's streams last 2 s, too short to stop past the 2-minute resume threshold: the
     * same stream paths are served from files of 150 s of silence (8 kHz 16-bit mono WAV, as the
     * stand-in's), with the saved server address pointing at their folder.
     */
    static void longStreams(PreferenceHelper prefs) throws Exception {
        File dir = Files.createTempDirectory("vod").toFile();
        // 8000 samples a second for 150 s gives 1,200,000 samples, or 2,400,000 data bytes at 2
        // bytes each. With the 44-byte header the buffer is 2,400,044 bytes.
        int samples = 8000 * 150;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // In this standard RIFF header, the chunk size is the file length minus 8 (2,400,036). The
        // format is PCM (1), mono (1), 8000 Hz, with a byte rate of 8000 × 2 = 16,000, a block
        // align of 2 and 16 bits. WAV is little-endian. The samples stay zero from allocate, which
        // is silence.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        // One identical file is written for the movie 201 and the series episodes 3011 and 3012.
        for (String path : new String[]{"movie/demo/demo123/201.mp4", "series/demo/demo123/3011.mp4", "series/demo/demo123/3012.mp4"}) {
            File file = new File(dir, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), b.array());
        }
        // The folder's file: URI becomes the saved server address, so the players resolve these
        // stream paths against it.
        prefs.setServerUrl(dir.toURI().toString());
    }
}
