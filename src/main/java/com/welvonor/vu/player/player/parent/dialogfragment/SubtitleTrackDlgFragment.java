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
import kotlin.jvm.functions.Function2;

/**
 * Lists subtitle tracks and reports the chosen index. Items, selection and listener live only in
 * fields, so a recreated instance holds none of them and closes itself.
 */
public class SubtitleTrackDlgFragment extends DialogFragment {

    public List<String> items;
    public int selectedIndex = 0;
    public OnTrackSelectedListener listener;
    public Context context;

    public TextView headerText;
    public RecyclerView recyclerView;
    public LiveSortRecyclerAdapter adapter;

    // Language Model
    public WordModels words = new WordModels();

    public interface OnTrackSelectedListener {
        void onTrackSelected(int index);
    }

    /**
     * Creates a new instance of SubtitleTrackDlgFragment.
     *
     * @param context       Context
     * @param items         List of subtitle track names
     * @param selectedIndex Currently selected index
     * @param listener      Callback for track selection
     * @return New SubtitleTrackDlgFragment instance
     */
    public static SubtitleTrackDlgFragment newInstance(Context context, List<String> items,
                                                       int selectedIndex, OnTrackSelectedListener listener) {
        SubtitleTrackDlgFragment fragment = new SubtitleTrackDlgFragment();
        fragment.context = context;
        fragment.items = items;
        fragment.selectedIndex = selectedIndex;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Word models are read with the context given to newInstance, while the adapter and layout
        // manager use the attached context.
        View view = inflater.inflate(LayoutIds.fragment_subtitle_track, container, false);

        // Load language words
        words = AppHelper.getWordModels(context);

        // Initialize views
        headerText = view.findViewById(ViewIds.txt_header);
        recyclerView = view.findViewById(ViewIds.recyclerGroups);

        // Set header text
        headerText.setText(words.getSubtitle());

        // Create adapter with selection callback
        Function2<Integer, Boolean, Unit> selectionCallback = (index, isSelected) -> {
            // Only a selection closes the dialog. Dismissal happens before the listener runs, and
            // the lambda must return Unit.INSTANCE to fit the Kotlin function type.
            if (isSelected) {
                dismiss();
                selectedIndex = index;
                if (listener != null) {
                    listener.onTrackSelected(index);
                }
            }
            return Unit.INSTANCE;
        };

        adapter = new LiveSortRecyclerAdapter(this.getContext(), items, selectedIndex, selectionCallback);

        // Setup RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The adapter is set before scrolling to selectedIndex and requesting focus, since both
        // act on the populated list.
        recyclerView.setAdapter(adapter);

        // Scroll to selected item
        recyclerView.scrollToPosition(selectedIndex);

        // Request focus
        recyclerView.requestFocus();

        return view;
    }
}
