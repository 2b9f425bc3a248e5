/*
 * Stores one movie in Realm under its num key, whether it comes from the server's movie list or
 * from a playlist entry. fromM3UItem takes the stream id and extension from the last segment of
 * the URL. The favourite, recent, pro and time fields hold local viewing state set through the
 * setters. num has to be unique per stored movie, because two rows with the same primary key
 * cannot both be in the table.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import playlist.M3UItem;

/**
 * A movie of get_vod_streams or of an M3U playlist, stored with Realm. num is the key, as for
 * channels: the server's running number, or the 1-based position given by MovieLoader.
 */
public class MovieModel extends RealmObject implements Serializable {
    /**
     * fromM3UItem never sets this, so it stays 0 until setNum is called; movies that all keep 0
     * would share one key.
     */
    @PrimaryKey
    private int num;
    private String name;
    private String stream_id;
    private String stream_icon;
    private String rating;
    private String category_id;
    private String category_name;
    /**
     * The JSON key container_extension fills extension; fromM3UItem writes the field directly
     * because it has no setter.
     */
    @SerializedName("container_extension")
    private String extension;
    private String url;
    private boolean is_favorite;
    private boolean is_recent;
    private int pro;
    private long time;

    /**
     * Built from an M3U item the way EPGChannel.fromM3UItem is: group as category ("All" when
     * empty), title, logo and URL. The last URL segment gives the stream id and, after its last
     * dot, the extension: ".../movie/u/p/123.mkv" gives "123" and "mkv". Returns null if anything
     * throws.
     */
    public static MovieModel fromM3UItem(M3UItem m3uItem) {
        try {
            MovieModel movie = new MovieModel();
            // A null or empty group becomes "All", so every movie from a playlist has a category
            // to be listed under.
            movie.setCategory_name(m3uItem.getGroup() == null || m3uItem.getGroup().isEmpty() ? "All" : m3uItem.getGroup());
            movie.setName(m3uItem.name);
            movie.setStream_icon(m3uItem.logo);
            movie.setUrl(m3uItem.url);
            // Without a URL, stream id and extension stay null while the name, icon and category
            // are still set.
            if (m3uItem.url != null) {
                String file = m3uItem.url.substring(m3uItem.url.lastIndexOf('/') + 1);
                int dot = file.lastIndexOf('.');
                // The id is the file name as it stands, so a playlist movie can get a non-numeric
                // id such as "trailer" from ".../trailer.mp4".
                movie.setStream_id(dot > 0 ? file.substring(0, dot) : file);
                // A last segment without a dot, such as ".../123", gives id "123" and an empty
                // extension.
                movie.extension = dot > 0 ? file.substring(dot + 1) : "";
            }
            return movie;
        } catch (Exception e) {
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

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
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

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    /**
     * The resume position in milliseconds, copied from ResumeModel.getLast_position.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
