package com.welvonor.vu.player.player.mod.p006xc.activities;

import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Adapts the movie click callback. Model, position and click flag go to the activity
 * unchanged.
 */
class MovieClickListener implements Function3<MovieModel, Integer, Boolean, Unit> {
    final XCHomeActivity activity;
    public MovieClickListener(final XCHomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public Unit invoke(MovieModel model, Integer position, Boolean isClicked) {
        return XCHomeActivity.callMovieClick(activity, model, position, isClicked);
    }
}
