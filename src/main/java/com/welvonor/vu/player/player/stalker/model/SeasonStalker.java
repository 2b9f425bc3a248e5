/*
 * Holds no state: all six getters always return null. toString quotes the five strings as 'null'
 * and prints series=null without quotes.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

public class SeasonStalker implements Serializable {

    public String getId() {
        return null;
    }

    public String getName() {
        return null;
    }

    public List<Integer> getSeries() {
        return null;
    }

    public String getCategory_id() {
        return null;
    }

    /**
     * Unlike Movie.getScreenshot_uri, which turns null into "", this returns null.
     */
    public String getScreenshot_uri() {
        return null;
    }

    public String getCmd() {
        return null;
    }

    @Override
    public String toString() {
        return "SeasonStalker{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", series=" + getSeries() +
                ", category_id='" + getCategory_id() + '\'' +
                ", screenshot_uri='" + getScreenshot_uri() + '\'' +
                ", cmd='" + getCmd() + '\'' +
                '}';
    }
}
