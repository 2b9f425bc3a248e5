/*
 * Routes a row's focus change to a static background setter picked by kind: 0 goes to
 * LanguageRecyclerViewAdapter, and any other value goes to LiveSortRecyclerAdapter, which passes
 * 1.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.view.View;

public final class BackgroundFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public BackgroundFocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                LanguageRecyclerViewAdapter.setFocusBackground(view, hasFocus);
                break;
            default:
                LiveSortRecyclerAdapter.setFocusBackground(view, hasFocus);
                break;
        }
    }
}
