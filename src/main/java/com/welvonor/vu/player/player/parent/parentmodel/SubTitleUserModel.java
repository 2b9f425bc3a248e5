/*
 * Keeps only the token of the login answer; getToken returns null if the answer had none.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import java.io.Serializable;

/**
 * The subtitle service's login answer, kept in the preferences.
 */
public class SubTitleUserModel implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
