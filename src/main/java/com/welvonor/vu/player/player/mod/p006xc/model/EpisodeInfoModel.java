/*
 * Holds one episode's details, mapped from JSON keys by Gson and storable by Realm. The image and
 * plot getters return "" instead of null. getRating turns the stored rating text into a float and
 * falls back to 0. Setters store raw values unchanged, so any conversion happens only when a value
 * is read.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class EpisodeInfoModel extends RealmObject implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("movie_image")
    private String movie_image;

    /**
     * The length comes both as a number of seconds and as display text. The two are kept
     * separately and are never checked against each other.
     */
    @SerializedName("duration_secs")
    private int duration_secs;

    @SerializedName("duration")
    private String duration;

    @SerializedName("plot")
    private String plot;

    @SerializedName("rating")
    private String rating;

    @SerializedName("releasedate")
    private String releasedate;

    /**
     * If the key is missing, bitrate stays 0, like duration_secs.
     */
    @SerializedName("bitrate")
    private  int bitrate;

    public int getBitrate() {
        return bitrate;
    }

    public String getDuration() {
        return duration;
    }

    public int getDuration_secs() {
        return duration_secs;
    }

    public String getMovie_image() {
        return movie_image != null ? movie_image : "";
    }

    public String getName() {
        return name;
    }

    public String getPlot() {
        return plot != null ? plot : "";
    }

    /**
     * For example, "7.5" gives 7.5f, while null, "" or a non-numeric text such as "N/A" gives 0.
     */
    public float getRating() {
        try {
            return  rating != null && !rating.isEmpty() ?  Float.parseFloat(rating) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDuration_secs(int duration_secs) {
        this.duration_secs = duration_secs;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }
}
