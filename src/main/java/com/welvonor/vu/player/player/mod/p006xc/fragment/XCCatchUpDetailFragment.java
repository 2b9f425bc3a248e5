/*
 * Shows one stream's catch-up programme list as a single-column grid, and opens the catch-up
 * player when a selected entry has an archive. newInstance stores the context, list, stream id and
 * word models in public fields, and onCreateView then reads them. onCreateView inflates the
 * layout, configures the grid through setupRecycler, and hands the list plus a click callback to
 * XCCatchDetailRecyclerAdapter. These values are not put in an arguments Bundle, so a fragment
 * created any way other than newInstance starts with them null.
 */
package com.welvonor.vu.player.player.mod.p006xc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.activities.XCCatchUpPlayerActivity;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCCatchDetailRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;
import com.google.gson.Gson;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class XCCatchUpDetailFragment extends Fragment
{
    public Context context;
    public LiveVerticalGridView epgView;
    public List<CatchUpEpg> epgList;
    public int streamId;
    public WordModels wordModels;

    /**
     * Sets up a grid with one column and no wrap-around that keeps focus after relayout. It also
     * tracks selection so that only the current row's item view carries the selected state.
     */
    private void setupRecycler(View view) {
        epgView = view.findViewById(ViewIds.recycler_epg);
        epgView.setNumColumns(1);
        epgView.setPreserveFocusAfterLayout(true);
        epgView.setLoop(false);

        // Holds the item view that is currently marked as selected
        View[] selectedView = new View[]{null};

        // The one-element array lets this anonymous listener replace the stored view, since a
        // captured local variable cannot be reassigned.
        epgView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // The old view is cleared before the new one is marked, so moving from row 2 to
                // row 3 unselects row 2. A null child leaves no row selected.
                if (selectedView[0] != null) selectedView[0].setSelected(false);
                selectedView[0] = child != null ? child.itemView : null;
                if (selectedView[0] != null) selectedView[0].setSelected(true);
            }
        });

    }

    public static XCCatchUpDetailFragment newInstance(Context context, List<CatchUpEpg> epgList, int streamId, WordModels wordModels){
        XCCatchUpDetailFragment fragment = new XCCatchUpDetailFragment();
        fragment.context = context;
        fragment.epgList = epgList;
        fragment.streamId = streamId;
        fragment.wordModels = wordModels;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_catch_up_detail, container, false);
        setupRecycler(view);

        // The adapter calls this with the entry, its position and a selected flag. Nothing happens
        // unless the flag is true, and Unit.INSTANCE is returned because the Kotlin function type
        // needs a result.
        Function3<CatchUpEpg, Integer, Boolean, Unit> clickListener = new Function3<CatchUpEpg, Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(CatchUpEpg catchUpEpg, Integer position, Boolean isSelected) {

                if (isSelected) {
                    // Only a has_archive value of exactly 1 counts as playable. Values such as 0
                    // or 2 show the localized no-EPG message instead.
                    if(catchUpEpg.getHas_archive() != 1){
                        Toast.makeText(context, wordModels.getNo_epg_avaliable()+"", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(context, XCCatchUpPlayerActivity.class);
                        // The player gets the position together with the whole list as JSON, so it
                        // can look up the chosen entry and its neighbours itself. The stream id is
                        // sent as a String.
                        intent.putExtra("position", position);
                        intent.putExtra("stream_id", streamId+"");
                        intent.putExtra("epg_model", new Gson().toJson(epgList));
                        startActivity(intent);
                    }
                }

                return Unit.INSTANCE;
            }
        };

        epgView.setAdapter(new XCCatchDetailRecyclerAdapter(context, epgList, clickListener));
        // The first row is selected and focused at once, so remote navigation starts at the top of
        // the list.
        epgView.setSelectedPosition(0);
        epgView.requestFocus();

        return view;
    }
}
