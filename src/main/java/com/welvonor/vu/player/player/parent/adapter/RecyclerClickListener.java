/*
 * Sends a row click to the adapter method picked by kind, casting adapter to the type that kind
 * expects: 0 HideCategoryRecyclerViewAdapter, 1 LanguageRecyclerViewAdapter, 2
 * LiveSortRecyclerAdapter, and any other value SettingRecyclerAdapter, which passes 3.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * Fixed at construction, so it is the position the row had when it was bound. A kind that does
     * not match the adapter's type throws ClassCastException on click.
     */
    public final int position;

    public RecyclerClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((HideCategoryRecyclerViewAdapter) adapter).handleItemClick(position, view);
                return;
            case 1:
                ((LanguageRecyclerViewAdapter) adapter).handleItemClick(position, view);
                return;
            case 2:
                ((LiveSortRecyclerAdapter) adapter).selectPosition(position, view);
                return;
            default:
                ((SettingRecyclerAdapter) adapter).notifyItemClick(position, view);
        }
    }
}
