/*
 * bindItem fills a MenuHolder from the MenuItem at its position and routes focus to
 * applyFocusStyle and clicks to handleItemClick, through lambdas that capture the holder. Click
 * handling looks the position up again at click time, so rows moved since binding still report the
 * right item. setItems swaps the whole list and redraws every row.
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

import androidx.core.content.ContextCompat;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Home menu rows, each showing an icon and title from a MenuItem. Focus enlarges the row and
 * whitens its label. Clicks report the row's current adapter position.
 */
public class MenuRecyclerAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<MenuItem> items;
    private final Function3<MenuItem, Integer, Boolean, Unit> onItemClick;

    public static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView labelView;

        public MenuHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(ViewIds.image_home);
            this.labelView = itemView.findViewById(ViewIds.txt_home);
        }
    }

    public MenuRecyclerAdapter(Context context, List<MenuItem> items, Function3<MenuItem, Integer, Boolean, Unit> onItemClick) {
        this.context = context;
        this.items = items;
        this.onItemClick = onItemClick;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after setItems an id refers to whatever item now sits in that
        // slot.
        return position;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_home, parent, false);
        return new MenuHolder(view);
    }

    public void bindItem(MenuHolder holder, int position) {
        // There is no range check here, so position must lie within items; getItemCount keeps
        // normal binding inside that range.
        MenuItem menuItem = items.get(position);

        holder.iconView.setImageResource(menuItem.getIcon());
        // Clearing the tint list shows the icon in its drawn colors rather than any tint from the
        // layout.
        holder.iconView.setImageTintList(null);
        holder.labelView.setText(menuItem.getTitle());

        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> MenuRecyclerAdapter.this.applyFocusStyle(holder, view, hasFocus));

        holder.itemView.setOnClickListener(view -> handleItemClick(holder, view));
    }

    private void applyFocusStyle(MenuHolder holder, View itemView, boolean hasFocus) {
        // Selected state mirrors focus, so selector drawables in the row can react to it.
        itemView.setSelected(hasFocus);

        if (hasFocus) {
            itemView.setScaleX(1.0F);
            itemView.setScaleY(1.0F);
            holder.labelView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            // Unfocused rows shrink a little more in width than in height. Bind does not set
            // scale, so a row keeps its layout or previous scale until a focus change.
            itemView.setScaleX(0.9F);
            itemView.setScaleY(0.95F);
            holder.labelView.setTextColor(ContextCompat.getColor(context, ColorRes.text_color));
        }

    }

    private void handleItemClick(MenuHolder holder, View itemView) {
        // The position is read at click time rather than captured at bind. NO_POSITION, for
        // example while the row is being removed, drops the click.
        int position = holder.getAdapterPosition();

        if (position != RecyclerView.NO_POSITION && onItemClick != null) {
            MenuItem item = items.get(position);
            onItemClick.invoke(item, position, true);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuHolder) holder, position);
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
