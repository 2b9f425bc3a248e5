/*
 * Exercises the SeriesRepository singleton over the default Realm, using a small data set
 * rewritten before every test: three channels, three movies and one series. Each query passes
 * either a plain category id or one of the special ids all_id, fav_id, lock_id or resume_id,
 * together with a search text and a sort mode, and the tests check the names and their order.
 * Other tests change favourites, recents and resume entries through the repository and read them
 * back with the same queries.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import actions.ReplaceListTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeSeriesModel;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's special categories, search, favourites, recents and resume lists. */
@RunWith(RobolectricTestRunner.class)
public class SeriesRepositoryTest {
    private final SeriesRepository repo = SeriesRepository.getInstance();
    /**
     * A SeriesCallback with no overrides, passed to calls whose callbacks the tests ignore.
     */
    private final SeriesCallback none = new SeriesCallback() {};

    /**
     * Parses a JSON array into a list of the given element type. The unquoted keys and
     * single-quoted strings below rely on Gson accepting that lenient form.
     */
    private static <T> List<T> json(String text, Class<T> type) {
        return new Gson().fromJson(text, TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Pulls the display names out of a mixed result list. Anything that is neither an EPGChannel
     * nor a MovieModel is cast to SeriesModel, so any other type throws ClassCastException.
     */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            names.add(o instanceof EPGChannel ? ((EPGChannel) o).getName()
                    : o instanceof MovieModel ? ((MovieModel) o).getName() : ((SeriesModel) o).getName());
        }
        return names;
    }

    /**
     * Only the id varies; the fixed name News is what the M3U lookup compares with the channels'
     * group names.
     */
    private static CategoryModel cat(String id) {
        return new CategoryModel(id, "News");
    }

    @Before
    public void fillStore() {
        Realm realm = Realm.getDefaultInstance();
        // Empties the store first, so each test sees only the rows inserted below.
        realm.executeTransaction(Realm::deleteAll);
        // Channels 2 and 3 have tv_archive set, and only channel 3 is locked. Channel 3's category
        // name NEWS differs only in case from channel 1's News.
        realm.executeTransaction(new ReplaceListTransaction(json("[{num:1,name:'News One',category_id:'1',category_name:'News'},"
                + "{num:2,name:'Sports Max',category_id:'2',category_name:'Sport',tv_archive:1},"
                + "{num:3,name:'news two',category_id:'1',category_name:'NEWS',tv_archive:1,is_lock:true}]", EPGChannel.class), 0));
        realm.executeTransaction(new ReplaceListTransaction(json("[{num:1,name:'Zeta',category_id:'7'},"
                + "{num:2,name:'alpha',category_id:'7'},{num:3,name:'Mid',category_id:'8'}]", MovieModel.class), 2));
        // A single series in category 3, used by the favourite and resume tests.
        realm.executeTransaction(r -> r.insertOrUpdate(json("[{name:'Show',category_id:'3'}]", SeriesModel.class)));
    }

    @Test
    public void categoriesAndSearch() {
        // Category 1 with an empty search and sort 0 gives both of its channels in num order, 1
        // then 3.
        assertEquals(List.of("News One", "news two"), names(repo.getChannels(cat("1"), "", false, 0)));
        // M3U categories match the channels' group name, ignoring case.
        assertEquals(List.of("News One", "news two"), names(repo.getChannels(cat("0"), "", true, 0)));
        // Searching all_id for NEWS matches both news channels whatever their case and drops
        // Sports Max.
        assertEquals(List.of("News One", "news two"), names(repo.getChannels(cat("all_id"), "NEWS", false, 0)));
        // lock_id lists only channels with is_lock set.
        assertEquals(List.of("news two"), names(repo.getChannels(cat("lock_id"), "", false, 0)));
        // The two-argument form lists the category's catch-up channels only.
        assertEquals(List.of("news two"), names(repo.getChannels(cat("1"), "")));
        // The two-argument form on all_id keeps only the tv_archive channels 2 and 3, in num
        // order.
        assertEquals(List.of("Sports Max", "news two"), names(repo.getChannels(cat("all_id"), "")));
        // Sort 1 orders by name ignoring case, so alpha comes before Zeta; Mid is in category 8
        // and is left out.
        assertEquals(List.of("alpha", "Zeta"), names(repo.getMovies(cat("7"), "", false, 1)));
        // Sort 0 keeps the stored num order 1, 2, 3.
        assertEquals(List.of("Zeta", "alpha", "Mid"), names(repo.getMovies(cat("all_id"), "", false, 0)));
        // Search A keeps Zeta and alpha but not Mid, so the match ignores case.
        assertEquals(List.of("Zeta", "alpha"), names(repo.getMovies(cat("all_id"), "A", false, 2)));
        // The count includes the locked channel.
        assertEquals(3, repo.getChannelCount());
    }

    @Test
    public void favouritesAndRecents() throws InterruptedException {
        // Fetched before any favourite is set; the assertions below rely on this list updating in
        // place.
        List<EPGChannel> favourites = repo.getChannels(cat("fav_id"), "", false, 0);
        repo.setFavorite("Sports Max", true, none);
        // setFavorite takes a bare name, and the series name Show marks a series favourite through
        // the same call.
        repo.setFavorite("Show", true, none);
        // Results are live: the list fetched before the change shows it.
        assertEquals(List.of("Sports Max"), names(favourites));
        // getFavoriteChannels returns names, not channel objects.
        assertEquals(List.of("Sports Max"), repo.getFavoriteChannels());
        assertEquals(List.of("Show"), names(repo.getSeriesModels(cat("fav_id"), "", false, 0)));
        repo.setFavorite("Sports Max", false, none);
        // Removing the only favourite empties the list fetched earlier as well.
        assertTrue(favourites.isEmpty());

        repo.addRecentChannel("news two", none);
        // The pause keeps the two additions apart in time; resume_id then lists the later one,
        // News One, first.
        Thread.sleep(5);
        repo.addRecentChannel("News One", none);
        assertEquals(List.of("News One", "news two"), names(repo.getChannels(cat("resume_id"), "", false, 0)));
    }

    @Test
    public void resumeLists() {
        // The true flag adds Mid with last position 90000 and pro 40, both read back below.
        repo.updateResumeMovie("Mid", "55", true, 90000L, 40, null);
        // The series entry keeps season 1 and episode 4, checked as a list below.
        repo.updateResumeSeries("Show", true, 1, 4, null);
        assertEquals(List.of("Mid"), names(repo.getMovies(cat("resume_id"), "", false, 0)));
        ResumeModel movie = repo.getResumeMovies().get(0);
        assertEquals("Mid", movie.getName());
        assertEquals(90000L, movie.getLast_position());
        assertEquals(40, movie.getPro());
        ResumeSeriesModel series = repo.getResumeSeries().get(0);
        assertEquals(List.of("Show", 1, 4), List.of(series.getName(), series.getSeason_pos(), series.getEpisode_pos()));

        // The same calls with false remove both entries, whatever the other values are.
        repo.updateResumeMovie("Mid", "55", false, 0L, 0, null);
        repo.updateResumeSeries("Show", false, 0, 0, null);
        assertTrue(repo.getResumeMovies().isEmpty());
        assertTrue(repo.getResumeSeries().isEmpty());
    }
}
