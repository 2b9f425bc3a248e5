/*
 * Groups a series' seasons, its details block and its episode lists. The episodes map is looked up
 * by the season number in text form, for example "1" for season 1.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The get_series_info answer: the seasons, and the episodes keyed by season number.
 */
public class InfoSerie implements Serializable {
    private List<Season> seasons;
    private Info info;
    private Map<String, List<EpisodeModel>> episodes;

    public Info getInfo() {
        return info;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public Map<String, List<EpisodeModel>> getEpisodes() {
        return episodes;
    }
}
