/*
 * Wraps the cast list; getCast returns null, not an empty list, when the answer has no cast key.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The TMDB credits answer.
 */
public class CastResponse implements Serializable {
    private List<CastModel> cast;

    public List<CastModel> getCast() {
        return cast;
    }
}
