package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

class HomeRowSelectListener extends OnChildViewHolderSelectedListener {
    final XCHomeActivity activity;
    /**
     * Holder with one element that remembers the selected item view across calls. The creator
     * keeps the same array.
     */
    final View[] views;
    public HomeRowSelectListener(final XCHomeActivity activity, final View[] views) {
        this.activity = activity;
        this.views = views;
    }
    // Moves the selected state from the previously selected item to the new one.
    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int subPosition) {
        View previous = views[0];
        // Null on the first selection, when no item has been marked yet.
        if (previous != null) {
            previous.setSelected(false);
        }
        // Leanback reports a row left empty with a null holder: nothing is selected then.
        views[0] = holder == null ? null : holder.itemView;
        if (views[0] != null) {
            views[0].setSelected(true);
        }
    }
}
