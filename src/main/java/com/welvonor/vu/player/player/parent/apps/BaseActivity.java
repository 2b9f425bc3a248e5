/*
 * Logs into an IPTV source, downloads its live channels, movies and series, caches them in Realm
 * and saves category lists through PreferenceHelper, then reports the outcome to subclasses via
 * doNextTask. onCreate must run first, because it opens the Realm that every later step reads and
 * writes. Each flow is a chain in which one step's callback starts the next. M3U downloads and
 * classifies a playlist. Xtream asks for categories and then streams, with a fallback chain of
 * "second" requests. MAC logins handshake with one endpoint family and fall back to another. The
 * chains share the credential fields, the onFailed_count retry counter and the is_stop flag
 * checked between steps.
 */
package com.welvonor.vu.player.player.parent.apps;

import actions.TaskCallback;
import actions.AppConfig;
import actions.BrandingAction;
import actions.StoreListTransaction;
import actions.ChannelsLoadCallback;
import actions.ResponseCallback;
import actions.DispatchCallback;
import actions.FavoriteTransaction;
import actions.ReplaceListTransaction;
import actions.StoreResponseTransaction;
import actions.ResumeMovieTransaction;
import actions.RecentSeriesTransaction;

import loader.AsyncLoadTask;
import loader.ChannelsLoadTask;
import loader.EpisodesLoadTask;
import loader.MoviesLoadTask;
import loader.PlaylistLoadTask;

import app.network.ApiClient;
import app.player.ActivityTheme;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeSeriesModel;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.stalker.model.Channel;
import com.welvonor.vu.player.player.stalker.model.ChannelResponse;
import com.welvonor.vu.player.player.stalker.model.GenreModel;
import com.welvonor.vu.player.player.stalker.model.GenreModelResponse;
import com.welvonor.vu.player.player.stalker.model.MovieResponse;
import com.welvonor.vu.player.player.stalker.model.ProfileResponse;
import com.welvonor.vu.player.player.stalker.model.StalkerAccountResponse;
import com.welvonor.vu.player.player.stalker.model.StalkerMiddleAccountResponse;
import com.welvonor.vu.player.player.stalker.model.TokenInfoResponse;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import playlist.M3UItem;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base activity that holds the Realm cache and the login and data loading
 * flows for M3U playlists, Xtream servers and Stalker portals. Subclasses
 * receive the result through doNextTask().
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivityLogs";
    /**
     * Static, so one flag covers every BaseActivity in the process. reloadM3UData returns early
     * while it is set. It is cleared when the playlist load ends or fails, when a stop ends
     * reloadM3UData before the load, and when the episode load fails.
     */
    public static boolean busy;
    /**
     * Process-wide application object. The M3U flow stores the three classified item lists and the
     * playlist download date on it.
     */
    private final PurpleApp purpleApp = PurpleApp.getInstance();
    /**
     * Set by reloadM3UData, goToLogin and goToXUILogin. The M3U and Xtream category builders read
     * the names of their fixed entries from it, while the MAC chains use English literals instead.
     */
    public WordModels wordModels;
    /**
     * Created afresh by each login entry point: reloadM3UData, goToLogin, goToXUILogin and
     * mac_login. getStalkerToken and the chain steps read it without creating it, so they rely on
     * one of those entry points having run first.
     */
    public PreferenceHelper preferenceHelper;

    /**
     * Each MAC request keeps its Call in a field so that a new request of the same kind cancels
     * the one still in flight before replacing it. For example, a retry of getProfile cancels the
     * previous profile call. The Xtream methods don't keep their calls in fields.
     */
    public Call<StalkerAccountResponse> accountResponseCall;
    public Call<ChannelResponse> adultChannelResponseCall;
    public Call<ChannelResponse> channelResponseCall;
    public Call<GenreModelResponse> liveGenreModelResponseCall;
    public Call<MovieResponse> movieResponseCall;
    public Call<GenreModelResponse> seriesGenreModelResponseCall;
    public Call<ProfileResponse> profileResponseCall;
    public Call<StalkerMiddleAccountResponse> stalkerAccountResponseCall;
    public Call<TokenInfoResponse> tokenInfoResponseCall;
    public Call<GenreModelResponse> vodGenreModelResponseCall;
    /**
     * Query arguments passed unchanged to the ordered VOD list requests in getLastMovies and
     * getStalkerLastMovies. "*" and "added" are their starting values. Because the fields are
     * public, a subclass can change them before those calls run.
     */
    public String abc = "*";
    public String genre = "*";
    public String sort_by = "added";
    public String years = "*";
    public String category_id = "*";
    /**
     * Overwritten by each adult-channel page response with that response's total item count. The
     * page count that decides whether paging continues is derived from it.
     */
    public int total_items = 0;
    /**
     * Opened in onCreate from the default configuration set there. Every query and transaction in
     * this class goes through this one instance, so no loading method may run before onCreate.
     */
    public Realm realm;

    /**
     * Account identity, compared case-insensitively with the saved id. A mismatch runs a Realm
     * transaction and saves the new id. It comes from ActivityTheme.toUserId for URL logins, from
     * the saved user name when saved credentials are used, or from the caller in mac_login.
     */
    private String user_id;

    /**
     * Episode lists keyed by series name, rebuilt on each storeEpisodeSeries call. Episodes whose
     * series name is null or the text "null" go under "All".
     */
    private HashMap<String, List<EpisodeModel>> episodeModelHashMap;
    /**
     * Scratch map for grouping categories, shared by the three store methods; each one replaces it
     * before use. Keys have the form "<millis>!@#%<name>", so sorting them follows the order in
     * which categories first appear. Values hold the plain name shown to the user.
     */
    private HashMap<String, String> categoryHashMap;
    /**
     * At most one load task of each kind is kept here. Starting a new one first cancels the
     * previous one when it is still unfinished.
     */
    private AsyncLoadTask<Void, Void, List<M3UItem>> fetchM3uItemsTask;
    private AsyncLoadTask<Void, Void, List<EPGChannel>> fetchChannelsTask;
    private AsyncLoadTask<Void, Void, List<EpisodeModel>> fetchEpisodesTask;
    private AsyncLoadTask<Void, Void, List<MovieModel>> fetchVideosTask;

    /**
     * Referer and cookie headers sent with every MAC-chain request. mac_login sets them for the
     * "/c/" endpoints, and getStalkerToken overwrites them for "/stalker_portal/c/index.html".
     * Later calls use whichever was set last.
     */
    private String refer;
    private String cookie;
    /**
     * Server URL that the MAC request chains target. It is set only in mac_login, so the stalker
     * and portal request methods rely on that method having run.
     */
    private String base_url;
    /**
     * Xtream credentials sent with every category and stream request. goToLogin and goToXUILogin
     * fill them, and AuthCallback reads them through the static bridges.
     */
    private String user;
    private String password;
    /**
     * Set by stopLoadingData or setStop. Callbacks and chain steps test it before starting the
     * next step, so setting it ends a running chain, mostly without a doNextTask call. Nothing in
     * this class clears it, so a caller must pass false before starting another load.
     */
    private boolean is_stop = false;
    /**
     * Set by mac_login when the account changes and not cleared in this class. While it is set,
     * getAllChannel and getStalkerAllChannel download channels even when the table already has
     * rows.
     */
    private boolean is_edit = false;
    /**
     * Retry counter shared by every chain and by AuthCallback. Xtream failure handlers move on
     * when it reaches 2 and the MAC handlers at 3, so a step starting from 0 is tried three or
     * four times in all. Most responses reset it. Some give-up paths leave it raised, so the next
     * step may skip its retries on its first failure.
     */
    private int onFailed_count = 0;

    /**
     * Both accessors lock on the BaseActivity class object, so reads and writes of the flag from
     * different threads are ordered against each other.
     */
    public static synchronized boolean isBusy() {
        return busy;
    }

    public static synchronized void setBusy(boolean busy) {
        BaseActivity.busy = busy;
    }

    // Bridges for AuthCallback and the actions/ callbacks, which reach the private state and the
    // handlers below through these static names.
    static boolean isActivityClosed(BaseActivity activity) {
        return activity.is_stop;
    }

    /**
     * AuthCallback uses these three accessors to read, raise and reset the retry counter that the
     * chains below share.
     */
    static int getAuthRetryCount(BaseActivity activity) {
        return activity.onFailed_count;
    }

    static void incrementAuthRetryCount(BaseActivity activity) {
        activity.onFailed_count++;
    }

    /**
     * Resets the counter to 0, which gives the next chain step its full number of retries.
     */
    static void onAuthStatusReceived(BaseActivity activity) {
        activity.onFailed_count = 0;
    }

    static String getAuthUsername(BaseActivity activity) {
        return activity.user;
    }

    static String getAuthPassword(BaseActivity activity) {
        return activity.password;
    }

    /**
     * These public forwarders let callback objects outside this class reach the instance handlers,
     * using the activity they were constructed with.
     */
    public static void onM3uItemsFetched(BaseActivity activity, List<M3UItem> m3uItems) {
        activity.onM3uItemsFetched(m3uItems);
    }

    public static void onM3uError(BaseActivity activity, Exception exception) {
        activity.onM3uItemsFetchError(exception);
    }

    public static void onM3uNetworkError(BaseActivity activity, NetworkErrorException exception) {
        activity.onM3uNetworkError(exception);
    }

    public static void onChannelsError(BaseActivity activity, Exception exception) {
        activity.onChannelsFetchError(exception);
    }

    public static void onMovieFetchError(BaseActivity activity, Exception exception) {
        activity.onMoviesFetchError(exception);
    }

    public static void onEpisodesError(BaseActivity activity, Exception exception) {
        activity.onEpisodesFetchError(exception);
    }

    public static void onChannelsFetched(BaseActivity activity, RealmResults<EPGChannel> cached, List<String> favoriteNames, List<EPGChannel> epgChannels) {
        activity.onChannelsFetched(cached, favoriteNames, epgChannels);
    }

    public static void onEpisodesFetched(BaseActivity activity, RealmResults<EpisodeModel> cached, List<EpisodeModel> episodeModels) {
        activity.onEpisodesFetched(cached, episodeModels);
    }

    /**
     * These static helpers delete, insert or change managed Realm objects. Realm requires such
     * writes inside a write transaction on the given instance and throws IllegalStateException
     * outside one.
     */
    public static void clearEpgChannels(Realm realm) {
        realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
    }

    /**
     * Every cached channel is deleted before the insert, so channels missing from the new list
     * disappear from the cache rather than lingering beside the new ones.
     */
    public static void replaceChannels(List<EPGChannel> channels, Realm realm) {
        realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate(channels);
    }

    /**
     * Realm's equalTo on strings is case-sensitive by default, so a saved name must match exactly.
     * When several rows share the name, only the first one found is marked. An unknown name
     * changes nothing.
     */
    public static void markChannelFavorite(String name, Realm realm) {
        EPGChannel ch = realm.where(EPGChannel.class).equalTo("name", name).findFirst();
        if (ch != null) {
            ch.setIs_favorite(true);
        }
    }

    public static void replaceMovies(List<MovieModel> models, Realm realm) {
        realm.where(MovieModel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate(models);
    }

    /**
     * Same exact-name lookup as for channels, applied to the movie table. A name with no matching
     * row is skipped silently.
     */
    public static void markMovieFavorite(String name, Realm realm) {
        MovieModel m = realm.where(MovieModel.class).equalTo("name", name).findFirst();
        if (m != null) {
            m.setIs_favorite(true);
        }
    }

    /**
     * Besides flagging the movie as recent, this copies the saved progress and last playback
     * position onto the row so playback can resume there.
     */
    public static void markMovieRecent(ResumeModel resume, Realm realm) {
        MovieModel m = realm.where(MovieModel.class).equalTo("name", resume.getName()).findFirst();
        if (m != null) {
            m.setIs_recent(true);
            m.setPro(resume.getPro());
            m.setTime(resume.getLast_position());
        }
    }

    public static void replaceSeries(List<SeriesModel> models, Realm realm) {
        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate(models);
    }

    /**
     * Exact-name lookup on the series table. A missing series leaves the table unchanged.
     */
    public static void markSeriesFavorite(String name, Realm realm) {
        SeriesModel m = realm.where(SeriesModel.class).equalTo("name", name).findFirst();
        if (m != null) {
            m.setIs_favorite(true);
        }
    }

    /**
     * Restores the season and episode positions the series was left at, matched by exact name. A
     * series that is no longer present is skipped.
     */
    public static void markSeriesRecent(ResumeSeriesModel resume, Realm realm) {
        SeriesModel sm = realm.where(SeriesModel.class).equalTo("name", resume.getName()).findFirst();
        if (sm != null) {
            sm.setIs_recent(true);
            sm.setSeason_pos(resume.getSeason_pos());
            sm.setEpisode_pos(resume.getEpisode_pos());
        }
    }

    /**
     * Series rows are emptied along with episodes. In the M3U flow, series rows are rebuilt from
     * episode groups by storeEpisodeSeries.
     */
    public static void replaceEpisodes(List<EpisodeModel> episodeModels, Realm realm) {
        realm.where(EpisodeModel.class).findAll().deleteAllFromRealm();
        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate(episodeModels);
    }

    /**
     * Deletes every object of every model class in this Realm, including all favourite and recent
     * flags.
     */
    public static void wipeRealm(Realm realm) {
        realm.deleteAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize Realm before setting up the database
        Realm.init(this);

        // deleteRealmIfMigrationNeeded discards the whole cache file when the stored schema no
        // longer matches the models, so a model change costs a full re-download instead of a
        // migration. allowWritesOnUiThread lets the synchronous executeTransaction calls in this
        // class run on the main thread.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("PurpleTV.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
        // getInstance opens a Realm tied to the calling thread. This is the instance that every
        // later query and transaction in the class uses.
        realm = Realm.getInstance(realmConfiguration);
    }

    /**
     * M3U entry point: stores the playlist URL, clears the cache when the
     * user changed and starts loading the playlist.
     */
    public void reloadM3UData(String workingUrl, WordModels wordModels) {
        // wordModels and preferenceHelper are assigned before the busy check, so a call rejected
        // as busy still replaces them.
        this.wordModels = wordModels;
        preferenceHelper = new PreferenceHelper(this);
        // While another M3U load runs anywhere in the process, this call returns at once and no
        // doNextTask callback follows.
        if (BaseActivity.isBusy()) {
            return;
        }
        BaseActivity.setBusy(true);
        user_id = ActivityTheme.toUserId(workingUrl.replaceAll(" ", "").trim());
        preferenceHelper.setServerUrl(workingUrl.replaceAll(" ", "").trim());
        // A different account, compared ignoring case, runs a Realm transaction built with code 2
        // and then saves the new id. Because executeTransaction is synchronous, the id is saved
        // only after that transaction has completed.
        if (!preferenceHelper.getSavedUserId().equalsIgnoreCase(user_id)) {
            realm.executeTransaction(new ResponseCallback(2));
            preferenceHelper.saveUserId(user_id);
        }
        // A stop requested meanwhile releases the busy flag here. Without this, every later reload
        // would return at the busy check.
        if (is_stop) {
            setBusy(false);
            return;
        }
        fetchM3uItems(workingUrl.replaceAll(" ", "").trim());
    }

    /**
     * Xtream login. Takes user and password from the saved preferences or
     * from the query of the given URL, then authenticates.
     */
    public void goToLogin(String workingUrl, WordModels wordModels) {
        // Unlike reloadM3UData, this path ignores the busy flag. A stopped activity returns at
        // once without calling doNextTask.
        preferenceHelper = new PreferenceHelper(this);
        if (is_stop) {
            return;
        }

        try {
            this.wordModels = wordModels;
            URL url;
            String saved_server = preferenceHelper.getServerUrl();
            String saved_user = preferenceHelper.getUsername();
            String saved_password = preferenceHelper.getPassword();
            workingUrl = workingUrl.replaceAll(" ", "").trim();
            // Saved credentials win whenever all three preferences are non-empty. The URL's query
            // is then ignored and the saved user name doubles as the account id. For example, a
            // URL carrying other credentials still logs in as the saved user.
            if (!TextUtils.isEmpty(saved_server) && !TextUtils.isEmpty(saved_user) && !TextUtils.isEmpty(saved_password)) {
                user = saved_user;
                password = saved_password;
                user_id = saved_user;
                preferenceHelper.setServerUrl(saved_server);
            } else {
                // A malformed URL throws MalformedURLException here and ends in the catch below,
                // which shows a toast and reports failure.
                url = new URL(workingUrl);
                String query = url.getQuery();
                if (TextUtils.isEmpty(query)) {
                    Toast.makeText(this, wordModels.getAdd_correct_alert(), Toast.LENGTH_SHORT).show();
                    doNextTask(false);
                    return;
                }
                // Keeps scheme, host and port and drops path and query, so requests go to the
                // server root. The trailing "/" is what the stream URL builders append "live/..." to.
                String server_url = url.getProtocol() + "://" + url.getAuthority() + "/";
                preferenceHelper.setServerUrl(server_url);
                // Parameters are read by position, not by name. "username=a&password=b" gives user
                // a and password b, while "password=b&username=a" gives user b. A query with one
                // parameter throws ArrayIndexOutOfBoundsException and lands in the catch. A value
                // containing "=" keeps only the part before that sign.
                String[] query_arr = query.split("&");
                user = query_arr[0].split("=")[1];
                password = query_arr[1].split("=")[1];
                // Here the id comes from the full cleaned URL, so the same credentials on another
                // host count as a different account.
                user_id = ActivityTheme.toUserId(workingUrl);
            }
            // A new account also resets the three saved category lists to AppHelper's defaults, so
            // none of the previous account's saved categories remain while the new ones load.
            if (!preferenceHelper.getSavedUserId().equalsIgnoreCase(user_id)) {
                realm.executeTransaction(new ResponseCallback(0));
                preferenceHelper.saveUserId(user_id);
                preferenceHelper.saveCategories(AppHelper.getDefaultCategories());
                preferenceHelper.saveVodCategories(AppHelper.getDefaultVodCategories());
                preferenceHelper.setSeriesCategories(AppHelper.getDefaultCategories());
            }
            // The login request is asynchronous. Its result continues in AuthCallback, which is
            // also given the cleaned URL.
            authentication(workingUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, wordModels.getAdd_correct_alert(), Toast.LENGTH_SHORT).show();
            doNextTask(false);
        }
    }

    /**
     * XUI login: user and password come from the URL through AppHelper, the server from its scheme
     * and authority, the account id from the whole URL. Any exception ends in doNextTask(false).
     */
    public void goToXUILogin(String workingUrl, WordModels wordModels) {
        preferenceHelper = new PreferenceHelper(this);
        if (is_stop) {
            return;
        }
        try {
            this.wordModels = wordModels;
            // Only spaces are removed at first. Trimming is applied separately when building the
            // URL object and the id, while AppHelper receives the untrimmed string.
            workingUrl = workingUrl.replaceAll(" ", "");
            URL url = new URL(workingUrl.trim());
            // As in goToLogin, path and query are dropped so that requests go to the server root.
            String server_url = url.getProtocol() + "://" + url.getAuthority() + "/";
            preferenceHelper.setServerUrl(server_url);
            user = AppHelper.getXuiUsername(workingUrl);
            password = AppHelper.getXuiPassword(workingUrl);
            user_id = ActivityTheme.toUserId(workingUrl.trim());
            if (!preferenceHelper.getSavedUserId().equalsIgnoreCase(user_id)) {
                realm.executeTransaction(new ResponseCallback(3));
                preferenceHelper.saveUserId(user_id);
                preferenceHelper.saveCategories(AppHelper.getDefaultCategories());
                preferenceHelper.saveVodCategories(AppHelper.getDefaultVodCategories());
                preferenceHelper.setSeriesCategories(AppHelper.getDefaultCategories());
            }
            authentication(workingUrl);
        } catch (Exception e) {
            // Failures on this path report doNextTask(false) without a toast, unlike goToLogin.
            doNextTask(false);
        }
    }

    /**
     * Sends the login with the current user and password to the saved server URL.
     */
    public void authentication(String workingUrl) {
        try {
            // Only exceptions thrown while building or enqueueing the request land in the catch.
            // Network failures arrive later in AuthCallback.
            ApiClient.getService(preferenceHelper.getServerUrl()).login(user, password)
                    .enqueue(new AuthCallback(this, workingUrl));
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            // A synchronous failure switches the saved login type to m3u and retries the same URL
            // as a playlist download through reloadM3UData.
            preferenceHelper.setLoginType("m3u");
            reloadM3UData(workingUrl, wordModels);
        }
    }


    /**
     * Starts a background playlist download. Its success, error and network-error handlers are
     * TaskCallback objects told apart only by the number passed with this activity.
     */
    private void fetchM3uItems(String url) {
        if (fetchM3uItemsTask != null && !fetchM3uItemsTask.isFinished()) {
            fetchM3uItemsTask.cancel();
        }
        fetchM3uItemsTask = new PlaylistLoadTask(url, null);
        fetchM3uItemsTask.setOnSuccess(new TaskCallback(this,2));
        fetchM3uItemsTask.setOnError(new TaskCallback(this,3));
        fetchM3uItemsTask.setOnNetworkError(new TaskCallback(this,4));
        fetchM3uItemsTask.execute();
    }

    // Sorts the loaded M3U items into channels, videos and series, then loads the channels
    public void onM3uItemsFetched(List<M3UItem> m3uItems) {
        // An empty playlist counts as a failed login: doNextTask(false) plus a toast, even when a
        // stop was requested. The busy flag is still released below.
        if (m3uItems.size() == 0) {
            doNextTask(false);
            Toast.makeText(getApplicationContext(), wordModels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        } else if (!is_stop) {
            // The day of this download, so PlaylistLoader reuses the file until the date changes.
            purpleApp.setM3uDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            // classifyM3uItems puts the split lists on purpleApp before the channel step starts.
            // They are handed over there, not passed as arguments.
            classifyM3uItems(m3uItems);
            fetchChannels();
        }
        // The flag is released once the playlist is parsed, while the channel, video and episode
        // steps may still be running. A second reload can therefore begin during them.
        setBusy(false);
    }

    // Handle error during fetching M3U items
    public void onM3uItemsFetchError(Exception exception) {
        if (!is_stop) {
            doNextTask(false);
            Toast.makeText(getApplicationContext(), wordModels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        }
        setBusy(false);
    }

    // Handle network error during fetching M3U items
    public void onM3uNetworkError(NetworkErrorException networkErrorException) {
        if (!is_stop) {
            doNextTask(false);
            Toast.makeText(getApplicationContext(), wordModels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        }
        setBusy(false);
    }

    // Fetch channel data if necessary or return cached data
    private void fetchChannels() {
        // Check if channel data is available in Realm
        RealmResults<EPGChannel> epgChannelRealmResults = realm.where(EPGChannel.class).findAll();
        // Favourite names are read before the download so they can be reapplied after the channel
        // table is replaced.
        List<String> favoriteNames = preferenceHelper.getFavoriteNames();

        // Cached rows are reused when the table is not empty and the current time in seconds is at
        // most last sync + the auto-update setting (0 every time, 1 every day, 2 every two days)
        // × 72000. With "every two days" the window is 144000 seconds after the last sync. An
        // empty table always triggers a download.
        boolean shouldFetchFromServer = true;
        // If data exists and is not too old, use cached data
        if (epgChannelRealmResults.size() != 0 &&
                (System.currentTimeMillis() / 1000L) <= preferenceHelper.getLastSyncTime() + (preferenceHelper.getAutoUpdate() * 72000L)) {
            shouldFetchFromServer = false;
        }

        if (shouldFetchFromServer) {
            if (fetchChannelsTask != null && !fetchChannelsTask.isFinished()) {
                fetchChannelsTask.cancel();
            }
            // Fetch channels from the server
            fetchChannelsTask = new ChannelsLoadTask();
            fetchChannelsTask.setOnSuccess(new ChannelsLoadCallback(this,epgChannelRealmResults,favoriteNames));
            fetchChannelsTask.setOnError(new TaskCallback(this,5));
            fetchChannelsTask.execute();

        } else {
            // Cached path: the RealmResults are copied into an ArrayList to give
            // storeChannelCategories a plain List, but the elements stay managed Realm objects.
            if (is_stop) {
                return;
            }
            // Use cached channel data
            storeChannelCategories(new ArrayList<>(epgChannelRealmResults));
        }
    }

    // Replaces the cached channels when their count changed and restores the favorites
    public void onChannelsFetched(RealmResults<EPGChannel> epgChannelRealmResults, List<String> favoriteNames, List<EPGChannel> epgChannels) {
        // Rows are replaced only when the count differs. 500 cached and 500 fetched leaves the
        // table untouched even if names changed, while 500 against 501 replaces it and reapplies
        // favourites in one transaction per name. Either way, the fetched list, not the cache, is
        // grouped next.
        if (epgChannelRealmResults.size() != epgChannels.size()) {
            realm.executeTransaction(new ReplaceListTransaction(epgChannels, 0));
            if (favoriteNames.size() > 0) {
                for (String name : favoriteNames) {
                    realm.executeTransaction(new FavoriteTransaction(name, 1));
                }
            }
        }
        if (is_stop) {
            return;
        }
        storeChannelCategories(epgChannels);
    }

    // Handle error during channel fetching
    public void onChannelsFetchError(Exception exception) {
        // A failed channel load skips channel categories and continues with videos, so the chain
        // can still reach doNextTask.
        fetchVideos();
    }

    // Fetch episode data if necessary or return cached data
    private void fetchEpisodes() {
        // Check if episode data is available in Realm
        RealmResults<EpisodeModel> episodeModelRealmResults = realm.where(EpisodeModel.class).findAll();

        // If data exists and is not too old, use cached data
        boolean shouldFetchFromServer = true;
        // Same freshness rule as for channels. With the last sync at 1000000 and auto-update 1,
        // cached episodes are reused up to second 1072000. With auto-update 0, they are reused
        // only up to the sync second itself.
        if (episodeModelRealmResults.size() != 0 &&
                (System.currentTimeMillis() / 1000L) <= preferenceHelper.getLastSyncTime() + (preferenceHelper.getAutoUpdate() * 72000L)) {
            shouldFetchFromServer = false;
        }

        if (shouldFetchFromServer) {
            if (fetchEpisodesTask != null && !fetchEpisodesTask.isFinished()) {
                fetchEpisodesTask.cancel();
            }
            // Fetch episodes from the server
            fetchEpisodesTask = new EpisodesLoadTask();
            // DispatchCallback receives the cached results so that onEpisodesFetched can compare
            // counts after the download.
            fetchEpisodesTask.setOnSuccess(new DispatchCallback(0,this,episodeModelRealmResults));
            fetchEpisodesTask.setOnError(new TaskCallback(this,1));
            fetchEpisodesTask.execute();

        } else {
            if (is_stop) {
                return;
            }
            // Use cached episode data
            storeEpisodeSeries(new ArrayList<>(episodeModelRealmResults));
        }
    }

    // Replaces the cached episodes when their count changed
    public void onEpisodesFetched(RealmResults<EpisodeModel> episodeModelRealmResults, List<EpisodeModel> episodeModels) {
        // Same count-only rule as for channels: equal sizes keep the cached episode rows, while
        // the fetched list is still grouped into series.
        if (episodeModelRealmResults.size() != episodeModels.size()) {
            realm.executeTransaction(new ReplaceListTransaction(episodeModels, 1));
        }
        if (is_stop) {
            return;
        }
        storeEpisodeSeries(episodeModels);
    }

    // Handle error during episode fetching
    public void onEpisodesFetchError(Exception exception) {
        // An episode failure ends the M3U chain with doNextTask(true), not false. It skips
        // building series and the sync-time update in storeSeriesCategories.
        setBusy(false);
        if (is_stop) {
            return;
        }
        doNextTask(true);
    }

    // Fetch video data if necessary or return cached data
    private void fetchVideos() {
        RealmResults<MovieModel> movieModelRealmResults = realm.where(MovieModel.class).findAll();
        // Favourite names and resume entries are read before the download. The lambda below
        // therefore restores the state as it was when the request started.
        List<String> movieNames = preferenceHelper.getFavoriteMovies();
        List<ResumeModel> movieResumeModels = preferenceHelper.getResumeMovies();
        boolean shouldFetchFromServer = true;
        // If data exists and is not too old, use cached data
        if (movieModelRealmResults.size() != 0 &&
                (System.currentTimeMillis() / 1000L) <= preferenceHelper.getLastSyncTime() + (preferenceHelper.getAutoUpdate() * 72000L)) {
            shouldFetchFromServer = false;
        }
        if (shouldFetchFromServer) {
            if (fetchVideosTask != null && !fetchVideosTask.isFinished()) {
                fetchVideosTask.cancel();
            }
            // Fetch videos from the server
            fetchVideosTask = new MoviesLoadTask();
            // Unlike the other steps, this one uses a lambda instead of a callback class. It
            // captures the cached results and both saved lists for onMoviesFetched.
            fetchVideosTask.setOnSuccess(movieModels -> onMoviesFetched(movieModelRealmResults, movieNames, movieResumeModels, movieModels));
            fetchVideosTask.setOnError(new TaskCallback(this,0));
            fetchVideosTask.execute();

        } else {
            if (is_stop) {
                return;
            }
            // Use cached video data
            storeMovieCategories(new ArrayList<>(movieModelRealmResults));
        }
    }

    // Handle the fetched video data
    public void onMoviesFetched(RealmResults<MovieModel> movieModelRealmResults, List<String> movieNames, List<ResumeModel> movieResumeModels, List<MovieModel> movieModels) {
        // After a replace, favourites and resume positions are reapplied in one transaction each.
        // When counts match, none of this runs and the existing rows keep their flags.
        if (movieModelRealmResults.size() != movieModels.size()) {
            realm.executeTransaction(new ReplaceListTransaction(movieModels, 2));
            if (movieNames.size() > 0) {
                for (String movie_name : movieNames) {
                    realm.executeTransaction(new FavoriteTransaction(movie_name, 2));
                }
            }
            if (movieResumeModels.size() > 0) {
                for (ResumeModel movie: movieResumeModels) {
                    realm.executeTransaction(new ResumeMovieTransaction(movie, 0));
                }
            }
        }

        if (is_stop) {
            return;
        }
        storeMovieCategories(movieModels);
    }

    // Handle error during video fetching
    public void onMoviesFetchError(Exception exception) {
        // A failed video load continues with episodes, so the M3U chain still ends at doNextTask.
        fetchEpisodes();
    }

    // Classify M3U items into channels, videos, and series
    private void classifyM3uItems(List<M3UItem> m3uItems) {
        ArrayList<M3UItem> m3uChannels = new ArrayList<>();
        ArrayList<M3UItem> m3uVideos = new ArrayList<>();
        ArrayList<M3UItem> m3uSeries = new ArrayList<>();

        for (M3UItem m3uItem : m3uItems) {
            int contentType = getContentType(m3uItem);
            // Items without a URL are left out of all three lists.
            if (contentType == -1) {
                continue;
            } else if (contentType == 0) {
                m3uChannels.add(m3uItem);
            } else if (contentType == 1) {
                m3uVideos.add(m3uItem);
            } else {
                m3uSeries.add(m3uItem);
            }
        }

        purpleApp.setM3UChannelsItems(m3uChannels);
        purpleApp.setM3UVideosItems(m3uVideos);
        purpleApp.setM3USeriesItems(m3uSeries);
    }

    // Determine the content type of an M3U item
    private int getContentType(M3UItem m3uItem) {
        String url = m3uItem.url;
        if (url != null && url.length() > 0) {
            if (url.contains("movie/") ||
                    url.contains("=movie") ||
                    url.contains("==movie") ||
                    url.contains("movies/") ||
                    url.contains("vod/") ||
                    url.contains("video/")) {
                return 1;
            } else if (url.contains("series/")) {
                return 2;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    // Store channel categories by grouping channels by category
    private void storeChannelCategories(List<EPGChannel> epgChannels) {
        // Rebuilt from scratch on every call, so categories absent from the current list disappear
        // from the saved list.
        categoryHashMap = new HashMap<>();
        for (EPGChannel epgChannel : epgChannels) {
            addChannelCategory(epgChannel);
        }

        // Keys sort by their millisecond prefix, so categories keep the order in which they first
        // appear, provided the prefixes have equal length. Keys with the same prefix sort by name,
        // so "5!@#%News" comes before "5!@#%Sport".
        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());
        int index = 0;
        ArrayList<CategoryModel> categoryModels = new ArrayList<>();
        // Fixed entries come first. Real categories get ids "0", "1" and so on by sorted position,
        // so their ids shift when a category is added or removed. Each is named by the map's value,
        // the plain category name the stored rows carry (the key only orders them).
        categoryModels.add(new CategoryModel("resume_id", wordModels.getRecently_viewed()));
        categoryModels.add(new CategoryModel("fav_id", wordModels.getFavorite()));
        categoryModels.add(new CategoryModel("lock_id", "Lock"));
        for (String key : keys) {
            categoryModels.add(new CategoryModel(String.valueOf(index++), categoryHashMap.get(key)));
        }

        // Saved before the stop check, so a stop still leaves the new channel categories in
        // preferences.
        preferenceHelper.saveCategories(categoryModels);

        if (is_stop) {
            return;
        }
        fetchVideos();
    }

    // Store movie categories by grouping movies by category
    private void storeMovieCategories(List<MovieModel> videoModels) {
        // Video categories start with resume, all and favourite entries in that order. Channel
        // categories have no all entry but a lock entry.
        categoryHashMap = new HashMap<>();
        for (MovieModel videoModel : videoModels) {
            addMovieCategory(videoModel);
        }
        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());
        int index = 0;
        ArrayList<CategoryModel> categoryModels = new ArrayList<>();
        categoryModels.add(new CategoryModel("resume_id", wordModels.getResume_to_watch()));
        categoryModels.add(new CategoryModel("all_id", wordModels.getAll()));
        categoryModels.add(new CategoryModel("fav_id", wordModels.getFavorite()));
        for (String key : keys) {
            categoryModels.add(new CategoryModel(String.valueOf(index++), categoryHashMap.get(key)));
        }

        preferenceHelper.saveVodCategories(categoryModels);

        if (is_stop) {
            return;
        }
        // Series are built from episodes next. That is the last stage before doNextTask(true).
        fetchEpisodes();
    }

    /**
     * Builds a sorted copy of the keys and scans it on every call, so grouping n items into k
     * categories costs about n×k comparisons. Returns null when no name matches, and a null name
     * never matches.
     */
    private String findCategoryKey(String categoryName) {
        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());
        for (String key : keys) {
            String name = extractCategoryName(key);
            if (name.equalsIgnoreCase(categoryName)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Recovers the plain name from a key: "123!@#%News" gives "News". A key without the separator
     * yields "All". Because split uses limit -1, empty parts are kept, so "123!@#%" gives an empty
     * name.
     */
    private String extractCategoryName(String key) {
        if (key.contains("!@#%")) {
            return key.split("!@#%", -1)[1];
        }
        return "All";
    }

    // Store series categories by grouping series by category
    private void storeSeriesCategories(List<SeriesModel> seriesModels) {
        // The SeriesModel list comes from storeEpisodeSeries, where each series has the category
        // of its first episode.
        categoryHashMap = new HashMap<>();
        for (SeriesModel seriesModel : seriesModels) {
            addSeriesCategory(seriesModel);
        }
        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());
        int index = 0;
        ArrayList<CategoryModel> categoryModels = new ArrayList<>();
        categoryModels.add(new CategoryModel("resume_id", wordModels.getRecently_viewed()));
        categoryModels.add(new CategoryModel("all_id", wordModels.getAll()));
        categoryModels.add(new CategoryModel("fav_id", wordModels.getFavorite()));
        for (String key : keys) {
            categoryModels.add(new CategoryModel(String.valueOf(index++), categoryHashMap.get(key)));
        }

        preferenceHelper.setSeriesCategories(categoryModels);
        // In this class the sync time is written only here, at the end of the M3U chain. The
        // freshness checks in the other loading steps read it.
        preferenceHelper.setLastSyncTime(System.currentTimeMillis() / 1000L);

        if (is_stop) {
            return;
        }
        doNextTask(true);
    }

    // Store episode series by grouping episodes by series
    private void storeEpisodeSeries(List<EpisodeModel> episodeModels) {
        // Favourites and resume positions are read before the series table is written so they can
        // be applied to the new rows afterwards.
        List<String> seriesNames = preferenceHelper.getFavoriteSeries();
        List<ResumeSeriesModel> seriesResumeModels = preferenceHelper.getResumeSeries();

        episodeModelHashMap = new HashMap<>();
        for (EpisodeModel episodeModel : episodeModels) {
            addEpisodeSeries(episodeModel);
        }
        ArrayList<SeriesModel> seriesModels = new ArrayList<>();
        // TreeSet orders series names by String order, where uppercase sorts before lowercase.
        // "Zeta" therefore comes before "alpha".
        TreeSet<String> keys = new TreeSet<>(episodeModelHashMap.keySet());
        for (String key : keys) {
            if (key == null) {
                continue;
            }
            List<EpisodeModel> models = episodeModelHashMap.get(key);
            // Each series takes its category and icon from its first episode in list order. The
            // values on later episodes are ignored.
            if (models != null && models.size() > 0) {
                SeriesModel seriesModel = new SeriesModel();
                seriesModel.setName(key);
                seriesModel.setCategory_name(models.get(0).getCategory_name());
                seriesModel.setStream_icon(models.get(0).getStream_icon());
                seriesModels.add(seriesModel);
            }
        }
        // Series rows are written first. Favourites and resume positions are then applied in
        // separate transactions, one per saved entry.
        realm.executeTransaction(new StoreListTransaction(0, seriesModels));
        if (seriesNames.size() > 0) {
            for (String series_name : seriesNames) {
                realm.executeTransaction(new FavoriteTransaction(series_name, 0));
            }
        }
        if (seriesResumeModels.size() > 0) {
            for (ResumeSeriesModel seriesModel: seriesResumeModels) {
                realm.executeTransaction(new RecentSeriesTransaction(seriesModel, 0));
            }
        }
        storeSeriesCategories(seriesModels);
    }

    private void addChannelCategory(EPGChannel epgChannel) {
        // findCategoryKey returns the existing key whose name matches ignoring case. When there is
        // none, get(null) on the HashMap gives null and a new key is built. The put then
        // overwrites the value, so "news" followed by "News" leaves one category displayed as
        // "News".
        String category_key = findCategoryKey(epgChannel.getCategory_name());
        if (categoryHashMap.get(category_key) == null) {
            // Two new categories created in the same millisecond share the prefix and are told
            // apart by their names. The same name in the same millisecond produces the same key.
            category_key = ((new Date()).getTime()) + "!@#%" + epgChannel.getCategory_name();
        }
        categoryHashMap.put(category_key, epgChannel.getCategory_name());
    }

    private void addMovieCategory(MovieModel movieModel) {
        // Same grouping rule as for channels, applied to movie categories.
        String category_key = findCategoryKey(movieModel.getCategory_name());
        if (categoryHashMap.get(category_key) == null) {
            category_key = (new Date()).getTime() + "!@#%" + movieModel.getCategory_name();
        }
        categoryHashMap.put(category_key, movieModel.getCategory_name());
    }

    private void addSeriesCategory(SeriesModel seriesModel) {
        // Same grouping rule again, applied to the series built from episodes.
        String category_key = findCategoryKey(seriesModel.getCategory_name());
        if (categoryHashMap.get(category_key) == null) {
            category_key = (new Date()).getTime() + "!@#%" + seriesModel.getCategory_name();
        }
        categoryHashMap.put(category_key, seriesModel.getCategory_name());
    }

    private void addEpisodeSeries(EpisodeModel episodeModel) {
        String key = episodeModel.getSeries_name();
        // A series name of null or the text "null" groups the episode under "All".
        if (key == null || key.equals("null")) {
            key = "All";
        }
        List<EpisodeModel> episodeModels = episodeModelHashMap.get(key);
        if (episodeModels == null) {
            episodeModels = new ArrayList<>();
        }
        episodeModels.add(episodeModel);
        episodeModelHashMap.put(key, episodeModels);
    }

    /**
     * stopLoadingData and setStop have the same effect. Passing false clears the flag so that the
     * next load can run.
     */
    public void stopLoadingData(boolean is_stop) {
        this.is_stop = is_stop;
    }

    public void setStop(boolean is_stop) {
        this.is_stop = is_stop;
    }

    /**
     * Fallback handshake for the second endpoint family, reached when fetchStalkerToken fails. It
     * overwrites refer and cookie with the "/stalker_portal/c/index.html" referer. Every later
     * stalker request reuses those fields together with base_url.
     */
    public void getStalkerToken(String mac) {
        String url = preferenceHelper.getServerUrl();
        refer = url + "/stalker_portal/c/index.html";
        // The cookie has the layout "mac=<mac>;stb_lang=en;timezone=<zone>", with the zone taken
        // from PurpleApp.time_zone.
        StringBuilder cookieBuilder = new StringBuilder();
        cookieBuilder.append("mac=");
        cookieBuilder.append(mac);
        cookieBuilder.append(";");
        cookieBuilder.append("stb_lang=en");
        cookieBuilder.append(";");
        cookieBuilder.append("timezone=");
        cookieBuilder.append(PurpleApp.time_zone);
        cookie = cookieBuilder.toString();
        try {
            if (tokenInfoResponseCall != null) {
                tokenInfoResponseCall.cancel();
            }
            tokenInfoResponseCall = ApiClient.getService(base_url).handshakeStalker(refer, cookie);
            tokenInfoResponseCall.enqueue(new Callback<TokenInfoResponse>() {
                @Override
                public void onResponse(@NonNull Call<TokenInfoResponse> call, @NonNull Response<TokenInfoResponse> response) {
                    // A token counts only when the body, the token model and the token are all
                    // present. The login type is saved as stalker before the stop check, so it
                    // stays saved even if the chain then halts.
                    if (response.body() != null && response.body().getTokenModel() != null && response.body().getTokenModel().getToken() != null && !response.body().toString().isEmpty()) {
                        preferenceHelper.setLoginType("stalker");
                        if (is_stop) {
                            return;
                        }
                        getStalkerProfile(response.body().getTokenModel().getToken());
                    } else {
                        if (is_stop) {
                            return;
                        }
                        doNextTask(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TokenInfoResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    doNextTask(false);
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            doNextTask(false);
        }

    }

    /**
     * At most four attempts: a failure with the counter at 0, 1 or 2 retries, and at 3 the chain
     * ends with doNextTask(false). A body without a usable profile id, including the text "null",
     * ends the chain at once.
     */
    public void getStalkerProfile(String token) {
        try {
            if (profileResponseCall != null) {
                profileResponseCall.cancel();
            }
            profileResponseCall = ApiClient.getService(base_url).getStbProfile("Bearer " + token, refer, cookie);
            profileResponseCall.enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<ProfileResponse> call, @NonNull Response<ProfileResponse> response) {
                    if (response.body() != null && !response.body().toString().isEmpty() && response.body().getProfile().getId() != null && !response.body().getProfile().getId().isEmpty() && !response.body().getProfile().getId().equals("null")) {
                        if (is_stop) {
                            return;
                        }
                        // The token is saved only after the profile confirms it, together with the
                        // portal's default timezone on PurpleApp.fromTimeZone.
                        preferenceHelper.saveToken(token);
                        PurpleApp.fromTimeZone = response.body().getProfile().getDefault_timezone();
                        getStalkerLiveGenre(token);
                    } else {
                        if (is_stop) {
                            return;
                        }
                        doNextTask(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        doNextTask(false);
                    } else {
                        onFailed_count++;
                        getStalkerProfile(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            doNextTask(false);
        }
    }

    public void getStalkerLiveGenre(String token) {
        // Categories are cleared before the request, so a failed genre load leaves an empty list
        // instead of the previous account's list.
        preferenceHelper.saveCategories(new ArrayList<>());
        try {
            if (liveGenreModelResponseCall != null) {
                liveGenreModelResponseCall.cancel();
            }
            liveGenreModelResponseCall = ApiClient.getService(base_url).getItvGenres("Bearer " + token, refer, cookie);
            liveGenreModelResponseCall.enqueue(new Callback<GenreModelResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenreModelResponse> call, @NonNull Response<GenreModelResponse> response) {
                    // Any answer resets the retry counter, even one without genres.
                    onFailed_count = 0;
                    if (response.body() != null && !response.body().toString().isEmpty() && response.body().getGenreModels() != null && response.body().getGenreModels().size() != 0) {
                        List<GenreModel> models = response.body().getGenreModels();
                        ArrayList<CategoryModel> categoryModelList = new ArrayList<>();
                        // The fixed entries use English literals here instead of wordModels, in
                        // the order favourite, history, lock. A genre titled "All" in any case is
                        // left out.
                        categoryModelList.add(new CategoryModel("fav_id", "Favorite"));
                        categoryModelList.add(new CategoryModel("resume_id", "History"));
                        categoryModelList.add(new CategoryModel("lock_id", "Lock"));
                        for (int i = 0; i < models.size(); i++) {
                            CategoryModel categoryModel = new CategoryModel(models.get(i).getId(), models.get(i).getTitle());
                            // Genres whose title contains "xxx" or "adult" in any case have their
                            // id appended to AppConfig.adultLiveCategoryIds. The list is not cleared here,
                            // so ids from earlier logins stay and can repeat.
                            if (models.get(i).getTitle().toLowerCase().contains("xxx") || models.get(i).getTitle().toLowerCase().contains("adult")) {
                                AppConfig.adultLiveCategoryIds.add(models.get(i).getId());
                            }
                            if (!categoryModel.getName().equalsIgnoreCase("all")) {
                                categoryModelList.add(categoryModel);
                            }
                        }
                        preferenceHelper.saveCategories(categoryModelList);
                        if (is_stop) {
                            return;
                        }
                        getStalkerAllChannel(token);
                    } else {
                        if (is_stop) {
                            return;
                        }
                        // With no genres, the channel step is skipped and the chain continues with
                        // VOD genres.
                        getStalkerVodGenre(token);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenreModelResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        onFailed_count = 0;
                        getStalkerVodGenre(token);
                    } else {
                        // The retry is enqueued before the counter is raised. Enqueue returns
                        // without waiting, so the increment still happens before the retry's
                        // answer is handled.
                        getStalkerLiveGenre(token);
                        onFailed_count++;
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getStalkerVodGenre(token);
        }
    }

    public void getStalkerAllChannel(String token) {
        // Channels are downloaded only after an account change or when the table is empty.
        // Otherwise the cached rows stay and the chain moves on to VOD genres.
        RealmResults<EPGChannel> epgChannelRealmResults = realm.where(EPGChannel.class).findAll();
        if (is_edit || epgChannelRealmResults.size() == 0) {
            // Favourite and locked names are passed to the callback so it can set them on the new
            // rows before storing them.
            List<String> favoriteNames = preferenceHelper.getFavoriteNames();
            List<String> lockedNames = preferenceHelper.getLockedNames();
            try {
                if (channelResponseCall != null) {
                    channelResponseCall.cancel();
                }
                channelResponseCall = ApiClient.getService(base_url).getStalkerAllChannels("Bearer " + token, refer, cookie);
                channelResponseCall.enqueue(new StalkerAllChannelCallback(favoriteNames, lockedNames, token));
            } catch (Exception e) {
                if (is_stop) {
                    return;
                }
                getStalkerVodGenre(token);
            }
        } else {
            if (is_stop) {
                return;
            }
            getStalkerVodGenre(token);
        }
    }

    /**
     * Fetches one page of a single category by offset. The callback decides whether to request
     * offset + 1 or move on. Every failure path here leads to getStalkerVodGenre.
     */
    public void getStalkerAdultChannel(String token, String cat_id, int offset) {
        try {
            if (adultChannelResponseCall != null) {
                adultChannelResponseCall.cancel();
            }
            adultChannelResponseCall = ApiClient.getService(base_url).getStalkerOrderedChannels(cat_id, offset, "Bearer " + token, refer, cookie);
            adultChannelResponseCall.enqueue(new StalkerAdultChannelCallback(offset, token, cat_id));
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getStalkerVodGenre(token);
        }
    }

    /**
     * Clears the saved VOD categories first. Ids of adult-like genres go to AppConfig.adultMovieCategoryIds.
     * A non-empty list leads to the newest movies, and an empty one skips to account info.
     */
    public void getStalkerVodGenre(String token) {
        preferenceHelper.saveVodCategories(new ArrayList<>());
        try {
            if (vodGenreModelResponseCall != null) {
                vodGenreModelResponseCall.cancel();
            }
            vodGenreModelResponseCall = ApiClient.getService(base_url).getStalkerVodCategories("Bearer " + token, refer, cookie);
            vodGenreModelResponseCall.enqueue(new Callback<GenreModelResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenreModelResponse> call, @NonNull Response<GenreModelResponse> response) {
                    onFailed_count = 0;
                    if (response.body() != null && !response.body().toString().isEmpty() && response.body().getGenreModels() != null && response.body().getGenreModels().size() != 0) {
                        List<GenreModel> models = response.body().getGenreModels();
                        ArrayList<CategoryModel> categoryModelList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            CategoryModel categoryModel = new CategoryModel(models.get(i).getId(), models.get(i).getTitle());
                            if (models.get(i).getTitle().toLowerCase().contains("xxx") || models.get(i).getTitle().toLowerCase().contains("adult")) {
                                AppConfig.adultMovieCategoryIds.add(models.get(i).getId());
                            }
                            categoryModelList.add(categoryModel);
                        }
                        preferenceHelper.saveVodCategories(categoryModelList);
                        if (is_stop) {
                            return;
                        }
                        getStalkerLastMovies(token);
                    } else {
                        if (is_stop) {
                            return;
                        }
                        getStalkerAccountInfo(token);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenreModelResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        onFailed_count = 0;
                        getStalkerAccountInfo(token);
                    } else {
                        onFailed_count++;
                        getStalkerVodGenre(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getStalkerAccountInfo(token);
        }
    }

    /**
     * Requests the first page of the VOD list using the public filter fields. Saved items are
     * replaced only when the answer reports items, so an empty answer keeps the previously saved
     * list. The chain continues to account info either way.
     */
    public void getStalkerLastMovies(String token) {
        try {
            if (movieResponseCall != null) {
                movieResponseCall.cancel();
            }
            // The zeros and the empty string are fixed arguments of the ordered-list request. Only
            // the filter fields and the headers vary between calls.
            movieResponseCall = ApiClient.getService(base_url).getStalkerVodOrderedList(category_id, sort_by, 0, 0, 0, abc, genre, years, "", 0, "Bearer " + token, refer, cookie);
            movieResponseCall.enqueue(new Callback<MovieResponse>() {
                @Override
                public void onResponse(@NonNull Call<MovieResponse> call, @NonNull Response<MovieResponse> response) {
                    onFailed_count = 0;
                    if (response.isSuccessful() && response.body() != null && !response.body().toString().isEmpty() && response.body().getVodData() != null && response.body().getVodData().getTotal_items() > 0) {
                        preferenceHelper.saveVodItems(response.body().getVodData().getData());
                    }
                    if (is_stop) {
                        return;
                    }
                    getStalkerAccountInfo(token);
                }

                @Override
                public void onFailure(@NonNull Call<MovieResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        onFailed_count = 0;
                        getStalkerAccountInfo(token);
                    } else {
                        onFailed_count++;
                        getStalkerLastMovies(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getStalkerAccountInfo(token);
        }
    }

    /**
     * Ends the stalker chain. Success needs a non-empty MAC in the account. true is passed only
     * when saved favourite channels or home movies exist, so an account with neither reports false
     * even after a good login.
     */
    public void getStalkerAccountInfo(String token) {
        try {
            if (stalkerAccountResponseCall != null) {
                stalkerAccountResponseCall.cancel();
            }
            stalkerAccountResponseCall = ApiClient.getService(base_url).getStalkerAccountInfo("Bearer " + token, refer, cookie);
            stalkerAccountResponseCall.enqueue(new Callback<StalkerMiddleAccountResponse>() {
                @Override
                public void onResponse(@NonNull Call<StalkerMiddleAccountResponse> call, @NonNull Response<StalkerMiddleAccountResponse> response) {
                    onFailed_count = 0;
                    if (response.body() != null && response.body().getMiddleAccount() != null && response.body().getMiddleAccount().getMac() != null && !response.body().getMiddleAccount().getMac().isEmpty()) {
                        response.body().getMiddleAccount().getEnd_date();
                        if (is_stop) {
                            return;
                        }
                        doNextTask((preferenceHelper.getFavoriteNames().size() > 0 || preferenceHelper.getHomeMovies().size() > 0));
                    } else {
                        doNextTask(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StalkerMiddleAccountResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        doNextTask(false);
                    } else {
                        onFailed_count++;
                        getStalkerAccountInfo(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            doNextTask(false);
        }
    }

    /**
     * View.post queues the BrandingAction on the UI thread, so it runs after the current work and
     * once the content view is attached.
     */
    public void applyDynamicImages() {
        findViewById(android.R.id.content).post(new BrandingAction(this,0));
    }

    public void showDynamicImages() {
        // Applies the cached branding at once, on the calling thread.
        ImageCacheHelper.applyBrandingToActivity(this);
    }

    /**
     * Empty hook for subclasses. The chains call it with false on failure paths and with true when
     * a chain finishes. A stopped chain usually returns before reaching it.
     */
    public void doNextTask(boolean is_login) {}

    // Xtream apis

    public void getLiveCategory() {
        // First Xtream step after login. Three fixed entries are inserted at the front, so server
        // categories start at index 3, and a null body still saves those three. Failures retry
        // while the counter is below 2 and then skip to VOD categories without resetting it.
        try {
            Call<List<CategoryModel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getLiveCategories(user, password);
            call.enqueue(new Callback<List<CategoryModel>>() {
                @Override
                public void onResponse(@NonNull Call<List<CategoryModel>> call, @NonNull Response<List<CategoryModel>> response) {
                    onFailed_count = 0;
                    List<CategoryModel> categoryModels = response.body();
                    if (categoryModels == null) {
                        categoryModels = new ArrayList<>();
                    }
                    categoryModels.add(0, new CategoryModel("resume_id", wordModels.getRecently_viewed()));
                    categoryModels.add(1, new CategoryModel("all_id", wordModels.getAll()));
                    categoryModels.add(2, new CategoryModel("fav_id", wordModels.getFavorite()));

                    for (CategoryModel categoryModel : categoryModels) {
                        String name = categoryModel.getName().toLowerCase();
                        // Xtream also treats "porn" as adult, unlike the Stalker genre checks.
                        // Matching ids go to AppConfig.adultLiveCategoryIds.
                        if (name.contains("adult") || name.contains("xxx") || name.contains("porn")) {
                            AppConfig.adultLiveCategoryIds.add(categoryModel.getId());
                        }
                    }
                    preferenceHelper.saveCategories(categoryModels);
                    if (is_stop) {
                        return;
                    }
                    getVodCategory();
                }

                @Override
                public void onFailure(@NonNull Call<List<CategoryModel>> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    // With the counter at 0 or 1 the same request is repeated. At 2 the chain
                    // moves on and the counter keeps its value for the next step.
                    if (onFailed_count >= 2) {
                        getVodCategory();
                    } else {
                        onFailed_count++;
                        getLiveCategory();
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getVodCategory();
        }
    }

    public void getVodCategory() {
        // Second Xtream step. As in getLiveCategory, the fixed entries take positions 0 to 2, and
        // failures fall through to series categories after the retries.
        try {
            Call<List<CategoryModel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getVodCategories(user, password);
            call.enqueue(new Callback<List<CategoryModel>>() {
                @Override
                public void onResponse(@NonNull Call<List<CategoryModel>> call, @NonNull Response<List<CategoryModel>> response) {
                    onFailed_count = 0;
                    List<CategoryModel> categoryModels = response.body();
                    if (categoryModels == null) {
                        categoryModels = new ArrayList<>();
                    }
                    categoryModels.add(0, new CategoryModel("resume_id", wordModels.getResume_to_watch()));
                    categoryModels.add(1, new CategoryModel("all_id", wordModels.getAll()));
                    categoryModels.add(2, new CategoryModel("fav_id", wordModels.getFavorite()));

                    // Saved before the adult scan. Matching ids go to AppConfig.adultMovieCategoryIds.
                    preferenceHelper.saveVodCategories(categoryModels);
                    for (CategoryModel categoryModel : categoryModels) {
                        String name = categoryModel.getName().toLowerCase();
                        if (name.contains("adult") || name.contains("xxx") || name.contains("porn")) {
                            AppConfig.adultMovieCategoryIds.add(categoryModel.getId());
                        }
                    }
                    if (is_stop) {
                        return;
                    }
                    getSeriesCategory();
                }

                @Override
                public void onFailure(@NonNull Call<List<CategoryModel>> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 2) {
                        getSeriesCategory();
                    } else {
                        onFailed_count++;
                        getVodCategory();
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getSeriesCategory();
        }
    }

    public void getSeriesCategory() {
        // Third Xtream step. Series categories get the same fixed entries but no adult scan, and
        // the chain continues with live streams.
        try {
            Call<List<CategoryModel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getSeriesCategoriesXtream(user, password);
            call.enqueue(new Callback<List<CategoryModel>>() {
                @Override
                public void onResponse(@NonNull Call<List<CategoryModel>> call, @NonNull Response<List<CategoryModel>> response) {
                    onFailed_count = 0;
                    List<CategoryModel> categoryModels = response.body();
                    if (categoryModels == null) {
                        categoryModels = new ArrayList<>();
                    }
                    categoryModels.add(0, new CategoryModel("resume_id", wordModels.getRecently_viewed()));
                    categoryModels.add(1, new CategoryModel("all_id", wordModels.getAll()));
                    categoryModels.add(2, new CategoryModel("fav_id", wordModels.getFavorite()));


                    // Saved before the stop check, so a stop leaves the new series categories
                    // saved.
                    preferenceHelper.setSeriesCategories(categoryModels);
                    if (is_stop) {
                        return;
                    }
                    getLiveStreams();
                }

                @Override
                public void onFailure(@NonNull Call<List<CategoryModel>> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 2) {
                        getLiveStreams();
                    } else {
                        onFailed_count++;
                        getSeriesCategory();
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getLiveStreams();
        }
    }

    /**
     * Downloads live streams unless the table is non-empty and still inside the sync window. A
     * cached table skips straight to VOD streams, and a synchronous exception switches to the
     * "second" chain.
     */
    public void getLiveStreams() {
        RealmResults<EPGChannel> epgChannelRealmResults = realm.where(EPGChannel.class).findAll();
        boolean is_from_server = true;

        if (epgChannelRealmResults.size() != 0) {
            if ((System.currentTimeMillis() / 1000L) <= preferenceHelper.getLastSyncTime() + (preferenceHelper.getAutoUpdate() * 72000L)) {
                is_from_server = false;
            }
        }

        if (is_from_server) {
            try {
                Call<List<EPGChannel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getLiveStreams(user, password);
                call.enqueue(new LiveStreamsCallback(preferenceHelper.getFavoriteNames()));
            } catch (Exception e) {
                if (is_stop) {
                    return;
                }
                getSecondLiveStreams();
            }
        } else {
            if (is_stop) {
                return;
            }
            getVodStreams();
        }
    }

    /**
     * Fallback live request. From here the chain stays on the second variant, continuing with
     * getSecondVodStreams and then getSecondSeriesStreams.
     */
    public void getSecondLiveStreams() {
        try {
            Call<List<EPGChannel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getLiveStreamsByCategory(user, password);
            call.enqueue(new SecondLiveStreamsCallback(preferenceHelper.getFavoriteNames()));
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getSecondVodStreams();
        }
    }

    /**
     * Same freshness rule as for live streams. A cached table and a synchronous exception both
     * move on to getSeriesStreams on the primary chain.
     */
    public void getVodStreams() {
        RealmResults<MovieModel> movieModelRealmResults = realm.where(MovieModel.class).findAll();
        boolean is_from_server = true;

        if (movieModelRealmResults.size() != 0) {
            if ((System.currentTimeMillis() / 1000L) <= preferenceHelper.getLastSyncTime() + (preferenceHelper.getAutoUpdate() * 72000L)) {
                is_from_server = false;
            }
        }

        if (is_from_server) {
            try {
                Call<List<MovieModel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getVodStreams(user, password);
                call.enqueue(new VodStreamsCallback(preferenceHelper.getFavoriteMovies(), preferenceHelper.getResumeMovies()));
            } catch (Exception e) {
                if (is_stop) {
                    return;
                }
                getSeriesStreams();
            }
        } else {
            if (is_stop) {
                return;
            }
            getSeriesStreams();
        }
    }

    public void getSecondVodStreams() {
        try {
            Call<List<MovieModel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getVodStreamsByCategory(user, password);
            call.enqueue(new SecondVodStreamsCallback(preferenceHelper.getFavoriteMovies(), preferenceHelper.getResumeMovies()));
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getSecondSeriesStreams();
        }
    }

    /**
     * Last Xtream step. With a fresh cache or a synchronous exception, the chain ends with
     * doNextTask(true) without downloading series.
     */
    public void getSeriesStreams() {
        RealmResults<SeriesModel> seriesModelRealmResults = realm.where(SeriesModel.class).findAll();
        boolean is_from_server = true;
        if (seriesModelRealmResults.size() != 0) {
            if ((System.currentTimeMillis() / 1000L) <= preferenceHelper.getLastSyncTime() + (preferenceHelper.getAutoUpdate() * 72000L)) {
                is_from_server = false;
            }
        }

        if (is_from_server) {
            try {
                Call<List<SeriesModel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getSeries(user, password);
                call.enqueue(new SeriesStreamsCallback(preferenceHelper.getFavoriteSeries(), preferenceHelper.getResumeSeries()));
            } catch (Exception e) {
                if (is_stop) {
                    return;
                }
                doNextTask(true);
            }
        } else {
            if (is_stop) {
                return;
            }
            doNextTask(true);
        }
    }

    public void getSecondSeriesStreams() {
        try {
            Call<List<SeriesModel>> call = ApiClient.getService(preferenceHelper.getServerUrl()).getSeriesByCategory(user, password);
            call.enqueue(new SecondSeriesStreamsCallback(preferenceHelper.getFavoriteSeries(), preferenceHelper.getResumeSeries()));
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            doNextTask(true);
        }
    }

    /**
     * MAC login entry point. A changed account id sets is_edit, runs a Realm transaction and saves
     * the id. The "/c/" referer, the cookie and base_url are then set before the handshake.
     */
    public void mac_login(String user_id, String mac) {
        this.user_id = user_id;
        preferenceHelper = new PreferenceHelper(this);
        String saved_user_id = preferenceHelper.getSavedUserId();
        if (!saved_user_id.equalsIgnoreCase(user_id)) {
            is_edit = true;
            realm.executeTransaction(new ResponseCallback(1));
            preferenceHelper.saveUserId(user_id);
        }
        if (is_stop) {
            return;
        }
        String url = preferenceHelper.getServerUrl();
        refer = url + "/c/";
        StringBuilder cookieBuilder = new StringBuilder();
        cookieBuilder.append("mac=");
        cookieBuilder.append(mac);
        cookieBuilder.append(";");
        cookieBuilder.append("stb_lang=en");
        cookieBuilder.append(";");
        cookieBuilder.append("timezone=");
        cookieBuilder.append(PurpleApp.time_zone);
        cookie = cookieBuilder.toString();
        base_url = preferenceHelper.getServerUrl();
        fetchStalkerToken(mac);
    }

    /**
     * First handshake, on the "/c/" family. A token leads to getProfile and the portal chain. A
     * missing token, a failure or an exception falls back to getStalkerToken and the
     * stalker_portal chain.
     */
    private void fetchStalkerToken(String mac_address) {
        try {
            if (tokenInfoResponseCall != null) {
                tokenInfoResponseCall.cancel();
            }
            tokenInfoResponseCall = ApiClient.getService(base_url).handshakePortal(refer, cookie);
            tokenInfoResponseCall.enqueue(new Callback<TokenInfoResponse>() {
                @Override
                public void onResponse(@NonNull Call<TokenInfoResponse> call, @NonNull Response<TokenInfoResponse> response) {
                    if (response.body() != null && response.body().getTokenModel() != null && response.body().getTokenModel().getToken() != null && !response.body().toString().isEmpty()) {
                        if (is_stop) {
                            return;
                        }
                        getProfile(response.body().getTokenModel().getToken());
                    } else {
                        if (is_stop) {
                            return;
                        }
                        getStalkerToken(mac_address);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TokenInfoResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    getStalkerToken(mac_address);
                }
            });
        } catch (Exception e) {
            // This fallback runs without a stop check.
            getStalkerToken(mac_address);
        }
    }

    /**
     * Portal counterpart of getStalkerProfile. It also resets the retry counter on success, so the
     * genre step starts with a full retry budget.
     */
    public void getProfile(String token) {
        try {
            if (profileResponseCall != null) {
                profileResponseCall.cancel();
            }
            profileResponseCall = ApiClient.getService(base_url).getPortalProfile("Bearer " + token, refer, cookie);
            profileResponseCall.enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<ProfileResponse> call, @NonNull Response<ProfileResponse> response) {
                    if (response.body() != null && !response.body().toString().isEmpty() && response.body().getProfile().getId() != null && !response.body().getProfile().getId().isEmpty() && !response.body().getProfile().getId().equals("null")) {
                        if (is_stop) {
                            return;
                        }
                        onFailed_count = 0;
                        preferenceHelper.saveToken(token);
                        PurpleApp.fromTimeZone = response.body().getProfile().getDefault_timezone();
                        getLiveGenre(token);
                    } else {
                        if (is_stop) {
                            return;
                        }
                        doNextTask(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        doNextTask(false);
                    } else {
                        onFailed_count++;
                        getProfile(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            doNextTask(false);
        }
    }

    /**
     * Same rules as getStalkerLiveGenre: the list is cleared first, fixed English entries lead,
     * "All" is dropped, and adult ids are added to AppConfig.adultLiveCategoryIds. With genres the
     * chain continues to getAllChannel, otherwise to getVodGenre.
     */
    public void getLiveGenre(String token) {
        preferenceHelper.saveCategories(new ArrayList<>());
        try {
            if (liveGenreModelResponseCall != null) {
                liveGenreModelResponseCall.cancel();
            }
            liveGenreModelResponseCall = ApiClient.getService(base_url).getPortalItvGenres("Bearer " + token, refer, cookie);
            liveGenreModelResponseCall.enqueue(new Callback<GenreModelResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenreModelResponse> call, @NonNull Response<GenreModelResponse> response) {
                    onFailed_count = 0;
                    if (response.body() != null && !response.body().toString().isEmpty() && response.body().getGenreModels() != null && response.body().getGenreModels().size() != 0) {
                        List<GenreModel> models = response.body().getGenreModels();
                        ArrayList<CategoryModel> categoryModelList = new ArrayList<>();
                        categoryModelList.add(new CategoryModel("fav_id", "Favorite"));
                        categoryModelList.add(new CategoryModel("resume_id", "History"));
                        categoryModelList.add(new CategoryModel("lock_id", "Lock"));
                        for (int i = 0; i < models.size(); i++) {
                            CategoryModel categoryModel = new CategoryModel(models.get(i).getId(), models.get(i).getTitle());
                            if (models.get(i).getTitle().toLowerCase().contains("xxx") || models.get(i).getTitle().toLowerCase().contains("adult")) {
                                AppConfig.adultLiveCategoryIds.add(models.get(i).getId());
                            }
                            if (!categoryModel.getName().equalsIgnoreCase("all")) {
                                categoryModelList.add(categoryModel);
                            }
                        }
                        preferenceHelper.saveCategories(categoryModelList);
                        if (is_stop) {
                            return;
                        }
                        getAllChannel(token);
                    } else {
                        if (is_stop) {
                            return;
                        }
                        getVodGenre(token);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenreModelResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        onFailed_count = 0;
                        getVodGenre(token);
                    } else {
                        getLiveGenre(token);
                        onFailed_count++;
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getVodGenre(token);
        }
    }

    /**
     * Same condition as getStalkerAllChannel: channels are downloaded only after an account change
     * or when the table is empty.
     */
    public void getAllChannel(String token) {
        RealmResults<EPGChannel> epgChannelRealmResults = realm.where(EPGChannel.class).findAll();
        if (is_edit || epgChannelRealmResults.size() == 0) {
            List<String> favoriteNames = preferenceHelper.getFavoriteNames();
            List<String> lockedNames = preferenceHelper.getLockedNames();
            try {
                if (channelResponseCall != null) {
                    channelResponseCall.cancel();
                }
                channelResponseCall = ApiClient.getService(base_url).getPortalAllChannels("Bearer " + token, refer, cookie);
                channelResponseCall.enqueue(new ChannelCallback(favoriteNames, lockedNames, token));
            } catch (Exception e) {
                if (is_stop) {
                    return;
                }
                getVodGenre(token);
            }
        } else {
            if (is_stop) {
                return;
            }
            getVodGenre(token);
        }
    }

    /**
     * Portal counterpart of getStalkerAdultChannel. Every failure path here leads to getVodGenre.
     */
    public void getAdultChannel(String token, String cat_id, int offset) {
        try {
            if (adultChannelResponseCall != null) {
                adultChannelResponseCall.cancel();
            }
            adultChannelResponseCall = ApiClient.getService(base_url).getPortalOrderedChannels(cat_id, offset, "Bearer " + token, refer, cookie);
            adultChannelResponseCall.enqueue(new AdultChannelCallback(offset, token, cat_id));
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getVodGenre(token);
        }
    }

    /**
     * Clears the saved VOD categories first. Ids of adult-like genres go to AppConfig.adultMovieCategoryIds.
     * A non-empty list leads to the newest movies, and an empty one skips to series genres.
     */
    public void getVodGenre(String token) {
        preferenceHelper.saveVodCategories(new ArrayList<>());
        try {
            if (vodGenreModelResponseCall != null) {
                vodGenreModelResponseCall.cancel();
            }
            vodGenreModelResponseCall = ApiClient.getService(base_url).getPortalVodCategories("Bearer " + token, refer, cookie);
            vodGenreModelResponseCall.enqueue(new Callback<GenreModelResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenreModelResponse> call, @NonNull Response<GenreModelResponse> response) {
                    onFailed_count = 0;
                    if (response.body() != null && !response.body().toString().isEmpty() && response.body().getGenreModels() != null && response.body().getGenreModels().size() != 0) {
                        List<GenreModel> models = response.body().getGenreModels();
                        ArrayList<CategoryModel> categoryModelList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            CategoryModel categoryModel = new CategoryModel(models.get(i).getId(), models.get(i).getTitle());
                            if (models.get(i).getTitle().toLowerCase().contains("xxx") || models.get(i).getTitle().toLowerCase().contains("adult")) {
                                AppConfig.adultMovieCategoryIds.add(models.get(i).getId());
                            }
                            categoryModelList.add(categoryModel);
                        }
                        preferenceHelper.saveVodCategories(categoryModelList);
                        if (is_stop) {
                            return;
                        }
                        getLastMovies(token);
                    } else {
                        if (is_stop) {
                            return;
                        }
                        getSeriesGenre(token);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenreModelResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        onFailed_count = 0;
                        getSeriesGenre(token);
                    } else {
                        onFailed_count++;
                        getVodGenre(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getSeriesGenre(token);
        }
    }

    /**
     * Used only in the portal chain. Series categories are cleared first and replaced only when
     * genres arrive. Either way the chain goes on to account info.
     */
    public void getSeriesGenre(String token) {
        preferenceHelper.setSeriesCategories(new ArrayList<>());
        try {
            if (seriesGenreModelResponseCall != null) {
                seriesGenreModelResponseCall.cancel();
            }
            seriesGenreModelResponseCall = ApiClient.getService(base_url).getSeriesCategories("Bearer " + token, refer, cookie);
            seriesGenreModelResponseCall.enqueue(new Callback<GenreModelResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenreModelResponse> call, @NonNull Response<GenreModelResponse> response) {
                    onFailed_count = 0;
                    if (response.body() != null && !response.body().toString().isEmpty() && response.body().getGenreModels() != null && response.body().getGenreModels().size() != 0) {
                        List<GenreModel> models = response.body().getGenreModels();
                        ArrayList<CategoryModel> categoryModelList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            CategoryModel categoryModel = new CategoryModel(models.get(i).getId(), models.get(i).getTitle());
                            categoryModelList.add(categoryModel);
                        }
                        preferenceHelper.setSeriesCategories(categoryModelList);
                    }
                    if (is_stop) {
                        return;
                    }
                    getAccountInfo(token);
                }

                @Override
                public void onFailure(@NonNull Call<GenreModelResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        onFailed_count = 0;
                        getAccountInfo(token);
                    } else {
                        onFailed_count++;
                        getSeriesGenre(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getAccountInfo(token);
        }
    }

    /**
     * Portal counterpart of getStalkerLastMovies, which continues to series genres instead of
     * account info.
     */
    public void getLastMovies(String token) {
        try {
            if (movieResponseCall != null) {
                movieResponseCall.cancel();
            }
            movieResponseCall = ApiClient.getService(base_url).getVodOrderedList(category_id, sort_by, 0, 0, 0, abc, genre, years, "", 0, "Bearer " + token, refer, cookie);
            movieResponseCall.enqueue(new Callback<MovieResponse>() {
                @Override
                public void onResponse(@NonNull Call<MovieResponse> call, @NonNull Response<MovieResponse> response) {
                    onFailed_count = 0;
                    if (response.isSuccessful() && response.body() != null && !response.body().toString().isEmpty() && response.body().getVodData() != null && response.body().getVodData().getTotal_items() > 0) {
                        preferenceHelper.saveVodItems(response.body().getVodData().getData());
                    }
                    if (is_stop) {
                        return;
                    }
                    getSeriesGenre(token);
                }

                @Override
                public void onFailure(@NonNull Call<MovieResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        onFailed_count = 0;
                        getSeriesGenre(token);
                    } else {
                        onFailed_count++;
                        getLastMovies(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            getSeriesGenre(token);
        }
    }

    /**
     * Ends the portal chain. A good answer needs a MAC and a non-empty phone, and true is then
     * passed only when favourite channels, home movies or resumed series exist. For example, an
     * account with a phone but nothing saved gives doNextTask(false).
     */
    public void getAccountInfo(String token) {
        try {
            if (accountResponseCall != null) {
                accountResponseCall.cancel();
            }
            accountResponseCall = ApiClient.getService(base_url).getPortalAccountInfo("Bearer " + token, refer, cookie);
            accountResponseCall.enqueue(new Callback<StalkerAccountResponse>() {
                @Override
                public void onResponse(@NonNull Call<StalkerAccountResponse> call, @NonNull Response<StalkerAccountResponse> response) {
                    onFailed_count = 0;
                    if (response.body() != null && response.body().getAccount() != null && response.body().getAccount().getMac() != null) {
                        String phone = response.body().getAccount().getPhone();
                        if (phone != null && !phone.isEmpty()) {
                            if (is_stop) {
                                return;
                            }
                            doNextTask((preferenceHelper.getFavoriteNames().size() > 0 || preferenceHelper.getHomeMovies().size() > 0 || preferenceHelper.getResumeSeries().size() > 0));
                        } else {
                            doNextTask(false);
                        }
                    } else {
                        doNextTask(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StalkerAccountResponse> call, @NonNull Throwable t) {
                    if (is_stop) {
                        return;
                    }
                    if (onFailed_count >= 3) {
                        doNextTask(false);
                    } else {
                        onFailed_count++;
                        getAccountInfo(token);
                    }
                }
            });
        } catch (Exception e) {
            if (is_stop) {
                return;
            }
            doNextTask(false);
        }
    }

    /**
     * Converts one portal channel response into EPGChannel rows, marks favourites and locks, and
     * stores them. It then either pages the first adult category or moves on to VOD genres.
     */
    public class ChannelCallback implements Callback<ChannelResponse> {
        public final List<String> favoriteNames;
        public final List<String> lockedNames;
        public final String token;

        public ChannelCallback(List<String> favoriteNames, List<String> lockedNames, String token) {
            this.favoriteNames = favoriteNames;
            this.lockedNames = lockedNames;
            this.token = token;
        }

        @Override
        public void onResponse(@NonNull Call<ChannelResponse> call, @NonNull Response<ChannelResponse> response) {
            onFailed_count = 0;
            if (response.body() != null && !response.body().toString().isEmpty() && response.body().getChannelData() != null && response.body().getChannelData().getTotal_items() != 0) {
                List<Channel> models = response.body().getChannelData().getData();
                ArrayList<EPGChannel> epgChannels = new ArrayList<>();
                for (Channel channel : models) {
                    EPGChannel epgChannel = new EPGChannel();
                    // Channel numbers arrive as text and are parsed into integers. The other
                    // fields are copied unchanged.
                    epgChannel.setNum(Integer.parseInt(channel.getNumber()));
                    epgChannel.setName(channel.getName());
                    epgChannel.setCmd(channel.getCmd());
                    epgChannel.setStream_id(channel.getId());
                    epgChannel.setStream_icon(channel.getLogo());
                    epgChannel.setEpg_channel_id(channel.getXmltv_id());
                    epgChannel.setCategory_id(channel.getTv_genre_id());
                    epgChannel.setTv_archive(channel.getArchive());

                    // Favourite and lock names match ignoring case, so a saved "bbc one" marks
                    // "BBC One". The first match ends each loop.
                    if (favoriteNames.size() > 0) {
                        for (String favoriteName : favoriteNames) {
                            if (favoriteName.equalsIgnoreCase(channel.getName())) {
                                epgChannel.setIs_favorite(true);
                                break;
                            }
                        }
                    }
                    if (lockedNames.size() > 0) {
                        for (String lockedName : lockedNames) {
                            if (lockedName.equalsIgnoreCase(channel.getName())) {
                                epgChannel.setIs_lock(true);
                                break;
                            }
                        }
                    }
                    epgChannels.add(epgChannel);
                }
                realm.executeTransaction(new StoreListTransaction(3, epgChannels));
                if (is_stop) {
                    return;
                }
                // Paging starts at offset 1 with the first id in AppConfig.adultLiveCategoryIds.
                // With no adult ids, the chain goes straight to VOD genres.
                if (AppConfig.adultLiveCategoryIds.size() > 0) {
                    getAdultChannel(token, AppConfig.adultLiveCategoryIds.get(0), 1);
                } else {
                    getVodGenre(token);
                }
            } else {
                if (is_stop) {
                    return;
                }
                getVodGenre(token);
            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelResponse> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            // A failure retries the whole getAllChannel step, which checks the table and is_edit
            // again before requesting.
            if (onFailed_count >= 3) {
                onFailed_count = 0;
                getVodGenre(token);
            } else {
                onFailed_count++;
                getAllChannel(token);
            }
        }
    }

    public class AdultChannelCallback implements Callback<ChannelResponse> {
        public final int offset;
        public final String token;
        public final String cat_id;

        public AdultChannelCallback(int offset, String token, String cat_id) {
            this.offset = offset;
            this.token = token;
            this.cat_id = cat_id;
        }

        @Override
        public void onResponse(@NonNull Call<ChannelResponse> call, @NonNull Response<ChannelResponse> response) {
            onFailed_count = 0;
            if (response.body() != null && !response.body().toString().isEmpty() && response.body().getChannelData() != null && response.body().getChannelData().getTotal_items() != 0) {
                total_items = response.body().getChannelData().getTotal_items();
                // The page count assumes 14 channels per page and rounds up: 28 items give 2
                // pages, 29 give 3.
                int remainder = total_items % 14;
                int totalPages = total_items / 14;
                if (remainder != 0) {
                    totalPages++;
                }
                List<Channel> models = response.body().getChannelData().getData();
                ArrayList<EPGChannel> epgChannels = new ArrayList<>();
                for (Channel channel : models) {
                    EPGChannel epgChannel = new EPGChannel();
                    epgChannel.setNum(Integer.parseInt(channel.getNumber()));
                    epgChannel.setName(channel.getName());
                    epgChannel.setCmd(channel.getCmd());
                    epgChannel.setStream_id(channel.getId());
                    epgChannel.setStream_icon(channel.getLogo());
                    epgChannel.setEpg_channel_id(channel.getXmltv_id());
                    epgChannel.setCategory_id(channel.getTv_genre_id());
                    epgChannel.setTv_archive(channel.getArchive());

                    epgChannels.add(epgChannel);
                }
                // Each page is written in its own transaction as it arrives.
                realm.executeTransaction(new StoreListTransaction(4, epgChannels));
                // Paging stops after the page whose offset equals the page count. Starting from 1,
                // offsets 1, 2 and 3 are fetched for 30 items. Only the first id in
                // AppConfig.adultLiveCategoryIds is ever paged.
                if (totalPages == offset) {
                    if (is_stop) {
                        return;
                    }
                    getVodGenre(token);
                } else {
                    if (is_stop) {
                        return;
                    }
                    getAdultChannel(token, cat_id, offset + 1);
                }
            } else {
                // An empty page ends the paging and the chain goes on.
                if (is_stop) {
                    return;
                }
                getVodGenre(token);
            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelResponse> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            if (onFailed_count >= 3) {
                onFailed_count = 0;
                getVodGenre(token);
            } else {
                onFailed_count++;
                // A failed page is retried at the same offset, while the counter is below 3.
                getAdultChannel(token, cat_id, offset);
            }
        }
    }

    /**
     * Stalker-family version of ChannelCallback. It uses the same conversion and favourite and
     * lock marking, but stores with transaction code 1 and continues with the stalker methods.
     */
    public class StalkerAllChannelCallback implements Callback<ChannelResponse> {
        public final List<String> favoriteNames;
        public final List<String> lockedNames;
        public final String token;

        public StalkerAllChannelCallback(List<String> favoriteNames, List<String> lockedNames, String token) {
            this.favoriteNames = favoriteNames;
            this.lockedNames = lockedNames;
            this.token = token;
        }

        @Override
        public void onResponse(@NonNull Call<ChannelResponse> call, @NonNull Response<ChannelResponse> response) {
            onFailed_count = 0;
            if (response.body() != null && !response.body().toString().isEmpty() && response.body().getChannelData() != null && response.body().getChannelData().getTotal_items() != 0) {
                List<Channel> models = response.body().getChannelData().getData();
                ArrayList<EPGChannel> epgChannels = new ArrayList<>();
                for (Channel channel : models) {
                    EPGChannel epgChannel = new EPGChannel();
                    epgChannel.setNum(Integer.parseInt(channel.getNumber()));
                    epgChannel.setName(channel.getName());
                    epgChannel.setCmd(channel.getCmd());
                    epgChannel.setStream_id(channel.getId());
                    epgChannel.setStream_icon(channel.getLogo());
                    epgChannel.setEpg_channel_id(channel.getXmltv_id());
                    epgChannel.setCategory_id(channel.getTv_genre_id());
                    epgChannel.setTv_archive(channel.getArchive());

                    if (favoriteNames.size() > 0) {
                        for (String favoriteName : favoriteNames) {
                            if (favoriteName.equalsIgnoreCase(channel.getName())) {
                                epgChannel.setIs_favorite(true);
                                break;
                            }
                        }
                    }
                    if (lockedNames.size() > 0) {
                        for (String lockedName : lockedNames) {
                            if (lockedName.equalsIgnoreCase(channel.getName())) {
                                epgChannel.setIs_lock(true);
                                break;
                            }
                        }
                    }
                    epgChannels.add(epgChannel);
                }
                realm.executeTransaction(new StoreListTransaction(1, epgChannels));
                if (is_stop) {
                    return;
                }
                if (AppConfig.adultLiveCategoryIds.size() > 0) {
                    getStalkerAdultChannel(token, AppConfig.adultLiveCategoryIds.get(0), 1);
                } else {
                    getStalkerVodGenre(token);
                }
            } else {
                if (is_stop) {
                    return;
                }
                getStalkerVodGenre(token);
            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelResponse> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            if (onFailed_count >= 3) {
                onFailed_count = 0;
                getStalkerVodGenre(token);
            } else {
                onFailed_count++;
                getStalkerAllChannel(token);
            }
        }
    }

    /**
     * Pages the stalker adult category in the same way as AdultChannelCallback, 14 channels per
     * page, then continues to getStalkerVodGenre.
     */
    public class StalkerAdultChannelCallback implements Callback<ChannelResponse> {
        public final int offset;
        public final String token;
        public final String cat_id;

        public StalkerAdultChannelCallback(int offset, String token, String cat_id) {
            this.offset = offset;
            this.token = token;
            this.cat_id = cat_id;
        }

        @Override
        public void onResponse(@NonNull Call<ChannelResponse> call, @NonNull Response<ChannelResponse> response) {
            onFailed_count = 0;
            if (response.body() != null && !response.body().toString().isEmpty() && response.body().getChannelData() != null && response.body().getChannelData().getTotal_items() != 0) {
                total_items = response.body().getChannelData().getTotal_items();
                // Example: 15 items give 15 / 14 = 1, plus one for the remainder of 1, so offsets
                // 1 and 2 are requested.
                int remainder = total_items % 14;
                int totalPages = total_items / 14;
                if (remainder != 0) {
                    totalPages++;
                }
                List<Channel> models = response.body().getChannelData().getData();
                ArrayList<EPGChannel> epgChannels = new ArrayList<>();
                for (Channel channel : models) {
                    EPGChannel epgChannel = new EPGChannel();
                    epgChannel.setNum(Integer.parseInt(channel.getNumber()));
                    epgChannel.setName(channel.getName());
                    epgChannel.setCmd(channel.getCmd());
                    epgChannel.setStream_id(channel.getId());
                    epgChannel.setStream_icon(channel.getLogo());
                    epgChannel.setEpg_channel_id(channel.getXmltv_id());
                    epgChannel.setCategory_id(channel.getTv_genre_id());
                    epgChannel.setTv_archive(channel.getArchive());

                    epgChannels.add(epgChannel);
                }
                realm.executeTransaction(new StoreListTransaction(2, epgChannels));
                if (totalPages == offset) {
                    if (is_stop) {
                        return;
                    }
                    getStalkerVodGenre(token);
                } else {
                    if (is_stop) {
                        return;
                    }
                    getStalkerAdultChannel(token, cat_id, offset + 1);
                }
            } else {
                if (is_stop) {
                    return;
                }
                getStalkerVodGenre(token);
            }
        }

        @Override
        public void onFailure(@NonNull Call<ChannelResponse> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            if (onFailed_count >= 3) {
                onFailed_count = 0;
                getStalkerVodGenre(token);
            } else {
                onFailed_count++;
                getStalkerAdultChannel(token, cat_id, offset);
            }
        }
    }

    /**
     * Primary Xtream live result. A null body or an empty list switches to the second live
     * request. A non-empty list is stored, favourites are reapplied by name, and the chain
     * continues to VOD streams.
     */
    public class LiveStreamsCallback implements Callback<List<EPGChannel>> {
        public final List<String> favoriteNames;

        public LiveStreamsCallback(List<String> favoriteNames) {
            this.favoriteNames = favoriteNames;
        }

        @Override
        public void onResponse(@NonNull Call<List<EPGChannel>> call, @NonNull Response<List<EPGChannel>> response) {
            if (response.body() == null) {
                if (is_stop) {
                    return;
                }
                getSecondLiveStreams();
            } else {
                onFailed_count = 0;
                if (response.body().size() > 0) {
                    realm.executeTransaction(new StoreResponseTransaction(response, 0));
                    if (favoriteNames.size() > 0) {
                        for (String name : favoriteNames) {
                            realm.executeTransaction(new FavoriteTransaction(name, 3));
                        }
                    }
                    if (is_stop) {
                        return;
                    }
                    getVodStreams();
                } else {
                    getSecondLiveStreams();
                }
            }
        }

        @Override
        public void onFailure(@NonNull Call<List<EPGChannel>> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            // A failure retries getLiveStreams, which checks the cache again first. At counter 2
            // the chain switches to the fallback request.
            if (onFailed_count >= 2) {
                getSecondLiveStreams();
            } else {
                onFailed_count++;
                getLiveStreams();
            }
        }
    }

    /**
     * Fallback live result. Any non-null body is stored, even an empty list, and the chain
     * continues on the second variant regardless.
     */
    public class SecondLiveStreamsCallback implements Callback<List<EPGChannel>> {
        public final List<String> favoriteNames;

        public SecondLiveStreamsCallback(List<String> favoriteNames) {
            this.favoriteNames = favoriteNames;
        }

        @Override
        public void onResponse(@NonNull Call<List<EPGChannel>> call, @NonNull Response<List<EPGChannel>> response) {
            if (response.body() != null) {
                onFailed_count = 0;
                realm.executeTransaction(new StoreResponseTransaction(response, 1));
                if (favoriteNames.size() > 0) {
                    for (String name : favoriteNames) {
                        realm.executeTransaction(new FavoriteTransaction(name, 4));
                    }
                }
            }
            if (is_stop) {
                return;
            }
            getSecondVodStreams();
        }

        @Override
        public void onFailure(@NonNull Call<List<EPGChannel>> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            if (onFailed_count >= 2) {
                getSecondVodStreams();
            } else {
                onFailed_count++;
                getSecondLiveStreams();
            }
        }
    }

    /**
     * Primary VOD result. A non-null body is stored with favourites and resume positions
     * reapplied. A null body still moves on to series on the primary chain.
     */
    public class VodStreamsCallback implements Callback<List<MovieModel>> {
        public final List<String> favoriteMovies;
        public final List<ResumeModel> resumeMovies;

        public VodStreamsCallback(List<String> favoriteMovies, List<ResumeModel> resumeMovies) {
            this.favoriteMovies = favoriteMovies;
            this.resumeMovies = resumeMovies;
        }

        @Override
        public void onResponse(@NonNull Call<List<MovieModel>> call, @NonNull Response<List<MovieModel>> response) {
            if (response.body() != null) {
                onFailed_count = 0;
                realm.executeTransaction(new StoreResponseTransaction(response, 2));
                if (favoriteMovies.size() > 0) {
                    for (String item : favoriteMovies) {
                        realm.executeTransaction(new FavoriteTransaction(item, 5));
                    }
                }
                if (resumeMovies.size() > 0) {
                    for (ResumeModel movie: resumeMovies) {
                        realm.executeTransaction(new ResumeMovieTransaction(movie, 1));
                    }
                }
            }
            if (is_stop) {
                return;
            }
            getSeriesStreams();
        }

        @Override
        public void onFailure(@NonNull Call<List<MovieModel>> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            if (onFailed_count >= 2) {
                getSeriesStreams();
            } else {
                onFailed_count++;
                getVodStreams();
            }
        }
    }

    /**
     * Fallback VOD result. It stores and reapplies in the same way as VodStreamsCallback, using
     * its own transaction codes, and stays on the second chain.
     */
    public class SecondVodStreamsCallback implements Callback<List<MovieModel>> {
        public final List<String> favoriteMovies;
        public final List<ResumeModel> resumeMovies;

        public SecondVodStreamsCallback(List<String> favoriteMovies, List<ResumeModel> resumeMovies) {
            this.favoriteMovies = favoriteMovies;
            this.resumeMovies = resumeMovies;
        }

        @Override
        public void onResponse(@NonNull Call<List<MovieModel>> call, @NonNull Response<List<MovieModel>> response) {
            if (response.body() != null) {
                onFailed_count = 0;
                realm.executeTransaction(new StoreResponseTransaction(response, 3));
                if (favoriteMovies.size() > 0) {
                    for (String item : favoriteMovies) {
                        realm.executeTransaction(new FavoriteTransaction(item, 6));
                    }
                }
                if (resumeMovies.size() > 0) {
                    for (ResumeModel movie: resumeMovies) {
                        realm.executeTransaction(new ResumeMovieTransaction(movie, 2));
                    }
                }
            }
            if (is_stop) {
                return;
            }
            getSecondSeriesStreams();
        }

        @Override
        public void onFailure(@NonNull Call<List<MovieModel>> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            if (onFailed_count >= 2) {
                getSecondSeriesStreams();
            } else {
                onFailed_count++;
                getSecondVodStreams();
            }
        }
    }

    /**
     * Final primary step. Unlike the other stream callbacks, a response here leaves the retry
     * counter unchanged.
     */
    public class SeriesStreamsCallback implements Callback<List<SeriesModel>> {
        public final List<String> favoriteSeries;
        public final List<ResumeSeriesModel> resumeSeries;

        public SeriesStreamsCallback(List<String> favoriteSeries, List<ResumeSeriesModel> resumeSeries) {
            this.favoriteSeries = favoriteSeries;
            this.resumeSeries = resumeSeries;
        }

        @Override
        public void onResponse(@NonNull Call<List<SeriesModel>> call, @NonNull Response<List<SeriesModel>> response) {
            if (response.body() != null) {
                realm.executeTransaction(new StoreResponseTransaction(response, 4));
                if (favoriteSeries.size() > 0) {
                    for (String name : favoriteSeries) {
                        realm.executeTransaction(new FavoriteTransaction(name, 7));
                    }
                }
                if (resumeSeries.size() > 0) {
                    for (ResumeSeriesModel seriesModel: resumeSeries) {
                        // executeTransactionAsync runs these writes in the background, so
                        // doNextTask(true) below may run before they are committed.
                        realm.executeTransactionAsync(new RecentSeriesTransaction(seriesModel, 1));
                    }
                }
            }
            if (is_stop) {
                return;
            }
            doNextTask(true);
        }

        @Override
        public void onFailure(@NonNull Call<List<SeriesModel>> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            // Series failures end the chain with doNextTask(true), not false.
            if (onFailed_count >= 2) {
                doNextTask(true);
            } else {
                onFailed_count++;
                getSeriesStreams();
            }
        }
    }

    /**
     * Fallback counterpart of SeriesStreamsCallback. It makes the same asynchronous resume writes
     * and ends the second chain with doNextTask(true).
     */
    public class SecondSeriesStreamsCallback implements Callback<List<SeriesModel>> {
        public final List<String> favoriteSeries;
        public final List<ResumeSeriesModel> resumeSeries;

        public SecondSeriesStreamsCallback(List<String> favoriteSeries, List<ResumeSeriesModel> resumeSeries) {
            this.favoriteSeries = favoriteSeries;
            this.resumeSeries = resumeSeries;
        }

        @Override
        public void onResponse(@NonNull Call<List<SeriesModel>> call, @NonNull Response<List<SeriesModel>> response) {
            if (response.body() != null) {
                realm.executeTransaction(new StoreResponseTransaction(response, 5));
                if (favoriteSeries.size() > 0) {
                    for (String name : favoriteSeries) {
                        realm.executeTransaction(new FavoriteTransaction(name, 8));
                    }
                }
                if (resumeSeries.size() > 0) {
                    for (ResumeSeriesModel seriesModel: resumeSeries) {
                        realm.executeTransactionAsync(new RecentSeriesTransaction(seriesModel, 2));
                    }
                }
            }
            if (is_stop) {
                return;
            }
            doNextTask(true);
        }

        @Override
        public void onFailure(@NonNull Call<List<SeriesModel>> call, @NonNull Throwable t) {
            if (is_stop) {
                return;
            }
            if (onFailed_count >= 2) {
                doNextTask(true);
            } else {
                onFailed_count++;
                getSecondSeriesStreams();
            }
        }
    }
}
