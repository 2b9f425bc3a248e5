/*
 * getSeasonData always returns null; toString labels it js and always prints
 * "SeasonMiddlewareResponse{js=null}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class SeasonMiddlewareResponse implements Serializable {

    public SeasonMiddlewareData getSeasonData() {
        return null;
    }

    @Override
    public String toString() {
        return "SeasonMiddlewareResponse{" +
                "js=" + getSeasonData() +
                '}';
    }
}
