/*
 * Serializable account with private mac and phone fields, getters only and no setters or declared
 * constructor, so only reflection such as deserialization sets them; toString quotes both values.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class StalkerAccountModel implements Serializable {
    private String mac;
    private String phone;

    public String getMac() {
        return mac;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "StalkerAccountModel{" +
                "mac='" + getMac() + '\'' +
                ", phone='" + getPhone() + '\'' +
                '}';
    }
}
