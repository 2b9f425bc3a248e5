/*
 * Checks XCSearchActivity in the two modes chosen by the is_live extra. Live search hands a picked
 * channel back to XCLiveActivity as an activity result, and movie and series search opens the info
 * screen of the picked title. LiveTvTest supplies the sync, the lookup of a row by its text and
 * the texts of a list. The result round trip is done by hand: the search's result intent is passed
 * to the live screen's shadow with the original request intent.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actions.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search screen, for live TV (started for a result by XCLiveActivity) and for movies and series. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SearchTest {

    /**
     * Builds the screen from the given intent and types the text. Callers read the filtered lists
     * straight after, or after a pump when they change the text later.
     */
    private static XCSearchActivity search(Intent intent, String text) {
        XCSearchActivity search = Robolectric.buildActivity(XCSearchActivity.class, intent).setup().get();
        search.et_search.setText(text);
        return search;
    }

    @Test
    public void aPickedChannelReturnsToLiveTvPlayingIt() throws Exception {
        LiveTvTest.sync();
        XCLiveActivity live = LiveTvTest.open().get();
        live.btn_search.performClick();
        // The search was started for a result, so its intent comes from
        // getNextStartedActivityForResult. That same intent is later passed to receiveResult so
        // the result matches the request.
        Intent asked = shadowOf(live).getNextStartedActivityForResult().intent;
        XCSearchActivity search = search(asked, "sport");
        assertEquals(Arrays.asList("Sport Live"), LiveTvTest.texts(search.recycler_channels, ViewIds.txt_name));
        LiveTvTest.row(search.recycler_channels, "Sport Live").performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // is_changed tells the live screen why the search ended: "from_search" for a picked
        // channel, or "back" for leaving with BACK.
        assertEquals("from_search", result.getStringExtra("is_changed"));

        // Delivering the result turns on full screen, moves to the picked channel's category
        // (position 4) and starts its stream. The wait allows up to 20 s for playback.
        shadowOf(live).receiveResult(asked, Activity.RESULT_OK, result);
        assertTrue(live.is_full);
        assertEquals(4, live.category_pos);
        assertEquals("Sport Live", live.selectedChannel.getName());
        assertTrue(TestSupport.waitFor(() -> LiveTvTest.playing(live, "/live/demo/demo123/103.ts"), 20000));
    }

    @Test
    public void backReturnsOkWithAChange() {
        // Live mode with empty text. BACK still reports RESULT_OK, not RESULT_CANCELED, and
        // carries "back" in is_changed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XCSearchActivity.class).putExtra("is_live", true);
        XCSearchActivity search = search(intent, "");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("back", shadowOf(search).getResultIntent().getStringExtra("is_changed"));
    }

    @Test
    public void moviesAndSeriesMatchingTheTextOpenTheirInfo() throws Exception {
        LiveTvTest.sync();
        // The movies screen (and home) build the movie and series category lists before opening the search.
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        AppConfig.filterMovieCategories(prefs.getHiddenMovieCategories(), RuntimeEnvironment.getApplication());
        AppConfig.filterSeriesCategories(prefs.getHiddenSeriesCategories(), RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XCSearchActivity.class).putExtra("is_live", false);
        // "la" matches anywhere in a name, not only at its start: it finds "Fast Lane" and "Laugh
        // Track" among the movies and no series.
        XCSearchActivity search = search(intent, "la");
        assertEquals(Arrays.asList("Fast Lane", "Laugh Track"), LiveTvTest.texts(search.recycler_movie, ViewIds.txt_name));
        assertEquals(Collections.emptyList(), LiveTvTest.texts(search.recycler_series, ViewIds.txt_name));
        LiveTvTest.row(search.recycler_movie, "Fast Lane").performClick();
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(XCMovieInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Fast Lane", info.getStringExtra("name"));
        // The info intent carries the stream id and category name the info screen loads the movie
        // by.
        assertEquals("201", info.getStringExtra("stream_id"));
        assertEquals("Action", info.getStringExtra("category_name"));

        search.et_search.setText("harbor");
        // The text changes after setup, so a pump is needed before the series row is laid out.
        TestSupport.pump(300);
        LiveTvTest.row(search.recycler_series, "Harbor Lights").performClick();
        info = shadowOf(search).getNextStartedActivity();
        assertEquals(XCSeriesInfoActivity.class.getName(), info.getComponent().getClassName());
        // A series opens XCSeriesInfoActivity, keyed by series_id instead of stream_id.
        assertEquals("301", info.getStringExtra("series_id"));
        assertEquals("Drama", info.getStringExtra("category_name"));
    }
}
