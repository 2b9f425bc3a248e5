package com.welvonor.vu.player.player.mod.p006xc.activities;

import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Adapts the channel click callback. Model, position and click flag go to the activity
 * unchanged.
 */
class ChannelClickListener implements Function3<EPGChannel, Integer, Boolean, Unit> {
    final XCHomeActivity activity;
    public ChannelClickListener(final XCHomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public Unit invoke(EPGChannel model, Integer position, Boolean isClicked) {
        return XCHomeActivity.callChannelClick(activity, model, position, isClicked);
    }
}
