package com.welvonor.vu.player.player.mod.p006xc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Search grid for series using the movie tile layout. Focus switches to the search backgrounds,
 * while selection at bind uses the home backgrounds.
 */
public class XCSeriesSearchRecyclerAdapter extends RecyclerView.Adapter<XCSeriesSearchRecyclerAdapter.LiveHomeViewHolder> {
    public Context context;
    public List<SeriesModel> seriesList;
    public Function3<SeriesModel, Integer, Boolean, Unit> onItemClick;
    /**
     * -1 means no series is selected yet.
     */
    public int selectedPosition = -1;

    public XCSeriesSearchRecyclerAdapter(Context context, List<SeriesModel> seriesList, Function3<SeriesModel, Integer, Boolean, Unit> onItemClick) {
        this.context = context;
        this.seriesList = seriesList;
        this.onItemClick = onItemClick;
    }

    @Override
    public LiveHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vod_stalker, parent, false);
        return new LiveHomeViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(LiveHomeViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        if (seriesList == null) return 0;
        return seriesList.size();
    }

    public class LiveHomeViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView cover;
        public TextView rating;
        public ImageView favorite;

        public LiveHomeViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(ViewIds.txt_name);
            cover = itemView.findViewById(ViewIds.image_vod);
            rating = itemView.findViewById(ViewIds.txt_rating);
            favorite = itemView.findViewById(ViewIds.image_fav);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(LiveHomeViewHolder holder, int position) {
        SeriesModel series = seriesList.get(position);
        holder.name.setText(series.getName());

        // String.valueOf turns whatever getRating returns into text.
        String rating = String.valueOf(series.getRating());
        holder.rating.setText(rating);

        // Both branches are needed, or a recycled holder could keep the marker of a favourite
        // series.
        if (series.isIs_favorite()) {
            holder.favorite.setVisibility(View.VISIBLE);
        } else {
            holder.favorite.setVisibility(View.GONE);
        }

        // Before layout the cover size is 0, so fall back to a fixed 300x450 decode size.
        int desiredWidth = holder.cover.getWidth();
        int desiredHeight = holder.cover.getHeight();

        if (desiredWidth <= 0) desiredWidth = 300;
        if (desiredHeight <= 0) desiredHeight = 450;

        // A null or empty icon URL loads the bundled default background instead of a network
        // image.
        if (series.getStream_icon() == null || series.getStream_icon().equals("")) {
            Glide.e(context)
                    .load(DrawableResources.default_bg)
                    .override(desiredWidth, desiredHeight)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .h()
                    .into(holder.cover);
        } else {
            // RGB_565 uses 2 bytes per pixel, so a 300x450 cover takes 270,000 bytes instead of
            // 540,000 with ARGB_8888.
            RequestBuilder<Drawable> glideRequest = Glide.e(context)
                    .load(series.getStream_icon())
                    .override(desiredWidth, desiredHeight)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .U(DrawableResources.default_bg)
                    .j(DrawableResources.default_bg)
                    .A0(0.05f)
                    .c();

            RequestBuilder<Drawable> finalRequest = glideRequest.h()
                    .g(O1.n_2.c);

            finalRequest.into(holder.cover);
        }

        // Focus gain reports with false and sets search_focused_bg. Losing focus sets
        // search_item_bg and replaces whatever background bind chose.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    holder.itemView.setBackgroundResource(DrawableResources.search_item_bg);

                    return;
                }

                onItemClick.invoke(series, position, false);
                holder.itemView.setBackgroundResource(DrawableResources.search_focused_bg);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraw both the old and the new selected tile so only one keeps the highlight
                // after rebinding.
                int previousSelected = selectedPosition;
                selectedPosition = position;

                notifyItemChanged(previousSelected);
                notifyItemChanged(selectedPosition);

                onItemClick.invoke(series, position, true);
            }
        });

        // At bind, selection decides the background and text look. The return skips the default
        // styling below.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);

            holder.name.setSelected(true);

            holder.name.setTextColor(ContextCompat.getColor(context, ColorRes.white));
            return;
        }

        holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);

        holder.name.setSelected(false);

        holder.name.setTextColor(ContextCompat.getColor(context,ColorRes.text_color));
    }
}
