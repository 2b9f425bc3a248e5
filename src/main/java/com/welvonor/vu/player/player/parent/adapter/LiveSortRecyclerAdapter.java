/*
 * Lists category names as checkable rows with one marked selected, and moves that mark when a row
 * is clicked. bindItem fills each row and attaches a RecyclerClickListener of kind 2, which calls
 * selectPosition, and a BackgroundFocusListener of kind 1, which calls setFocusBackground.
 * selectPosition updates selectedPosition, rebinds the old and new rows so their checked state
 * follows, then reports the new position to onItemSelected with true.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LiveSortRecyclerAdapter extends RecyclerView.Adapter {
    public List<String> categories;
    public Function2<Integer, Boolean, Unit> onItemSelected;
    /**
     * Index of the checked row. Every bind compares against it, so a change only shows once the
     * affected rows are rebound, as selectPosition does.
     */
    public int selectedPosition;
    private final Context context;

    public static class HideCategoryViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView nameText;

        public HideCategoryViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(ViewIds.txt_name);
        }
    }

    public LiveSortRecyclerAdapter(Context context, List<String> categories, int selectedPosition, Function2<Integer, Boolean, Unit> onItemSelected) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.onItemSelected = onItemSelected;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id tracks its slot rather than its category name.
        return position;
    }

    @Override
    public HideCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_hide_category, parent, false);
        return new HideCategoryViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindItem(HideCategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A missing list or an out-of-range position leaves the recycled row as it was instead of
        // throwing.
        if (categories == null || position < 0 || position >= categories.size()) {
            return;
        }

        String categoryName = categories.get(position);
        holder.nameText.setText(categoryName);


        holder.nameText.setChecked(selectedPosition == position);

        holder.itemView.setOnClickListener(new RecyclerClickListener(this, position, 2));

        holder.itemView.setOnFocusChangeListener(new BackgroundFocusListener(1));

        // Each bind of the selected row asks for focus, so rebinding it, as selectPosition does,
        // pulls focus to the newly selected row.
        if (selectedPosition == position) {
            holder.itemView.requestFocus();
        }
    }

    static void setFocusBackground(View itemView, boolean isFocused) {
        if (isFocused) {
            itemView.setBackgroundResource(DrawableResources.live_teim_focus_bg);
        } else {
            itemView.setBackgroundResource(com.welvonor.vu.player.player.ColorRes.item_channel_bg);
        }
    }

    @Override
    public int getItemCount() {
        return (categories == null) ? 0 : categories.size();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((HideCategoryViewHolder) holder, position);
    }

    void selectPosition(int position, View itemView) {
        int previousSelected = selectedPosition;
        selectedPosition = position;

        // Both rows are rebound: the old one to clear its check and the new one to set it.
        // Example: with row 2 selected, a click on row 5 rebinds rows 2 and 5 and sends
        // onItemSelected(5, true).
        notifyItemChanged(previousSelected);
        notifyItemChanged(selectedPosition);

        if (onItemSelected != null) {
            onItemSelected.invoke(position, true);
        }
    }
}
