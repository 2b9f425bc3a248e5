package com.welvonor.vu.player.player.mod.p006xc.activities;

import actions.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import kotlin.jvm.functions.Function3;

/**
 * Adapts an item callback to one of two activities. Kind 0 needs an XCLiveActivity; any other kind
 * needs an XCSettingActivity. Arguments arrive as item, position and activated flag.
 */
public final class CategoryItemListener implements Function3 {
    public final AppCompatActivity activity;
    public final int kind;

    public CategoryItemListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return XCLiveActivity.callOnCategorySelected((XCLiveActivity) this.activity, (CategoryModel) obj, (Integer) obj2, (Boolean) obj3);
            default:
                return XCSettingActivity.callOnSettingSelected((XCSettingActivity) this.activity, (MenuItem) obj, (Integer) obj2, (Boolean) obj3);
        }
    }
}
