/*
 * @SerializedName renames the js key to profile; getProfile returns null when the answer has no
 * js.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The get_profile answer.
 */
public class ProfileResponse implements Serializable {
    @SerializedName("js")
    private ProfileModel profile;

    public ProfileModel getProfile() {
        return profile;
    }
}
