/*
 * Records a resume point for one named title: the playback position and the percentage watched.
 * name, last_position and pro have setters, while tmdb_id can only be read here.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

/**
 * A saved playback position, kept in the preferences with Gson. pro is the watched percentage.
 */
public class ResumeModel implements Serializable {
    private String name;
    private String tmdb_id;
    /**
     * Same unit as MovieModel.time, which receives this value.
     */
    private long last_position;
    private int pro;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public long getLast_position() {
        return last_position;
    }

    public void setLast_position(long last_position) {
        this.last_position = last_position;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }
}
