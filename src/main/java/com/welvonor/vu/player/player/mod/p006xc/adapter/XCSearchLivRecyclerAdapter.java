/*
 * Lists live channels as search results, each row with a name and images loaded by ImageLoader.
 * bind attaches three listeners to every row: a focus listener, a click listener and a touch
 * listener. Focus reports the channel to onItemClick with false. A click or a touch release
 * reports it with true. No selection is stored, so the background only shows focus or a press, and
 * setChannels swaps the list and redraws all rows.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import app.player.ImageLoader;
import app.ui.widget.AdapterClickListener;
import app.ui.widget.AdapterFocusListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class XCSearchLivRecyclerAdapter extends RecyclerView.Adapter<XCSearchLivRecyclerAdapter.LiveHomeViewHolder> {
    public Context context;
    public List<EPGChannel> channels;
    public Function3<EPGChannel, Integer, Boolean, Unit> onItemClick;

    public XCSearchLivRecyclerAdapter(Context context, List<EPGChannel> channels, Function3<EPGChannel, Integer, Boolean, Unit> onItemClick) {
        this.context = context;
        // A null list becomes an empty one, so bind and getItemCount can use channels directly.
        this.channels = channels == null ? new ArrayList<>() : channels;
        this.onItemClick = onItemClick;
    }

    @Override
    public LiveHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_live_search, parent, false);
        return new LiveHomeViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(LiveHomeViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    public void setChannels(List<EPGChannel> newList) {
        // The same null guard as the constructor, so the list is never null after a swap.
        this.channels = newList == null ? new ArrayList<>() : newList;
        notifyDataSetChanged();
    }

    public static class LiveHomeViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView channelImage;
        public ImageView logo;

        public LiveHomeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ViewIds.txt_name);
            channelImage = itemView.findViewById(ViewIds.image_channel);
            logo = itemView.findViewById(ViewIds.image_logo);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(LiveHomeViewHolder holder, int position) {
        EPGChannel channel = channels.get(position);

        holder.name.setText(channel.getName());
        // The icon URL, the icon_live fallback and both image views of the row go to ImageLoader.
        ImageLoader.loadImage(context, holder.channelImage, channel.getStream_icon(), DrawableResources.icon_live, holder.logo);

        // Each bind replaces all three listeners, so a recycled row reports the channel and
        // position it now shows.
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(this, holder, channel, position, 4));
        holder.itemView.setOnClickListener(new AdapterClickListener(this, position, channel, 5));
        holder.itemView.setOnTouchListener((view, event) -> handleTouch(holder, channel, position, view, event));
    }

    // Entry points of AdapterFocusListener type 4 and AdapterClickListener type 5.
    public static void onChannelFocusChange(XCSearchLivRecyclerAdapter adapter, LiveHomeViewHolder holder, EPGChannel channel, int position, View view, boolean hasFocus) {adapter.applyFocus(holder, channel, position, view, hasFocus);}

    /**
     * Static entry point that forwards to selectChannel on the given adapter; the view is passed
     * through but is not read there.
     */
    public static void onChannelClick(XCSearchLivRecyclerAdapter adapter, EPGChannel channel, int position, View view) {adapter.selectChannel(channel, position, view);}

    /**
     * Losing focus restores search_item_bg. Gaining focus first reports the channel with false,
     * then sets the highlight background. A null callback only skips the report.
     */
    private void applyFocus(LiveHomeViewHolder holder, EPGChannel channel, int position, View v, boolean hasFocus) {
        if (!hasFocus) {
            holder.itemView.setBackgroundResource(DrawableResources.search_item_bg);
            return;
        }

        if (onItemClick != null) {
            onItemClick.invoke(channel, position, false);
        }
        holder.itemView.setBackgroundResource(DrawableResources.search_focused_bg);
    }

    /**
     * Only reports the choice; unlike the movie and series adapters, no selected position is kept.
     */
    private void selectChannel(EPGChannel channel, int position, View view) {
        if (onItemClick != null) {
            onItemClick.invoke(channel, position, true);
        }
    }

    // highlights the row while pressed and selects it on release
    private boolean handleTouch(LiveHomeViewHolder holder, EPGChannel channel, int position, View view, MotionEvent event) {
        // Returning true on ACTION_DOWN claims the gesture, so the later events of that gesture
        // reach this listener. Other actions return false.
        int action = event.getAction();
        // A cancelled gesture, for example when the list takes over for scrolling, clears the
        // press highlight without selecting anything.
        if (action == MotionEvent.ACTION_CANCEL) {
            holder.itemView.setBackgroundResource(DrawableResources.search_item_bg);
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            holder.itemView.setBackgroundResource(DrawableResources.search_focused_bg);
            return true;
        }

        // On release the row returns to its normal background and the channel is reported with
        // true.
        if (action == MotionEvent.ACTION_UP) {
            holder.itemView.setBackgroundResource(DrawableResources.search_item_bg);
            selectChannel(channel, position, view);
        }

        return false;
    }
}
