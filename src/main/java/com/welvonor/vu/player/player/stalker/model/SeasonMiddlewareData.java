/*
 * getSeasonModels always returns null and total_items is fixed text in toString, so it always
 * prints "SeasonMiddlewareData{data=null, total_items='null'}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

public class SeasonMiddlewareData implements Serializable {

    public List<SeasonMiddlewareModel> getSeasonModels() {
        return null;
    }

    @Override
    public String toString() {
        return "SeasonMiddlewareData{" +
                "data=" + getSeasonModels() +
                ", total_items='null'" +
                '}';
    }
}
