/*
 * Shows Movie entries as poster tiles with a title, a rating and a favourite icon, and keeps one
 * clicked tile highlighted. bindMovie sizes and loads the poster with Glide and sets the texts and
 * icon. It then attaches focus and click listeners and paints the tile by comparing its position
 * with selectedPosition. Focus repaints only the focused tile and reports the movie with false. A
 * click moves selectedPosition, asks for the old and new tiles to be rebound, and reports with
 * true.
 */
package com.welvonor.vu.player.player.stalker.adapter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.stalker.model.Movie;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class StalkerHomeVodRecyclerAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Stored as passed in; null gives zero tiles.
     */
    public List<Movie> movies;

    /**
     * Index of the last clicked movie; NO_POSITION means none is selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    // Callback to notify parent
    public Function3<Movie, Integer, Boolean, Unit> onMovieSelected;

    public StalkerHomeVodRecyclerAdapter(Context context, List<Movie> movies, Function3<Movie, Integer, Boolean, Unit> onMovieSelected) {
        this.context = context;
        this.movies = movies;
        this.onMovieSelected = onMovieSelected;
    }

    @Override
    public HomeVodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_vod_stalker, parent, false);
        return new HomeVodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMovie((HomeVodViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    public void bindMovie(HomeVodViewHolder holder, int position) {
        Movie movie = movies.get(position);

        holder.title.setText(movie.getName());
        // getRate never returns null, so the rating text always gets a value, at least "0.0".
        holder.rating.setText(movie.getRate());

        // A view that has not been laid out yet reports 0, as freshly inflated holders do. The
        // fallback of 300 by 450 then gives Glide a fixed target size.
        int viewWidth = holder.poster.getWidth();
        int viewHeight = holder.poster.getHeight();
        if (viewWidth <= 0) viewWidth = 300;
        if (viewHeight <= 0) viewHeight = 450;

        if (movie.getScreenshot_uri() != null && !movie.getScreenshot_uri().isEmpty()) {

            RequestBuilder<Drawable> request;
            // A value starting with "/" is treated as a server path: "/img/a.jpg" becomes the
            // stored server URL followed by "/img/a.jpg". Anything else is loaded as is.
            if (movie.getScreenshot_uri().startsWith("/")) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(context);
                String url = preferenceHelper.getServerUrl() + movie.getScreenshot_uri();
                request = Glide.with(context).load(url);
            } else {
                request = Glide.with(context).load(movie.getScreenshot_uri());
            }

            // Decodes at the target size in RGB_565, 2 bytes per pixel instead of 4, and shows a
            // 5% sized thumbnail first. Only the fetched source data is cached on disk, not the
            // cropped result.
            request.override(viewWidth, viewHeight).format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(DrawableResources.default_bg).error(DrawableResources.default_bg)
                    .thumbnail(0.05f).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(holder.poster);
        } else {
            // Without a screenshot, the bundled default_bg is drawn at the same size, so the tile
            // keeps its shape.
            Glide.with(context).load(DrawableResources.default_bg)
                    .override(viewWidth, viewHeight).format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate().into(holder.poster);
        }

        // Show fav icon
        holder.favIcon.setVisibility(movie.getFav() == 1 ? View.VISIBLE : View.GONE);

        // Listeners are replaced on each bind because holders are reused; the lambdas capture this
        // bind's movie and position.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> applyFocus(holder, movie, position, hasFocus));

        holder.itemView.setOnClickListener(view -> {
            selectMovie(position, movie, view);
        });

        // Both branches set the background, the title's selected state and its color, because
        // recycled tiles keep their previous look.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);
            holder.title.setSelected(true);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);
            holder.title.setSelected(false);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.text_color));
        }
    }

    /**
     * Losing focus always restores the plain look, even for the selected tile, until its next
     * rebind.
     */
    private void applyFocus(HomeVodViewHolder holder, Movie movie, int position, boolean hasFocus) {
        if (!hasFocus) {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);
            holder.title.setSelected(false);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.text_color));
        } else {
            // false marks a focus move; a click passes true.
            if (onMovieSelected != null) onMovieSelected.invoke(movie, position, false);
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);
            holder.title.setSelected(true);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        }
    }

    // Entry points of AdapterFocusListener (default type) and AdapterClickListener (type 7).
    public static void onMovieFocusChange(StalkerHomeVodRecyclerAdapter adapter, HomeVodViewHolder holder, Movie movie, int position, View view, boolean hasFocus) {
        adapter.applyFocus(holder, movie, position, hasFocus);
    }

    public static void onMovieClick(StalkerHomeVodRecyclerAdapter adapter, int position, Movie movie, View view) {
        adapter.selectMovie(position, movie, view);
    }

    /**
     * Both the old and new rows are rebound so only one stays highlighted. A previous value of
     * NO_POSITION is skipped.
     */
    private void selectMovie(int position, Movie movie, View view) {
        // Example: with tile 0 selected, a click on tile 3 rebinds tiles 0 and 3. When previous is
        // NO_POSITION (-1), only tile 3 is rebound. A second click on tile 3 notifies it twice.
        int previous = selectedPosition;
        selectedPosition = position;

        if (previous >= 0) notifyItemChanged(previous);
        notifyItemChanged(selectedPosition);

        // Runs after selectedPosition changes, so a listener reading the adapter sees the new
        // selection.
        if (onMovieSelected != null) {
            onMovieSelected.invoke(movie, position, true);
        }
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter and can only be built through
     * an adapter instance, as onCreateViewHolder does.
     */
    public class HomeVodViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView rating;
        public RoundedImageView poster;
        public ImageView favIcon;

        public HomeVodViewHolder(View view) {
            super(view);
            title = view.findViewById(ViewIds.txt_name);
            rating = view.findViewById(ViewIds.txt_rating);
            poster = view.findViewById(ViewIds.image_vod);
            favIcon = view.findViewById(ViewIds.image_fav);
        }
    }
}
