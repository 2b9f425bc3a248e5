/*
 * Lists settings entries, each with an icon and title, and shows an extra indicator on
 * selectedPosition. bindItem attaches a RecyclerFocusListener of kind 2, routed to
 * applyFocusStyle, and a RecyclerClickListener of kind 3, routed to notifyItemClick. Both report
 * to onItemClick with the item and its bind-time position: false for focus and true for click.
 * Clicks do not change selectedPosition; it is set by the constructor or by callers through the
 * public field.
 */
package com.welvonor.vu.player.player.parent.adapter;

import actions.MenuItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class SettingRecyclerAdapter extends RecyclerView.Adapter {
    private final Context context;
    public List<MenuItem> items;
    public Function3<MenuItem, Integer, Boolean, Unit> onItemClick;
    public int selectedPosition;

    public static class SettingHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView updateIconView;

        public SettingHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(ViewIds.image_setting);
            this.titleView = itemView.findViewById(ViewIds.txt_setting);
            this.updateIconView = itemView.findViewById(ViewIds.image_update);
        }
    }

    public SettingRecyclerAdapter(Context context, List<MenuItem> items, int selectedPosition,Function3<MenuItem, Integer, Boolean, Unit> onItemClick) {
        this.context = context;
        this.items = items;
        this.onItemClick = onItemClick;
        this.selectedPosition = selectedPosition;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_setting, parent, false);
        return new SettingHolder(view);
    }

    public void bindItem(SettingHolder holder, int position) {
        // A null list or a position outside it leaves the row untouched.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        MenuItem settingItem = items.get(position);
        holder.iconView.setImageResource(settingItem.getIcon());
        holder.titleView.setText(settingItem.getTitle());

        // The indicator needs selectedPosition above 0, so row 0 never shows it. With
        // selectedPosition 0 no row shows it; with 3, only row 3 does.
        holder.updateIconView.setVisibility(
                (selectedPosition > 0 && selectedPosition == position)
                        ? View.VISIBLE
                        : View.GONE
        );
        holder.itemView.setOnFocusChangeListener(new RecyclerFocusListener(this, holder, position, 2));
        holder.itemView.setOnClickListener(new RecyclerClickListener(this, position, 3));
    }

    void applyFocusStyle(SettingHolder holder, int position, View itemView, boolean hasFocus) {
        if (hasFocus) {
            holder.itemView.setBackgroundResource(DrawableResources.round_home_focused_bg);

            if (onItemClick != null) {
                // Focus gain reports the item with false, unlike a click. The bind-time position
                // must still lie within items, or get throws.
                onItemClick.invoke(items.get(position), position, false);
            }
        } else {
            // Focus loss only restores the background and does not notify the listener.
            holder.itemView.setBackgroundResource(DrawableResources.round_home_bg);

        }
    }

    void notifyItemClick(int position, View itemView) {
        if (onItemClick != null) {
            // Uses the same lookup as focus, but reports with true so the listener can act on the
            // chosen entry.
            onItemClick.invoke(items.get(position), position, true);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SettingHolder) holder, position);
    }

    public void setItems(List<MenuItem> items) {
        // Replacing the list redraws every row. selectedPosition is kept and may now point at
        // another entry or at none.
        this.items = items;
        notifyDataSetChanged();
    }
}
