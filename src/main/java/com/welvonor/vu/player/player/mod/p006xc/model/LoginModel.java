/*
 * Carries the account fields of a login answer as plain strings, including the expiry, the current
 * and allowed connection counts and a token. Nothing here parses them, so any numeric or date use
 * needs conversion first.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

/**
 * The Xtream "user_info" block of the player_api.php login answer.
 */
public class LoginModel implements Serializable {
    private String username;
    private String status;
    private String exp_date;
    private String active_cons;
    private String max_connections;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getActive_cons() {
        return active_cons;
    }

    public String getMax_connections() {
        return max_connections;
    }

    public String getToken() {
        return token;
    }
}
