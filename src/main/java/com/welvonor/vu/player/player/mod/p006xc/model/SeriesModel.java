/*
 * Stores one series in Realm, taken from the server's series list or assembled from playlist
 * episodes that share a name. series_id, rating and category_id have getters only. The name,
 * cover, category, favourite and recent flags and the resume position can all be set locally.
 * Because nothing here identifies a row, updating one series means finding it by its fields.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A series of get_series, or one built from M3U episodes by name, stored with Realm. It has no
 * primary key: M3U series carry only a name, and the table is always rewritten whole.
 */
public class SeriesModel extends RealmObject implements Serializable {
    private String name;
    private String series_id;
    /**
     * The JSON key cover fills stream_icon, so series and movies expose their picture under the
     * same getter name.
     */
    @SerializedName("cover")
    private String stream_icon;
    private String rating;
    private String category_id;
    private String category_name;
    private boolean is_favorite;
    private boolean is_recent;
    /**
     * The last watched season and episode positions, the same pair ResumeSeriesModel keeps; both
     * stay 0 until set.
     */
    private int season_pos;
    private int episode_pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getRating() {
        return rating;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isIs_recent() {
        return is_recent;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }
}
