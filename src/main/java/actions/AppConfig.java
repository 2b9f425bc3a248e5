package actions;

import android.content.Context;

import app.core.StringHelper;
import app.player.NativeStrings;

import com.PanelUrl;
import com.welvonor.vu.player.player.AppBootstrap;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AppConfig {
    public static List<String> adultLiveCategoryIds;
    public static List<String> adultMovieCategoryIds;
    public static final String baseUrl;
    public static SimpleDateFormat dateFormat;
    public static final String tmdbApiUrl;
    public static final String userKey;
    public static final String deviceKey;
    public static final String tmdbImageUrl;
    public static final String subtitleLoginUrl;
    public static final String subtitleUser;
    public static final String subtitlePassword;
    public static final String sessionKey;
    public static final String subtitleSearchUrl;
    public static final String subtitleDownloadUrl;
    public static final String subtitleApiKey;

    /** Rebuilds the live category filter: the stored live categories less the hidden ids. */
    public static void filterLiveCategories(List<String> hiddenIds, Context context) {
        PurpleApp.live_categories_filter = visible(new PreferenceHelper(context).getLiveCategories(), hiddenIds);
    }

    /** Rebuilds the VOD category filter: the stored movie categories less the hidden ids. */
    public static void filterMovieCategories(List<String> hiddenIds, Context context) {
        PurpleApp.vod_categories_filter = visible(new PreferenceHelper(context).getMovieCategories(), hiddenIds);
    }

    /** Rebuilds the series category filter: the stored series categories less the hidden ids. */
    public static void filterSeriesCategories(List<String> hiddenIds, Context context) {
        PurpleApp.series_categories_filter = visible(new PreferenceHelper(context).getSeriesCategories(), hiddenIds);
    }

    private static List<CategoryModel> visible(List<CategoryModel> categories, List<String> hiddenIds) {
        List<CategoryModel> result = new ArrayList<>();
        for (CategoryModel category : categories) {
            if (!hiddenIds.contains(category.getId())) {
                result.add(category);
            }
        }
        return result;
    }

    /**
     * time is the server's clock in epoch seconds, value the same moment as the server's wall time
     * (yyyy-MM-dd HH:mm:ss). SERVER_OFFSET becomes what turns a server wall time, read on this
     * device, into the device's wall time; 0 when value does not parse.
     */
    public static void setServerTime(long time, String value) {
        try {
            PurpleApp.SERVER_OFFSET = time * 1000L - dateFormat.parse(value).getTime();
        } catch (Exception e) {
            PurpleApp.SERVER_OFFSET = 0;
        }
    }

    static {
        AppBootstrap.classesInit0(0);
        adultLiveCategoryIds = new ArrayList<>();
        adultMovieCategoryIds = new ArrayList<>();
        NativeStrings.decode(new byte[0]);
        StringBuilder sb = new StringBuilder();
        // Drop a trailing slash from the panel URL.
        if (PanelUrl.baseUrl.endsWith("/")) {
            String str = PanelUrl.baseUrl;
            baseUrl = StringHelper.concat(sb, str.substring(0, str.length() - 1), "");
        } else {
            baseUrl = StringHelper.concat(sb, PanelUrl.baseUrl, "");
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tmdbApiUrl = NativeStrings.decode(new byte[0]);
        userKey = NativeStrings.decode(new byte[0]);
        deviceKey = NativeStrings.decode(new byte[0]);
        tmdbImageUrl = NativeStrings.decode(new byte[0]);
        subtitleLoginUrl = NativeStrings.decode(new byte[0]);
        subtitleUser = NativeStrings.decode(new byte[0]);
        subtitlePassword = NativeStrings.decode(new byte[0]);
        sessionKey = NativeStrings.decode(new byte[0]);
        subtitleSearchUrl = NativeStrings.decode(new byte[0]);
        subtitleDownloadUrl = NativeStrings.decode(new byte[0]);
        subtitleApiKey = NativeStrings.decode(new byte[0]);
    }
}
