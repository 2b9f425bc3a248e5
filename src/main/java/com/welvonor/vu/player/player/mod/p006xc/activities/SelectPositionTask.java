/*
 * Runnable that remembers a RecyclerView, a position, a view array and a kind, and when run hands
 * the first three to the selection helper that the kind picks; posting it lets the pending layout
 * finish first.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Marks a grid child as selected once it is laid out. Kind 1 is the movie grid, 3 the series grid,
 * and any other kind (0, 2) the category list both screens share through CategoryFocusListener.
 */
final class SelectPositionTask implements Runnable {
    final RecyclerView recyclerView;
    final int position;
    final View[] views;
    final int kind;

    SelectPositionTask(RecyclerView recyclerView, int position, View[] views, int kind) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.views = views;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds 0 and 2, like any unknown kind, fall through to the category helper.
        switch (kind) {
            case 1:
                MovieFocusListener.selectItemAt(recyclerView, position, views);
                break;
            case 3:
                SeriesFocusListener.selectChildView(recyclerView, position, views);
                break;
            default:
                CategoryFocusListener.selectChildView(recyclerView, position, views);
                break;
        }
    }
}
