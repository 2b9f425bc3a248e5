/*
 * Genre id and title pair set by the constructor. The fields are public, so callers can change
 * them afterwards and the getters return whatever is current. toString quotes both values.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class GenreModel implements Serializable {

    public String id;
    public String title;

    public GenreModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "GenreModel{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
