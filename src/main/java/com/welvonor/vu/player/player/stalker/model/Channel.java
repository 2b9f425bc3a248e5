/*
 * Serializable channel record with private fields, getters and no setters or declared constructor,
 * so values reach it only through reflection such as deserialization. toString quotes every value,
 * the int status and archive too. An unset record prints status='0' and archive='0', and unset
 * strings print as 'null'.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class Channel implements Serializable {
    private String id;
    private String name;
    private String number;
    private String cmd;
    private int status;
    private String tv_genre_id;
    private String xmltv_id;
    private String logo;
    private int archive;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    public String getTv_genre_id() {
        return tv_genre_id;
    }

    public String getXmltv_id() {
        return xmltv_id;
    }

    public String getLogo() {
        return logo;
    }

    public int getArchive() {
        return archive;
    }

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
