/*
 * The token sits one level down, in js.token, so reading it takes getTokenModel().getToken();
 * getTokenModel is null when js is absent.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The handshake answer; js carries the session token.
 */
public class TokenInfoResponse implements Serializable {
    @SerializedName("js")
    private TokenModel tokenModel;

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public static class TokenModel implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
