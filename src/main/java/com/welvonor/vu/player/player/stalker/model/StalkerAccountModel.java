package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class StalkerAccountModel implements Serializable {

    public String getMac() {
        return null;
    }

    public String getPhone() {
        return null;
    }

    /**
     * Values are read through the getters. A null prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "StalkerAccountModel{" +
                "mac='" + getMac() + '\'' +
                ", phone='" + getPhone() + '\'' +
                '}';
    }
}
