/*
 * Shows a list of categories, each row with the category name and the number of movies or series
 * it holds, counted through SeriesRepository when the row is bound. The `position` field marks the
 * selected row, which is drawn in yellow while the other rows are white. Focus and click both
 * report to the same `callback`. A row gaining focus passes false as the third argument, and a
 * click passes true after it moves the selection and rebinds the old and new rows. The static
 * handleFocus and handleClick methods forward to the private handlers so that code outside the
 * class can reach them.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import androidx.core.content.ContextCompat;
import app.network.SeriesRepository;
import app.ui.widget.AdapterClickListener;
import app.ui.widget.AdapterFocusListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import io.realm.RealmResults;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class RecyclerVodCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Receives the category, its adapter position and whether the event was a click (true) or a
     * focus gain (false); it may be null, and both handlers check for that before calling it.
     */
    public Function3<CategoryModel, Integer, Boolean, Unit> callback;
    public Context mContext;
    public List<CategoryModel> mList;
    /**
     * Index of the selected row; a negative value marks no row, and onItemClicked then skips
     * rebinding the old index.
     */
    public int position;
    /**
     * Chooses both the inflated layout and the row backgrounds; the layout is only read in
     * onCreateViewHolder, so holders that already exist keep the layout they were inflated with if
     * this changes later.
     */
    public boolean gridMode;
    public boolean countMovies;
    public boolean isM3u;

    public static void handleFocus(RecyclerVodCategoryAdapter adapter, LiveHomeViewHolder holder, CategoryModel model, int pos, View view, boolean focused) {
        adapter.onItemFocusChanged(holder, model, pos, view, focused);
    }

    public static void handleClick(RecyclerVodCategoryAdapter adapter, int pos, CategoryModel model, View view) {
        adapter.onItemClicked(pos, model, view);
    }

    public RecyclerVodCategoryAdapter(Context context, List<CategoryModel> list, int selectPosition, boolean gridMode, boolean isM3u, boolean countMovies, Function3<CategoryModel, Integer, Boolean, Unit> callback) {
        this.mContext = context;
        this.mList = list;
        this.callback = callback;
        this.position = selectPosition;
        this.gridMode = gridMode;
        this.countMovies = countMovies;
        this.isM3u = isM3u;
        // Stable ids are simply the adapter position, so an id belongs to a slot in the list and
        // not to a category. After setCategories, a different category at the same index keeps the same
        // id.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Replaces the list reference and rebinds every row; `position` is left as it is, so the same
     * index stays yellow in the new list.
     */
    public void setCategories(List<CategoryModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Losing focus only restores the plain background and does not call back; gaining focus
     * reports the row first and then sets the highlighted background.
     */
    private void onItemFocusChanged(LiveHomeViewHolder holder, CategoryModel model, int pos, View v, boolean focused) {
        if (!focused) {
            holder.itemView.setBackgroundResource(gridMode ? DrawableResources.item_channel_grid_bg : ColorRes.item_channel_bg);
            return;
        }
        if (callback != null) {
            callback.invoke(model, pos, false);
        }
        holder.itemView.setBackgroundResource(gridMode ? DrawableResources.item_channel_grid_selected_bg : DrawableResources.live_teim_focus_bg);
    }

    /**
     * Example: with row 2 selected, clicking row 5 sets position to 5, rebinds row 2 in white and
     * row 5 in yellow, then calls back with true.
     */
    private void onItemClicked(int pos, CategoryModel categoryModel, View v) {
        int old = this.position;
        this.position = pos;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(this.position);
        if (callback != null) {
            callback.invoke(categoryModel, pos, true);
        }
    }

    @Override
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        onBindViewHolder((LiveHomeViewHolder) holder, pos);
    }

    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(LiveHomeViewHolder itemViewHolder, int pos) {
        // A null list or a position outside the list leaves the holder untouched.
        if (mList != null && pos >= 0 && pos < mList.size()) {
            CategoryModel model = this.mList.get(pos);
            itemViewHolder.txtName.setText(model.getName());
            // This query runs again on every bind. `countMovies` counts the category's movies
            // instead of its series, and `isM3u` is passed through unchanged.
            RealmResults results = this.countMovies ? SeriesRepository.getInstance().getMovies(model, "", this.isM3u, 0) : SeriesRepository.getInstance().getSeriesModels(model, "", this.isM3u, 0);
            itemViewHolder.txtCount.setText(String.valueOf(results.size()));
            // Listeners are attached again on every bind so they carry the model and position now
            // shown in this holder.
            itemViewHolder.itemView.setOnFocusChangeListener(new AdapterFocusListener(this, itemViewHolder, model, pos, 3));
            itemViewHolder.itemView.setOnClickListener(new AdapterClickListener(this, pos, model, 3));
            int color = this.position == pos ? ColorRes.yellow : ColorRes.white;
            itemViewHolder.txtName.setTextColor(ContextCompat.getColor(this.mContext, color));
            itemViewHolder.txtCount.setTextColor(ContextCompat.getColor(this.mContext, color));
            // A focused row keeps its focus background when rebound, for example when a click
            // triggers notifyItemChanged on that same row.
            if (!itemViewHolder.itemView.isFocused()) {
                itemViewHolder.itemView.setBackgroundResource(this.gridMode ? DrawableResources.item_channel_grid_bg : ColorRes.item_channel_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LiveHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.gridMode ? LayoutIds.item_live_category_grid : LayoutIds.item_live_category, parent, false);
        return new LiveHomeViewHolder(itemView);
    }

    public static class LiveHomeViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtCount;
        public final TextView txtName;

        /**
         * Looks up the name and count views once for each inflated row, so binds reuse them.
         */
        public LiveHomeViewHolder(View itemView) {
            super(itemView);
            this.txtName = itemView.findViewById(ViewIds.txt_name);
            this.txtCount = itemView.findViewById(ViewIds.txt_count);
        }
    }
}
