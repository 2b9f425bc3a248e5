/*
 * Robolectric tests of AppConfig's category filters and server offset, run against the real
 * PreferenceHelper and the static PurpleApp fields. The first test stores three kinds of
 * categories, hides some ids, and checks that each filter kept its own kind minus its own hidden
 * ids. The second fixes the time zone of AppConfig.dateFormat and checks SERVER_OFFSET for a
 * parseable and an unparseable time. Both tests change static state that later tests in the same
 * run will see.
 */
package actions;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category filters (stored categories less the hidden ones) and the server time offset. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Compares by id only, so names never affect a result; assertEquals on lists also checks
     * order.
     */
    private static List<String> ids(List<CategoryModel> categories) {
        List<String> ids = new ArrayList<>();
        for (CategoryModel c : categories) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void filtersDropHiddenCategoriesOfTheirOwnKind() {
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.saveCategories(Arrays.asList(new CategoryModel("all_id", "All"), new CategoryModel("1", "News"), new CategoryModel("2", "Sports")));
        prefs.saveVodCategories(Arrays.asList(new CategoryModel("1", "Action"), new CategoryModel("5", "Drama")));
        prefs.setSeriesCategories(Arrays.asList(new CategoryModel("7", "Kids")));

        // The live filter hiding id 1 must not drop movie category 1: the vod assertion keeps it,
        // showing that each filter uses only the list passed to it. all_id survives because it is
        // not hidden.
        AppConfig.filterLiveCategories(Collections.singletonList("1"), context);
        AppConfig.filterMovieCategories(Collections.singletonList("5"), context);
        // An empty hidden list keeps every series category.
        AppConfig.filterSeriesCategories(new ArrayList<>(), context);

        assertEquals(Arrays.asList("all_id", "2"), ids(PurpleApp.live_categories_filter));
        assertEquals(Collections.singletonList("1"), ids(PurpleApp.vod_categories_filter));
        assertEquals(Collections.singletonList("7"), ids(PurpleApp.series_categories_filter));
    }

    @Test
    public void serverTimeSetsTheOffset() {
        // dateFormat is static, so the zone set here stays for any later test.
        AppConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+01:00"));
        // The server's wall clock shows 20:00 at 20:00 UTC: the device, one hour ahead, adds an hour.
        AppConfig.setServerTime(1700000000L - 1700000000L % 86400 + 20 * 3600, "2023-11-14 20:00:00");
        assertEquals(3600000L, PurpleApp.SERVER_OFFSET);
        // An unparseable string must reset the offset to 0 rather than keep the previous hour.
        AppConfig.setServerTime(0, "not a time");
        assertEquals(0L, PurpleApp.SERVER_OFFSET);
    }
}
