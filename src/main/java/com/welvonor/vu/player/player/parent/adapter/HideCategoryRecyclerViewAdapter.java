/*
 * Shows category names as checkable rows, one per entry in the categories array, with the checked
 * state taken from the parallel checkedStates array. Both arrays belong to the caller and
 * checkedStates is changed in place, so the caller sees every toggle without a copy. A click
 * toggles a row's state, rebinds that row and reports the position and new state through
 * onCheckChanged. Focus changes swap the row background.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class HideCategoryRecyclerViewAdapter extends RecyclerView.Adapter<HideCategoryRecyclerViewAdapter.HideCategoryViewHolder> {
    public final String[] categories;
    /**
     * Indexed by the same positions as categories and must be at least as long, since binding and
     * setAllChecked index it by category position.
     */
    public final boolean[] checkedStates;
    /**
     * Called with (position, new checked state) after a click has toggled that row.
     */
    public final Function2<Integer, Boolean, Unit> onCheckChanged;


    private static void updateBackground(HideCategoryViewHolder holder, boolean hasFocus) {
        int bg = hasFocus
                ? DrawableResources.live_teim_focus_bg
                : ColorRes.item_channel_bg;
        holder.itemView.setBackgroundResource(bg);
    }

    private static void handleFocusChange(HideCategoryViewHolder holder, View v, boolean hasFocus) {
        updateBackground(holder, hasFocus);
    }

    /**
     * Toggles before the callback, so the callback reads the new state; for example, a row that
     * was false reports true.
     */
    private void selectItem(int position) {
        toggleItem(position);
        if (onCheckChanged != null) {
            onCheckChanged.invoke(position, checkedStates[position]);
        }
    }

    public HideCategoryRecyclerViewAdapter(Context context,
                                           String[] categories,
                                           boolean[] checkedStates,
                                           Function2<Integer, Boolean, Unit> onCheckChanged) {
        this.categories = categories;
        this.checkedStates = checkedStates;
        this.onCheckChanged = onCheckChanged;
    }

    /**
     * Out-of-range positions are ignored. A valid one flips a single flag and rebinds only that
     * row. Calling this directly does not fire onCheckChanged.
     */
    public void toggleItem(int position) {
        if (position < 0 || position >= this.checkedStates.length) {
            return;
        }
        this.checkedStates[position] = !this.checkedStates[position];
        notifyItemChanged(position);
    }

    /**
     * The loop runs over categories.length and then redraws all rows; it does not call the
     * callback.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < this.categories.length; i++) {
            this.checkedStates[i] = checked;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public HideCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_hide_category, parent, false);
        return new HideCategoryViewHolder(v);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull HideCategoryViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        bindCategory(holder, position);
    }
    @SuppressLint("ClickableViewAccessibility")
    public void bindCategory(HideCategoryViewHolder holder, int position) {
        holder.checkedTextView.setText(categories[position]);
        holder.checkedTextView.setChecked(checkedStates[position]);

        // The click lambda captures this bind's position, and each rebind replaces it.
        holder.itemView.setOnClickListener(
                v -> handleItemClick(position, v)
        );

        holder.itemView.setOnFocusChangeListener(
                (v, hasFocus) -> handleFocusChange(holder, v, hasFocus)
        );
        // The background is set from the current focus on every bind, because a recycled view or a
        // row rebound by notifyItemChanged may still carry the other background.
        updateBackground(holder, holder.itemView.hasFocus());
    }
    @Override
    public int getItemCount() {
        // A null categories array gives zero rows.
        return categories == null ? 0 : categories.length;
    }

    /**
     * Package-private entry point for clicks; it only forwards to selectItem.
     */
    void handleItemClick(int position, View v) {
        selectItem(position);
    }

    public static class HideCategoryViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView checkedTextView;
        public HideCategoryViewHolder(View view) {
            super(view);
            checkedTextView = view.findViewById(ViewIds.txt_name);
        }
    }
}
