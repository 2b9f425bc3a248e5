/*
 * getData always returns null; toString labels it js and always prints
 * "EpisodeItemResponse{js=null}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class EpisodeItemResponse implements Serializable {

    public EpisodeItemData getData() {
        return null;
    }

    @Override
    public String toString() {
        return "EpisodeItemResponse{" +
                "js=" + getData() +
                '}';
    }
}
