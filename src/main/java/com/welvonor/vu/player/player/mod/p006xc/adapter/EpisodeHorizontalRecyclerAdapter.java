/*
 * Binds a list of episodes into horizontal rows and forwards focus and click events to one
 * three-argument callback. Each row shows a season-and-episode label, a thumbnail and a highlight
 * for the current episode. setData swaps the list and the season index, setSelectedPosition moves
 * the highlight, and both redraw every row. onBindViewHolder installs listener objects that carry
 * the adapter, holder, episode and position. The static handlers receive the adapter explicitly
 * and call the callback without a null check, so a non-null callback is required before any row is
 * focused or clicked.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import app.ui.widget.AdapterClickListener;
import app.ui.widget.AdapterFocusListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The player's row of the season's episodes. Focus reports the episode with false, a click with
 * true; the playing episode (selectedPosition) has yellow text.
 */
public class EpisodeHorizontalRecyclerAdapter extends RecyclerView.Adapter<EpisodeHorizontalRecyclerAdapter.EpisodeViewHolder> {
    public Context context;
    public List<EpisodeModel> episodes;
    /**
     * Index into episodes of the highlighted row; a value outside 0 to size-1, such as -1,
     * highlights no row.
     */
    public int selectedPosition;
    /**
     * Zero-based season index used only for the label; the constructor doesn't set it, so it stays
     * 0 until setData is called.
     */
    public int seasonPos;
    /**
     * Its Unit result is ignored; the Kotlin function type only needs something to return.
     */
    public Function3<EpisodeModel, Integer, Boolean, Unit> callback;

    public static void onEpisodeClick(EpisodeHorizontalRecyclerAdapter adapter, EpisodeModel episode, int position, View view) {
        adapter.callback.invoke(episode, position, true);
    }

    /**
     * The background changes on both gaining and losing focus, but the callback fires only on
     * gain, so moving focus from row 2 to row 3 reports only row 3.
     */
    public static void onEpisodeFocusChange(EpisodeHorizontalRecyclerAdapter adapter, EpisodeViewHolder holder, EpisodeModel episode, int position, View view, boolean hasFocus) {
        holder.itemView.setBackgroundResource(hasFocus ? DrawableResources.item_season_selected_bg : DrawableResources.item_season_bg);
        if (hasFocus) {
            adapter.callback.invoke(episode, position, false);
        }
    }

    /**
     * A null list is replaced with an empty one, so getItemCount and onBindViewHolder never
     * dereference null.
     */
    public EpisodeHorizontalRecyclerAdapter(Context context, List<EpisodeModel> episodes, int selectedPosition, Function3<EpisodeModel, Integer, Boolean, Unit> callback) {
        this.context = context;
        this.episodes = episodes != null ? episodes : new ArrayList<>();
        this.selectedPosition = selectedPosition;
        this.callback = callback;
    }

    /**
     * selectedPosition is left unchanged, so the same index stays highlighted in the new list.
     */
    public void setData(List<EpisodeModel> episodes, int seasonPos) {
        this.episodes = episodes != null ? episodes : new ArrayList<>();
        this.seasonPos = seasonPos;
        notifyDataSetChanged();
    }

    /**
     * A full redraw rather than two item updates, so both the old and the new highlighted rows get
     * recoloured.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_episode_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        EpisodeModel episode = episodes.get(position);
        // "S1 E2 Title": the season number is the position in the series' season list plus one.
        holder.txtName.setText("S" + (seasonPos + 1) + " E" + episode.getEpisode_num() + " " + episode.getTitle());
        holder.txtName.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? ColorRes.yellow : ColorRes.white));
        // A missing info block gives an empty string, which loads the bundled episode icon instead
        // of a URL; placeholder and error show that same icon while loading and on failure.
        String image = episode.getInfo() != null ? episode.getInfo().getMovie_image() : "";
        Glide.with(context).load(image.isEmpty() ? (Object) DrawableResources.episode_icon : image)
                .placeholder(DrawableResources.episode_icon).error(DrawableResources.episode_icon).into(holder.imageLogo);
        // Listeners are replaced on every bind because a recycled view would otherwise keep the
        // previous row's episode and position.
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(this, holder, episode, position, 0));
        holder.itemView.setOnClickListener(new AdapterClickListener(this, position, episode, 0));
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    /**
     * Finds the image and name views once per inflated view, so binding only sets their content.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageLogo;
        public TextView txtName;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(ViewIds.image_logo);
            txtName = itemView.findViewById(ViewIds.txt_name);
        }
    }
}
