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
    public static List<String> names;
    public static List<String> extraNames;
    public static final String baseUrl;
    public static SimpleDateFormat dateFormat;
    public static final String tokenKey;
    public static final String userKey;
    public static final String deviceKey;
    public static final String serverKey;
    public static final String pinKey;
    public static final String channelKey;
    public static final String authKey;
    public static final String sessionKey;
    public static final String cookieKey;
    public static final String versionKey;
    public static final String prefsKey;

    /** Rebuilds the live category filter: the stored live categories less the hidden ids in list. */
    public static void refreshNames(List<String> list, Context context) {
        PurpleApp.live_categories_filter = visible(new PreferenceHelper(context).getLiveCategories(), list);
    }

    /** Rebuilds the VOD category filter: the stored movie categories less the hidden ids in list. */
    public static void saveNames(List<String> list, Context context) {
        PurpleApp.vod_categories_filter = visible(new PreferenceHelper(context).getMovieCategories(), list);
    }

    /** Rebuilds the series category filter: the stored series categories less the hidden ids in list. */
    public static void initNames(List<String> list, Context context) {
        PurpleApp.series_categories_filter = visible(new PreferenceHelper(context).getSeriesCategories(), list);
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
    public static void setExpiry(long time, String value) {
        try {
            PurpleApp.SERVER_OFFSET = time * 1000L - dateFormat.parse(value).getTime();
        } catch (Exception e) {
            PurpleApp.SERVER_OFFSET = 0;
        }
    }

    static {
        AppBootstrap.classesInit0(0);
        names = new ArrayList<>();
        extraNames = new ArrayList<>();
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
        String names2 = NativeStrings.decode(new byte[0]);
        tokenKey = names2;
        String names3 = NativeStrings.decode(new byte[0]);
        userKey = names3;
        String names4 = NativeStrings.decode(new byte[0]);
        deviceKey = names4;
        String names5 = NativeStrings.decode(new byte[0]);
        serverKey = names5;
        String names6 = NativeStrings.decode(new byte[0]);
        pinKey = names6;
        String names7 = NativeStrings.decode(new byte[0]);
        channelKey = names7;
        String names8 = NativeStrings.decode(new byte[0]);
        authKey = names8;
        String names9 = NativeStrings.decode(new byte[0]);
        sessionKey = names9;
        String names10 = NativeStrings.decode(new byte[0]);
        cookieKey = names10;
        String names11 = NativeStrings.decode(new byte[0]);
        versionKey = names11;
        String names12 = NativeStrings.decode(new byte[0]);
        prefsKey = names12;
    }
}
