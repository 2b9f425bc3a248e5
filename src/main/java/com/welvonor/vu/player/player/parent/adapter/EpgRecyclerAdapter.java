/*
 * Binds CatchUpEpg entries to rows that show a decoded title and a start–stop time range. The
 * timestamps are multiplied by 1000, from seconds to milliseconds, and formatted with the time
 * format AppHelper returns for the context. The two times are joined as "start ~ stop". setEpgs
 * replaces the list and redraws everything.
 */
package com.welvonor.vu.player.player.parent.adapter;

import app.player.ActivityTheme;

import com.welvonor.vu.player.player.parent.helper.AppHelper;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;

import java.util.List;

/**
 * Short EPG list of the live screen. The first row is drawn in yellow; all other rows are white.
 * No row takes focus, so the channel list keeps it.
 */
public class EpgRecyclerAdapter extends RecyclerView.Adapter<EpgRecyclerAdapter.EpgViewHolder> {
    public Context context;
    /**
     * May be null, which gives zero rows; bindEpg is only reached for positions below the list
     * size.
     */
    public List<CatchUpEpg> epgs;

    public EpgRecyclerAdapter(Context context, List<CatchUpEpg> epgs) {
        this.context = context;
        this.epgs = epgs;
    }

    public void setEpgs(List<CatchUpEpg> epgs) {
        this.epgs = epgs;
        notifyDataSetChanged();
    }

    public void bindEpg(@NonNull EpgRecyclerAdapter.EpgViewHolder holder, int position) {
        CatchUpEpg epg = this.epgs.get(position);
        holder.titleView.setText(ActivityTheme.decodeTitle(epg.getTitle()));
        // If reading or formatting either time throws, the exception is swallowed and the time
        // view is left as it was, so a recycled row keeps its earlier text.
        try{
            // Example: a start of 3600 seconds becomes 3,600,000 milliseconds before formatting.
            Long start = epg.getStart_timestamp() * 1000L;
            Long stop = epg.getStop_timestamp() * 1000L;

            String startText = ActivityTheme.formatTime(AppHelper.getTimeFormat(this.context), start);
            String stopText = ActivityTheme.formatTime(AppHelper.getTimeFormat(this.context), stop);

            // Shows text such as "20:00 ~ 21:00", depending on the chosen time format.
            holder.timeView.setText(startText + " ~ " + stopText);
        }catch (Exception e) {

        }

        // Both branches set the colour because holders are recycled; a view reused from row 0 must
        // be turned back to white.
        if (position != 0) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
            holder.timeView.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.yellow));
            holder.timeView.setTextColor(ContextCompat.getColor(context, ColorRes.yellow));
        }
    }

    @NonNull
    public EpgRecyclerAdapter.EpgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_epg, parent, false);
        return new EpgViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EpgRecyclerAdapter.EpgViewHolder holder, int position) {
        bindEpg(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return epgs == null ? 0 : epgs.size();
    }

    public class EpgViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;

        public EpgViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(ViewIds.txt_time);
            titleView = itemView.findViewById(ViewIds.txt_name);
        }
    }
}
