/*
 * Keeps only the info block of a movie details answer, exposed through getInfo.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

/**
 * The get_vod_info answer; only its "info" block is read.
 */
public class MovieInfoResponse implements Serializable {
    private Info info;

    public Info getInfo() {
        return info;
    }
}
