/*
 * One cast entry. name comes from the constructor or from the JSON, but profile_path has no
 * setter, so it stays null for entries built in code.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import java.io.Serializable;

/**
 * One person of a TMDB "cast" list.
 */
public class CastModel implements Serializable {
    private String name;
    private String profile_path;

    public CastModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getProfile_path() {
        return profile_path;
    }
}
