/*
 * Full-screen dialog for picking one sort option from a list of strings, with OK and Cancel
 * buttons. newInstance stores the context, options, starting index and listener directly in
 * fields. onCreateView loads the localized words, labels the buttons and header, and builds a
 * LiveSortRecyclerAdapter whose callback updates selectedIndex. OK passes the latest selectedIndex
 * to the listener through onSortSelected and closes; Cancel closes without reporting.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.activities.SettingDialogListener;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LiveSortDlgFragment extends DialogFragment {

    /**
     * This interface is empty. The OK handler casts the listener to SettingDialogListener, so any
     * listener passed in must also be one or the cast throws.
     */
    public interface OnSortSelectedListener {
    }

    /**
     * Must be used instead of the constructor, because onCreateView reads context, options and
     * selectedIndex from the fields set here.
     */
    public static LiveSortDlgFragment newInstance(Context context, List<String> options, int selectedIndex, OnSortSelectedListener listener) {
        LiveSortDlgFragment fragment = new LiveSortDlgFragment();
        fragment.context = context;
        fragment.options = options;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        return fragment;
    }

    public TextView headerText;
    public RecyclerView recyclerView;
    public Button okButton;
    public Button cancelButton;

    public LiveSortRecyclerAdapter sortAdapter;
    public OnSortSelectedListener listener;

    public Context context;
    public List<String> options;
    /**
     * Starts at the index given to newInstance, is updated by the adapter callback and is read
     * when OK is pressed.
     */
    public int selectedIndex = 0;
    /**
     * A default that onCreateView replaces with the words loaded for the stored context.
     */
    public WordModels words = new WordModels();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_live_sort, container, false);

        // Uses the context stored by newInstance, while the adapter below uses getContext().
        words = AppHelper.getWordModels(context);
        headerText = view.findViewById(ViewIds.txt_header);
        recyclerView = view.findViewById(ViewIds.recyclerGroups);
        okButton = view.findViewById(ViewIds.btn_ok);
        cancelButton = view.findViewById(ViewIds.btn_cancel);

        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText(words.getTime_format());

        // Only a true flag moves the selection; a false flag leaves selectedIndex unchanged.
        Function2<Integer, Boolean, Unit> onItemSelected = (index, ok) -> {
            if (ok) {
                selectedIndex = index;
            }
            return Unit.INSTANCE;
        };

        sortAdapter = new LiveSortRecyclerAdapter(getContext(), options, selectedIndex, onItemSelected);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(sortAdapter);
        // Scrolls so that the starting choice is visible when the dialog opens.
        recyclerView.scrollToPosition(selectedIndex);
        // Gives the list focus, so remote navigation starts in the options and not on the buttons.
        recyclerView.requestFocus();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener nothing is reported, but the dialog still closes.
                if (listener != null) ((SettingDialogListener) listener).onSortSelected(selectedIndex);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener, so any choice made in the list is dropped.
                dismiss();
            }
        });
        return view;
    }
}
