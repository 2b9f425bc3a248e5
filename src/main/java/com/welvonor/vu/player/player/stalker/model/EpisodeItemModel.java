/*
 * All seven getters always return null, so the class holds no state. toString always prints each
 * of cmd, id, name, series_id, url, status and video_id as 'null'.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class EpisodeItemModel implements Serializable {

    public String getCmd() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getSeries_id() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    /**
     * status is typed as a String here, unlike the int status in Channel.
     */
    public String getStatus() {
        return null;
    }

    public String getVideo_id() {
        return null;
    }

    @Override
    public String toString() {
        return "EpisodeItemModel{" +
                "cmd='" + getCmd() + '\'' +
                ", id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", series_id='" + getSeries_id() + '\'' +
                ", url='" + getUrl() + '\'' +
                ", status='" + getStatus() + '\'' +
                ", video_id='" + getVideo_id() + '\'' +
                '}';
    }
}
