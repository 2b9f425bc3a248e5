/*
 * Tests the catch-up screens: the category and channel grid, the per-day programme tabs and the
 * archive player. Data comes from syncAsDemo, which runs BaseActivity's own login and sync through
 * a subclass that records what doNextTask receives. row and click lay a RecyclerView out at a
 * fixed size themselves instead of relying on window layout, and they are public so other tests
 * can share them. Any test that changes the default time zone gets the original back from
 * zoneAgain.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.fragment.XCCatchUpDetailFragment;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.google.android.exoplayer2.Player;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Catch-up behind the licence, after BaseActivity's sync of the stand-in server's demo account. */
@RunWith(RobolectricTestRunner.class)
public class XCCatchUpTest {
    /**
     * Read when the test instance is made, before the test body can change the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneAgain() {
        // TimeZone.setDefault is JVM-wide. Restoring it keeps one test's zone from reaching the
        // tests that follow.
        TimeZone.setDefault(zone);
    }

    /** BaseActivity's own sync, as the portal chooser runs it; doNextTask reports the end. */
    public static class SyncActivity extends BaseActivity {
        /**
         * Null until doNextTask runs. It is a Boolean rather than a boolean so that "not called
         * yet" can be told apart from false.
         */
        public Boolean done;

        @Override
        public void doNextTask(boolean isNext) {
            done = isNext;
        }
    }

    /** Syncs the demo account of the stand-in server (Xtream) into the store and preferences. */
    public static PreferenceHelper syncAsDemo() throws Exception {
        // The words (category names among them) are those of the stored language, English here.
        AppHelper.clearWordCache();
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.setLoginType("xc");
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        // goToLogin starts the sync from this URL with the demo account. Its end arrives later
        // through doNextTask.
        sync.goToLogin(TestSupport.server().baseUrl() + "get.php?username=demo&password=demo123", AppHelper.getWordModels(sync));
        // Waits up to 20 s for any call, then requires true, so a failed sync fails here rather
        // than in a later assertion.
        assertTrue(TestSupport.waitFor(() -> sync.done != null, 20000));
        assertTrue(sync.done);
        return prefs;
    }

    /** Lays the list out and returns its row at position. */
    public static View row(RecyclerView list, int position) {
        // Measured exactly at 1280 × 2000 px and laid out at that size, so rows are bound even
        // when no window layout has run. A position that falls outside this area gets no view
        // holder, and a NullPointerException follows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        // The pump lets work the click posted to the main looper run before the caller checks the
        // result.
        TestSupport.pump(100);
    }

    @Test
    public void categoriesListOnlyTheirArchiveChannels() throws Exception {
        syncAsDemo();
        ActivityController<XCCatchUpCategoryActivity> controller = Robolectric.buildActivity(XCCatchUpCategoryActivity.class).setup();
        XCCatchUpCategoryActivity activity = controller.get();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.categoryAdapter.getItemCount(); i++) names.add(activity.categories.get(i).getName());
        // "All" and the two categories with archive channels; "Adult XXX" has none.
        assertEquals("[All, News, Sports]", names.toString());
        // Position 2 is Sports. It lists only its one archive channel.
        click(activity.categoryGrid, 2);
        assertEquals("Sports", activity.tvCategoryTitle.getText().toString());
        assertEquals(1, activity.channelAdapter.getItemCount());
        assertEquals("Sport Live", activity.channelAdapter.channels.get(0).getName());
        // After a category is picked, the same grid holds its channels. Position 0 is now Sport
        // Live, and stream id 103 is sent to the detail screen.
        click(activity.categoryGrid, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XCCatchUpDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("stream_id", 0));

        // BACK goes to the categories, BACK again closes the screen; its clock stops with it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The text is blanked after destroy. 11 s of looper time later it is still blank, which
        // shows that no clock update ran.
        activity.tvTime.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("", activity.tvTime.getText().toString());
    }

    @Test
    public void dayTabsListTheProgrammesAndAnArchivedOnePlays() throws Exception {
        // The device keeps the server's time zone, so the server's days are the tabs' days.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        syncAsDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XCCatchUpDetailActivity.class).putExtra("stream_id", 101);
        XCCatchUpDetailActivity detail = Robolectric.buildActivity(XCCatchUpDetailActivity.class, intent).setup().get();
        // The guide is fetched after setup, and the wait treats pagerAdapter being set as the
        // guide having arrived.
        assertTrue(TestSupport.waitFor(() -> detail.pagerAdapter != null, 15000));
        // The catalog's guide runs from yesterday to tomorrow in one-hour slots: tabs for yesterday
        // and today, opening on today.
        assertEquals(2, detail.tabLayout.getTabCount());
        assertEquals(1, detail.tabLayout.getSelectedTabPosition());
        // Each of the two days holds 24 one-hour slots. Tomorrow's programmes make no tab.
        assertEquals(24, detail.yesterdayEpgs.size());
        assertEquals(24, detail.todayEpgs.size());
        // Index 1 is today's page, the one the screen opens on.
        XCCatchUpDetailFragment today = (XCCatchUpDetailFragment) detail.pagerAdapter.getItem(1);
        TestSupport.pump(200);
        assertEquals(24, today.epgView.getAdapter().getItemCount());

        // Yesterday's first programme is archived; today's last one has not been aired.
        XCCatchUpDetailFragment yesterday = (XCCatchUpDetailFragment) detail.pagerAdapter.getItem(0);
        // The pager is moved to yesterday before its list is read, so that page's view exists and
        // is laid out.
        detail.viewPager.setCurrentItem(0);
        TestSupport.pump(200);
        assertEquals("Morning Briefing", ((TextView) row(yesterday.epgView, 0).findViewById(ViewIds.txt_name)).getText().toString());
        click(yesterday.epgView, 0);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(XCCatchUpPlayerActivity.class.getName(), play.getComponent().getClassName());

        ActivityController<XCCatchUpPlayerActivity> controller = Robolectric.buildActivity(XCCatchUpPlayerActivity.class, play).setup();
        XCCatchUpPlayerActivity player = controller.get();
        CatchUpEpg first = player.epgList.get(0);
        // The player starts on the first programme of its list. Its URL is built by
        // CatchUpEpg.getUrl from the server address, the account and stream id 101.
        assertEquals(first.getUrl(TestSupport.server().baseUrl(), "demo", "demo123", "101"), player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // READY, or ENDED already: the stand-in's archive is a two-second clip.
        assertTrue(TestSupport.waitFor(() -> player.player.getPlaybackState() >= Player.STATE_READY, 30000));
        assertNull(player.player.getPlayerError());
        // Left without BACK, it stops playing; back on the screen, it plays again.
        controller.pause().stop();
        // Stop releases the player and nulls the field. Restart builds a new one, which must reach
        // READY again.
        assertNull(player.player);
        controller.restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> player.player.getPlaybackState() >= Player.STATE_READY, 30000));

        detail.viewPager.setCurrentItem(1);
        TestSupport.pump(200);
        // Position 23 is today's last slot, which has not aired yet. The click shows the
        // no_epg_avaliable word as a toast and starts nothing.
        click(today.epgView, 23);
        assertEquals(detail.words.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
