package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class ProfileModel implements Serializable {

    public String getId() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getDefault_timezone() {
        return null;
    }

    /**
     * Values are read through the getters. A null prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ProfileModel{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", default_timezone='" + getDefault_timezone() + '\'' +
                '}';
    }
}
