/*
 * Checks AppHelper's URL builders, which are plain string functions, and two settings that
 * AppHelper reads back through PreferenceHelper. The first is the saved time format. The second is
 * the saved language code, whose word table AppHelper caches until clearWordCache is called.
 */
package com.welvonor.vu.player.player.parent.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stream addresses, the 12/24 h clock and the words of the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void streamUrlsUseTheXtreamForms() {
        String server = "http://127.0.0.1:8080/";
        assertEquals(server + "live/demo/demo123/101.ts", AppHelper.getLiveStreamUrl(server, "demo", "demo123", "101"));
        assertEquals(server + "movie/demo/demo123/201.mp4", AppHelper.buildStreamUrl(server, "demo", "demo123", "201", "mp4"));
        assertEquals(server + "series/demo/demo123/301.mkv", AppHelper.getEpisodeUrl(server, "demo", "demo123", "301", "mkv"));
    }

    @Test
    public void clockFollowsTheSavedTimeFormat() {
        PreferenceHelper prefs = new PreferenceHelper(context);
        // With nothing saved the format is 24-hour; 0 switches to 12-hour with am/pm and 1
        // switches back.
        assertEquals("HH:mm", AppHelper.getTimeFormat(context));
        prefs.setTimeFormat(0);
        assertEquals("hh:mm a", AppHelper.getTimeFormat(context));
        prefs.setTimeFormat(1);
        assertEquals("HH:mm", AppHelper.getTimeFormat(context));
    }

    @Test
    public void changingTheLanguageChangesTheWords() {
        // Starts from an empty cache so a word table left by an earlier test cannot decide the
        // words.
        AppHelper.clearWordCache();
        assertEquals("Live TV", AppHelper.getWordModels(context).getLive_tv());
        assertEquals("24-hour format", AppHelper.getWordModels(context).get_24_hour_format());
        new PreferenceHelper(context).setLanguageCode("pt");
        // Still English: the cached table was built before the language changed, and only
        // clearWordCache makes the next call read "pt".
        assertEquals("Live TV", AppHelper.getWordModels(context).getLive_tv());
        AppHelper.clearWordCache();
        assertEquals("TV ao vivo", AppHelper.getWordModels(context).getLive_tv());
        assertEquals(1, AppHelper.getLanguageIndex(context));
        // Cleared again so the Portuguese table does not carry over into later tests.
        AppHelper.clearWordCache();
    }
}
