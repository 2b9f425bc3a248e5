package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

/**
 * One entry of the "seasons" list of get_series_info.
 */
public class Season implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
