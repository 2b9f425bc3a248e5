/*
 * Holds the list of programme entries read from epg_listings; the getter returns it as stored, and
 * it may be null.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;
import java.util.List;

/**
 * The get_short_epg and get_simple_data_table answer.
 */
public class CatchUpEpgResponse implements Serializable {
    private List<CatchUpEpg> epg_listings;

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}
