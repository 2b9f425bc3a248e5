/*
 * Both getters always return null, so the class keeps no state and toString always yields
 * "CmdModel{id='null', cmd='null'}".
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class CmdModel implements Serializable {

    public String getId() {
        return null;
    }

    public String getCmd() {
        return null;
    }

    @Override
    public String toString() {
        return "CmdModel{" +
                "id='" + getId() + '\'' +
                ", cmd='" + getCmd() + '\'' +
                '}';
    }
}
