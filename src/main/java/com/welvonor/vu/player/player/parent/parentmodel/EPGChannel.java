/*
 * Realm-stored, serializable record of one TV channel, keyed by num. fromM3UItem builds a channel
 * from a parsed playlist entry: it fills the category, guide id, name, URL, logo and a stream id
 * taken from the URL. It leaves num at 0, so callers set a distinct key before saving. Several
 * getters return defaults instead of null.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Random;

import playlist.M3UItem;

public class EPGChannel extends RealmObject implements Serializable {
    /**
     * Primary key for Realm. Two channels saved with the same num collide on one key.
     */
    @PrimaryKey
    private int num;
    private String name;
    private String stream_type;
    private String stream_id;
    private String stream_icon;
    private String epg_channel_id;
    private String category_id;
    private String category_name;
    private String url;
    private String cmd;
    private boolean is_lock;
    private long selected_time;
    private boolean is_selected;
    private boolean is_favorite;
    private int tv_archive;

    /**
     * Returns null instead of throwing when anything fails, including a null m3uItem, which throws
     * on the first getGroup call. Only fields with non-empty playlist values are set, so the
     * others keep their defaults.
     */
    public static EPGChannel fromM3UItem(M3UItem m3uItem) {
        try {
            EPGChannel channel = new EPGChannel();
            // An entry with no group is filed under the literal category "All".
            channel.setCategory_name(TextUtils.isEmpty(m3uItem.getGroup()) ? "All" : m3uItem.getGroup());
            if (!TextUtils.isEmpty(m3uItem.tvgId)) {
                channel.setEpg_channel_id(m3uItem.tvgId);
            }

            if (!TextUtils.isEmpty(m3uItem.name)) {
                channel.setName(m3uItem.name);
            }

            if (!TextUtils.isEmpty(m3uItem.url)) {
                channel.setUrl(m3uItem.url);
                try {
                    // The stream id is taken from a fixed path segment of the URL, without its extension;
                    // a random id is used when that segment is missing.
                    String uri = channel.getUrl();
                    String[] parts = uri.split("/");
                    String channelIdOrHost;
                    // The check looks for "live" anywhere in the URL, including the host or file
                    // name, not only as a path segment.
                    if (uri.contains("live")) {
                        channelIdOrHost = parts.length > 6 ? parts[6] : null;
                    } else {
                        channelIdOrHost = parts.length > 5 ? parts[5] : null;
                    }

                    if (!TextUtils.isEmpty(channelIdOrHost)) {
                        if (channelIdOrHost.contains(".")) {
                            // Keeps only the text before the first dot, so "123.m3u8" yields
                            // "123".
                            String[] idParts = channelIdOrHost.split("\\.");
                            if (idParts.length > 0) {
                                channelIdOrHost = idParts[0];
                            }
                        }
                    } else {
                        // The random fallback can be negative and is not checked against other
                        // channels' ids.
                        channelIdOrHost = String.valueOf(new Random().nextInt());
                    }
                    channel.setStream_id(channelIdOrHost);
                } catch (Exception e) {
                    // Any parsing failure gets the same random fallback, so a URL is never left
                    // without a stream id.
                    channel.setStream_id(String.valueOf(new Random().nextInt()));
                }

            }

            if (!TextUtils.isEmpty(m3uItem.logo)) {
                channel.setStream_icon(m3uItem.logo);
            }
            return channel;
        } catch (Exception e) {
            // The trace is printed and the caller only sees null.
            e.printStackTrace();
            return null;
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        // Returns "" for an unset category, so callers can compare it without a null check.
        return category_name == null ? "" : category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getStream_id() {
        // A channel that never got a stream id reports "0". fromM3UItem sets one only when the
        // entry has a URL.
        return stream_id == null ? "0" : stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public long getSelected_time() {
        return selected_time;
    }

    public void setSelected_time(long selected_time) {
        this.selected_time = selected_time;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public void setIs_lock(boolean is_lock) {
        this.is_lock = is_lock;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getUrl() {
        // Returns "" for a missing URL. fromM3UItem relies on this when it splits the URL right
        // after setting it.
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(int tv_archive) {
        this.tv_archive = tv_archive;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
