package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

// Keeps the item view of the selected category marked as selected.
/**
 * Listener class for category focus events in the Series activity
 * and in the Movie activity (one class for both).
 */
class CategoryFocusListener extends OnChildViewHolderSelectedListener {

    final AppCompatActivity activity;
    /**
     * This holder is shared with the activity. Index 0 holds the child view currently marked
     * selected, or null.
     */
    final View[] views;

    public CategoryFocusListener(XCMovieActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public CategoryFocusListener(XCSeriesActivity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    /**
     * Marks the view at position as selected and unmarks the previous one. Nothing changes when
     * there is no layout manager or no view at that position.
     */
    public static void selectChildView(RecyclerView parent, int position, View[] views) {
        highlightChildView(parent, position, views);
    }

    /**
     * Swaps the selection only when a layout manager exists and the child at position is laid out.
     * Otherwise the previous selection stays.
     */
    private static void highlightChildView(RecyclerView parent, int position, View[] views) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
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

    /**
     * Moves the selected state from the previous child to the newly focused one. The old view is
     * cleared even when the new holder is missing.
     */
    @Override
    public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subPosition) {
        // Unmarking first keeps at most one category view selected. A missing view holder defers
        // marking by posting a SelectPositionTask.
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
            recyclerView.post(new SelectPositionTask(recyclerView, position, views, 0));
        }

    }
}
