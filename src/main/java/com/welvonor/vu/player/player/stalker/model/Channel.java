package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class Channel implements Serializable {

    public String getId() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getNumber() {
        return null;
    }

    public String getCmd() {
        return null;
    }

    public int getStatus() {
        return 0;
    }

    public String getTv_genre_id() {
        return null;
    }

    public String getXmltv_id() {
        return null;
    }

    public String getLogo() {
        return null;
    }

    public int getArchive() {
        return 0;
    }

    /**
     * Values are read through the getters, so this prints whatever they return. status and archive
     * are ints but are quoted like the strings.
     */
    @Override
    public String toString() {
        return "Channel{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", number='" + getNumber() + '\'' +
                ", cmd='" + getCmd() + '\'' +
                ", status='" + getStatus() + '\'' +
                ", tv_genre_id='" + getTv_genre_id() + '\'' +
                ", xmltv_id='" + getXmltv_id() + '\'' +
                ", logo='" + getLogo() + '\'' +
                ", archive='" + getArchive() + '\'' +
                '}';
    }
}
