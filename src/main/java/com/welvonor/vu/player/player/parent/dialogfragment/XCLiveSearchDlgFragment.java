/*
 * Shows a full-screen dialog that lists one category's live channels and filters them by the text
 * typed into a search field. Each text change queries the SeriesRepository singleton with the
 * category, the filter and the showAll flag, then replaces the grid's adapter. The adapter
 * callback records the focused row. On a click it hands the channel to the listener and closes the
 * dialog. A dialog key listener moves focus between the field and the grid, because the field
 * stays unfocusable until DPAD up is pressed on the first row. newInstance only sets plain fields,
 * so setListener must also be called before the dialog is shown.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveChannelAdapter;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;

import java.util.List;

import app.network.SeriesRepository;
import kotlin.Unit;

public class XCLiveSearchDlgFragment extends DialogFragment {

    public Context context;
    public CategoryModel category;
    public ChannelSelectListener listener;
    public boolean showAll;
    public LiveVerticalGridView channelGrid;
    public EditText searchField;

    /**
     * Stays -1 until the adapter reports a row; the key listener compares it with 0 to detect the
     * top of the list.
     */
    public int selectedPosition = -1;

    public static XCLiveSearchDlgFragment newInstance(Context context, CategoryModel category, boolean showAll) {
        XCLiveSearchDlgFragment fragment = new XCLiveSearchDlgFragment();
        fragment.context = context;
        fragment.category = category;
        fragment.showAll = showAll;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_search, container, false);
        initViews(view);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke runs a full repository query and builds a new adapter over the
                // result.
                search(s.toString());
            }
        });
        // The empty filter fills the grid before any typing; which channels it yields is decided
        // by the repository.
        search("");

        // Keeping the field unfocusable lets the grid take initial focus and keeps DPAD navigation
        // out of the field; only the key listener below makes it focusable again.
        searchField.setFocusable(false);
        channelGrid.requestFocus();

        if (getDialog() != null) {
            // DPAD up on the first channel moves focus to the search field, DPAD down moves it back to the grid
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // selectedPosition is whatever row the adapter last reported, so after
                            // moving to the first channel it is 0 and the next DPAD up jumps to
                            // the field.
                            if (channelGrid.hasFocus() && selectedPosition == 0) {
                                searchField.setFocusable(true);
                                searchField.requestFocus();
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (searchField.hasFocus()) {
                                searchField.setFocusable(false);
                                channelGrid.requestFocus();
                                return true;
                            }
                        }
                    }
                    // Returning false lets every other key reach normal dispatch, so the grid
                    // still scrolls.
                    return false;
                }
            });
        }

        return view;
    }

    private void initViews(View view) {
        searchField = view.findViewById(ViewIds.et_search);
        channelGrid = view.findViewById(ViewIds.recycler_channels);

        // One column makes the grid a single vertical list, so row position 0 is the top entry.
        channelGrid.setNumColumns(1);
        channelGrid.setLoop(false);
        channelGrid.setPreserveFocusAfterLayout(true);
        // A one-element array lets the anonymous listener reassign the last selected view while
        // the local stays effectively final.
        final View[] lastSelected = {null};
        channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpos) {
                // The previous row's selected state is cleared before the new row is marked, so at
                // most one row looks selected; a null child only clears it.
                if (lastSelected[0] != null) {
                    lastSelected[0].setSelected(false);
                }
                if (child != null) {
                    lastSelected[0] = child.itemView;
                    child.itemView.setSelected(true);
                }
            }
        });
    }

    public void setListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    public void search(String filter) {
        SeriesRepository repository = SeriesRepository.getInstance();
        List<EPGChannel> channelSearchList = repository.getChannels(category, filter, showAll, 0);
        // The callback stores the position on every call, and only when isClicked is true does it
        // notify the listener and dismiss.
        RecyclerLiveChannelAdapter adapter = new RecyclerLiveChannelAdapter(context, channelSearchList, -1, false, (model, position, isClicked, drawEpg) -> {
            selectedPosition = position;
            if (isClicked) {
                if (listener != null) {
                    listener.onChannelSelected(model);
                }
                dismiss();
            }
            return Unit.INSTANCE;
        });
        // Setting a new adapter discards the previous list and its view holders.
        channelGrid.setAdapter(adapter);
    }


    /**
     * Receives the chosen channel just before the dialog dismisses itself.
     */
    public interface ChannelSelectListener {
        void onChannelSelected(EPGChannel channel);
    }
}
