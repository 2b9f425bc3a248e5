/*
 * Holds one season's display name and number. The constructor lets code build entries directly, as
 * well as having them read from the series answer.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

/**
 * One entry of the "seasons" list of get_series_info.
 */
public class Season implements Serializable {
    private String name;
    // The key of the season's list in get_series_info's "episodes".
    private int season_number;

    public Season(String name, int season_number) {
        this.name = name;
        this.season_number = season_number;
    }

    public int getSeason_number() {
        return season_number;
    }

    public String getName() {
        return name;
    }
}
