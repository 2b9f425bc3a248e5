/*
 * Sends a row focus change to an adapter's focus handler chosen by kind, passing the holder and
 * the position captured at construction. Kind 0 targets CastRecyclerAdapter, 1 targets
 * PortalRecyclerAdapter, and any other value targets SettingRecyclerAdapter, which passes 2.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;

    public RecyclerFocusListener(CastRecyclerAdapter castRecyclerAdapter, int position, CastRecyclerAdapter.VodStalkerHolder holder) {
        // This constructor is tied to CastRecyclerAdapter, so its kind is fixed at 0.
        this.kind = 0;

        this.adapter = castRecyclerAdapter;
        this.position = position;
        this.holder = holder;
    }

    public RecyclerFocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // adapter and holder are cast to the types of the chosen kind. Pairing a kind with other
        // types throws ClassCastException on the first focus change.
        switch (kind) {
            case 0:
                CastRecyclerAdapter.applyFocus((CastRecyclerAdapter) adapter, position, (CastRecyclerAdapter.VodStalkerHolder) holder, view, hasFocus);
                return;
            case 1:
                ((PortalRecyclerAdapter) adapter).applyFocusStyle((PortalRecyclerAdapter.PlaylistHolder) holder, position, view, hasFocus);
                return;
            default:
                ((SettingRecyclerAdapter) adapter).applyFocusStyle((SettingRecyclerAdapter.SettingHolder) holder, position, view, hasFocus);
        }
    }
}
