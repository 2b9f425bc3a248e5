/*
 * Binds a list or grid of live channels, each row showing name, number, favourite and catch-up
 * icons and a logo loaded through ImageLoader. Click, focus and long press go to listener objects
 * built at each bind, and the static handle methods pass such events to private adapter methods.
 * Those methods report to onChannelAction with (true, false) for a click, (false, false) for focus
 * gained and (false, true) for a long press. selectedPosition decides which row's name is yellow,
 * and a negative value marks no row.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import app.ui.widget.AdapterClickListener;
import app.ui.widget.AdapterFocusListener;
import app.ui.widget.ChannelLongClickListener;

import app.player.ImageLoader;

import androidx.core.content.ContextCompat;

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
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public class RecyclerLiveChannelAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports 0 and bindChannel returns at once.
     */
    public List<EPGChannel> channels;
    public int selectedPosition;
    public boolean gridMode;
    public Context context;
    /**
     * Receives the channel, its bound index, a click flag and a long-press flag. When it is null,
     * focus, click and long-press callbacks are all skipped.
     */
    public Function4<EPGChannel, Integer, Boolean, Boolean, Unit> onChannelAction;

    /**
     * Replaces the list and the selection together, then redraws every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setChannels(List<EPGChannel> channels, int selectedPosition) {
        this.channels     = channels;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Negative indexes are not notified, so moving from -1 to 3 rebinds only row 3, and so does
     * clearing from 3 to -1.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) notifyItemChanged(old);
        if (position >= 0) notifyItemChanged(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public RecyclerLiveChannelAdapter(Context context,
                                      List<EPGChannel> channels,
                                      int selectedPosition,
                                      boolean gridMode,
                                      Function4<EPGChannel, Integer, Boolean, Boolean, Unit> onChannelAction) {
        this.context = context;
        this.channels    = channels;
        this.selectedPosition = selectedPosition;
        this.gridMode = gridMode;
        this.onChannelAction = onChannelAction;
        // Called in the constructor, before any observer registers; RecyclerView refuses this
        // change once the adapter has observers.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the index, not the channel, so after setChannels the item at index 4 still
        // has id 4 whichever channel it now holds.
        return position;
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        bindChannel((LiveChannelViewHolder) holder, position);
    }

    public void bindChannel(LiveChannelViewHolder holder,
                            @SuppressLint("RecyclerView") int position) {

        // Missing data or an out-of-range index leaves the holder showing whatever it was last
        // bound to.
        if (channels == null || position < 0 || position >= channels.size()) return;
        EPGChannel channel = channels.get(position);
        // ========== DATA BINDING ==========
        holder.nameView.setText(channel.getName());
        holder.numView.setText(String.valueOf(channel.getNum()));
        holder.favIcon.setVisibility(channel.isIs_favorite() ? View.VISIBLE : View.GONE);
        // The catch-up icon shows only when getTv_archive() is exactly 1.
        holder.catchIcon.setVisibility(channel.getTv_archive() == 1 ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(
                context, holder.channelImage, channel.getStream_icon(), DrawableResources.tv_icon, holder.logoView
        );
        // ========== CLICK LISTENER - يختار القناة عند الضغط ==========
        holder.itemView.setOnClickListener(
                new AdapterClickListener(this, position, channel, 2)
        );

// ========== FOCUS LISTENER - يستدعي onChannelAction عند التركيز ==========
        holder.itemView.setOnFocusChangeListener(
                new AdapterFocusListener(this, holder, channel, position, 2)
        );

// ========== LONG CLICK LISTENER - عند الضغط الطويل ==========
        holder.itemView.setOnLongClickListener(
                new ChannelLongClickListener(this, channel, position)
        );

// ========== تنسيق النص المختار ==========
        int resId = (selectedPosition == position) ? ColorRes.yellow : ColorRes.white;
        holder.nameView.setTextColor(ContextCompat.getColor(context, resId));

// ========== استعادة خلفية العنصر عند عدم التركيز ==========
        if (!holder.itemView.isFocused()) {
            int bgRes = gridMode ? DrawableResources.item_channel_grid_bg : ColorRes.item_channel_bg;
            holder.itemView.setBackgroundResource(bgRes);
        }

    }

    // ========== VIEW HOLDER ==========
    public static class LiveChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, numView;
        public final ImageView channelImage;
        public final ImageView logoView, favIcon, catchIcon;
        public LiveChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.txt_name);
            numView = itemView.findViewById(ViewIds.txt_num);
            channelImage = itemView.findViewById(ViewIds.image_channel);
            logoView = itemView.findViewById(ViewIds.image_logo);
            favIcon = itemView.findViewById(ViewIds.image_fav);
            catchIcon = itemView.findViewById(ViewIds.image_catch);
        }
    }

    @NonNull
    @Override
    public LiveChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                      int viewType) {

        // Both layouts feed the same holder and must contain all six view ids it looks up.
        int layoutId = gridMode
                ? LayoutIds.item_live_channel_grid
                : LayoutIds.item_live_channel;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LiveChannelViewHolder(view);
    }

    // Entry points used by the item listener classes
    public static void handleFocusChange(RecyclerLiveChannelAdapter adapter, LiveChannelViewHolder holder,
                                         EPGChannel channel, int position, View itemView, boolean hasFocus) {
        adapter.updateFocusStyle(holder, channel, position, itemView, hasFocus);
    }

    public static void handleClick(int position, View itemView, RecyclerLiveChannelAdapter adapter, EPGChannel channel) {
        adapter.setSelectedChannel(position, channel, itemView);
    }

    public static boolean handleLongClick(int position, View itemView, RecyclerLiveChannelAdapter adapter, EPGChannel channel) {
        return adapter.dispatchLongPress(channel, position, itemView);
    }

    /**
     * Losing focus restores the plain background and returns without a callback. Gaining focus
     * sets the focus background for the current mode, then reports (false, false) if a callback is
     * set.
     */
    private void updateFocusStyle(
            LiveChannelViewHolder holder,
            EPGChannel channel,
            final int position,
            View itemView,
            boolean hasFocus
    ) {
        if (!hasFocus) {
            int bg = gridMode
                    ? DrawableResources.item_channel_grid_bg
                    : ColorRes.item_channel_bg;

            holder.itemView.setBackgroundResource(bg);
            return;
        }

        int bg = gridMode
                ? DrawableResources.item_channel_grid_selected_bg
                : DrawableResources.live_teim_focus_bg;

        holder.itemView.setBackgroundResource(bg);
        if (onChannelAction != null) {
            onChannelAction.invoke(channel, position, false, false);
        }
    }

    /**
     * The old row is notified only when its index is not negative, and the new one always; then
     * the callback gets (true, false). For example, selecting 7 after 2 rebinds rows 2 and 7
     * before the callback.
     */
    private void setSelectedChannel(int position, EPGChannel channel, View itemView) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(selectedPosition);

        if (onChannelAction != null) {
            onChannelAction.invoke(channel, position, true, false);
        }
    }

    /**
     * Returns true in both branches, so the long press counts as handled even with no callback
     * set.
     */
    private boolean dispatchLongPress(EPGChannel channel, int position, View itemView) {
        if (onChannelAction != null) {
            onChannelAction.invoke(channel, position, false, true);
            return true;
        }
        return true;

    }


}
