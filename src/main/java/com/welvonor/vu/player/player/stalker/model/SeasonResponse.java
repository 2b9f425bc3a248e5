/*
 * The field keeps the name js, so it maps without an annotation; its page items are SeasonStalker
 * entries.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

/**
 * The seasons of one series (series get_ordered_list with a movie_id).
 */
public class SeasonResponse implements Serializable {
    private StalkerPage<SeasonStalker> js;

    public StalkerPage<SeasonStalker> getJs() {
        return js;
    }
}
