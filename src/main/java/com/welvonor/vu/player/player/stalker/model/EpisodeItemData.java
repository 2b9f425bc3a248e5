/*
 * getEpisodeItemData always returns null, so toString always prints "EpisodeItemData{data=null}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

public class EpisodeItemData implements Serializable {

    public List<EpisodeItemModel> getEpisodeItemData() {
        return null;
    }

    @Override
    public String toString() {
        return "EpisodeItemData{" +
                "data=" + getEpisodeItemData() +
                '}';
    }
}
