/*
 * Binds series from Realm results, read through BaseRealmAdapter.getItem, as poster cards in a
 * list or grid layout. Each card shows name, rating, favourite icon and poster, and reports focus,
 * click and long press to the SeriesActionListener. Focus scales a card to full size, and
 * unfocused cards shrink to 0.95. The row at selectedPosition is drawn selected with a yellow
 * title. listener is called without a null check, so setListener must run before any event or any
 * bind of the selected row.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import androidx.core.content.ContextCompat;

import app.player.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.adapter.BaseRealmAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.RealmResults;

public class RecyclerSeriesAdapter extends BaseRealmAdapter<SeriesModel, RecyclerSeriesAdapter.VodViewHolder> {

    public SeriesActionListener listener;
    public Context context;
    /**
     * -1 marks no selected row; the row whose index equals this value is drawn selected at bind.
     */
    public int selectedPosition = -1;
    public boolean gridMode;

    public void setListener(SeriesActionListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the old and new index so one rebinds plain and the other selected; for example, 3
     * to 8 rebinds rows 3 and 8.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public RecyclerSeriesAdapter(Context context, RealmResults<SeriesModel> realmResults, boolean gridMode) {
        super(realmResults, true, true);
        this.context = context;
        this.gridMode = gridMode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull VodViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        SeriesModel series = getItem(position);
        // A null item leaves the holder showing its previous contents and listeners.
        if (series == null) return;
        // Bind data
        holder.titleView.setText(series.getName());
        holder.ratingView.setText(String.valueOf(series.getRating()));

        if (series.isIs_favorite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else
            holder.favIcon.setVisibility(View.GONE);

        // Load image
        ImageLoader.loadImage(context, holder.posterView, series.getStream_icon(), DrawableResources.default_bg, holder.logoView);

        // Click listener
        holder.itemView.setOnClickListener(v -> {
            int oldPosition = selectedPosition;
            // The row's index now, not at bind: the results may have changed above it since.
            selectedPosition = holder.getBindingAdapterPosition();
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
            // The listener gets the same index just stored, taken at click time.
            listener.onItemClicked(series, selectedPosition);
        });

        // Focus change
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // The title is set white on both gain and loss of focus, so a selected row's yellow
            // title turns white at its first focus change.
            if (!hasFocus) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
                holder.itemView.setBackgroundResource(DrawableResources.item_vod_bg);
                holder.itemView.setScaleX(0.95f);
                holder.itemView.setScaleY(0.95f);
                holder.titleView.setSelected(false);
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
                holder.itemView.setBackgroundResource(DrawableResources.item_vod_selected_bg);
                holder.titleView.setSelected(true);
                holder.itemView.setScaleX(1f);
                holder.itemView.setScaleY(1f);
                // Reports the row's current index, which is -1 (NO_POSITION) once the holder is no
                // longer bound.
                listener.onItemFocused(holder.getBindingAdapterPosition());
            }
        });

        // Long click
        holder.itemView.setOnLongClickListener(v -> {
            if (series.isIs_favorite()) {
                listener.onRemoveFavorite(series, holder.getBindingAdapterPosition());
            } else {
                listener.onAddFavorite(series, holder.getBindingAdapterPosition());
            }
            return true;
        });

        // Selected state
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(DrawableResources.item_vod_selected_bg);
            holder.titleView.setSelected(true);
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.yellow));
            listener.onItemFocused(position);
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.item_vod_bg);
            holder.itemView.setScaleX(0.95f);
            holder.itemView.setScaleY(0.95f);
            holder.titleView.setSelected(false);
            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        }
    }

    /**
     * Positions are adapter indexes; the click and favourite callbacks also receive the bound
     * series.
     */
    public interface SeriesActionListener {
        void onItemFocused(int position);

        void onItemClicked(SeriesModel data, int position);

        void onAddFavorite(SeriesModel data, int position);

        void onRemoveFavorite(SeriesModel data, int position);
    }

    public class VodViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView posterView;
        public RoundedImageView logoView;
        public TextView ratingView;
        public ImageView favIcon;
        public TextView titleView;

        /**
         * Both layouts chosen in onCreateViewHolder must contain these five view ids.
         */
        public VodViewHolder(@NonNull View itemView) {
            super(itemView);
            posterView = itemView.findViewById(ViewIds.image_vod);
            logoView = itemView.findViewById(ViewIds.image_logo);
            titleView = itemView.findViewById(ViewIds.txt_name);
            ratingView = itemView.findViewById(ViewIds.txt_rating);
            favIcon = itemView.findViewById(ViewIds.image_fav);
        }
    }

    @NonNull
    @Override
    public VodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (gridMode) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vod_grid, parent, false);
            return new VodViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vod, parent, false);
            return new VodViewHolder(view);
        }
    }
}
