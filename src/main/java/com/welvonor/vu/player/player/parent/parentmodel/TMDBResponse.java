/*
 * Holds three fields of the details answer. runtime is an int, so a missing or null runtime reads
 * as 0 minutes, while the string fields read as null.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import java.io.Serializable;

/**
 * The TMDB movie details read by the home screens. runtime is in minutes.
 */
public class TMDBResponse implements Serializable {
    private String overview;
    private int runtime;
    private String backdrop_path;

    public String getOverview() {
        return overview;
    }

    public int getRuntime() {
        return runtime;
    }

    public String getBackdrop_path() {
        return backdrop_path;
    }
}
