/*
 * Drives the movie screens end to end under Robolectric: each test starts from a fresh
 * VodSync.sync(), then builds XCMovieActivity, XCMovieInfoActivity or XCMoviePlayerActivity and
 * checks their lists, filters, dialogs and the intents they start. The framework does not chain
 * the activities here. Each test reads the next started intent from the shadow and builds the
 * following activity from it by hand. Playback checks pause the player before waiting for READY,
 * because the test audio path drains a stream almost at once. pausedReadyAt and
 * assertResumedAt130s are package-level statics so SeriesTest can reuse them.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import actions.AppConfig;
import app.network.SeriesRepository;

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

/** Movies, behind the licence, after a sync of the stand-in server's catalog. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    private PreferenceHelper prefs;

    /**
     * Runs before every test, so each test starts from a freshly synced catalog. VodSync.sync()
     * returns only once the chooser has started its next screen, or fails after 30 s.
     */
    @Before
    public void sync() throws Exception {
        VodSync.sync();
        prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Pumps the main looper for 100 ms so the RecyclerView can lay out rows after a data change.
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so a
     * missing row fails here as a NullPointerException rather than as an assertion.
     */
    private static View row(RecyclerView list, int position) {
        TestSupport.pump(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pauses the player and waits for READY; gives the position then, or -1 if READY does not come
     * within 15 s. The test's audio output plays far faster than real time (Robolectric's
     * AudioTrack takes every byte at once), so a playing 2 s stream would be READY and ENDED
     * between two looks.
     */
    static long pausedReadyAt(ExoPlayer player) {
        player.pause();
        // The -1 lets callers write ">= 0" for "reached READY". The position is read only after
        // the wait has succeeded.
        return TestSupport.waitFor(() -> player.getPlaybackState() == Player.STATE_READY, 15000) ? player.getCurrentPosition() : -1;
    }

    /** At 2:10, give or take what plays before the pause reaches the player. */
    static void assertResumedAt130s(long position) {
        // The lower bound is exact because the seek went to 130,000 ms. The 5 s of headroom covers
        // what decodes between play and the read: 131,200 passes, while 129,999 or 135,000 fail.
        // The message is the position itself, so a failure shows the value.
        assertTrue(String.valueOf(position), position >= 130_000 && position < 135_000);
    }

    /**
     * Reads the activity's current, already filtered and sorted list, so it reflects search and
     * sort changes made through the views just before.
     */
    private static List<String> titles(XCMovieActivity a) {
        List<String> names = new ArrayList<>();
        for (MovieModel m : a.movieModels) names.add(m.getName());
        return names;
    }

    /**
     * The television resource qualifier makes Robolectric inflate the TV variants of the layouts.
     */
    @Test
    @Config(qualifiers = "television")
    public void categoriesPostersSearchSortAndFavourite() throws Exception {
        XCMovieActivity a = Robolectric.buildActivity(XCMovieActivity.class).setup().get();
        List<String> categories = new ArrayList<>();
        for (CategoryModel c : a.categoryModels) categories.add(c.getName());
        // The fixed entries come first, then the catalog's categories. Position 4 in this order is
        // Comedy, which aLockedCategoryAsksForThePin clicks.
        assertEquals("[Continue watching, All, Favourites, Action, Comedy, Documentary]", categories.toString());
        // Nothing to continue yet: the screen opens on All, with every catalog movie.
        assertEquals("All(4)", a.txt_category.getText().toString());
        View first = row(a.recycler_movie, 0);
        // The test treats image_logo turning GONE as the sign that the poster was handled. It
        // polls for up to 10 s because the image is loaded asynchronously.
        assertTrue("poster", TestSupport.waitFor(() -> first.findViewById(ViewIds.image_logo).getVisibility() == View.GONE, 10000));

        // Matching ignores case: upper-case "LANE" finds only "Fast Lane". The list is read with
        // no pump, so the filter applies as the text changes.
        a.et_search.setText("LANE");
        assertEquals("[Fast Lane]", titles(a).toString());
        // The search is cleared first so that the sort is checked on all four movies.
        a.et_search.setText("");
        // Sort position 2 orders this catalog by name in descending order (S, L, F, D). It is also
        // saved to the preferences, which the next line reads back.
        a.sort_spinner.setSelection(2);
        TestSupport.pump(200);
        assertEquals("[Skyline Heist, Laugh Track, Fast Lane, Deep Ocean]", titles(a).toString());
        assertEquals(2, prefs.getSortPosition());

        // A category chosen after a category search is the one picked, not the filtered index.
        a.et_category_search.setText("doc");
        row(a.recycler_category, 0).performClick();
        assertEquals("Documentary(1)", a.txt_category.getText().toString());

        // A long click on the only Documentary movie marks it a favourite. The check goes through
        // the repository's "fav_id" category rather than through the views.
        row(a.recycler_movie, 0).performLongClick();
        assertEquals(1, SeriesRepository.getInstance().getMovies(new CategoryModel("fav_id", ""), "", false, 0).size());
        // Still a favourite after the next sync.
        VodSync.sync();
        assertEquals(1, SeriesRepository.getInstance().getMovies(new CategoryModel("fav_id", ""), "", false, 0).size());
    }

    @Test
    public void aLockedCategoryAsksForThePin() {
        // The sync locks VOD categories whose names look adult; the catalog has none, so one is
        // locked the same way.
        AppConfig.adultMovieCategoryIds.add("11");
        prefs.setPinCode("1234");
        XCMovieActivity a = Robolectric.buildActivity(XCMovieActivity.class).setup().get();
        row(a.recycler_category, 4).performClick();
        TestSupport.pump(200);
        View dialog = a.lockDlgFragment.getView();
        ((EditText) dialog.findViewById(ViewIds.et_pass)).setText("9999");
        dialog.findViewById(ViewIds.btn_ok).performClick();
        assertEquals(a.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals("All(4)", a.txt_category.getText().toString());
        ((EditText) dialog.findViewById(ViewIds.et_pass)).setText("1234");
        // The right pin completes the switch to the locked category, whose count is 1.
        dialog.findViewById(ViewIds.btn_ok).performClick();
        assertEquals("Comedy(1)", a.txt_category.getText().toString());
        AppConfig.adultMovieCategoryIds.clear();
    }

    @Test
    public void infoFromTheServerThenPlay() {
        XCMovieActivity movies = Robolectric.buildActivity(XCMovieActivity.class).setup().get();
        // Row 0 of All is Fast Lane. The click only starts the info screen, so its intent is taken
        // from the shadow and the info activity is built from it.
        row(movies.recycler_movie, 0).performClick();
        Intent toInfo = shadowOf(movies).getNextStartedActivity();
        assertEquals("Fast Lane", toInfo.getStringExtra("name"));
        assertEquals("Action", toInfo.getStringExtra("category_name"));

        XCMovieInfoActivity info = Robolectric.buildActivity(XCMovieInfoActivity.class, toInfo).setup().get();
        // The description arrives from a server request after setup, so it is polled for up to 10
        // s. The year and cast are checked only once it has arrived.
        assertTrue(TestSupport.waitFor(() -> info.description.startsWith("A courier"), 10000));
        assertEquals("2021-06-18", info.txt_year.getText().toString());
        assertEquals(2, info.castAdapter.getItemCount());
        assertEquals("Tom Hart", ((TextView) row(info.recycler_cast, 1).findViewById(ViewIds.txt_name)).getText().toString());

        // An external player that is not installed offers its store page.
        prefs.setExternalPlayer(1);
        info.btn_play.performClick();
        AlertDialog store = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        store.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.pump(50);
        assertEquals("https://play.google.com/store/apps/details?id=org.videolan.vlc", shadowOf(info).getNextStartedActivity().getDataString());

        // Setting 0 plays inside the app, so the next started activity is XCMoviePlayerActivity.
        prefs.setExternalPlayer(0);
        info.btn_play.performClick();
        Intent toPlayer = shadowOf(info).getNextStartedActivity();
        assertEquals(XCMoviePlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        // Only create() runs before pausedReadyAt, so the player is paused before start and
        // resume. The later lifecycle steps make the screen's buttons usable.
        ActivityController<XCMoviePlayerActivity> player = Robolectric.buildActivity(XCMoviePlayerActivity.class, toPlayer).create();
        ExoPlayer exo = player.get().player;
        assertTrue(pausedReadyAt(exo) >= 0);
        player.start().resume().visible();
        // The info button adds a fragment tagged fragment_movie_info showing the movie's name.
        player.get().btn_info.performClick();
        TestSupport.pump(100);
        assertEquals("Fast Lane", ((TextView) player.get().getSupportFragmentManager().findFragmentByTag("fragment_movie_info").getView()
                .findViewById(ViewIds.txt_name)).getText().toString());
        // Played to its end, the player leaves.
        exo.play();
        // The 15 s allow the short stream to play out. isFinishing turning true is the sign that
        // the screen closed itself at the end.
        assertTrue(TestSupport.waitFor(() -> player.get().isFinishing(), 15000));
    }

    @Test
    public void stoppedPartWayItContinuesWhereItStopped() throws Exception {
        // Runs before the player is created, so the player's stream address resolves against the
        // folder of 150 s files rather than the server.
        VodSync.longStreams(prefs);
        // The extras are set by hand, as the movie list would send them, so the test starts
        // straight in the player.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XCMoviePlayerActivity.class)
                .putExtra("name", "Fast Lane").putExtra("description", "").putExtra("stream_id", "201").putExtra("category_name", "Action");
        ActivityController<XCMoviePlayerActivity> controller = Robolectric.buildActivity(XCMoviePlayerActivity.class, intent).create();
        ExoPlayer exo = controller.get().player;
        // Paused at 2:10, then left.
        exo.pause();
        // Seeking while paused lands exactly on 130,000 ms, 10 s past the 2-minute threshold. The
        // next line checks that exact value.
        exo.seekTo(130_000);
        assertEquals(130_000, pausedReadyAt(exo));
        // The screen is then left through pause and stop. After that the movie list opens on
        // Continue watching with this one movie.
        controller.start().resume().visible().pause().stop();

        XCMovieActivity movies = Robolectric.buildActivity(XCMovieActivity.class).setup().get();
        assertEquals("Continue watching(1)", movies.txt_category.getText().toString());
        row(movies.recycler_movie, 0).performClick();
        Intent again = shadowOf(movies).getNextStartedActivity();
        assertEquals(XCMoviePlayerActivity.class.getName(), again.getComponent().getClassName());
        ActivityController<XCMoviePlayerActivity> resumedController = Robolectric.buildActivity(XCMoviePlayerActivity.class, again).setup();
        XCMoviePlayerActivity resumed = resumedController.get();
        TestSupport.pump(200);
        // setup() creates the screen, but with a saved position no player is built until the
        // resume prompt is answered.
        assertNull(resumed.player);
        // Left with the prompt open and back: the same prompt, no second one.
        Object prompt = resumed.resumeFragment;
        // A full lifecycle cycle must not create a second prompt. assertSame checks that the very
        // same fragment object remains.
        resumedController.pause().stop().start().resume();
        TestSupport.pump(200);
        assertSame(prompt, resumed.resumeFragment);
        resumed.resumeFragment.getView().findViewById(ViewIds.btn_ok).performClick();
        // Read at once: once it plays, the stand-in stream decodes faster than real time.
        assertResumedAt130s(resumed.player.getCurrentPosition());
    }
}
