/*
 * Shows a full-screen single-choice list of languages and reports the chosen index to a listener
 * when OK is pressed. newInstance stores the host context, the list, the starting index and the
 * listener in fields, and onCreateView builds the adapter from them. The adapter's callback moves
 * selectedIndex each time a row is checked. OK hands that index to the listener and closes, while
 * Cancel closes without calling it.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.adapter.LanguageRecyclerViewAdapter;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.parentmodel.LanguageModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.util.List;

import kotlin.Unit;

public class LanguageDlgFragment extends DialogFragment {
    public LanguageRecyclerViewAdapter adapter;
    public TextView headerText;
    public RecyclerView recyclerView;
    public Button okButton;
    public Button cancelButton;
    public Context hostContext;
    public LanguageSelectListener listener;
    public List<LanguageModel> languages;
    /**
     * Position in languages of the current choice. It starts at the caller's value and follows
     * checked rows until OK reads it.
     */
    public int selectedIndex = 0;
    public WordModels words = new WordModels();

    public static LanguageDlgFragment newInstance(Context context,List<LanguageModel> languages,int selectedIndex,LanguageSelectListener listener) {
        LanguageDlgFragment dialogFragment = new LanguageDlgFragment();
        dialogFragment.hostContext = context;
        dialogFragment.languages = languages;
        dialogFragment.selectedIndex = selectedIndex;
        dialogFragment.listener = listener;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_language, container, false);
        // Button and header labels come from the word list loaded for the host context, so they
        // follow the app's chosen wording rather than layout strings.
        words = AppHelper.getWordModels(hostContext);
        okButton = v.findViewById(ViewIds.btn_ok);
        cancelButton = v.findViewById(ViewIds.btn_cancel);
        headerText = v.findViewById(ViewIds.txt_header);
        recyclerView = v.findViewById(ViewIds.recyclerGroups);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText(words.getChange_language());
        //set data to view list
        adapter = new LanguageRecyclerViewAdapter(getContext(), languages,selectedIndex ,
                (pos, checked) -> {
                    // Uncheck events are ignored, so selectedIndex keeps the last row that was
                    // checked, or the starting index if none was.
                    if(checked) {
                        selectedIndex = pos;
                    }
                    return Unit.INSTANCE;
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Scrolling to the starting index keeps the current language in view on open, so with
        // index 12 the list shows row 12 rather than the top. Requesting focus lets key navigation
        // begin inside the list.
        recyclerView.scrollToPosition(selectedIndex);
        recyclerView.requestFocus();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // The listener gets the index before dismiss runs, so the caller sees the
                    // choice while the dialog is still attached.
                    listener.onLanguageSelected(selectedIndex);
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener call here, so the caller's previous language choice is untouched.
                dismiss();
            }
        });

        return v;
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(int selectedIndex);
    }
}
