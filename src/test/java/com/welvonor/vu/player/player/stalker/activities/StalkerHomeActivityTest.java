/*
 * Drives the MAC login through MainActivity against the portal that TestSupport's server provides,
 * and checks where the login lands. A known MAC fills PreferenceHelper and the Realm store and
 * opens StalkerHomeActivity, whose menu, movie row and favourites are then checked. An unknown MAC
 * leads to LoginActivity instead. macLogin does the setup both tests share and returns the Intent
 * that the start screen launches.
 */
package com.welvonor.vu.player.player.stalker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import actions.MenuItem;

import app.player.ActivityTheme;

import com.welvonor.vu.player.player.MainActivity;
import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.parent.apps.LoginActivity;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Stalker MAC login, run by the start screen behind the licence (whose panel refuses), against
 * the stand-in server's Stalker portal; then the Stalker home it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StalkerHomeActivityTest {

    /**
     * Saves the server, login type and one favourite, starts MainActivity, and waits up to 15 s
     * for its fragment. It then drops the activities already started, calls mac_login and waits up
     * to 20 s for the next activity. That Intent is returned.
     */
    private static Intent macLogin(String mac) throws Exception {
        String url = TestSupport.server().baseUrl().replaceAll("/$", "");
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.setServerUrl(url);
        prefs.setLoginType("stalker");
        // Saved before the login so the home can show it later as the single favourite that the
        // test checks.
        prefs.setFavoriteChannels(Collections.singletonList("News One"));
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the start screen shows fragment_description, so its startup has run before
        // mac_login is called.
        assertTrue(TestSupport.waitFor(() -> start.getSupportFragmentManager().findFragmentByTag("fragment_description") != null, 15000));
        // The start's own permission request comes first.
        while (shadowOf(start).getNextStartedActivity() != null) {
        }
        // With the earlier activities drained, the next started activity can only come from this
        // login.
        start.mac_login(ActivityTheme.toUserId(url + mac), mac);
        // peek leaves the Intent in place so the following get can return it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, 20000));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void macLoginFillsTheStoreAndOpensTheStalkerHome() throws Exception {
        // A MAC the server accepts.
        Intent next = macLogin("00:1A:79:00:00:01");
        assertEquals(StalkerHomeActivity.class.getName(), next.getComponent().getClassName());
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        List<String> genres = new ArrayList<>();
        for (CategoryModel category : prefs.getLiveCategories()) genres.add(category.getName());
        // Favorite, History and Lock come before the server's genres, in this order.
        assertEquals("[Favorite, History, Lock, News, Sports, Adult XXX]", genres.toString());
        genres.clear();
        for (CategoryModel category : prefs.getMovieCategories()) genres.add(category.getName());
        assertEquals("[All, Action, Comedy, Documentary]", genres.toString());
        // The same four movies fill the home's movie row, as checked below.
        assertEquals(4, prefs.getHomeMovies().size());
        // The four open channels and, paged from the adult genre, the fifth.
        assertEquals(5, Realm.getDefaultInstance().where(EPGChannel.class).findAll().size());

        // Built from the login's Intent, so the home receives whatever extras the login put in it.
        StalkerHomeActivity home = Robolectric.buildActivity(StalkerHomeActivity.class, next).setup().get();
        List<String> keys = new ArrayList<>();
        for (MenuItem item : home.homeMenuList) keys.add(item.getKey());
        // Index 3 is search, whose title must come from the current word table.
        assertEquals("[live, vod, series, search, change_playlist, exit]", keys.toString());
        assertEquals(home.wordModels.getSearch(), home.homeMenuList.get(3).getTitle());
        assertEquals(4, home.recycler_movie.getAdapter().getItemCount());
        assertEquals(1, home.favoriteChannels.size());
        assertEquals("News One", home.favoriteChannels.get(0).getName());
        // The name field shows the first home movie as soon as the home is set up.
        assertEquals(home.homeMovies.get(0).getName(), home.txt_name.getText().toString());
    }

    @Test
    public void anUnknownMacEndsTheLoginAndGoesToTheLoginScreen() throws Exception {
        // A MAC the server does not know; the login gives up and opens LoginActivity.
        Intent next = macLogin("00:1A:79:00:00:99");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
