/*
 * Pairs the account block with the server block of a login answer.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The player_api.php login answer: the account and the server blocks.
 */
public class LoginResponse implements Serializable {
    private LoginModel user_info;

    /**
     * The JSON key server_info is read into serverModel, while user_info keeps its field name.
     */
    @SerializedName("server_info")
    private ServerModel serverModel;

    public LoginModel getUser_info() {
        return user_info;
    }

    public ServerModel getServerModel() {
        return serverModel;
    }
}
