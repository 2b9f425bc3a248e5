/*
 * Shows a full-screen list of audio track names with the current one marked, and reports the
 * clicked index to a TrackListener. newInstance stores the names, the starting index and the
 * listener in plain fields. onCreateView hands them to a LiveSortRecyclerAdapter, and the adapter
 * calls back onSelectionChanged for row events. A click closes the dialog before the listener is
 * told the new index.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.adapter.LiveSortRecyclerAdapter;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.util.List;

import kotlin.Unit;

public class AudioTrackDlgFragment extends DialogFragment {
    public List<String> trackNames;
    public LiveSortRecyclerAdapter adapter;
    public Context context;
    public RecyclerView recyclerView;
    public TextView txtHeader;
    public WordModels wordModels = new WordModels();

    public TrackListener listener;

    public static AudioTrackDlgFragment newInstance(Context context, List<String> nameList, int selectedItem, TrackListener listener) {
        AudioTrackDlgFragment fragment = new AudioTrackDlgFragment();
        fragment.context = context;
        fragment.trackNames = nameList;
        // This index is also the row scrolled to first, so it should be a valid position in
        // nameList.
        fragment.selectedIndex = selectedItem;
        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (listener == null) dismiss();
    }

    public int selectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_audio_track, container, false);

        // Covers a fragment built without newInstance: the view's context is then used to load the
        // word models.
        if (context == null) {
            context = view.getContext();
        }

        wordModels = AppHelper.getWordModels(context);

        txtHeader = view.findViewById(ViewIds.txt_header);
        recyclerView = view.findViewById(ViewIds.recyclerGroups);


        txtHeader.setText(wordModels.getAudio_track());


        // Passes a method reference as the callback, and the adapter's (position, isClick) pair
        // maps onto onSelectionChanged's parameters.
        adapter = new LiveSortRecyclerAdapter(getContext(), trackNames, selectedIndex, this::onSelectionChanged);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);
        // Brings the starting track into view and gives the list focus, so key presses reach the
        // list first.
        recyclerView.scrollToPosition(selectedIndex);
        recyclerView.requestFocus();


        return view;
    }



    private int orientation = 1;

    /**
     * The adapter calls this for row events. Only calls with `isClick` true count as a pick.
     * Others return null and leave the dialog open.
     */
    public Unit onSelectionChanged(Integer pos, Boolean isClick) {
        if (!isClick) {
            return null;
        }
        // Dismissing first means the listener runs while the dialog is already closing. A null
        // position is treated as track 0, both here and in the callback.
        this.dismiss();

        selectedIndex = pos != null ? pos : 0;

        if (listener != null) {
            listener.onTrackSelected(pos != null ? pos : 0);
        }

        return Unit.INSTANCE;
    }

    public interface TrackListener {
        void onTrackSelected(int index);
    }
}
