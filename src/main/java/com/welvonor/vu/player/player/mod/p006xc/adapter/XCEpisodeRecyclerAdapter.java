/*
 * Lists the episodes of one season with their number, title, plot, a poster loaded through Glide
 * and a bar showing how far each one was watched. Watch progress comes from the resume entries
 * held by PreferenceHelper, found by a key built from the series name, season name and episode
 * title; the bar shows only when that value is above 0. Focus changes only the background and
 * checks the progress again. A click goes through handleClick to notifyClick, which passes the
 * episode, its position and true to `onEpisodeClick`. setEpisodes swaps the list and the season
 * name but keeps the series name.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import app.ui.widget.AdapterClickListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class XCEpisodeRecyclerAdapter extends RecyclerView.Adapter {
    public Context mContext;
    /**
     * Never null, because the constructor and setEpisodes both replace null with an empty list.
     */
    public List<EpisodeModel> mEpisodes;
    public Function3<EpisodeModel, Integer, Boolean, Unit> onEpisodeClick;
    public PreferenceHelper preferenceHelper;
    /**
     * Forms part of the resume lookup key, so changing the season through setEpisodes changes
     * which progress values rows find.
     */
    public String season_name;
    public String series_name;

    public static void handleClick(XCEpisodeRecyclerAdapter adapter, EpisodeModel episodeModel, int position, View view) {
        adapter.notifyClick(episodeModel, position, view);
    }

    public XCEpisodeRecyclerAdapter(Context context, List<EpisodeModel> episodes, String series, String season, Function3<EpisodeModel, Integer, Boolean, Unit> click) {
        this.mEpisodes = episodes != null ? episodes : new ArrayList<>();
        this.series_name = series;
        this.season_name = season;
        this.onEpisodeClick = click;
        this.mContext = context;
        this.preferenceHelper = new PreferenceHelper(context);
    }

    /**
     * Passing null clears the list; every row is then rebound with the new season name in its key.
     */
    public void setEpisodes(List<EpisodeModel> list, String season) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.mEpisodes = list;
        this.season_name = season;
        notifyDataSetChanged();
    }

    /**
     * Both branches check progress again so the bar follows values saved since the row was bound;
     * only the background differs between gaining and losing focus.
     */
    private void onItemFocusChanged(XCEpisodeViewHolder holder, EpisodeModel episode, View view, boolean hasFocus) {
        if (hasFocus) {
            holder.itemView.setBackgroundResource(DrawableResources.item_season_selected_bg);
            int progress = getProgress(this.series_name + this.season_name + episode.getTitle());
            holder.seekBar.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        holder.itemView.setBackgroundResource(DrawableResources.item_season_bg);
        int progress = getProgress(this.series_name + this.season_name + episode.getTitle());
        holder.seekBar.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
    }

    private void notifyClick(EpisodeModel episode, int pos, View v) {
        if (onEpisodeClick != null) {
            onEpisodeClick.invoke(episode, pos, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((XCEpisodeViewHolder) holder, position);
    }

    public void onBindViewHolder(XCEpisodeViewHolder holder, int position) {
        EpisodeModel episode = this.mEpisodes.get(position);
        holder.txtNum.setText(episode.getEpisode_num());
        holder.txtName.setText(episode.getTitle());
        // An episode without info shows an empty description instead of keeping the text of the
        // row this holder showed before.
        holder.txtDes.setText(episode.getInfo() != null ? episode.getInfo().getPlot() : "");
        RequestBuilder<Drawable> request;
        // A non-empty image URL loads with the episode icon as placeholder; otherwise the icon
        // itself is loaded, and either request falls back to the icon on error.
        if (episode.getInfo() != null && episode.getInfo().getMovie_image() != null && !episode.getInfo().getMovie_image().isEmpty()) {
            request = Glide.with(this.mContext).load(episode.getInfo().getMovie_image()).placeholder(DrawableResources.episode_icon);
        } else {
            request = Glide.with(this.mContext).load(DrawableResources.episode_icon);
        }
        request.error(DrawableResources.episode_icon).into(holder.imagePoster);
        // The stored value is set on the bar unchanged; a value of 0 or no matching entry hides
        // the bar.
        int progress = getProgress(this.series_name + this.season_name + episode.getTitle());
        holder.seekBar.setProgress(progress);
        holder.seekBar.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChanged(holder, episode, view, hasFocus));
        holder.itemView.setOnClickListener(new AdapterClickListener(this, episode, position, 4));
    }

    /**
     * Calls getResumeModels on each lookup and returns the first entry whose name equals the key
     * ignoring case; null entries and null names are skipped, and a null list or no match gives 0.
     * Example: series "Show", season "Season 1" and title "Pilot" give the key "ShowSeason
     * 1Pilot", which matches a stored name "showseason 1pilot"; Java string concatenation writes a
     * null part as "null".
     */
    private int getProgress(String unique) {
        List<ResumeModel> list = this.preferenceHelper.getResumeModels();
        if (list == null) {
            return 0;
        }
        for (ResumeModel item : list) {
            if (!(item == null || item.getName() == null || !item.getName().equalsIgnoreCase(unique))) {
                return item.getPro();
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        if (mEpisodes != null) {
            return mEpisodes.size();
        }
        return 0;
    }

    @Override
    public XCEpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new XCEpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_episode, parent, false));
    }

    public static class XCEpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imagePoster;
        public ProgressBar seekBar;
        public TextView txtDes;
        public TextView txtName;
        public TextView txtNum;

        public XCEpisodeViewHolder(View itemView) {
            super(itemView);
            this.imagePoster = itemView.findViewById(ViewIds.image_logo);
            this.txtName = itemView.findViewById(ViewIds.txt_name);
            this.txtNum = itemView.findViewById(ViewIds.txt_num);
            this.txtDes = itemView.findViewById(ViewIds.txt_description);
            this.seekBar = itemView.findViewById(ViewIds.seekbar);
        }
    }
}
