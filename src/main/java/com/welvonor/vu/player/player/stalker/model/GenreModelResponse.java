/*
 * Gson fills genreModels from the JSON key "js" through @SerializedName; the getter returns the
 * list as stored, null when the key is absent.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GenreModelResponse implements Serializable {
    @SerializedName("js")
    private List<GenreModel> genreModels;

    public List<GenreModel> getGenreModels() {
        return genreModels;
    }

    @Override
    public String toString() {
        return "GenreModelResponse{" +
                "js=" + getGenreModels() +
                '}';
    }
}
