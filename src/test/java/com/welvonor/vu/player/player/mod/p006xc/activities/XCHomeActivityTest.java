/*
 * Checks XCHomeActivity after a real sync. syncAsDemo seeds a favourite channel and a resume
 * movie, stores app info for one Xtream portal, and runs BaseActivity.goToLogin through
 * SyncActivity, whose doNextTask records the outcome. Once the sync reports true, it stamps the
 * sync time and playlist index and returns the helper. The tests then build home, which reads
 * those preferences and the synced store. dialog pumps before looking up a tag, so a dialog just
 * shown through the fragment manager is found.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import actions.MenuItem;

import app.network.ApiClient;

import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home behind the licence: started after the sync from the stand-in server, as the chooser starts it. */
@RunWith(RobolectricTestRunner.class)
public class XCHomeActivityTest {

    /** BaseActivity's own sync, as XCChangePlaylistActivity runs it; doNextTask reports the end. */
    public static class SyncActivity extends BaseActivity {
        /**
         * Boxed so that null means no report yet; the waits poll until it is set.
         */
        Boolean done;

        @Override
        public void doNextTask(boolean isNext) {
            // Receives the sync's end result: true on success, false otherwise.
            done = isNext;
        }
    }

    private static PreferenceHelper syncAsDemo() throws Exception {
        String portal = TestSupport.server().baseUrl() + "get.php?username=demo&password=demo123";
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // A favourite channel and a watched movie, which the sync marks in the new store.
        prefs.setFavoriteChannels(Collections.singletonList("News One"));
        ResumeModel watched = new ResumeModel();
        watched.setName("Fast Lane");
        prefs.saveResumeMovies(Collections.singletonList(watched));
        AppInfoModel appInfo = new Gson().fromJson("{result:[{name:'Demo',url:'" + portal + "'}]}", AppInfoModel.class);
        prefs.setAppInfo(appInfo);
        // Login type xc selects the Xtream path before the sync starts.
        prefs.setLoginType("xc");
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        // Passes the portal URL and the word models from AppHelper. The result arrives later
        // through doNextTask, with the wait below capped at 20000 ms.
        sync.goToLogin(portal, AppHelper.getWordModels(sync));
        assertTrue(TestSupport.waitFor(() -> sync.done != null, 20000));
        // The sync has to have reported success, not just finished.
        assertTrue(sync.done);
        // Stored in seconds, from the division of the millisecond clock.
        prefs.setLastSyncTime(System.currentTimeMillis() / 1000);
        // Index 0 is the single portal in the stored app info.
        prefs.setPlaylistIndex(0);
        return prefs;
    }

    private static DialogFragment dialog(XCHomeActivity home, String tag) {
        // Pumps for 100 so a dialog shown just before is attached under its tag.
        TestSupport.pump(100);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void homeAfterSync() throws Exception {
        syncAsDemo();
        XCHomeActivity home = Robolectric.buildActivity(XCHomeActivity.class).setup().get();
        List<String> keys = new ArrayList<>();
        for (MenuItem item : home.homeMenuList) keys.add(item.getKey());
        // Checks the exact keys and their order on the home menu.
        assertEquals(List.of("live", "vod", "series", "catch_up", "search", "change_playlist", "exit"), keys);
        assertEquals(1, home.favoriteChannels.size());
        assertEquals("News One", home.favoriteChannels.get(0).getName());
        // One row: the single resume movie seeded in syncAsDemo.
        assertEquals(1, home.vodRecyclerAdapter.getItemCount());
        // The banner shows the recent movie, filled from get_vod_info.
        assertTrue(TestSupport.waitFor(() -> home.txt_description.getText().toString().startsWith("A courier"), 5000));
        assertEquals("Fast Lane", home.txt_name.getText().toString());

        // Position 0 is the live tile, so the click starts XCLiveActivity.
        home.recycler_home.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(XCLiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The account dialog opens although no licence app info is stored (getIs_trial slip).
        new PreferenceHelper(home).setAppInfo(null);
        home.findViewById(ViewIds.btn_account).performClick();
        assertNotNull(dialog(home, "fragment_account"));

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DialogFragment exit = dialog(home, "fragment_exit");
        assertTrue(exit.getDialog().isShowing());
        // No closes the dialog and keeps home (Yes would end the process).
        exit.getDialog().findViewById(ViewIds.btn_cancel).performClick();
        assertNull(dialog(home, "fragment_exit"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void expiredAccountKeepsTheExpiredDialog() throws Exception {
        PreferenceHelper prefs = syncAsDemo();
        // The account has expired since: what the server now answers for it is stored.
        prefs.setLoginModel(ApiClient.getService(prefs.getServerUrl()).login("old", "old123").execute().body().getUser_info());
        prefs.setUsername("old");
        prefs.setPassword("old123");
        // Home is built only after the expired login model and credentials are stored, so the
        // expired dialog shows at start.
        XCHomeActivity home = Robolectric.buildActivity(XCHomeActivity.class).setup().get();
        DialogFragment expired = dialog(home, "fragment_playlist_expired");
        // Not cancelable, so back cannot dismiss the dialog.
        assertFalse(expired.isCancelable());
        assertTrue(expired.getDialog().isShowing());
        // Update logs in again; the server refuses the expired account and the dialog comes back.
        expired.getDialog().findViewById(ViewIds.btn_update).performClick();
        // The progress bar leaving VISIBLE marks the end of the retry.
        assertTrue(TestSupport.waitFor(() -> home.progress_bar.getVisibility() != android.view.View.VISIBLE, 20000));
        DialogFragment again = dialog(home, "fragment_playlist_expired");
        // Must be a new dialog instance that is showing, not the old one left in place.
        assertTrue(again != expired && again.getDialog().isShowing());
    }
}
