/*
 * Every public method opens the calling thread's default Realm through realm(). The listing
 * methods build a filter with query() and may order it with sorted(), while the mark methods
 * change flags inside a synchronous transaction and then call the optional SeriesCallback. The
 * flags they write (is_favorite, is_selected with selected_time, is_recent with resume positions)
 * are the ones query() reads for the fav_id and resume_id categories. Results are live Realm
 * objects tied to the thread whose Realm produced them.
 */
package app.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeSeriesModel;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Queries and marks the cached channels, movies, series and episodes in the default Realm of the
 * calling thread. Categories with the ids "all_id" (everything), "fav_id" (favourites),
 * "resume_id" (recently watched) and "lock_id" (locked channels) are made by the app; any other
 * category matches by id, or by name (ignoring case) for M3U playlists, whose categories are
 * numbered by the app. A search text keeps the items whose name contains it, ignoring case.
 * Sort 1 is name A-Z, 2 name Z-A, anything else the stored order.
 */
public class SeriesRepository {
    /**
     * Created lazily by getInstance and holds no state, so every call reads the Realm afresh.
     */
    private static SeriesRepository instance;

    public static synchronized SeriesRepository getInstance() {
        if (instance == null) {
            instance = new SeriesRepository();
        }
        return instance;
    }

    /**
     * Realm.getDefaultInstance returns the current thread's instance, so objects read through it
     * must be used on that thread.
     */
    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Adds a category filter and, for a non-empty search, a name filter to one query; for example
     * category fav_id with search "news" keeps favourite items whose name contains news in any
     * case.
     */
    private static <E> RealmQuery<E> query(Class<E> clazz, CategoryModel category, String search, boolean is_m3u) {
        RealmQuery<E> query = realm().where(clazz);
        switch (category.getId()) {
            case "all_id":
                break;
            case "fav_id":
                query.equalTo("is_favorite", true);
                break;
            case "resume_id":
                // Channels record recent viewing in is_selected, which addRecentChannel sets;
                // movies and series use is_recent, which the updateResume methods set.
                query.equalTo(clazz == EPGChannel.class ? "is_selected" : "is_recent", true);
                break;
            case "lock_id":
                query.equalTo("is_lock", true);
                break;
            default:
                if (is_m3u) {
                    query.equalTo("category_name", category.getName(), Case.INSENSITIVE);
                } else {
                    query.equalTo("category_id", category.getId());
                }
        }
        // TextUtils.isEmpty treats null and the empty string alike, so both leave the names
        // unfiltered.
        if (!TextUtils.isEmpty(search)) {
            query.contains("name", search, Case.INSENSITIVE);
        }
        return query;
    }

    private static <E> RealmResults<E> sorted(RealmQuery<E> query, int sort) {
        if (sort == 1 || sort == 2) {
            query.sort("name", sort == 1 ? Sort.ASCENDING : Sort.DESCENDING);
        }
        // findAll runs the finished query; callers get live results that follow later changes to
        // the Realm.
        return query.findAll();
    }

    /** Recently watched channels come newest first. */
    public RealmResults<EPGChannel> getChannels(CategoryModel category, String search, boolean is_m3u, int sort) {
        RealmQuery<EPGChannel> query = query(EPGChannel.class, category, search, is_m3u);
        // Only the resume category orders by selected_time, which addRecentChannel stamps with the
        // current time.
        if (category.getId().equals("resume_id")) {
            query.sort("selected_time", Sort.DESCENDING);
        }
        return sorted(query, sort);
    }

    /** The channels of the category that have catch-up (tv_archive 1). */
    public RealmResults<EPGChannel> getChannels(CategoryModel category, String search) {
        // Passes is_m3u as false, so every category is matched by category_id, and no sort is
        // applied.
        return query(EPGChannel.class, category, search, false).equalTo("tv_archive", 1).findAll();
    }

    public int getChannelCount() {
        // count() returns a long, narrowed here to int.
        return (int) realm().where(EPGChannel.class).count();
    }

    /**
     * Collects one name per favourite item of the class, in stored order, through the given
     * getter; the list is empty when nothing is marked.
     */
    private static <E> List<String> favoriteNames(Class<E> clazz, Function1<E, String> name) {
        List<String> names = new ArrayList<>();
        for (E item : realm().where(clazz).equalTo("is_favorite", true).findAll()) {
            names.add(name.invoke(item));
        }
        return names;
    }

    public List<String> getFavoriteChannels() {
        return favoriteNames(EPGChannel.class, EPGChannel::getName);
    }

    public RealmResults<MovieModel> getMovies(CategoryModel category, String search, boolean is_m3u, int sort) {
        return sorted(query(MovieModel.class, category, search, is_m3u), sort);
    }

    public RealmResults<SeriesModel> getSeriesModels(CategoryModel category, String search, boolean is_m3u, int sort) {
        return sorted(query(SeriesModel.class, category, search, is_m3u), sort);
    }

    public RealmResults<EpisodeModel> getEpisodes(String series_name, String season) {
        return realm().where(EpisodeModel.class).equalTo("series_name", series_name)
                .equalTo("season", season).findAll();
    }

    /**
     * The callback is optional; when given, it runs on the calling thread after the write has
     * finished.
     */
    private static void done(SeriesCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Marks every channel, movie and series of that name. The favourite movies and series are
     * stored, so the next sync marks them again.
     */
    public void setFavorite(String name, boolean favorite, SeriesCallback callback) {
        // All three loops run in one synchronous transaction, so the flags change together; the
        // name must match exactly, and every item sharing it is marked.
        realm().executeTransaction(r -> {
            for (EPGChannel channel : r.where(EPGChannel.class).equalTo("name", name).findAll()) {
                channel.setIs_favorite(favorite);
            }
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) {
                movie.setIs_favorite(favorite);
            }
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) {
                series.setIs_favorite(favorite);
            }
        });
        // These lists are written after the transaction has committed, so they already include or
        // lack this name.
        PreferenceHelper preferenceHelper = new PreferenceHelper(PurpleApp.getInstance());
        preferenceHelper.setFavoriteMovies(favoriteNames(MovieModel.class, MovieModel::getName));
        preferenceHelper.setFavoriteSeries(favoriteNames(SeriesModel.class, SeriesModel::getName));
        done(callback);
    }

    public void addRecentChannel(String name, SeriesCallback callback) {
        realm().executeTransaction(r -> {
            for (EPGChannel channel : r.where(EPGChannel.class).equalTo("name", name).findAll()) {
                channel.setIs_selected(true);
                // Every channel sharing the name gets the same timestamp, which orders the resume
                // category in getChannels.
                channel.setSelected_time(System.currentTimeMillis());
            }
        });
        done(callback);
    }

    /** tmdb_id is not stored: movies have no such field. */
    public void updateResumeMovie(String name, String tmdb_id, boolean recent, long position, int pro, SeriesCallback callback) {
        realm().executeTransaction(r -> {
            // The position goes into the movie's time field, which getResumeMovies reads back as
            // last_position.
            for (MovieModel movie : r.where(MovieModel.class).equalTo("name", name).findAll()) {
                movie.setIs_recent(recent);
                movie.setTime(position);
                movie.setPro(pro);
            }
        });
        done(callback);
    }

    public void updateResumeSeries(String name, boolean recent, int season_pos, int episode_pos, SeriesCallback callback) {
        realm().executeTransaction(r -> {
            // season_pos and episode_pos are stored as given, and getResumeSeries carries them
            // back.
            for (SeriesModel series : r.where(SeriesModel.class).equalTo("name", name).findAll()) {
                series.setIs_recent(recent);
                series.setSeason_pos(season_pos);
                series.setEpisode_pos(episode_pos);
            }
        });
        done(callback);
    }

    public List<ResumeModel> getResumeMovies() {
        List<ResumeModel> list = new ArrayList<>();
        // Only the movies that updateResumeMovie flagged with recent true appear here.
        for (MovieModel movie : realm().where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            ResumeModel model = new ResumeModel();
            model.setName(movie.getName());
            model.setLast_position(movie.getTime());
            model.setPro(movie.getPro());
            list.add(model);
        }
        return list;
    }

    /** ResumeSeriesModel shares the series' field names (name, season_pos, episode_pos). */
    public List<ResumeSeriesModel> getResumeSeries() {
        Gson gson = new Gson();
        List<ResumeSeriesModel> list = new ArrayList<>();
        for (SeriesModel series : realm().where(SeriesModel.class).equalTo("is_recent", true).findAll()) {
            // Gson turns each series into a JSON tree and back into a ResumeSeriesModel; fields
            // without a counterpart are dropped, and the target's other fields stay at their
            // defaults.
            list.add(gson.fromJson(gson.toJsonTree(series), ResumeSeriesModel.class));
        }
        return list;
    }
}
