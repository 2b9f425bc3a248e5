/*
 * Shows season rows as text only. The background follows focus, while the text colour follows
 * selectedPosition: yellow for the selected row and white for the others. Focus reports the season
 * with false; a click calls selectSeason and then reports it with true. selectSeason redraws the
 * old and new rows, and bind reapplies their state through updateItemState.
 */
package com.welvonor.vu.player.player.mod.p006xc.adapter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.Season;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class XCSeasonRecyclerAdapter extends RecyclerView.Adapter<XCSeasonRecyclerAdapter.XCSeasonViewHolder> {

    public Context context;
    public List<Season> seasons;
    public Function3<Season, Integer, Boolean, Unit> onItemClick;

    /**
     * Starts at 0, so the first season shows as selected before any click; -1 would mean none,
     * which selectSeason checks for.
     */
    public int selectedPosition = 0;

    public XCSeasonRecyclerAdapter(Context context, List<Season> seasons, Function3<Season, Integer, Boolean, Unit> onItemClick) {
        this.context = context;
        this.seasons = seasons;
        this.onItemClick = onItemClick;
    }

    @Override
    public XCSeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_season, parent, false);
        return new XCSeasonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(XCSeasonViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        if (seasons == null) return 0;
        return seasons.size();
    }


    public class XCSeasonViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public XCSeasonViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(ViewIds.txt_name);
        }
    }

    public void bind(XCSeasonViewHolder holder, int position) {
        Season season = seasons.get(position);
        holder.title.setText(season.getName());

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateItemState(holder, position, hasFocus);
            }
        });

        // A rebind triggers no focus change event, so the state is applied here from the view's
        // current focus. If the row is focused at that moment, this call also reports the season
        // with false.
        updateItemState(holder, position, holder.itemView.isFocused());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSeason(position);

                // The season is read from the list at click time, not from the value captured at
                // bind.
                onItemClick.invoke(seasons.get(position), position, true);
            }
        });
    }

    /**
     * The background follows focus; the text colour follows selectedPosition instead.
     */
    private void updateItemState(XCSeasonViewHolder holder, int position, boolean hasFocus) {
        // Focus is reported before the background changes. The report goes through onItemClick
        // with false, so a null callback is not allowed here.
        if (hasFocus) {
            onItemClick.invoke(seasons.get(position), position, false);
            holder.itemView.setBackgroundResource(DrawableResources.item_season_selected_bg);
        } else {
            holder.itemView.setBackgroundResource(DrawableResources.item_season_bg);
        }

        if (position == selectedPosition) {
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.yellow));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, ColorRes.white));
        }
    }

    // redraws the item at the given position; the flag is not used
    public void refreshItem(int position, boolean selected) {
        notifyItemChanged(position);
    }

    public void setSeasons(List<Season> seasons) {
        // selectedPosition is not reset, so the same index stays yellow in the new list.
        this.seasons = seasons;
        notifyDataSetChanged();
    }

    public void selectSeason(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;

        // Nothing was selected before, so there is no old row to redraw; the field is public, so
        // -1 can only come from outside.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }

        notifyItemChanged(position);
    }
}
