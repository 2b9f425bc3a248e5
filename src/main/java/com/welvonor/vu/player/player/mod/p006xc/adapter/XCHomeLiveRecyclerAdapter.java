/*
 * Shows live channels as tiles with a name and a logo loaded through Glide. For Stalker logins,
 * relative logo paths are joined to the server URL from PreferenceHelper before loading. Focus
 * gain and click both report to `onChannelClick`, with false for focus and true for a click. Focus
 * also swaps the tile background and text colour. setFocusLocked turns focus on or off for every
 * tile by rebinding all rows.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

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

public class XCHomeLiveRecyclerAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public List<EPGChannel> mList;
    /**
     * Applied to each tile at bind time; setFocusLocked(true) sets it to false.
     */
    public boolean canFocus = true;
    /**
     * Invoked without a null check on focus gain and on click, so it must be non-null.
     */
    public Function3<EPGChannel, Integer, Boolean, Unit> onChannelClick;

    public XCHomeLiveRecyclerAdapter(Context context, List<EPGChannel> list, Function3<EPGChannel, Integer, Boolean, Unit> onChannelClick) {
        this.mContext = context;
        this.mList = list;
        this.onChannelClick = onChannelClick;
    }

    public void onBindViewHolder(HomeLiveViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so a bind never reads a null list.
        EPGChannel model = this.mList.get(position);
        holder.txtName.setText(model.getName());
        RequestBuilder<Drawable> request;
        if (model.getStream_icon() != null && !model.getStream_icon().isEmpty()) {
            // A new PreferenceHelper is created on every bind that has an icon, to read the login
            // type and server URL.
            PreferenceHelper preferenceHelper = new PreferenceHelper(this.mContext);
            // The login type is compared ignoring case, so getLoginType must not return null
            // here.
            if (preferenceHelper.getLoginType().equalsIgnoreCase("stalker")) {
                // Stalker portals may deliver relative logo paths
                String url = model.getStream_icon().startsWith("http") ? model.getStream_icon() : preferenceHelper.getServerUrl() + "/stalker_portal/misc/logos/120/" + model.getStream_icon();
                // Example: an icon "abc.png" with server URL S loads S +
                // "/stalker_portal/misc/logos/120/abc.png", while an icon starting with "http" is
                // loaded as given.
                request = Glide.with(this.mContext).load(url);
            } else {
                request = Glide.with(this.mContext).load(model.getStream_icon());
            }
        } else {
            // A missing or empty icon loads the placeholder logo directly.
            request = Glide.with(this.mContext).load(DrawableResources.no_tv_logo);
        }
        // The same logo serves as placeholder while loading and as fallback when a load fails.
        request.error(DrawableResources.no_tv_logo).placeholder(DrawableResources.no_tv_logo).into(holder.imageIcon);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus restores the plain background and text colour without calling back.
                if (!hasFocus) {
                    holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);
                    holder.txtName.setTextColor(ContextCompat.getColor(mContext, ColorRes.text_color));
                    return;
                }
                onChannelClick.invoke(model, position, false);
                holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);
                holder.txtName.setTextColor(ContextCompat.getColor(mContext, ColorRes.white));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChannelClick.invoke(model, position, true);
            }
        });
        // Set on every bind so that rebinding after setFocusLocked applies the current lock to
        // recycled tiles as well.
        holder.itemView.setFocusable(this.canFocus);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((HomeLiveViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public HomeLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_home_live, parent, false);
        return new HomeLiveViewHolder(this, itemView);
    }

    public class HomeLiveViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageIcon;
        public TextView txtName;

        public HomeLiveViewHolder(XCHomeLiveRecyclerAdapter adapter, View itemView) {
            super(itemView);
            this.txtName = itemView.findViewById(ViewIds.txt_name);
            this.imageIcon = itemView.findViewById(ViewIds.image_logo);
        }
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void setChannels(List<EPGChannel> channels) {
        this.mList = channels;
        notifyDataSetChanged();
    }

    /**
     * Locking makes every tile unfocusable once it is rebound, and unlocking makes them focusable
     * again; both rebind every row.
     */
    public void setFocusLocked(boolean lock) {
        this.canFocus = !lock;
        notifyDataSetChanged();
    }
}
