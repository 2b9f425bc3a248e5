/*
 * Drives the series path from the category list, through the season and episode pick, to
 * XCSeriesPlayActivity, including the resume prompt after leaving past 2 minutes. firstEpisode
 * walks the list and info screens and returns the player intent, which both tests reuse. The
 * playback helpers come from MoviesTest. As in the movie tests, each activity is built by hand
 * from the intent the previous one started, and the player is paused before READY is awaited.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static com.welvonor.vu.player.player.mod.p006xc.activities.MoviesTest.assertResumedAt130s;
import static com.welvonor.vu.player.player.mod.p006xc.activities.MoviesTest.pausedReadyAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.dialogfragment.AudioTrackDlgFragment;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Series, behind the licence, after a sync of the stand-in server's catalog. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    private PreferenceHelper prefs;

    /**
     * Runs before every test, so both tests and firstEpisode start from a freshly synced catalog.
     */
    @Before
    public void sync() throws Exception {
        VodSync.sync();
        prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Pumps 100 ms so rows are laid out before the lookup. A position that is not laid out gives a
     * NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        TestSupport.pump(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the series screen to the first episode of Harbor Lights' first season. */
    private Intent firstEpisode() {
        XCSeriesActivity series = Robolectric.buildActivity(XCSeriesActivity.class).setup().get();
        List<String> categories = new ArrayList<>();
        for (CategoryModel c : series.categoryModels) categories.add(c.getName());
        assertEquals("[Recently viewed, All, Favourites, Drama, Kids]", categories.toString());
        // The list starts with both catalog series.
        assertEquals(2, series.seriesModels.size());
        // Drama picked from a category search, then a title search in it.
        series.et_category_search.setText("dra");
        // After "dra" only Drama is left in the category list, so row 0 is Drama.
        row(series.recycler_category, 0).performClick();
        series.et_search.setText("harbor");
        List<String> names = new ArrayList<>();
        for (SeriesModel s : series.seriesModels) names.add(s.getName());
        assertEquals("[Harbor Lights]", names.toString());
        View cover = row(series.recycler_series, 0);
        // image_logo turning GONE is taken as the sign that the cover was handled. The wait polls
        // for up to 10 s.
        assertTrue("cover", TestSupport.waitFor(() -> cover.findViewById(ViewIds.image_logo).getVisibility() == View.GONE, 10000));
        cover.performClick();

        Intent toInfo = shadowOf(series).getNextStartedActivity();
        XCSeriesInfoActivity info = Robolectric.buildActivity(XCSeriesInfoActivity.class, toInfo).setup().get();
        // Seasons arrive from the server after setup. The screen opens on season 1, whose two
        // episodes are counted next.
        assertTrue(TestSupport.waitFor(() -> info.seasons.size() == 2, 10000));
        assertEquals("Drama", info.txt_category.getText().toString());
        assertEquals("A fishing town keeps its secrets.", info.txt_description.getText().toString());
        assertEquals(2, info.episodeAdapter.getItemCount());
        // Picking season 2 replaces the episode list. Going back to season 1 before the pick makes
        // row 0 its first episode.
        row(info.recycler_season, 1).performClick();
        assertEquals("Storm Warning", info.episodeAdapter.mEpisodes.get(0).getTitle());
        row(info.recycler_season, 0).performClick();
        row(info.recycler_episodes, 0).performClick();
        Intent toPlayer = shadowOf(info).getNextStartedActivity();
        assertEquals("Season 1", toPlayer.getStringExtra("season_name"));
        // The pick stores season 1's two episodes in the preferences.
        assertEquals(2, prefs.getEpisodeModels().size());
        // Picking an episode puts the series in its recently viewed category.
        assertEquals(1, app.network.SeriesRepository.getInstance().getSeriesModels(new CategoryModel("resume_id", ""), "", false, 0).size());
        return toPlayer;
    }

    @Test
    @Config(qualifiers = "television")
    public void aSeriesOpensWithItsSeasonsAndItsEpisodesPlay() {
        // Only create() runs before the paused wait, so the player cannot race through the stream
        // before start and resume.
        ActivityController<XCSeriesPlayActivity> controller = Robolectric.buildActivity(XCSeriesPlayActivity.class, firstEpisode()).create();
        XCSeriesPlayActivity play = controller.get();
        assertTrue(pausedReadyAt(play.player) >= 0);
        controller.start().resume().visible();
        assertEquals("The Return", play.name.getText().toString());

        // The audio renderer is found by its type: the stream's one track is listed, then "None".
        play.btn_audio.performClick();
        TestSupport.pump(100);
        AudioTrackDlgFragment audio = (AudioTrackDlgFragment) play.getSupportFragmentManager().findFragmentByTag("fragment_audio");
        assertEquals(2, audio.trackNames.size());
        // Picking that track keeps text tracks off, as the settings (subtitles off) have them.
        row(audio.recyclerView, 0).performClick();
        assertTrue(play.trackSelector.getParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));

        // Next and previous change the title at once and load the other episode. Each load is
        // paused and awaited so the following step starts from READY.
        play.btn_next.performClick();
        assertEquals("Low Tide", play.name.getText().toString());
        assertTrue(pausedReadyAt(play.player) >= 0);
        play.btn_previous.performClick();
        assertEquals("The Return", play.name.getText().toString());
        assertTrue(pausedReadyAt(play.player) >= 0);

        // Without text tracks the subtitle search asks the subtitle service, whose address is
        // hidden: it ends in the no-subtitle message.
        play.tmdb_id = "1001";
        play.btn_sub.performClick();
        assertTrue(TestSupport.waitFor(() -> play.wordModels.getNo_subtitle().equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Back asks to stop; Yes leaves.
        play.btn_back.performClick();
        TestSupport.pump(100);
        // The exit prompt's OK button is what finishes the screen.
        play.exitFragment.getView().findViewById(ViewIds.btn_ok).performClick();
        assertTrue(play.isFinishing());
        // Nothing is left polling for the released player (a posted runnable is a message 0).
        TestSupport.pump(11_000);
        assertFalse(play.handler.hasMessages(0));
    }

    @Test
    public void stoppedPastTheThresholdItOffersToResume() throws Exception {
        // firstEpisode runs first against the synced server, and only then are the streams
        // switched to the 150 s files. The episode list therefore still comes from the server.
        Intent toPlayer = firstEpisode();
        VodSync.longStreams(prefs);
        ActivityController<XCSeriesPlayActivity> controller = Robolectric.buildActivity(XCSeriesPlayActivity.class, toPlayer).create();
        controller.get().player.pause();
        // Seeking while paused lands exactly on 130,000 ms, past the 2-minute threshold.
        controller.get().player.seekTo(130_000);
        assertEquals(130_000, pausedReadyAt(controller.get().player));
        controller.start().resume().visible().pause().stop();

        // Coming back to the stopped screen, and opening the episode again, both offer 2:10.
        controller.start().resume();
        // Coming back to the same stopped activity builds no player and shows the resume prompt
        // instead.
        assertNull(controller.get().player);
        assertNotNull(controller.get().resumeFragment);
        // A fresh activity from the same intent gets the prompt too, so the saved position
        // outlives the activity.
        ActivityController<XCSeriesPlayActivity> againController = Robolectric.buildActivity(XCSeriesPlayActivity.class, toPlayer).setup();
        XCSeriesPlayActivity again = againController.get();
        TestSupport.pump(200);
        assertNull(again.player);
        // Left with the prompt open and back: the prompt is still there.
        againController.pause().stop().start().resume();
        TestSupport.pump(200);
        again.resumeFragment.getView().findViewById(ViewIds.btn_ok).performClick();
        // Read at once: once it plays, the stand-in stream decodes faster than real time.
        again.player.pause();
        assertResumedAt130s(again.player.getCurrentPosition());

        // Started over and left before 2 minutes: the next open offers nothing.
        ActivityController<XCSeriesPlayActivity> over = Robolectric.buildActivity(XCSeriesPlayActivity.class, toPlayer).setup();
        TestSupport.pump(200);
        over.get().resumeFragment.cancelButton.performClick();
        assertTrue(pausedReadyAt(over.get().player) < 120_000);
        over.pause().stop();
        XCSeriesPlayActivity last = Robolectric.buildActivity(XCSeriesPlayActivity.class, toPlayer).setup().get();
        assertNull(last.resumeFragment);
        assertNotNull(last.player);
    }
}
