/*
 * Binds movies from Realm results, read through BaseRealmAdapter.getItem, as poster cards in a
 * list or grid layout. Each card shows name, rating, favourite icon and poster, plus a progress
 * bar that appears only when getPro is non-zero. Focus, click and long press go to
 * VodActionListener; focus scales the card to full size and unfocused cards to 0.95. The row at
 * selectedPosition is drawn selected with a yellow name. listener is called without a null check,
 * so setListener must come before any event or any bind of that row.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.parent.adapter.BaseRealmAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.RealmResults;

public class RecyclerVodAdapter extends BaseRealmAdapter<MovieModel, RecyclerVodAdapter.VodViewHolder> {
    /**
     * -1 marks no selection; each bind compares this value with the row's index.
     */
    public int selectedPosition = -1;
    public VodActionListener listener;
    public boolean gridMode;
    public Context context;
    public void setListener(VodActionListener listener) {
        this.listener = listener;
    }
    /**
     * Both indexes are notified so the old row rebinds plain and the new one selected; for
     * example, 1 to 6 rebinds rows 1 and 6.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }
    public RecyclerVodAdapter(Context context, RealmResults<MovieModel> realmResults, boolean gridMode) {
        super(realmResults, true, true);
        this.context = context;
        this.gridMode = gridMode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull VodViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        MovieModel movie = getItem(position);
        // A null item leaves the holder with its previous contents and listeners.
        if (movie == null) return;
        // Bind data
        holder.nameView.setText(movie.getName());
        holder.ratingView.setText(movie.getRating());
        if (movie.isIs_favorite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else
            holder.favIcon.setVisibility(View.GONE);

        // 0 hides the bar; any other value is set as the progress and the bar is shown, so 40
        // draws the bar at 40 of its maximum.
        if (movie.getPro() == 0) {
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setProgress(movie.getPro());
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        // Load image
        ImageLoader.loadImage(context, holder.posterView, movie.getStream_icon(), DrawableResources.default_bg, holder.logoView);

        // Click listener
        holder.itemView.setOnClickListener(v -> {
            int oldPosition = selectedPosition;
            // The row's index now, not at bind: the results may have changed above it since.
            selectedPosition = holder.getBindingAdapterPosition();
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
            // The listener gets the index just stored, read at click time.
            listener.onItemClicked(movie, selectedPosition);
        });

        // Focus change
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // The name is set white on both gain and loss of focus, so a selected row's yellow
            // name turns white at its first focus change.
            if (!hasFocus) {
                holder.itemView.setBackgroundResource(DrawableResources.item_vod_bg);
                holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
                holder.itemView.setScaleX(0.95f);
                holder.itemView.setScaleY(0.95f);
                holder.nameView.setSelected(false);
            } else {
                holder.itemView.setBackgroundResource(DrawableResources.item_vod_selected_bg);
                holder.nameView.setSelected(true);
                holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
                holder.itemView.setScaleX(1f);
                holder.itemView.setScaleY(1f);
                // Reports the current index, which is -1 once the holder is no longer bound.
                listener.onItemFocused(holder.getBindingAdapterPosition());
            }
        });

        // Long click
        holder.itemView.setOnLongClickListener(v -> {
            if (movie.isIs_favorite()) {
                listener.onRemoveFavorite(movie, holder.getBindingAdapterPosition());
            } else {
                listener.onAddFavorite(movie, holder.getBindingAdapterPosition());
            }
            return true;
        });

        // Selected state
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(DrawableResources.item_vod_selected_bg);
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.yellow));
            holder.nameView.setSelected(true);
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
            listener.onItemFocused(position);
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.item_vod_bg);
            holder.nameView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
            holder.itemView.setScaleX(0.95f);
            holder.itemView.setScaleY(0.95f);
        }
    }

    public class VodViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView posterView;
        public RoundedImageView logoView;
        public TextView ratingView;
        public ImageView favIcon;
        public TextView nameView;
        public ProgressBar progressBar;

        /**
         * Both layouts must contain these six view ids, including seekBar for the progress bar.
         */
        public VodViewHolder(@NonNull View itemView) {
            super(itemView);
            posterView = itemView.findViewById(ViewIds.image_vod);
            logoView = itemView.findViewById(ViewIds.image_logo);
            nameView = itemView.findViewById(ViewIds.txt_name);
            ratingView = itemView.findViewById(ViewIds.txt_rating);
            favIcon = itemView.findViewById(ViewIds.image_fav);
            progressBar = itemView.findViewById(ViewIds.seekBar);
        }
    }

    /**
     * Positions are adapter indexes; the click and favourite callbacks also receive the bound
     * movie.
     */
    public interface VodActionListener {
        void onItemFocused(int position);
        void onItemClicked(MovieModel   data, int position);
        void onAddFavorite(MovieModel   data, int position);
        void onRemoveFavorite(MovieModel   data, int position);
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
