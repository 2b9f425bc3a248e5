/*
 * js is read as a StalkerPage of Movie, and that one shape parses both vod and series lists;
 * getVodData is null if js is absent.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The vod and series get_ordered_list answer.
 */
public class MovieResponse implements Serializable {
    @SerializedName("js")
    private StalkerPage<Movie> vodData;

    public StalkerPage<Movie> getVodData() {
        return vodData;
    }
}
