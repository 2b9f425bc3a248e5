/*
 * Tests XCLiveActivity on a TV-sized landscape screen. Each test first runs sync(), which logs in
 * with login type xc through a BaseActivity subclass against the local IptvServer. It waits until
 * doNextTask reports success, so the store holds the server's categories and streams. The activity
 * is then built through Robolectric. Helpers read RecyclerView rows, find a row by name, and poll
 * until the player is ready on a URL with a given ending. Tests use clicks, long clicks, keys and
 * touches, and pump the main looper so loading, dialogs and playback catch up.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.dialogfragment.AudioTrackDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.FullEpgDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.LockDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Live TV on a TV, behind the licence: the store filled by the app's own Xtream sync from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class LiveTvTest {

    /** The sync screens' base: its goToLogin logs in and loads categories and streams, then calls doNextTask. */
    public static class Sync extends BaseActivity {
        /**
         * Stays null until doNextTask runs, so sync() can tell an unfinished login from a failed
         * one, which is false.
         */
        Boolean done;

        @Override
        public void doNextTask(boolean is_login) {
            done = is_login;
        }
    }

    static void sync() throws Exception {
        // Stored before the activity is built, so anything it reads at start already sees xc.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setLoginType("xc");
        Sync sync = Robolectric.buildActivity(Sync.class).setup().get();
        // goToLogin works in the background; the 30-second wait pumps the looper until doNextTask
        // records the outcome.
        sync.goToLogin(TestSupport.server().baseUrl() + "get.php?username=demo&password=demo123", AppHelper.getWordModels(sync));
        assertTrue(TestSupport.waitFor(() -> sync.done != null, 30000));
        assertTrue(sync.done);
    }

    /**
     * Searches only rows currently attached to the list, so a channel scrolled off screen counts
     * as not listed.
     */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(ViewIds.txt_name);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Pumps first so pending adapter changes are laid out before the rows are read. A row without
     * a TextView of this id throws NullPointerException.
     */
    static List<String> texts(RecyclerView list, int id) {
        TestSupport.pump(300);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /**
     * A null player, as after stop, counts as not playing. The URL suffix tells which stream is
     * on, e.g. /101.ts for News One.
     */
    static boolean playing(XCLiveActivity live, String urlEnd) {
        return live.player != null && live.player.getPlaybackState() == Player.STATE_READY && live.content_url.endsWith(urlEnd);
    }

    static ActivityController<XCLiveActivity> open() {
        return Robolectric.buildActivity(XCLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), XCLiveActivity.class)).setup();
    }

    @Test
    public void theCatalogShowsWithCountsAndAChosenChannelPlaysWithItsShortEpg() throws Exception {
        sync();
        XCLiveActivity live = open().get();
        // The three special categories come first, then the server's categories in its order.
        assertEquals(Arrays.asList(live.wordModels.getRecently_viewed(), live.wordModels.getAll(), live.wordModels.getFavorite(), "News", "Sports", "Adult XXX"),
                texts(live.category_list, ViewIds.txt_name));
        // Counts match the names: Recently viewed 1, All 5, Favourite 0, News 2, Sports 2, Adult
        // XXX 1.
        assertEquals(Arrays.asList("1", "5", "0", "2", "2", "1"), texts(live.category_list, ViewIds.txt_count));
        // With no category given, the first one with channels (All) opens and its first channel plays.
        assertEquals(Arrays.asList("News One", "World News 24", "Sport Live", "Football TV", "Night Club"), texts(live.channel_list, ViewIds.txt_name));
        assertEquals("2 • Group : " + live.wordModels.getAll(), live.txt_group.getText().toString());
        assertTrue(TestSupport.waitFor(() -> playing(live, "/live/demo/demo123/101.ts"), 20000));

        // Focus is given before the click; the last assertion checks that the row keeps it after
        // the stream switches.
        View sport = row(live.channel_list, "Sport Live");
        sport.requestFocus();
        sport.performClick();
        assertTrue(TestSupport.waitFor(() -> playing(live, "/live/demo/demo123/103.ts"), 20000));
        List<String> titles = Arrays.asList("Match of the Day", "Tennis Open", "Motor Racing");
        // Any of three titles is accepted because the programme on air depends on the clock.
        assertTrue(TestSupport.waitFor(() -> titles.contains(live.txt_current_program.getText().toString()), 10000));
        // The short EPG for Sport Live holds four entries.
        assertEquals(4, live.epgAdapter.getItemCount());
        // The name is shown after the channel number, 3.
        assertEquals("3 Sport Live", live.txt_channel_name.getText().toString());
        assertTrue(sport.hasFocus());
    }

    @Test
    public void comingBackAfterStopPlaysAgain() throws Exception {
        sync();
        ActivityController<XCLiveActivity> controller = open();
        XCLiveActivity live = controller.get();
        assertTrue(TestSupport.waitFor(() -> playing(live, "/101.ts"), 20000));
        // Stopping releases the player to null; resuming must build a new one and play the first
        // channel again.
        controller.pause().stop();
        assertNull(live.player);
        controller.restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> playing(live, "/101.ts"), 20000));
    }

    @Test
    public void aLockedCategoryOpensOnlyWithThePin() throws Exception {
        sync();
        XCLiveActivity live = open().get();
        // A locked category opens the PIN dialog instead of switching.
        row(live.category_list, "Adult XXX").performClick();
        TestSupport.pump(300);
        LockDlgFragment lock = (LockDlgFragment) live.getSupportFragmentManager().findFragmentByTag("fragment_lock");
        // A wrong PIN shows a toast and keeps the dialog open and the previous category, position
        // 1 (All) with its five channels.
        lock.passwordInput.setText("1234");
        lock.okButton.performClick();
        assertEquals(live.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, live.category_pos);
        assertEquals(5, live.channelAdapter.getItemCount());

        // The stored PIN opens it: position 5 is Adult XXX, with its one channel.
        lock.passwordInput.setText(new PreferenceHelper(live).getPinCode());
        lock.okButton.performClick();
        TestSupport.pump(300);
        assertNull(live.getSupportFragmentManager().findFragmentByTag("fragment_lock"));
        assertEquals(5, live.category_pos);
        assertEquals(Arrays.asList("Night Club"), texts(live.channel_list, ViewIds.txt_name));
    }

    @Test
    public void typingTheLastChannelNumberReachesThatChannel() throws Exception {
        sync();
        XCLiveActivity live = open().get();
        // A single digit key selects the channel with that number; the wait below covers the delay
        // before the number is acted on.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        // Channel 5 is in the locked category: reaching it asks for the PIN, then it plays.
        assertTrue(TestSupport.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("fragment_channel_lock") != null, 10000));
        live.lockDlgFragment.passwordInput.setText(new PreferenceHelper(live).getPinCode());
        live.lockDlgFragment.okButton.performClick();
        assertTrue(TestSupport.waitFor(() -> playing(live, "/live/demo/demo123/105.ts"), 20000));
    }

    @Test
    public void aLongPressTogglesAFavouriteThatTheFavouritesCategoryShows() throws Exception {
        sync();
        XCLiveActivity live = open().get();
        // A long press on a row toggles its favourite mark and saves the name in the preferences.
        row(live.channel_list, "World News 24").performLongClick();
        TestSupport.pump(300);
        assertEquals(View.VISIBLE, row(live.channel_list, "World News 24").findViewById(ViewIds.image_fav).getVisibility());
        assertEquals(Arrays.asList("World News 24"), new PreferenceHelper(live).getFavoriteNames());

        // In the favourites category the channel is listed; a second long press removes it from
        // the list and from the stored names.
        row(live.category_list, live.wordModels.getFavorite()).performClick();
        assertEquals(Arrays.asList("World News 24"), texts(live.channel_list, ViewIds.txt_name));
        row(live.channel_list, "World News 24").performLongClick();
        assertEquals(new ArrayList<>(), texts(live.channel_list, ViewIds.txt_name));
        assertEquals(new ArrayList<>(), new PreferenceHelper(live).getFavoriteNames());
    }

    @Test
    public void theFullEpgListsTheDayAndPlaysAnArchivedProgramme() throws Exception {
        sync();
        XCLiveActivity live = open().get();
        assertTrue(TestSupport.waitFor(() -> playing(live, "/101.ts"), 20000));
        // OK on the playing channel goes full screen; down there shows the buttons row.
        row(live.channel_list, "News One").performClick();
        // Clicking the channel already playing switches to full screen instead of retuning.
        assertTrue(live.is_full);
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(View.VISIBLE, live.ly_buttons.getVisibility());
        // Down in full screen shows the buttons row with focus on the EPG button.
        assertTrue(live.image_epg.isFocused());
        live.image_epg.performClick();
        TestSupport.pump(300);
        FullEpgDlgFragment epg = (FullEpgDlgFragment) live.getSupportFragmentManager().findFragmentByTag("fragment_full_epg");
        // The dialog loads its programme list asynchronously; epgList stays null until it arrives.
        assertTrue(TestSupport.waitFor(() -> epg.epgList != null, 10000));

        // Today's date is taken in Europe/London time to compare with the start strings.
        String today = LocalDate.now(ZoneId.of("Europe/London")).toString();
        int todays = 0, archived = -1;
        for (int i = 0; i < epg.epgList.size(); i++) {
            CatchUpEpg p = epg.epgList.get(i);
            // Entries whose epg_id is Integer.MAX_VALUE are left out of the count; exactly 24
            // others start today.
            if (p.getEpg_id() != Integer.MAX_VALUE && p.getStart().startsWith(today)) todays++;
            // archived ends as the last index with has_archive 1; if there is none it stays -1 and
            // the lookup below fails.
            if (p.getHas_archive() == 1) archived = i;
        }
        assertEquals(24, todays);
        int pick = archived;
        // Selecting and pumping first lays the item out, since findViewByPosition returns null for
        // positions not on screen.
        epg.gridView.setSelectedPosition(pick);
        TestSupport.pump(300);
        epg.gridView.getLayoutManager().findViewByPosition(pick).performClick();
        TestSupport.pump(300);
        // Picking an archived programme closes the dialog and switches to catch-up with a
        // timeshift URL that still ends in /101.ts.
        assertNull(live.getSupportFragmentManager().findFragmentByTag("fragment_full_epg"));
        assertTrue(live.is_catch);
        assertEquals(View.VISIBLE, live.ly_catch_control.getVisibility());
        assertTrue(live.content_url.startsWith(TestSupport.server().baseUrl() + "timeshift/demo/demo123/60/"));
        assertTrue(TestSupport.waitFor(() -> playing(live, "/101.ts"), 20000));

        // The programme's bar goes on showing the playback after a key press on it and after a drag.
        TestSupport.pump(300);
        // A right key on the focused bar moves the position; the progress must then keep changing,
        // so the bar goes on following playback.
        live.program_seekbar.requestFocus();
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int keyed = live.program_seekbar.getProgress();
        assertTrue(TestSupport.waitFor(() -> live.program_seekbar.getProgress() != keyed, 10000));
        assertTrue(TestSupport.waitFor(() -> playing(live, "/101.ts"), 20000));
        // A tap at the bar's centre, down then up 10 ms later, acts as the drag; progress must
        // move on afterwards too.
        float x = live.program_seekbar.getWidth() / 2f, y = live.program_seekbar.getHeight() / 2f;
        live.program_seekbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        live.program_seekbar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        int dragged = live.program_seekbar.getProgress();
        assertTrue(TestSupport.waitFor(() -> live.program_seekbar.getProgress() != dragged, 10000));
    }

    @Test
    public void theEpgButtonOfALockedChannelLeftLockedFindsNoGuide() throws Exception {
        sync();
        // From home, the locked Night Club (fifth in All) opens in full screen; its PIN dialog is closed unanswered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XCLiveActivity.class)
                .putExtra("category_pos", 1).putExtra("channel_pos", 4).putExtra("is_full", true);
        // Extras open All (category 1) at its fifth channel, index 4, straight in full screen.
        XCLiveActivity live = Robolectric.buildActivity(XCLiveActivity.class, intent).setup().get();
        TestSupport.pump(300);
        // Dismissing the PIN dialog unanswered leaves the channel locked; the EPG button then
        // shows the no-EPG toast and opens no dialog.
        live.lockDlgFragment.dismiss();
        TestSupport.pump(300);
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        live.image_epg.performClick();
        TestSupport.pump(300);
        assertEquals(live.wordModels.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        assertNull(live.getSupportFragmentManager().findFragmentByTag("fragment_full_epg"));
    }

    @Test
    public void pickingAnAudioTrackKeepsSubtitlesOff() throws Exception {
        sync();
        // Subtitles are switched off before the activity starts; choosing an audio track must not
        // turn them back on.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setSubtitleEnabled(false);
        XCLiveActivity live = open().get();
        assertTrue(TestSupport.waitFor(() -> playing(live, "/101.ts"), 20000));
        live.image_audio.performClick();
        TestSupport.pump(300);
        AudioTrackDlgFragment audio = (AudioTrackDlgFragment) live.getSupportFragmentManager().findFragmentByTag("fragment_audio");
        // The audio dialog offers two tracks for this stream.
        assertEquals(2, audio.adapter.getItemCount());
        // The stand-in stream is short and restarts with a new track selector: read the one playing.
        assertTrue(TestSupport.waitFor(() -> live.trackSelector.getCurrentMappedTrackInfo() != null, 10000));
        DefaultTrackSelector selector = live.trackSelector;
        // Taken before the click, so the renderer index and track groups checked below belong to
        // this selector.
        MappingTrackSelector.MappedTrackInfo tracks = selector.getCurrentMappedTrackInfo();
        audio.recyclerView.getChildAt(0).performClick();
        // Finds the audio renderer's index by scanning renderer types; overrides are keyed by
        // renderer index and track groups.
        int renderer = 0;
        while (tracks.getRendererType(renderer) != C.TRACK_TYPE_AUDIO) renderer++;
        DefaultTrackSelector.Parameters parameters = selector.getParameters();
        assertTrue(parameters.hasSelectionOverride(renderer, tracks.getTrackGroups(renderer)));
        // Text tracks stay disabled after the audio choice.
        assertTrue(parameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }
}
