/*
 * Shows a row of color swatches built from color strings and marks the chosen one with a check
 * icon. bindColor tints each swatch and sets click and focus listeners that capture the bind-time
 * position. A click moves selectedPosition, rebinds the old and new rows so the check follows, and
 * passes the position to onColorSelected with true. Focus only toggles a border.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.makeramen.roundedimageview.RoundedImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class SubtitleColorRecyclerAdapter extends RecyclerView.Adapter {
    public Function2<Integer, Boolean, Unit> onColorSelected;
    /**
     * Entries must be strings that Color.parseColor reads; a malformed entry throws
     * IllegalArgumentException when its row is bound.
     */
    public String[] colors;
    public int selectedPosition;

    public class SubtitleColorViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView colorView;
        public ImageView checkView;


        public SubtitleColorViewHolder(View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(ViewIds.image_color);
            this.checkView = itemView.findViewById(ViewIds.image_check);
        }

    }

    public SubtitleColorRecyclerAdapter(String[] colors, int selectedPosition, Function2<Integer, Boolean, Unit> onColorSelected) {
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.onColorSelected = onColorSelected;
    }

    @Override
    public SubtitleColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_subtitle_color, parent, false);
        return new SubtitleColorViewHolder(view);
    }

    public void bindColor(SubtitleColorViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The swatch is tinted with a color filter, so the image is drawn in the parsed color.
        holder.colorView.setColorFilter(Color.parseColor(colors[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int oldPos = selectedPosition;
                selectedPosition = position;
                // The old row is rebound to hide its check and the new row to show it. Example:
                // with row 1 selected, a click on row 4 rebinds rows 1 and 4 and sends (4, true).
                notifyItemChanged(oldPos);
                notifyItemChanged(selectedPosition);
                if (onColorSelected != null) {
                    onColorSelected.invoke(position, true);
                }
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus shows a yellow border drawable; losing focus sets the transparent color
                // resource as the background.
                holder.itemView.setBackgroundResource(hasFocus
                        ? DrawableResources.round_yellow_border : ColorRes.trans_parent);
            }
        });
        // Set on every bind so recycled rows do not keep a stale check.
        holder.checkView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindColor((SubtitleColorViewHolder) holder, position);
    }
}
