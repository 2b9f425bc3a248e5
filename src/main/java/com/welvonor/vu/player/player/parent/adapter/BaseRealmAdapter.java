/*
 * Shows the rows of a RealmResults in a RecyclerView. updateData swaps the results, moving the one
 * shared change listener from the old results to the new ones when autoUpdate is set, and then
 * redraws every row. The constructor goes through updateData too, so the first results get the
 * same handling. getItem and getItemCount treat null results as empty.
 */
package com.welvonor.vu.player.player.parent.adapter;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * A RecyclerView adapter over RealmResults. With autoUpdate it redraws whenever the results
 * change. updateOnModification is kept for the callers; every change redraws all rows.
 */
public abstract class BaseRealmAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final boolean autoUpdate;
    /**
     * One listener instance is kept so that removeChangeListener in updateData can detach exactly
     * the instance that was added.
     */
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();
    private RealmResults<T> data;

    public BaseRealmAdapter(RealmResults<T> data, boolean autoUpdate, boolean updateOnModification) {
        this.autoUpdate = autoUpdate;
        updateData(data);
    }

    public T getItem(int position) {
        // A position outside 0..size-1, or null data, gives null instead of throwing.
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void updateData(RealmResults<T> data) {
        // The old results are detached before the swap, so one adapter is never redrawn by two
        // result sets.
        if (autoUpdate && this.data != null) {
            this.data.removeChangeListener(listener);
        }
        this.data = data;
        if (autoUpdate && data != null) {
            data.addChangeListener(listener);
        }
        notifyDataSetChanged();
    }
}
