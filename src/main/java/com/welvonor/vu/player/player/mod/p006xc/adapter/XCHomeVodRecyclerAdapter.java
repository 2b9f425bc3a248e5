/*
 * Shows movie tiles with a name, a rating, a poster loaded through Glide and a favourite marker.
 * Focus and click both pass the movie and its position to onItemClick: the Boolean is false for
 * focus and true for a click. A click stores selectedPosition and redraws the old and new tiles,
 * so bind repaints the highlight. The selected tile keeps its highlighted look after it loses
 * focus. setMovies replaces the list and redraws every tile.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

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
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class XCHomeVodRecyclerAdapter extends RecyclerView.Adapter<XCHomeVodRecyclerAdapter.HomeVodViewHolder> {
    public Context context;
    public List<MovieModel> movies;
    public Function3<MovieModel, Integer, Boolean, Unit> onItemClick;
    /**
     * -1 means no tile is selected; bind compares this with each position to choose the tile's
     * look.
     */
    public int selectedPosition = -1;

    public XCHomeVodRecyclerAdapter(Context context, List<MovieModel> movies, Function3<MovieModel, Integer, Boolean, Unit> onItemClick) {
        this.context = context;
        this.movies = movies;
        this.onItemClick = onItemClick;
    }

    @Override
    public HomeVodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vod_stalker, parent, false);
        return new HomeVodViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeVodViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bind, which calls movies.get, never runs on a null list.
        if (movies == null) return 0;
        return movies.size();
    }

    public class HomeVodViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView rating;
        public RoundedImageView image;
        public ImageView favorite;

        public HomeVodViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(ViewIds.txt_name);
            rating = itemView.findViewById(ViewIds.txt_rating);
            image = itemView.findViewById(ViewIds.image_vod);
            favorite = itemView.findViewById(ViewIds.image_fav);
        }
    }

    public void bind(HomeVodViewHolder holder, int position) {
        MovieModel movie = movies.get(position);
        holder.name.setText(movie.getName());
        holder.rating.setText(movie.getRating());

        // A freshly inflated view has not been laid out yet, so its size reads 0. Glide then gets
        // the 300x450 fallback, while a recycled holder passes its real measured size.
        int width = holder.image.getWidth();
        int height = holder.image.getHeight();

        if (width <= 0) width = 300;
        if (height <= 0) height = 450;

        RequestBuilder<?> requestBuilder;
        // A null or empty icon loads the default drawable directly, with no placeholder, error
        // image or crop.
        if (movie.getStream_icon() == null || movie.getStream_icon().equals("")) {
            requestBuilder = Glide.with(context)
                    .load(DrawableResources.default_bg)
                    .override(width, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate();
            // false leaves memory caching on, which is already Glide's default.
            requestBuilder = requestBuilder.skipMemoryCache(false);
            requestBuilder.into(holder.image);
        } else {
            // thumbnail(0.05f) first shows a copy at 5% of the target size; with the 300x450
            // fallback that is about 15x22 pixels, and the full image replaces it.
            RequestBuilder<Drawable> glideRequest = Glide.with(context)
                    .load(movie.getStream_icon())
                    .override(width, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(DrawableResources.default_bg)
                    .error(DrawableResources.default_bg)
                    .thumbnail(0.05f)
                    .centerCrop();

            // DiskCacheStrategy.DATA stores the downloaded source data on disk, not the resized
            // result.
            requestBuilder = glideRequest.dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            requestBuilder.into(holder.image);
        }

        // Both branches set visibility because a recycled holder still shows the previous movie's
        // state.
        if (movie.isIs_favorite()) {
            holder.favorite.setVisibility(View.VISIBLE);
        } else {
            holder.favorite.setVisibility(View.GONE);
        }

        // Gaining focus notifies with false and highlights the tile. Losing focus restores the
        // normal look, except on the selected tile. The listener keeps this bind's movie and
        // position.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (selectedPosition == position) return;
                    holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);

                    holder.name.setSelected(false);
                    holder.name.setTextColor(ContextCompat.getColor(context,ColorRes.text_color));

                    return;
                }

                onItemClick.invoke(movie, position, false);

                holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);

                holder.name.setSelected(true);
                holder.name.setTextColor(ContextCompat.getColor(context,ColorRes.white));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows are redrawn so the old tile drops its highlight and the new one gains
                // it. For example, with tile 2 selected, clicking tile 5 rebinds rows 2 and 5.
                int previousSelected = selectedPosition;
                selectedPosition = position;

                notifyItemChanged(previousSelected);
                notifyItemChanged(selectedPosition);

                onItemClick.invoke(movie, position, true);
            }
        });

        // Every property is set in both branches because holders are reused, and the early return
        // keeps the normal look off the selected tile.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);

            holder.name.setSelected(true);
            holder.name.setTextColor(ContextCompat.getColor(context,ColorRes.white));

            return;
        }

        holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);

        holder.name.setSelected(false);
        holder.name.setTextColor(ContextCompat.getColor(context,ColorRes.text_color));
    }

    public void setMovies(List<MovieModel> movies) {
        this.movies = movies;
        notifyDataSetChanged();
    }
}
