/*
 * Holds no state: the seven string getters always return null and isIs_season always returns
 * false. toString therefore always quotes id, video_id, name, season_number, season_series,
 * date_add and date_modify as 'null' and prints is_season=false without quotes.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class SeasonMiddlewareModel implements Serializable {

    public String getId() {
        return null;
    }

    public String getVideo_id() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getSeason_number() {
        return null;
    }

    public String getSeason_series() {
        return null;
    }

    public boolean isIs_season() {
        return false;
    }

    public String getDate_add() {
        return null;
    }

    public String getDate_modify() {
        return null;
    }

    @Override
    public String toString() {
        return "SeasonMiddlewareModel{" +
                "id='" + getId() + '\'' +
                ", video_id='" + getVideo_id() + '\'' +
                ", name='" + getName() + '\'' +
                ", season_number='" + getSeason_number() + '\'' +
                ", season_series='" + getSeason_series() + '\'' +
                ", is_season=" + isIs_season() +
                ", date_add='" + getDate_add() + '\'' +
                ", date_modify='" + getDate_modify() + '\'' +
                '}';
    }
}
