/*
 * Static helpers only; the class is abstract and is never instantiated. The word set is cached in
 * a static field that every screen shares until clearWordCache, so a changed language code takes
 * effect only after the cache is cleared. The default-category helpers get their words through
 * PurpleApp.getInstance, so they work only after the Application's onCreate. The stream and XUI
 * helpers do plain string work with no encoding.
 */
package com.welvonor.vu.player.player.parent.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import com.google.gson.Gson;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.LanguageModel;
import com.welvonor.vu.player.player.parent.parentmodel.SubtitleModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens' shared helpers: words, device kind, time format, stream URLs, defaults. */
public abstract class AppHelper {
    /**
     * Shared by all callers; null means the words are not loaded yet.
     */
    private static WordModels words;

    /**
     * The words of the chosen language (assets/{code}.json), loaded once and kept until
     * clearWordCache; English when that file is missing. Never null.
     */
    public static WordModels getWordModels(Context context) {
        if (words == null) {
            // The fallback order is the chosen code first, then "en", then a default-constructed
            // WordModels, so the result is never null.
            words = readWords(context, new PreferenceHelper(context).getLanguageCode());
            if (words == null) {
                words = readWords(context, "en");
            }
            if (words == null) {
                words = new WordModels();
            }
        }
        return words;
    }

    private static WordModels readWords(Context context, String code) {
        // Any failure, such as a missing asset, a read error or malformed JSON, returns null,
        // which lets getWordModels try the next option.
        try (InputStreamReader in = new InputStreamReader(context.getAssets().open(code + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, WordModels.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearWordCache() {
        words = null;
    }

    /** The position of the chosen language in assets/languages.json, or 0. */
    public static int getLanguageIndex(Context context) {
        String code = new PreferenceHelper(context).getLanguageCode();
        List<LanguageModel> languages = LanguageLoader.loadLanguages(context);
        // A linear search by exact code. When nothing matches, the result is 0, the same as a
        // match on the first language.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }

    /** A TV or other large screen, driven by D-pad focus. */
    public static boolean isTvDevice(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Either the UI mode is television or the size bucket is at least large. The size values
        // are ordered constants, so xlarge (4) passes the >= large (3) test.
        return (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
                || (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The clock pattern of the saved 12/24-hour choice. */
    public static String getTimeFormat(Context context) {
        // Only a stored 0 gives the 12-hour pattern; any other value, including the default 1,
        // gives "HH:mm".
        return new PreferenceHelper(context).getTimeFormat() == 0 ? "hh:mm a" : "HH:mm";
    }

    // Xtream stream addresses: {server}live|movie|series/{user}/{pass}/{id}.{ext}, server ending in "/".
    public static String getLiveStreamUrl(String server, String user, String pass, String streamId) {
        return streamUrl(server, "live", user, pass, streamId, "ts");
    }

    public static String buildStreamUrl(String server, String user, String pass, String streamId, String extension) {
        return streamUrl(server, "movie", user, pass, streamId, extension);
    }

    public static String getEpisodeUrl(String server, String user, String pass, String episodeId, String extension) {
        return streamUrl(server, "series", user, pass, episodeId, extension);
    }

    private static String streamUrl(String server, String kind, String user, String pass, String id, String extension) {
        // Plain concatenation: server "S/", kind "movie", user "u", pass "p", id "42", ext "mkv"
        // gives "S/movie/u/p/42.mkv". Without the trailing "/" on server, the kind would run into
        // the host part.
        return server + kind + "/" + user + "/" + pass + "/" + id + "." + extension;
    }

    /** XUI playlist links: {server}/playlist/{user}/{pass}/... */
    public static boolean isXuiUrl(String url) {
        String[] parts = xuiParts(url);
        // Splitting the path on "/" yields an empty first element because of the leading slash.
        // For example, "/playlist/u/p/m3u" becomes ["", "playlist", "u", "p", "m3u"], so parts[1]
        // is the segment name, and length > 3 ensures that parts[2] and parts[3] exist.
        return parts.length > 3 && parts[1].equals("playlist");
    }

    public static String getXuiUsername(String url) {
        // Call this only when isXuiUrl is true; a shorter path makes the index throw
        // ArrayIndexOutOfBoundsException.
        return xuiParts(url)[2];
    }

    public static String getXuiPassword(String url) {
        return xuiParts(url)[3];
    }

    private static String[] xuiParts(String url) {
        String path = Uri.parse(url.trim()).getPath();
        // A URL with no path gives an empty array, which isXuiUrl rejects.
        return path == null ? new String[0] : path.split("/");
    }

    /** Live and series categories before a sync: recently viewed, all, favourites. */
    public static List<CategoryModel> getDefaultCategories() {
        WordModels w = getWordModels(PurpleApp.getInstance());
        return defaultCategories(w.getRecently_viewed(), w);
    }

    /** Movie categories before a sync: continue watching, all, favourites. */
    public static List<CategoryModel> getDefaultVodCategories() {
        WordModels w = getWordModels(PurpleApp.getInstance());
        return defaultCategories(w.getResume_to_watch(), w);
    }

    private static List<CategoryModel> defaultCategories(String resumeName, WordModels w) {
        // All three ids are the same for both kinds; only the first entry's name differs. A new
        // ArrayList is returned so callers can add synced categories to it.
        return new ArrayList<>(Arrays.asList(new CategoryModel("resume_id", resumeName),
                new CategoryModel("all_id", w.getAll()), new CategoryModel("fav_id", w.getFavorite())));
    }

    /** The sort spinner: 0 as stored, 1 name A-Z, 2 name Z-A (SeriesRepository's sort index). */
    public static List<String> getSortLists(WordModels w) {
        // The list positions are the stored sort index, so the order of these three entries must
        // not change.
        return new ArrayList<>(Arrays.asList(w.getString_default(), "A-Z", "Z-A"));
    }

    public static int findTextColorIndex(Context context, String[] colors) {
        // indexOf returns -1 when the saved colour string is not in the array, and Math.max turns
        // that into 0, the first entry. The match is exact, including letter case.
        return Math.max(0, Arrays.asList(colors).indexOf(new PreferenceHelper(context).getSubtitleColor()));
    }

    public static int findBackgroundColorIndex(Context context, String[] colors) {
        return Math.max(0, Arrays.asList(colors).indexOf(new PreferenceHelper(context).getSubtitleBackground()));
    }

    /** The subtitle service's entries that have a file to download. */
    public static List<SubtitleModel.DataModel> prepareSubtitleList(List<SubtitleModel.DataModel> list) {
        List<SubtitleModel.DataModel> result = new ArrayList<>();
        // Entries with null attributes, a null file list or an empty file list are dropped, and
        // the order is kept. A null list throws NullPointerException.
        for (SubtitleModel.DataModel model : list) {
            if (model.getAttributesModel() != null && model.getAttributesModel().getFileModels() != null
                    && !model.getAttributesModel().getFileModels().isEmpty()) {
                result.add(model);
            }
        }
        return result;
    }
}
