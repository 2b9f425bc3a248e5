/*
 * Shows a full-screen single-choice list of strings and reports the chosen index. newInstance
 * passes the items, header, starting index and listener through plain fields. onCreateView builds
 * the list with LiveSortRecyclerAdapter, whose select callback updates selectedIndex, and the OK
 * button passes that index to the SelectionListener before closing. Cancel closes without calling
 * the listener, so the caller only hears about a confirmed choice.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ExternalPlayerDlgFragment extends DialogFragment {


    public LiveSortRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public Button okButton;
    public Button cancelButton;
    public TextView headerView;
    public List<String> items;
    /**
     * Starts at 0 unless newInstance supplies another value; the adapter callback overwrites it
     * and the OK button sends it.
     */
    public int selectedIndex = 0;
    public SelectionListener listener;
    /**
     * The context from newInstance is used only to load the word models; the adapter and the
     * layout manager use getContext() instead.
     */
    public Context context;
    public String headerText;
    /**
     * This default is replaced in onCreateView by AppHelper.getWordModels, which supplies the OK
     * and Cancel labels.
     */
    public WordModels wordModels = new WordModels();

    public interface SelectionListener {
        void onItemSelected(int index);
    }

    public static ExternalPlayerDlgFragment newInstance(
            Context context,
            List<String> items,
            String headerText,
            int selectedIndex,
            SelectionListener listener) {
        ExternalPlayerDlgFragment fragment = new ExternalPlayerDlgFragment();
        fragment.context = context;
        fragment.items = items;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        fragment.headerText = headerText;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (listener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_external_player, container, false);
        wordModels = AppHelper.getWordModels(context);
        okButton = rootView.findViewById(ViewIds.btn_ok);
        cancelButton = rootView.findViewById(ViewIds.btn_cancel);
        headerView = rootView.findViewById(ViewIds.txt_header);
        recyclerView = rootView.findViewById(ViewIds.recyclerGroups);

        okButton.setText(wordModels.getOk());
        cancelButton.setText(wordModels.getCancel());
        headerView.setText(headerText);

        // The adapter reports (position, selected), and only a true flag moves selectedIndex.
        // After row 2 is picked, a later (2, false) call leaves 2 stored, so OK still returns it.
        Function2<Integer, Boolean, Unit> onItemSelect = (position, selected) -> {
            if (Boolean.TRUE.equals(selected)) {
                selectedIndex = position;
            }
            return Unit.INSTANCE;
        };

        // The starting index is also passed to the adapter, and the list then scrolls to that row
        // and takes focus.
        adapter = new LiveSortRecyclerAdapter(getContext(), items, selectedIndex, onItemSelect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(selectedIndex);
        recyclerView.requestFocus();

        okButton.setOnClickListener(this::confirmSelection);
        cancelButton.setOnClickListener(this::dismissDialog);

        return rootView;
    }
    /**
     * The listener gets the last index stored by the callback and runs before dismiss, while the
     * dialog is still attached.
     */
    private void confirmSelection(View view) {
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
        dismiss();
    }
    private void dismissDialog(View view) {
       dismiss();
    }
}
