/*
 * Holds no state: the string and list getters always return null and isIs_episode always returns
 * false. toString prints is_episode=false and series=null without quotes, and quotes the four
 * string values as 'null'.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

public class EpisodeMiddlewareModel implements Serializable {

    public String getId() {
        return null;
    }

    public String getSeason_id() {
        return null;
    }

    public String getName() {
        return null;
    }

    public boolean isIs_episode() {
        return false;
    }

    public List<Integer> getSeries() {
        return null;
    }

    public String getSeries_number() {
        return null;
    }

    @Override
    public String toString() {
        return "EpisodeMiddlewareModel{" +
                "id='" + getId() + '\'' +
                ", season_id='" + getSeason_id() + '\'' +
                ", name='" + getName() + '\'' +
                ", is_episode=" + isIs_episode() +
                ", series=" + getSeries() +
                ", series_number='" + getSeries_number() + '\'' +
                '}';
    }
}
