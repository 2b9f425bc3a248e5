/*
 * Remembers where a series was left off as a season position and an episode position, the same
 * pair SeriesModel stores; it only has getters.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

/**
 * The season and episode last watched in a series, kept in the preferences with Gson.
 */
public class ResumeSeriesModel implements Serializable {
    private String name;
    private int season_pos;
    private int episode_pos;

    public String getName() {
        return name;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }
}
