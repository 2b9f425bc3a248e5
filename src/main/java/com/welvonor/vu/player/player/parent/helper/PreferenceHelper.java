/*
 * Wraps one private SharedPreferences file. Each setter writes one key with apply, and each getter
 * reads it back with a default. Objects and lists go through a shared Gson as JSON and are parsed
 * back with a Type or TypeToken so that generic element types survive. Every instance opens the
 * same file, so a value written through one instance is seen by all the others. Object getters
 * return null when the key was never stored.
 */
package com.welvonor.vu.player.player.parent.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.LoginModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeSeriesModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ServerModel;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.SubTitleUserModel;
import com.welvonor.vu.player.player.stalker.model.Movie;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings and account data, one SharedPreferences file. Objects and lists are
 * kept as Gson JSON; a list never read back as null.
 */
public class PreferenceHelper {
    /**
     * One Gson instance is shared by every PreferenceHelper.
     */
    private static final Gson gson = new Gson();
    private final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        // The file name is fixed, which is why separately constructed helpers share their data.
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return prefs.getString(key, def);
    }

    private void put(String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a read right after
        // the write sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private <T> T getObject(String key, Type type) {
        String json = get(key, null);
        // An absent key gives null. A stored "null", written by putObject with a null value, also
        // parses to null.
        return json == null ? null : gson.fromJson(json, type);
    }

    private void putObject(String key, Object value) {
        // Gson turns a null value into the text "null", so storing null reads back as null, or as
        // an empty list through getList.
        put(key, gson.toJson(value));
    }

    private <T> List<T> getList(String key, TypeToken<List<T>> type) {
        // The TypeToken carries the element type; with a raw List, Gson would build maps instead
        // of model objects.
        List<T> list = getObject(key, type.getType());
        // A fresh empty list is returned each time; changes to it are not stored until the
        // matching setter is called.
        return list == null ? new ArrayList<>() : list;
    }

    // Account: login type "xc", "m3u" or "stalker", server URL (ending in "/"), credentials.
    public String getLoginType() {
        // Empty until a login has been saved.
        return get("login_type", "");
    }

    public void setLoginType(String type) {
        put("login_type", type);
    }

    public String getServerUrl() {
        // The stream URL helpers append straight to this value, so it needs its trailing "/".
        return get("server_url", "");
    }

    public void setServerUrl(String url) {
        put("server_url", url);
    }

    public String getUsername() {
        return get("username", "");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getPassword() {
        return get("password", "");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public String getSavedUserId() {
        return get("user_id", "");
    }

    public void saveUserId(String userId) {
        put("user_id", userId);
    }

    public void saveToken(String token) {
        put("token", token);
    }

    public void setLoginRequired(boolean required) {
        prefs.edit().putBoolean("login_required", required).apply();
    }

    public LoginModel getLoginModel() {
        // Null until setLoginModel has been called.
        return getObject("login_model", LoginModel.class);
    }

    public void setLoginModel(LoginModel model) {
        putObject("login_model", model);
    }

    public ServerModel getServerModel() {
        return getObject("server_model", ServerModel.class);
    }

    public void setServerModel(ServerModel model) {
        putObject("server_model", model);
    }

    public AppInfoModel getAppInfo() {
        return getObject("app_info", AppInfoModel.class);
    }

    public void setAppInfo(AppInfoModel appInfo) {
        putObject("app_info", appInfo);
    }

    public String getMacAddress() {
        return get("mac_address", "");
    }

    public void setMacAddress(String mac) {
        put("mac_address", mac);
    }

    public String getDeviceKey() {
        return get("device_key", "");
    }

    public void setDeviceKey(String key) {
        put("device_key", key);
    }

    public void setPlaylistIndex(int index) {
        putInt("playlist_index", index);
    }

    public int getPlaylistIndex() {
        // 0 when no playlist index has been saved.
        return getInt("playlist_index", 0);
    }

    /** Seconds since the epoch of the last finished sync; 0 forces the next one. */
    public long getLastSyncTime() {
        // Stored as a long, in seconds, under its own key.
        return prefs.getLong("last_sync_time", 0L);
    }

    public void setLastSyncTime(long seconds) {
        prefs.edit().putLong("last_sync_time", seconds).apply();
    }

    // Branding images of the server.
    public String getLogoUrl() {
        return get("logo_url", "");
    }

    public void setLogoUrl(String url) {
        put("logo_url", url);
    }

    public String getBackgroundUrl() {
        return get("background_url", "");
    }

    public void setBackgroundUrl(String url) {
        put("background_url", url);
    }

    // Settings.
    /** 0 every time, 1 every day, 2 every two days: the sync window is this times 72000 s. */
    public int getAutoUpdate() {
        // Example: index 2 gives a window of 2 × 72000 = 144000 s, and index 0 gives a window of
        // 0.
        return getInt("auto_update", 0);
    }

    public void setAutoUpdate(int index) {
        putInt("auto_update", index);
    }

    /** 0 the app's own player, 1 VLC, 2 MX Player. */
    public int getExternalPlayer() {
        return getInt("external_player", 0);
    }

    public void setExternalPlayer(int index) {
        putInt("external_player", index);
    }

    /** 0 12-hour, 1 24-hour. */
    public int getTimeFormat() {
        // The default 1 maps to "HH:mm" in AppHelper.getTimeFormat.
        return getInt("time_format", 1);
    }

    public void setTimeFormat(int index) {
        putInt("time_format", index);
    }

    public String getLanguageCode() {
        // The default "en" is the same code that AppHelper.getWordModels falls back to.
        return get("language_code", "en");
    }

    public void setLanguageCode(String code) {
        put("language_code", code);
    }

    public int getSortPosition() {
        // An index into the three entries of AppHelper.getSortLists.
        return getInt("sort_position", 0);
    }

    public void setSortPosition(int position) {
        putInt("sort_position", position);
    }

    public String getPinCode() {
        // The default "0000" holds until setPinCode is called, and ParentControlDlgFragment checks
        // against it.
        return get("pin_code", "0000");
    }

    public void setPinCode(String pin) {
        // Stored exactly as typed; this method does not check the PIN's length or content.
        put("pin_code", pin);
    }

    public int getSavedCategoryPosition() {
        return getInt("category_position", 0);
    }

    public void setSavedCategoryPosition(int position) {
        putInt("category_position", position);
    }

    public int getSavedChannelPosition() {
        return getInt("channel_position", 0);
    }

    public void setSavedChannelPosition(int position) {
        putInt("channel_position", position);
    }

    // Subtitles: colours as Color.parseColor strings, size in points.
    public String getSubtitleColor() {
        // An ARGB hex string; AppHelper.findTextColorIndex matches it against the palette by exact
        // text.
        return get("subtitle_color", "#FFFFFFFF");
    }

    public void setSubtitleColor(String color) {
        put("subtitle_color", color);
    }

    public String getSubtitleBackground() {
        // The default has zero alpha, so there is no visible background until one is chosen.
        return get("subtitle_background", "#00000000");
    }

    public void setSubtitleBackground(String color) {
        put("subtitle_background", color);
    }

    public int getSubtitleSize() {
        // 16 when no size has been saved.
        return getInt("subtitle_size", 16);
    }

    public void setSubtitleSize(int size) {
        putInt("subtitle_size", size);
    }

    public boolean isSubtitleEnabled() {
        // Subtitles are off until enabled.
        return prefs.getBoolean("subtitle_enabled", false);
    }

    public void setSubtitleEnabled(boolean enabled) {
        prefs.edit().putBoolean("subtitle_enabled", enabled).apply();
    }

    public SubTitleUserModel getSubTitleUserModel() {
        return getObject("subtitle_user", SubTitleUserModel.class);
    }

    public void setSubTitleUserModel(SubTitleUserModel model) {
        putObject("subtitle_user", model);
    }

    // Categories as last synced, and the ids the user hid from each kind.
    public List<CategoryModel> getLiveCategories() {
        // Written by saveCategories under the same "live_categories" key.
        return getList("live_categories", new TypeToken<List<CategoryModel>>() {});
    }

    public void saveCategories(List<CategoryModel> categories) {
        putObject("live_categories", categories);
    }

    public List<CategoryModel> getMovieCategories() {
        // Paired with saveVodCategories through the "vod_categories" key.
        return getList("vod_categories", new TypeToken<List<CategoryModel>>() {});
    }

    public void saveVodCategories(List<CategoryModel> categories) {
        putObject("vod_categories", categories);
    }

    public List<CategoryModel> getSeriesCategories() {
        return getList("series_categories", new TypeToken<List<CategoryModel>>() {});
    }

    public void setSeriesCategories(List<CategoryModel> categories) {
        putObject("series_categories", categories);
    }

    public List<String> getHiddenLiveCategories() {
        // Category ids the user has hidden; an empty list when nothing is stored.
        return getList("hidden_live", new TypeToken<List<String>>() {});
    }

    public void setHiddenLiveCategories(List<String> ids) {
        putObject("hidden_live", ids);
    }

    public List<String> getHiddenMovieCategories() {
        return getList("hidden_vod", new TypeToken<List<String>>() {});
    }

    public void setHiddenMovieCategories(List<String> ids) {
        putObject("hidden_vod", ids);
    }

    public List<String> getHiddenSeriesCategories() {
        return getList("hidden_series", new TypeToken<List<String>>() {});
    }

    public void setHiddenSeriesCategories(List<String> ids) {
        putObject("hidden_series", ids);
    }

    // Favourites, locks and history kept across syncs.
    public List<String> getFavoriteNames() {
        // Favourites are kept by name under "favorite_channels", the key setFavoriteChannels
        // writes.
        return getList("favorite_channels", new TypeToken<List<String>>() {});
    }

    public void setFavoriteChannels(List<String> names) {
        putObject("favorite_channels", names);
    }

    public List<String> getFavoriteMovies() {
        return getList("favorite_movies", new TypeToken<List<String>>() {});
    }

    public List<String> getFavoriteSeries() {
        return getList("favorite_series", new TypeToken<List<String>>() {});
    }

    public void setFavoriteMovies(List<String> names) {
        putObject("favorite_movies", names);
    }

    public void setFavoriteSeries(List<String> names) {
        putObject("favorite_series", names);
    }

    public List<String> getLockedNames() {
        return getList("locked_channels", new TypeToken<List<String>>() {});
    }

    public List<ResumeModel> getResumeMovies() {
        return getList("resume_movies", new TypeToken<List<ResumeModel>>() {});
    }

    public void saveResumeMovies(List<ResumeModel> list) {
        putObject("resume_movies", list);
    }

    public List<ResumeSeriesModel> getResumeSeries() {
        return getList("resume_series", new TypeToken<List<ResumeSeriesModel>>() {});
    }

    public void saveResumeSeries(List<ResumeSeriesModel> list) {
        putObject("resume_series", list);
    }

    /** Episode positions. */
    public List<ResumeModel> getResumeModels() {
        // Uses the same model as resume_movies but a separate key, so episode and movie positions
        // never mix.
        return getList("resume_episodes", new TypeToken<List<ResumeModel>>() {});
    }

    public void setResumeModels(List<ResumeModel> list) {
        putObject("resume_episodes", list);
    }

    /** The episodes of the season being played. */
    public List<EpisodeModel> getEpisodeModels() {
        // Replaced as a whole on each setEpisodeModels call.
        return getList("episodes", new TypeToken<List<EpisodeModel>>() {});
    }

    public void setEpisodeModels(List<EpisodeModel> list) {
        putObject("episodes", list);
    }

    /** Stalker: the first page of movies, shown on the home screen. */
    public List<Movie> getHomeMovies() {
        // Reads the "vod_items" key that saveVodItems writes.
        return getList("vod_items", new TypeToken<List<Movie>>() {});
    }

    public void saveVodItems(List<Movie> movies) {
        putObject("vod_items", movies);
    }

    public Movie getLastWatchedMovie() {
        // Null when nothing is stored under this key.
        return getObject("last_watched_movie", Movie.class);
    }
}
