/*
 * Lets the user pick a subtitle text color or background color from a five-column grid, previewing
 * each clicked color and storing it in preferences. newInstance sets the context and the mode, and
 * setDismissListener must be called before the fragment is created, since onCreate closes the
 * dialog otherwise. onCreateView loads preferences and word models, binds the views, reads both
 * color arrays and finds the current index. It then styles the preview from the stored settings
 * and installs an adapter whose callback applies clicks. A back-key press notifies the dismiss
 * listener, and setupViews tracks the highlighted grid item on its own.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.SubtitleResources;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.adapter.SubtitleColorRecyclerAdapter;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class SelectColorDlgFragment extends DialogFragment {

    public interface DismissListener {
        void onDismiss();
    }

    public LiveVerticalGridView colorGrid;
    public TextView headerView, previewView;
    /**
     * Set only by newInstance; every load in onCreateView uses this field rather than the
     * fragment's attached context.
     */
    public Context context;
    public String[] textColors, backgroundColors;
    /**
     * Starts at the index AppHelper finds for the stored color, is passed to the adapter as its
     * initial selection, and is overwritten on each click.
     */
    public int selectedIndex = 0;
    public PreferenceHelper preferences;
    public boolean isTextColor = true;
    public WordModels words = new WordModels();
    public DismissListener dismissListener;

    public static SelectColorDlgFragment newInstance(Context context, boolean isTextColor) {
        SelectColorDlgFragment fragment = new SelectColorDlgFragment();
        fragment.context = context;
        fragment.isTextColor = isTextColor;
        return fragment;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (dismissListener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_select_color, container, false);
        preferences = new PreferenceHelper(context);
        // Must load before setupViews, which reads the header text from words.
        words = AppHelper.getWordModels(context);
        setupViews(view);

        // Both arrays are read whatever the mode, but the adapter and the click callback both use
        // only the array that matches isTextColor, so a position always indexes the same list.
        textColors = getResources().getStringArray(SubtitleResources.subtitle_colors);
        backgroundColors = getResources().getStringArray(SubtitleResources.subtitle_background_colors);
        selectedIndex = isTextColor ? AppHelper.findTextColorIndex(context, textColors) : AppHelper.findBackgroundColorIndex(context, backgroundColors);

        // The preview starts from the stored strings, not from the arrays; Color.parseColor throws
        // IllegalArgumentException if a stored value cannot be parsed.
        previewView.setBackgroundColor(Color.parseColor(preferences.getSubtitleBackground()));
        previewView.setTextColor(Color.parseColor(preferences.getSubtitleColor()));
        // The size is applied in points (COMPLEX_UNIT_PT), so a stored value of 10 renders as
        // 10pt.
        previewView.setTextSize(TypedValue.COMPLEX_UNIT_PT, preferences.getSubtitleSize());

        // Aplica e grava a cor escolhida quando o item é clicado
        Function2<Integer, Boolean, Unit> onSelected = (position, isClick) -> {
            // Calls with isClick false are ignored, so only a click changes the preview and writes
            // to preferences.
            if (!isClick) return Unit.INSTANCE;
            selectedIndex = position;
            if (isTextColor) {
                previewView.setTextColor(Color.parseColor(textColors[position]));
                preferences.setSubtitleColor(textColors[position]);
            } else {
                previewView.setBackgroundColor(Color.parseColor(backgroundColors[position]));
                preferences.setSubtitleBackground(backgroundColors[position]);
            }
            return Unit.INSTANCE;
        };

        String[] colors = isTextColor ? textColors : backgroundColors;
        colorGrid.setAdapter(new SubtitleColorRecyclerAdapter(colors, selectedIndex, onSelected));

        // Without a dialog, no back-key hook is installed and dismissListener is never called from
        // here.
        if (getDialog() != null)
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (dismissListener != null) dismissListener.onDismiss();
                }
                // Returning false leaves the key unconsumed, so the dialog's default back handling
                // still closes it after the listener has been told.
                return false;
            });

        return view;
    }

    private void setupViews(View view) {
        headerView = view.findViewById(ViewIds.txt_header);
        previewView = view.findViewById(ViewIds.txt_subtitle);
        colorGrid = view.findViewById(ViewIds.recycler_colors);
        colorGrid.setNumColumns(5);
        colorGrid.setLoop(false);
        colorGrid.setPreserveFocusAfterLayout(true);

        // A one-element array lets the anonymous listener replace the reference, since captured
        // locals must be effectively final; it holds the item whose selected state must be cleared
        // on the next change.
        View[] lastSelected = {null};
        colorGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position, int subPosition) {
                // The old item is cleared before the null check, so a null holder leaves no item
                // highlighted.
                if (lastSelected[0] != null) lastSelected[0].setSelected(false);
                // The grid reports a null holder when no child is selected.
                if (viewHolder == null) return;
                lastSelected[0] = viewHolder.itemView;
                lastSelected[0].setSelected(true);
            }
        });

        // The header text depends on the mode, and it reads words, so words must already be loaded
        // from AppHelper.
        headerView.setText(isTextColor ? words.getSubtitel_color() : words.getSubtitel_background());
    }
}
