/*
 * getEpisodeData always returns null; toString labels it js and always prints
 * "EpisodeMiddlewareResponse{js=null}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class EpisodeMiddlewareResponse implements Serializable {

    public EpisodeMiddlewareData getEpisodeData() {
        return null;
    }

    @Override
    public String toString() {
        return "EpisodeMiddlewareResponse{" +
                "js=" + getEpisodeData() +
                '}';
    }
}
