/*
 * getJs always returns null, so toString always prints "EPGDateResponse{js=null}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

public class EPGDateResponse implements Serializable {

    public List<EPGDateModel> getJs() {
        return null;
    }

    @Override
    public String toString() {
        return "EPGDateResponse{" +
                "js=" + getJs() +
                '}';
    }
}
