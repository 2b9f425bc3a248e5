/*
 * The field is named js to match the key directly, so no @SerializedName is needed.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

/**
 * The create_link answer.
 */
public class CmdResponse implements Serializable {
    private CmdModel js;

    public CmdModel getJs() {
        return js;
    }
}
