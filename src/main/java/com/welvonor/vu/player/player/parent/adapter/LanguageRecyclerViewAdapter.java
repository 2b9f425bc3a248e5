/*
 * Shows a single-choice list of languages, in which only the row at selectedIndex is checked. A
 * click moves the selection, rebinds the old and new rows and reports the new position with true
 * through onLanguageSelected. Binding the selected row also requests focus for it, so keyboard or
 * remote navigation starts from the current choice. It reuses the item_hide_category row layout,
 * with focus swapping the row background.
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
import com.welvonor.vu.player.player.parent.parentmodel.LanguageModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LanguageRecyclerViewAdapter extends RecyclerView.Adapter<LanguageRecyclerViewAdapter.HideCategoryViewHolder> {
    private final Context context;
    public List<LanguageModel> languages;
    /**
     * The index of the checked row; it is read by bindLanguage and changed only by
     * handleItemClick.
     */
    public int selectedIndex;
    public Function2<Integer, Boolean, Unit> onLanguageSelected;


    @SuppressLint("ClickableViewAccessibility")
    public void bindLanguage(HideCategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Positions outside the list, or a null list, leave the holder unbound.
        if (languages == null || position < 0 || position >= languages.size()) return;
        LanguageModel model = languages.get(position);
        holder.checkedTextView.setText(model != null ? model.getName() : "");
        // The checked state is derived from selectedIndex, not stored per row, so exactly one row
        // can show as checked.
        holder.checkedTextView.setChecked(selectedIndex == position);
        holder.itemView.setOnClickListener(v -> handleItemClick(position, v));
        holder.itemView.setOnFocusChangeListener(
                (v, hasFocus) -> setFocusBackground(v, hasFocus)
        );
        // This runs on every bind of the selected row, including the rebind a click causes, so
        // focus follows the selection.
        if (selectedIndex == position) holder.itemView.requestFocus();
    }

    /**
     * Static because it only needs the view whose focus changed.
     */
    static void setFocusBackground(View v, boolean hasFocus) {
        v.setBackgroundResource(hasFocus
                ? DrawableResources.live_teim_focus_bg
                : ColorRes.item_channel_bg);
    }

    public LanguageRecyclerViewAdapter(Context ctx,
                                       List<LanguageModel> items,
                                       int selectedIndex,
                                       Function2<Integer, Boolean, Unit> onLanguageSelected) {
        this.context = ctx;
        this.languages = items;
        this.selectedIndex = selectedIndex;
        this.onLanguageSelected = onLanguageSelected;
        // With getItemId returning the position, each row's id is its index.
        setHasStableIds(true);
    }

    public long getItemId(int position) { return position; }

    @NonNull
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public HideCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_hide_category, parent, false);
        return new HideCategoryViewHolder(v);
    }

    /**
     * Example: with selectedIndex 1, clicking row 3 rebinds row 1 unchecked and row 3 checked and
     * focused. Clicking the already selected row rebinds it twice.
     */
    void handleItemClick(int position, View v) {
        int old = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(old);
        notifyItemChanged(selectedIndex);
        // The flag is always true here; there is no path that reports false.
        if (onLanguageSelected != null) onLanguageSelected.invoke(position, true);
    }

    @Override
    public void onBindViewHolder(@NonNull HideCategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindLanguage(holder, position);
    }

    @Override
    public int getItemCount() { return languages == null ? 0 : languages.size(); }

    public static class HideCategoryViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView checkedTextView;

        public HideCategoryViewHolder(View itemView) {
            super(itemView);
            checkedTextView = itemView.findViewById(ViewIds.txt_name);
        }
    }
}
