/*
 * Drives the portal chooser under Robolectric against the server from TestSupport. open stores an
 * AppInfoModel listing three portals in PreferenceHelper, builds the activity and pumps. The three
 * portals are an Xtream URL with the given credentials, an M3U URL and an XUI path URL. choose
 * then clicks one grid row and waits for either a started activity or the fragment_no_connection
 * dialog. The assert helpers read the outcome: assertHomeStarted consumes the next started intent,
 * assertNoConnection checks that none was started, and assertCatalogStored counts rows in the
 * default Realm. App info is always written before the activity is built, and choose checks the
 * grid count of three against it.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal chooser behind the licence check: stored app info lists the stand-in server as an
 * Xtream, an M3U and an XUI portal; choosing one syncs it into the store and opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class XCChangePlaylistActivityTest {

    /**
     * XUI address with the username and password as path segments. The XUI test also expects this
     * exact string as the saved user id, so both places must call this one method.
     */
    private static String xuiUrl() throws Exception {
        return TestSupport.server().baseUrl() + "playlist/demo/demo123/m3u_plus";
    }

    /** Opens the chooser over stored app info (Xtream portal with these credentials, M3U, XUI). */
    private static XCChangePlaylistActivity open(String user, String password, Intent intent) throws Exception {
        // Paths are appended directly to base, so base has to end with a slash for URLs such as
        // get.php to form.
        String base = TestSupport.server().baseUrl();
        // The result array is in grid order: position 0 Xtream, 1 M3U, 2 XUI. The positions passed
        // to choose in the tests rely on this order.
        String json = "{\"result\":["
                + "{\"name\":\"Xtream\",\"url\":\"" + base + "get.php?username=" + user + "&password=" + password + "&type=m3u_plus\"},"
                // The first query pair is not the credentials, so the Xtream login is refused and
                // the URL is loaded as a playlist.
                + "{\"name\":\"M3U\",\"url\":\"" + base + "get.php?type=m3u_plus&username=demo&password=demo123\"},"
                + "{\"name\":\"XUI\",\"url\":\"" + xuiUrl() + "\"}]}";
        // Written through the application context, so the chooser built next reads this app info
        // from the same preferences.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setAppInfo(new Gson().fromJson(json, AppInfoModel.class));
        // setup runs create, start and resume. When intent is null, Robolectric builds the default
        // launch intent.
        XCChangePlaylistActivity chooser = Robolectric.buildActivity(XCChangePlaylistActivity.class, intent).setup().get();
        // Pumps for 200 before returning, so the grid's view holders exist when the caller looks
        // them up.
        TestSupport.pump(200);
        return chooser;
    }

    /** Clicks the portal at this position and waits for home or the no-connection dialog. */
    private static XCChangePlaylistActivity choose(int position, String user, String password) throws Exception {
        // A null intent gives the plain launch, not the from-home launch that carries is_home.
        XCChangePlaylistActivity chooser = open(user, password, null);
        // One row per stored portal. Any other count would make the fixed positions point at the
        // wrong portal.
        assertEquals(3, chooser.playlistGrid.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // click needs all three rows bound.
        chooser.playlistGrid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Waits for whichever outcome comes first, for up to 30000 ms. peek leaves the intent
        // queued for assertHomeStarted, and the result of waitFor is not checked here: the assert
        // helpers decide.
        TestSupport.waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null
                || chooser.getSupportFragmentManager().findFragmentByTag("fragment_no_connection") != null, 30000);
        return chooser;
    }

    private static void assertHomeStarted(XCChangePlaylistActivity chooser) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(XCHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void assertNoConnection(XCChangePlaylistActivity chooser) {
        // A refused portal must both open nothing and leave the dialog attached under its tag.
        assertNull(shadowOf(chooser).getNextStartedActivity());
        assertNotNull(chooser.getSupportFragmentManager().findFragmentByTag("fragment_no_connection"));
    }

    /** The catalog: 5 channels, 4 movies, 2 series. */
    private static void assertCatalogStored() {
        // Reads the default Realm, the store the portal sync fills.
        Realm realm = Realm.getDefaultInstance();
        assertEquals(5, realm.where(EPGChannel.class).findAll().size());
        assertEquals(4, realm.where(MovieModel.class).findAll().size());
        assertEquals(2, realm.where(SeriesModel.class).findAll().size());
    }

    private static List<String> names(List<CategoryModel> categories) {
        List<String> out = new ArrayList<>();
        for (CategoryModel c : categories) out.add(c.getName());
        return out;
    }

    @Test
    public void xtreamPortalFillsTheStoreAndOpensHome() throws Exception {
        // Position 0 is the Xtream row built with demo and demo123.
        XCChangePlaylistActivity chooser = choose(0, "demo", "demo123");
        assertHomeStarted(chooser);
        assertCatalogStored();
        PreferenceHelper prefs = new PreferenceHelper(chooser);
        // containsAll is used, so extra categories from the server do not fail the test.
        assertTrue(names(prefs.getLiveCategories()).containsAll(List.of("News", "Sports")));
        assertTrue(names(prefs.getMovieCategories()).containsAll(List.of("Action", "Comedy", "Documentary")));
        assertTrue(names(prefs.getSeriesCategories()).containsAll(List.of("Drama", "Kids")));
        assertEquals("demo", prefs.getUsername());
    }

    @Test
    public void anotherXtreamPortalLogsIntoItsOwnAccount() throws Exception {
        // Logs in as demo first. The second choose rewrites app info with trial credentials, so
        // the later sync has to replace the earlier account's saved values.
        assertHomeStarted(choose(0, "demo", "demo123"));
        XCChangePlaylistActivity chooser = choose(0, "trial", "trial123");
        assertHomeStarted(chooser);
        assertCatalogStored();
        PreferenceHelper prefs = new PreferenceHelper(chooser);
        assertEquals("trial", prefs.getLoginModel().getUsername());
        assertEquals("trial", prefs.getUsername());
        // The saved user id carries the portal URL, so it holds the trial query pair.
        assertTrue(prefs.getSavedUserId().contains("username=trial"));
    }

    @Test
    public void m3uPortalFillsTheStoreFromThePlaylist() throws Exception {
        // The credentials passed here shape only the Xtream row; the M3U row always has its own
        // fixed query.
        XCChangePlaylistActivity chooser = choose(1, "demo", "demo123");
        assertHomeStarted(chooser);
        assertCatalogStored();
        PreferenceHelper prefs = new PreferenceHelper(chooser);
        // Login type m3u shows the store was filled through the playlist path, not through the
        // Xtream login.
        assertEquals("m3u", prefs.getLoginType());
        assertTrue(names(prefs.getLiveCategories()).containsAll(List.of("News", "Sports")));
    }

    @Test
    public void xuiPortalLogsInWithTheCredentialsOfItsPath() throws Exception {
        XCChangePlaylistActivity chooser = choose(2, "demo", "demo123");
        assertHomeStarted(chooser);
        PreferenceHelper prefs = new PreferenceHelper(chooser);
        assertEquals("demo", prefs.getUsername());
        // For XUI the saved user id is the portal URL itself, unchanged.
        assertEquals(xuiUrl(), prefs.getSavedUserId());
    }

    @Test
    public void wrongPasswordEndsInTheNoConnectionDialog() throws Exception {
        // The Xtream row carries a wrong password, so the login is refused and no home opens.
        assertNoConnection(choose(0, "demo", "wrong"));
    }

    @Test
    public void aXuiAddressWithoutItsSchemeEndsInTheNoConnectionDialog() throws Exception {
        // A single portal whose URL has no scheme. It becomes the only row, at position 0.
        String json = "{\"result\":[{\"name\":\"XUI\",\"url\":\"localhost/playlist/demo/demo123/m3u_plus\"}]}";
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setAppInfo(new Gson().fromJson(json, AppInfoModel.class));
        // Built directly rather than through open, so that only this one portal is stored and
        // listed.
        XCChangePlaylistActivity chooser = Robolectric.buildActivity(XCChangePlaylistActivity.class).setup().get();
        TestSupport.pump(200);
        chooser.playlistGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits only for the dialog, with a shorter limit of 5000 ms.
        TestSupport.waitFor(() -> chooser.getSupportFragmentManager().findFragmentByTag("fragment_no_connection") != null, 5000);
        assertNoConnection(chooser);
    }

    @Test
    public void expiredAccountIsRefused() throws Exception {
        XCChangePlaylistActivity chooser = choose(0, "old", "old123");
        assertNoConnection(chooser);
        // Zero channels shows that the refused account wrote no catalog into Realm.
        assertEquals(0, Realm.getDefaultInstance().where(EPGChannel.class).findAll().size());
    }

    @Test
    public void backAsksBeforeExitingAndFromHomeReturnsThere() throws Exception {
        XCChangePlaylistActivity chooser = open("demo", "demo123", null);
        // Only ACTION_DOWN is sent, so back is handled on key down.
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.pump(100);
        ExitDlgFragment exit = (ExitDlgFragment) chooser.getSupportFragmentManager().findFragmentByTag("fragment_exit");
        // cancelButton closes the exit dialog without finishing the chooser, as the two asserts
        // below check.
        exit.cancelButton.performClick();
        TestSupport.pump(100);
        assertNull(chooser.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        assertFalse(chooser.isFinishing());

        // A second chooser launched with is_home true, as home launches it. There, back starts
        // home and finishes the chooser.
        XCChangePlaylistActivity fromHome = open("demo", "demo123",
                new Intent(RuntimeEnvironment.getApplication(), XCChangePlaylistActivity.class).putExtra("is_home", true));
        fromHome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertHomeStarted(fromHome);
        assertTrue(fromHome.isFinishing());
    }
}
