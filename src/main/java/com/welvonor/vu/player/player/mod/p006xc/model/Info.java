package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

/**
 * Unlike EpisodeInfoModel, the rating stays raw text and only plot is guarded against null.
 */
public class Info implements Serializable {
    private String movie_image;
    private String plot;
    private String releasedate;
    private String rating;
    private String duration;

    @Override
    public String toString() {
        return "Info{" +
                "movie_image='" + movie_image + '\'' +
                ", plot='" + plot + '\'' +
                ", releasedate='" + releasedate + '\'' +
                ", rating='" + rating + '\'' +
                '}';
    }

    public String getMovie_image() {
        return movie_image;
    }

    /**
     * A null plot is returned as "".
     */
    public String getPlot() {
        return plot != null ? plot : "";
    }

    public String getDuration() {
        return duration;
    }

    public String getRating() {
        return rating;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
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
