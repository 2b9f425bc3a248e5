/*
 * Serializable profile with private fields, getters only and no setters or declared constructor,
 * so values reach it only through reflection such as deserialization. toString quotes all three
 * values and prints 'null' for unset ones.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class ProfileModel implements Serializable {
    private String id;
    private String name;
    private String default_timezone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDefault_timezone() {
        return default_timezone;
    }

    @Override
    public String toString() {
        return "ProfileModel{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", default_timezone='" + getDefault_timezone() + '\'' +
                '}';
    }
}
