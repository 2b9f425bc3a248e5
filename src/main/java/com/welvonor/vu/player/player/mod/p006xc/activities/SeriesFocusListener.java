/*
 * Keeps exactly one cell of the series grid in the selected state as focus moves. A one-element
 * array, created by the activity and passed in, holds the view that is currently selected, and
 * each change clears that view before marking the new one. When the grid reports a position whose
 * view holder is not available, the listener posts a task to the RecyclerView so that the position
 * is handled later. The static helper does the same swap for a position by asking the layout
 * manager for its view.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener class for series focus events in the Series activity
 */
class SeriesFocusListener extends OnChildViewHolderSelectedListener {

    final XCSeriesActivity activity;
    /**
     * A one-element array used as a mutable slot: index 0 holds the view now marked selected, or
     * null before the first selection.
     */
    final View[] views;

    public SeriesFocusListener(XCSeriesActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    /**
     * Public entry point for selecting a position from outside the listener; it delegates to the
     * private helper.
     */
    public static void selectChildView(RecyclerView parent, int position, View[] views) {
        highlightChildView(parent, position, views);
    }

    private static void highlightChildView(RecyclerView parent, int position, View[] views) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            // findViewByPosition returns null when the position is not laid out, and in that case
            // the old selection is left untouched.
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                View selectedView = views[0];
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                views[0] = view;
                view.setSelected(true);
            }
        }
    }

    @Override
    public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subPosition) {
        // The previous view is cleared first so that only one cell carries the selected state at a
        // time, even if it has been scrolled out.
        View selectedView = views[0];
        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        View itemView = viewHolder != null ? viewHolder.itemView : null;

        if (itemView != null) {
            views[0] = itemView;
            itemView.setSelected(true);
        } else {
            // The child is not laid out yet; select it once the layout pass has run
            recyclerView.post(new SelectPositionTask(recyclerView, position, views, 3));
        }

    }
}
