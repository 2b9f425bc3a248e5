/*
 * Shows EPG entries as rows of start-to-end time and title, or, for marker entries, as a
 * weekday-and-date line. Each row also has an archive icon, and headers and the programme on air
 * are yellow. setItems swaps the whole list, and a null list gives no rows. Binding parses each
 * entry's server-time strings, adds PurpleApp.SERVER_OFFSET and formats the result with
 * timeFormat. Clicks go through the static onProgramClick to onItemClick with the entry and its
 * position, while focus only swaps the row background.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import app.player.ActivityTheme;
import app.ui.widget.AdapterClickListener;
import app.ui.widget.AdapterFocusListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The full EPG of one channel (FullEpgDlgFragment): programme rows with their times and archive
 * mark, and date header rows (epg_id Integer.MAX_VALUE). Clicks report (programme, position).
 */
public class ProgramRecyclerAdapter extends RecyclerView.Adapter<ProgramRecyclerAdapter.XCProgramViewHolder> {
    public Context context;
    public List<CatchUpEpg> programs;
    /**
     * Pattern for each end of a programme's time range, passed to ActivityTheme.formatTime; header
     * rows ignore it and use "EEEE dd/MM".
     */
    public String timeFormat;
    /**
     * Called with the clicked entry and its adapter position; its Unit result is ignored.
     */
    public Function2<CatchUpEpg, Integer, Unit> onItemClick;

    public ProgramRecyclerAdapter(Context context, List<CatchUpEpg> programs, String timeFormat, Function2<CatchUpEpg, Integer, Unit> onItemClick) {
        this.context = context;
        this.programs = programs;
        this.timeFormat = timeFormat;
        this.onItemClick = onItemClick;
    }

    /**
     * A null list is accepted and shows no rows, because getItemCount checks for it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<CatchUpEpg> programs) {
        this.programs = programs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }

    @NonNull
    @Override
    public XCProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XCProgramViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XCProgramViewHolder holder, int position) {
        CatchUpEpg program = programs.get(position);
        // Times are the server's "yyyy-MM-dd HH:mm:ss" shifted by the server offset, as the live
        // screen shows them.
        long start = ActivityTheme.parseDate("yyyy-MM-dd HH:mm:ss", program.getStart()).getTime() + PurpleApp.SERVER_OFFSET;
        // An entry with epg_id Integer.MAX_VALUE is a date header; it only needs a start, so its
        // end string is parsed only in the programme branch.
        boolean header = program.getEpg_id() == Integer.MAX_VALUE;
        if (header) {
            holder.timeView.setText(ActivityTheme.formatTime("EEEE dd/MM", start));
            holder.nameView.setText("");
        } else {
            long end = ActivityTheme.parseDate("yyyy-MM-dd HH:mm:ss", program.getEnd()).getTime() + PurpleApp.SERVER_OFFSET;
            // The two formatted times are joined with " - " to give one range per row.
            holder.timeView.setText(ActivityTheme.formatTime(timeFormat, start) + " - " + ActivityTheme.formatTime(timeFormat, end));
            holder.nameView.setText(ActivityTheme.decodeTitle(program.getTitle()));
        }
        // has_archive must be exactly 1 to show the catch-up icon; any other value hides it, which
        // also resets a recycled row.
        holder.archiveIcon.setVisibility(program.getHas_archive() == 1 ? View.VISIBLE : View.GONE);
        // Date headers and the programme on air now are yellow.
        int color = header || program.getNow_playing() == 1 ? ColorRes.yellow : ColorRes.white;
        holder.timeView.setTextColor(ContextCompat.getColor(context, color));
        holder.nameView.setTextColor(ContextCompat.getColor(context, color));
        // Listeners are replaced on every bind so a recycled row reports its current entry and
        // position; header rows get them too and are clickable.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, position, program, 1));
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(this, holder, program, position, 1));
    }

    public static void onProgramClick(ProgramRecyclerAdapter adapter, CatchUpEpg program, int position, View view) {
        adapter.onItemClick.invoke(program, position);
    }

    /**
     * Only the background changes; unlike the episode row, focus here never invokes the callback.
     */
    public static void onProgramFocusChange(ProgramRecyclerAdapter adapter, XCProgramViewHolder holder, CatchUpEpg program, int position, View view, boolean hasFocus) {
        view.setBackgroundResource(hasFocus ? DrawableResources.live_teim_focus_bg : ColorRes.item_channel_bg);
    }

    /**
     * Finds the time, name and archive views once per inflated row.
     */
    public static class XCProgramViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeView, nameView;
        public final ImageView archiveIcon;

        public XCProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(ViewIds.txt_time);
            nameView = itemView.findViewById(ViewIds.txt_name);
            archiveIcon = itemView.findViewById(ViewIds.image_catch);
        }
    }
}
