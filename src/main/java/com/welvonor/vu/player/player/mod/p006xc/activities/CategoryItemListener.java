/*
 * Kotlin three-argument callback that forwards item, position and activated state to an activity.
 * Kind 0 goes to XCLiveActivity's category handler and any other value to XCSettingActivity's
 * setting handler, whose result is returned unchanged.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import actions.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import kotlin.jvm.functions.Function3;

public final class CategoryItemListener implements Function3 {
    public final AppCompatActivity activity;
    public final int kind;

    public CategoryItemListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object item, Object position, Object activated) {
        switch (this.kind) {
            case 0:
                return XCLiveActivity.callOnCategorySelected((XCLiveActivity) this.activity, (CategoryModel) item, (Integer) position, (Boolean) activated);
            default:
                return XCSettingActivity.callOnSettingSelected((XCSettingActivity) this.activity, (MenuItem) item, (Integer) position, (Boolean) activated);
        }
    }
}
