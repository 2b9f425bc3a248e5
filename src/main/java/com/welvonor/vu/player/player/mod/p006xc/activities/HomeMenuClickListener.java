package com.welvonor.vu.player.player.mod.p006xc.activities;

import actions.MenuItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Adapts the menu click callback. Item, position and click flag go to the activity unchanged.
 */
class HomeMenuClickListener implements Function3<MenuItem, Integer, Boolean, Unit> {
    final XCHomeActivity activity;
    public HomeMenuClickListener(final XCHomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public Unit invoke(MenuItem model, Integer position, Boolean isClicked) {
        return XCHomeActivity.callHomeMenuClick(activity, model, position, isClicked);
    }
}
