/*
 * Holds just the link; getLink returns null when the answer has no link key, so a reader must
 * check it first.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import java.io.Serializable;

/**
 * The subtitle service's download answer: the address of the subtitle file.
 */
public class SubtitleLinkModel implements Serializable {
    private String link;

    public String getLink() {
        return link;
    }
}
