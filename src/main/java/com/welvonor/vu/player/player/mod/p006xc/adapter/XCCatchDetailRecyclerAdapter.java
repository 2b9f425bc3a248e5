/*
 * Lists catch-up programme entries, each with a decoded title, a start-to-end time range and a
 * clock icon for entries that have an archive. `pos` holds the selected row, which is drawn in
 * yellow, and it starts at -1 so that no row is marked at first. Focus gain and clicks both go to
 * `callback`, with false for focus and true for a click. A click then moves the selection and
 * rebinds the previous and the new row.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import androidx.core.content.ContextCompat;
import app.player.ActivityTheme;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class XCCatchDetailRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Invoked without a null check in both listeners, so the constructor must receive a non-null
     * callback.
     */
    public Function3<CatchUpEpg, Integer, Boolean, Unit> callback;
    public Context mContext;
    public List<CatchUpEpg> mList;
    public int pos = -1;

    public XCCatchDetailRecyclerAdapter(Context context, List<CatchUpEpg> list, Function3<CatchUpEpg, Integer, Boolean, Unit> callback) {
        this.mContext = context;
        this.mList = list;
        this.callback = callback;
    }

    /**
     * The list is read without a null check; this holds because getItemCount reports 0 for a null
     * list, so no row is bound.
     */
    public void onBindViewHolder(CatchDetailViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        CatchUpEpg model = this.mList.get(position);
        holder.txtName.setText(ActivityTheme.decodeTitle(model.getTitle()));
        // Start and end are parsed as "yyyy-MM-dd HH:mm:ss" and shifted by PurpleApp.SERVER_OFFSET,
        // which is added in milliseconds. With an offset of 3600000, a start of 20:00:00 is shown
        // as 21:00.
        holder.txtTime.setText(ActivityTheme.formatTime("HH:mm", ActivityTheme.parseDate("yyyy-MM-dd HH:mm:ss", model.getStart()).getTime() + PurpleApp.SERVER_OFFSET) + " ~ " + ActivityTheme.formatTime("HH:mm", ActivityTheme.parseDate("yyyy-MM-dd HH:mm:ss", model.getEnd()).getTime() + PurpleApp.SERVER_OFFSET));
        // Only the value 1 shows the clock and any other value hides it, so a reused row never
        // keeps an icon from the row it showed before.
        if (model.getHas_archive() == 1) {
            holder.imageClock.setVisibility(View.VISIBLE);
        } else {
            holder.imageClock.setVisibility(View.GONE);
        }
        // Both listeners capture `position` as it was at bind time and are replaced on each bind.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    holder.itemView.setBackgroundResource(DrawableResources.item_channel_grid_bg);
                    return;
                }
                callback.invoke(model, position, false);
                holder.itemView.setBackgroundResource(DrawableResources.item_channel_grid_selected_bg);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the selection moves. Example: with pos at 1, clicking
                // row 4 sets fromPos to 1 and pos to 4, so row 1 is redrawn white and row 4
                // yellow.
                callback.invoke(model, position, true);
                int fromPos = pos;
                pos = position;
                notifyItemChanged(fromPos);
                notifyItemChanged(pos);
            }
        });
        // Both text colours are set in each branch because recycled holders keep whatever colour
        // they had last.
        if (this.pos == position) {
            holder.txtTime.setTextColor(ContextCompat.getColor(this.mContext, ColorRes.yellow));
            holder.txtName.setTextColor(ContextCompat.getColor(this.mContext, ColorRes.yellow));
            return;
        }
        holder.txtTime.setTextColor(ContextCompat.getColor(this.mContext, ColorRes.white));
        holder.txtName.setTextColor(ContextCompat.getColor(this.mContext, ColorRes.white));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        onBindViewHolder((CatchDetailViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public CatchDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_catch_detail, parent, false);
        return new CatchDetailViewHolder(this, itemView);
    }

    public class CatchDetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageClock;
        public TextView txtName;
        public TextView txtTime;

        /**
         * Finds the title, time and clock views in the inflated row.
         */
        public CatchDetailViewHolder(XCCatchDetailRecyclerAdapter adapter, View view) {
            super(view);
            this.txtName = view.findViewById(ViewIds.txt_name);
            this.txtTime = view.findViewById(ViewIds.txt_time);
            this.imageClock = view.findViewById(ViewIds.image_clock);
        }
    }
}
