/*
 * Marks the selected movie tile with setSelected, keeping the marked view in slot 0 of a shared
 * one-element array so the previous tile can be cleared first. If the grid reports a selection
 * without a view holder, a SelectPositionTask is posted to retry by position. selectItemAt marks a
 * position that is already laid out directly.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

// Keeps the item view of the selected movie marked as selected.
class MovieFocusListener extends OnChildViewHolderSelectedListener {

    final XCMovieActivity activity;
    final View[] views;

    public MovieFocusListener(XCMovieActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static void selectItemAt(RecyclerView recyclerView, int position, View[] views) {
        applyItemSelection(recyclerView, position, views);
    }

    /**
     * Nothing changes when there is no layout manager or no attached view at that position, so the
     * previously marked tile stays selected.
     */
    private static void applyItemSelection(RecyclerView recyclerView, int position, View[] views) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                if (views[0] != null) views[0].setSelected(false);
                views[0] = itemView;
                itemView.setSelected(true);
            }
        }
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subPosition) {
        // The old tile is cleared before the null check, so while a posted retry is pending no
        // tile is marked.
        if (views[0] != null) views[0].setSelected(false);
        View targetView = viewHolder != null ? viewHolder.itemView : null;
        if (targetView == null) {
            recyclerView.post(new SelectPositionTask(recyclerView, position, views, 1));
            return;
        }
        views[0] = targetView;
        targetView.setSelected(true);
    }
}
