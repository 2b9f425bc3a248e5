/*
 * Shows saved playlist entries, each with its name, a masked URL and a connected label that
 * appears only on selectedPosition. The constructor copies the given list, so later changes to the
 * caller's list are not seen here. bindItem routes clicks to notifyItemClick, which reports the
 * entry with true, and focus to applyFocusStyle, which reports a null entry with false and swaps
 * the row's background and scale. Both handlers use the position captured when the row was bound.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class PortalRecyclerAdapter extends RecyclerView.Adapter {
    public Function3<AppInfoModel.UrlModel, Integer, Boolean, Unit> onItemClick;
    private final Context context;
    /**
     * Row that shows the connected label. The default of -1 would show it on none, but the
     * constructor always overwrites it.
     */
    public int selectedPosition = -1;
    public List<AppInfoModel.UrlModel> urls;

    public static class PlaylistHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView urlView;
        public final TextView connectedView;

        public PlaylistHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(ViewIds.txt_name);
            this.urlView = itemView.findViewById(ViewIds.txt_url);
            this.connectedView = itemView.findViewById(ViewIds.txt_connected);
        }
    }

    public PortalRecyclerAdapter(List<AppInfoModel.UrlModel> urls, Context context, int selectedPosition, Function3<AppInfoModel.UrlModel, Integer, Boolean, Unit> onItemClick) {
        this.context = context;
        new WordModels();
        // A null list becomes an empty one, so urls starts out non-null.
        this.urls = urls != null ? new ArrayList<>(urls) : new ArrayList<>();
        this.onItemClick = onItemClick;
        this.selectedPosition = selectedPosition;
        AppHelper.getWordModels(context);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.portal_item, parent, false);
        return new PlaylistHolder(view);
    }

    public void bindItem(PlaylistHolder holder, int position) {
        // Guards against urls having been set to null or shortened through the public field since
        // the row count was taken.
        if (urls == null || position < 0 || position >= urls.size()) {
            return;
        }

        AppInfoModel.UrlModel urlModel = urls.get(position);
        // The protected flag is checked, but the result is not used.
        try {
            String isProtected = urlModel.getIs_protected();
            if (isProtected != null) {
                isProtected.equalsIgnoreCase("1");
            }
        } catch (Throwable ignored) {
        }
        // Null names show as an empty string, so the recycled view does not keep a previous row's
        // text.
        holder.nameView.setText(urlModel.getName() != null ? urlModel.getName() : "");
        // The real URL is never shown; every row gets the same fixed mask.
        holder.urlView.setText("***********");

        // GONE rather than INVISIBLE, so unconnected rows take no space for the label.
        holder.connectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // The click and focus handlers are set as lambdas; they do what AdapterClickListener
        // type 9 and RecyclerFocusListener kind 1 do.
        holder.itemView.setOnClickListener(v -> notifyItemClick(urlModel, position, v));
        // Focus changes go to applyFocusStyle with the bind-time position.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> applyFocusStyle(holder, position, v, hasFocus));
    }

    void applyFocusStyle(PlaylistHolder holder, int position, View itemView, boolean hasFocus) {
        if (hasFocus) {
            // Focus gain is also reported, with a null entry and false. The listener must
            // therefore accept a null first argument and tell focus from click by the flag.
            if (onItemClick != null) {
                onItemClick.invoke(null, position, false);
            }
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);
            holder.itemView.setScaleX(1.0F);
            holder.itemView.setScaleY(1.0F);
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);
            // Unfocused rows are drawn at 95% size, and focused ones return to full size.
            holder.itemView.setScaleX(0.95F);
            holder.itemView.setScaleY(0.95F);
        }
    }

    public void notifyItemClick(AppInfoModel.UrlModel urlModel, int position, View itemView) {
        if (onItemClick != null) {
            onItemClick.invoke(urlModel, position, true);
        }
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlaylistHolder) holder, position);
    }
}
