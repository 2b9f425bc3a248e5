package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

public class GenreModelResponse implements Serializable {

    public List<GenreModel> getGenreModels() {
        return null;
    }

    /**
     * The genre list prints under the key js. A null list prints as "null".
     */
    @Override
    public String toString() {
        return "GenreModelResponse{" +
                "js=" + getGenreModels() +
                '}';
    }
}
