/*
 * getEpisodeModels always returns null, so toString always prints
 * "EpisodeMiddlewareData{data=null}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

public class EpisodeMiddlewareData implements Serializable {

    public List<EpisodeMiddlewareModel> getEpisodeModels() {
        return null;
    }

    @Override
    public String toString() {
        return "EpisodeMiddlewareData{" +
                "data=" + getEpisodeModels() +
                '}';
    }
}
