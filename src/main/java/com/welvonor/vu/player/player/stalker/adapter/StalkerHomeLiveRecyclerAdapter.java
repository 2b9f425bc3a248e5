/*
 * Shows a list of EPGChannel rows, each with a name and a logo, and keeps one clicked row
 * highlighted. onBindViewHolder casts each holder and hands it to bindChannel. bindChannel picks
 * the logo source, attaches focus and click listeners, and paints the row by comparing its
 * position with selectedPosition. Focus repaints only the focused row and reports the channel with
 * false. A click moves selectedPosition, asks for the old and new rows to be rebound, and reports
 * with true.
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
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Raw adapter type, so onBindViewHolder receives a plain ViewHolder and casts it; the cast holds
 * because onCreateViewHolder only ever returns HomeLiveViewHolder.
 */
public class StalkerHomeLiveRecyclerAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Stored as passed in and read on every count and bind; null gives zero rows.
     */
    public List<EPGChannel> channels;
    /**
     * Index of the last clicked channel. NO_POSITION means nothing is selected, so no row starts
     * highlighted.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    // Callback to notify parent
    public Function3<EPGChannel, Integer, Boolean, Unit> onChannelSelected;

    public StalkerHomeLiveRecyclerAdapter(Context context, List<EPGChannel> channels, Function3<EPGChannel, Integer, Boolean, Unit> onChannelSelected) {
        this.context = context;
        this.channels = channels;
        this.onChannelSelected = onChannelSelected;
    }

    @Override
    public HomeLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout params fit it.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_home_live, parent, false);
        return new HomeLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannel((HomeLiveViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public void bindChannel(HomeLiveViewHolder holder, int position) {
        EPGChannel channel = channels.get(position);
        holder.title.setText(channel.getName());

        RequestBuilder<Drawable> request;
        // A null or empty icon loads the bundled no_tv_logo directly.
        if (channel.getStream_icon() != null && !channel.getStream_icon().isEmpty()) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(context);
            if (preferenceHelper.getLoginType().equalsIgnoreCase("stalker")) {
                String url;
                // Values starting with "http", "https" included, are used unchanged; a bare name
                // such as "abc.png" becomes the stored server URL plus
                // "/stalker_portal/misc/logos/120/abc.png".
                if (channel.getStream_icon().startsWith("http")) {
                    url = channel.getStream_icon();
                } else {
                    url = preferenceHelper.getServerUrl() + "/stalker_portal/misc/logos/120/" + channel.getStream_icon();
                }
                request = Glide.with(context).load(url);
            } else {
                // Any other login type loads the icon string exactly as stored.
                request = Glide.with(context).load(channel.getStream_icon());
            }
        } else {
            request = Glide.with(context).load(DrawableResources.no_tv_logo);
        }

        // The same bundled logo shows while loading and after a failed load.
        request.error(DrawableResources.no_tv_logo).placeholder(DrawableResources.no_tv_logo).into(holder.logo);

        // Listeners are replaced on each bind because holders are reused; the lambdas capture this
        // bind's channel and position.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> applyFocus(holder, channel, position, hasFocus));

        holder.itemView.setOnClickListener(view -> {
            selectChannel(position, channel, view);
        });

        // Recycled rows keep their last background, so both branches must set it; this is also
        // what repaints rows after the notifyItemChanged calls in selectChannel.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.text_color));
        }
    }

    /**
     * Losing focus always restores the plain look, even for the selected row, until that row is
     * next rebound.
     */
    private void applyFocus(HomeLiveViewHolder holder, EPGChannel channel, int position, boolean hasFocus) {
        if (!hasFocus) {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.text_color));
        } else {
            // false marks a focus move; a click passes true.
            if (onChannelSelected != null) onChannelSelected.invoke(channel, position, false);
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        }
    }

    // Entry points of AdapterFocusListener (type 5) and AdapterClickListener (type 6).
    public static void onChannelFocusChange(StalkerHomeLiveRecyclerAdapter adapter, HomeLiveViewHolder holder, EPGChannel channel, int position, View view, boolean hasFocus) {
        adapter.applyFocus(holder, channel, position, hasFocus);
    }

    public static void onChannelClick(StalkerHomeLiveRecyclerAdapter adapter, int position, EPGChannel channel, View view) {
        adapter.selectChannel(position, channel, view);
    }

    /**
     * Both the old and new rows are rebound so only one stays highlighted. The old one is skipped
     * while it is NO_POSITION. Clicking the same row twice notifies it twice.
     */
    private void selectChannel(int position, EPGChannel channel, View view) {
        // Example: with row 2 selected, a click on row 5 sets selectedPosition to 5 and rebinds
        // rows 2 and 5. On the first click previous is NO_POSITION (-1), so only the new row is
        // rebound.
        int previous = selectedPosition;
        selectedPosition = position;

        if (previous >= 0) notifyItemChanged(previous);
        notifyItemChanged(selectedPosition);

        // The callback runs after selectedPosition changes, so a listener that reads the adapter
        // sees the new selection.
        if (onChannelSelected != null) {
            onChannelSelected.invoke(channel, position, true);
        }
    }


    public static class HomeLiveViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView logo;

        public HomeLiveViewHolder(View view) {
            super(view);
            title = view.findViewById(ViewIds.txt_name);
            logo = view.findViewById(ViewIds.image_logo);
        }
    }
}
