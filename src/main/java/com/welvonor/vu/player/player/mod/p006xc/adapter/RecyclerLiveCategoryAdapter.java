/*
 * Binds a list or grid of live categories, each row showing the category name and a channel count
 * queried from SeriesRepository during every bind. When a row gains focus it calls
 * onCategorySelected with false. A click stores selectedPosition, rebinds the old and new rows and
 * calls it with true. The row at selectedPosition draws its text yellow and all others white.
 * gridMode is read both when rows are inflated and when they are bound, so it picks the layout,
 * the backgrounds and the count format together.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import androidx.core.content.ContextCompat;

import app.network.SeriesRepository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import io.realm.RealmResults;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class RecyclerLiveCategoryAdapter extends RecyclerView.Adapter {

    /**
     * May be null: getItemCount then reports 0 rows, so bindCategory is never reached.
     */
    public List<CategoryModel> categories;
    public Context context;
    /**
     * Receives the category, the index it was bound at, and true for a click or false for a focus.
     */
    public Function3<CategoryModel,  Integer, Boolean, Unit> onCategorySelected;
    /**
     * Index of the row drawn with yellow text; each bind compares it with the row's own index.
     */
    public int selectedPosition;
    public boolean gridMode;
    /**
     * Starts true, so the first focus a list-mode row gains is swallowed. It is shared by the
     * whole adapter, so only one focus in total is skipped, and nothing sets it back.
     */
    public boolean skipFocus = true;
    public boolean catchUpOnly;
    public boolean isM3u;
    /**
     * Redraws every row but keeps selectedPosition as it is, so the same index stays selected in
     * the new list whatever category now sits there.
     */
    public void setCategories(List<CategoryModel> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }
    /**
     * Both rows are notified so the old one rebinds in white and the new one in yellow; for
     * example, moving from 2 to 5 rebinds rows 2 and 5.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }
    /**
     * Stores the arguments only and sends no notify.
     */
    public RecyclerLiveCategoryAdapter(Context context, List<CategoryModel> categories,
                                        boolean catchUpOnly, boolean isM3u, boolean gridMode,
                                       int selectedPosition,   Function3<CategoryModel,  Integer, Boolean, Unit> onCategorySelected) {
        this.context = context;
        this.categories = categories;
        this.onCategorySelected = onCategorySelected;
        this.catchUpOnly = catchUpOnly;
        this.isM3u = isM3u;
        this.selectedPosition = selectedPosition;
        this.gridMode = gridMode;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder only ever returns LiveHomeViewHolder.
        bindCategory((LiveHomeViewHolder) holder, position);
    }

    public void bindCategory(LiveHomeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // RecyclerView binds only indexes below getItemCount, so position lies inside the list
        // here.
        CategoryModel category = categories.get(position);
        holder.nameView.setText(category.getName());


        // Only the size of the query result is used, as the count shown on the row.
        RealmResults channels;

        // catchUpOnly counts only the category's channels with catch-up. Otherwise all its
        // channels are counted, with isM3u passed through.
        if (catchUpOnly) {
            channels = SeriesRepository.getInstance()
                    .getChannels(
                            category,
                            ""
                    );
        } else {
            channels = SeriesRepository.getInstance()
                    .getChannels(
                            category,
                            "",
                            isM3u,
                            0
                    );
        }

        // With 12 matching channels the grid shows "12 channels" and the list shows just "12".
        if (gridMode) {
            holder.countView.setText(channels.size() + " channels");
        } else {
            holder.countView.setText(String.valueOf(channels.size()));
        }

        // ========== FOCUS LISTENER - يستدعي onCategorySelected عند التركيز ==========
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus restores the unfocused background for the current mode and clears
                // the name's selected state; no callback is made.
                if (!hasFocus) {
                    if (gridMode) {
                        holder.itemView.setBackgroundResource(DrawableResources.item_channel_grid_bg);
                    } else {
                        holder.itemView.setBackgroundResource(ColorRes.item_channel_bg);
                    }
                    holder.nameView.setSelected(false);
                } else {
                    if (gridMode) {
                        holder.nameView.setSelected(true);
                        onCategorySelected.invoke(category, position, false);
                        holder.itemView.setBackgroundResource(DrawableResources.item_channel_grid_selected_bg);
                    } else {
                        // تجاهل أول focus
                        if (skipFocus) {
                            // Returning here leaves that row with no focus background, no selected
                            // name and no callback.
                            skipFocus = false;
                            return;
                        }
                        holder.nameView.setSelected(true);
                        onCategorySelected.invoke(category, position, false);
                        holder.itemView.setBackgroundResource(DrawableResources.live_teim_focus_bg);
                    }
                }
            }
        });

        // ========== CLICK LISTENER - يختار الكاتيجوري عند الضغط ==========
        holder.itemView.setOnClickListener(v -> {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
            onCategorySelected.invoke(category, position, true);
        });

        // ========== تنسيق النص المختار ==========
        if (selectedPosition == position) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.yellow));
            holder.countView.setTextColor(ContextCompat.getColor(context, ColorRes.yellow));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
            holder.countView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        }
    }
      // ========== VIEW HOLDER ==========
    public class LiveHomeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, countView;

        public LiveHomeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.txt_name);
            countView = itemView.findViewById(ViewIds.txt_count);        }
    }

    @NonNull
    @Override
    public LiveHomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts feed the same holder, so each must contain views with the txt_name and
        // txt_count ids for bindCategory to set their text.
        if (gridMode) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_live_category_grid, parent, false);
            return new LiveHomeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_live_category, parent, false);
            return new LiveHomeViewHolder(view);
        }
    }
}
