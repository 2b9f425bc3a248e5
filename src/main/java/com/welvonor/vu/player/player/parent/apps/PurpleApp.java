/*
 * Holds process-wide state that the screens share through static fields and through the instance
 * stored in onCreate. getInstance returns null until the Application has been created.
 * versionCheck must run before loadVersion, or version_name stays "1.0". The M3U setters keep the
 * given list itself and the getters hand back that same list, so changes made by any holder show
 * up for all of them.
 */
package com.welvonor.vu.player.player.parent.apps;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import playlist.M3UItem;

/**
 * The application: process-wide state the screens share (category filters, server time offset,
 * the parsed M3U lists, the version).
 */
public class PurpleApp extends Application {
    /**
     * Set in onCreate; null before that.
     */
    public static PurpleApp instance;
    public static String version_name = "1.0";
    /** Server time minus device time, in ms. */
    public static long SERVER_OFFSET = 0;
    /**
     * The device's zone ID, read once when the class loads.
     */
    public static String time_zone = TimeZone.getDefault().getID();
    /**
     * Starts out equal to time_zone.
     */
    public static String fromTimeZone = time_zone;
    public static String channelName = "";
    public static List<CategoryModel> live_categories_filter = new ArrayList<>();
    public static List<CategoryModel> vod_categories_filter = new ArrayList<>();
    public static List<CategoryModel> series_categories_filter = new ArrayList<>();

    private PackageInfo packageInfo;
    private String m3uDate;
    private List<M3UItem> m3uChannelsItems = new ArrayList<>();
    private List<M3UItem> m3uVideosItems = new ArrayList<>();
    private List<M3UItem> m3uSeriesItems = new ArrayList<>();

    public static PurpleApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Reads this app's package info. */
    public void versionCheck() {
        // On NameNotFoundException packageInfo keeps its earlier value, which is null if it was
        // never read, so loadVersion leaves version_name unchanged.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /** Takes version_name from the package info read by versionCheck. */
    public void loadVersion() {
        // Both checks are needed: versionCheck may not have run, or it may have failed, or the
        // package may have no version name.
        if (packageInfo != null && packageInfo.versionName != null) {
            version_name = packageInfo.versionName;
        }
    }

    /** The day ("yyyy-MM-dd") the M3U playlist was last downloaded. */
    public String getM3uDate() {
        return m3uDate;
    }

    public void setM3uDate(String m3uDate) {
        this.m3uDate = m3uDate;
    }

    public List<M3UItem> getM3UChannelsItems() {
        return m3uChannelsItems;
    }

    public void setM3UChannelsItems(List<M3UItem> items) {
        // No copy is made, so the caller's later edits to items are seen through
        // getM3UChannelsItems.
        m3uChannelsItems = items;
    }

    public List<M3UItem> getM3UVideosItems() {
        return m3uVideosItems;
    }

    public void setM3UVideosItems(List<M3UItem> items) {
        m3uVideosItems = items;
    }

    public List<M3UItem> getM3USeriesItems() {
        return m3uSeriesItems;
    }

    public void setM3USeriesItems(List<M3UItem> items) {
        m3uSeriesItems = items;
    }
}
