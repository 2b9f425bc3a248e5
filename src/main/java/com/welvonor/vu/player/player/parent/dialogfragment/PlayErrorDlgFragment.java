/*
 * Shows a full-screen error dialog with a title, a description and two buttons, Play Next and
 * Exit, that report the user's choice to a caller-supplied listener. The caller builds it with
 * newInstance and must call setListener before the fragment is created, because onCreate closes
 * the dialog when no listener is set. onCreateView inflates the layout and hands it to setupViews.
 * setupViews fills the text from the fields newInstance set, uses hidePlayNext to pick button
 * visibility and focus, and routes clicks to the listener.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;

public class PlayErrorDlgFragment extends DialogFragment {

    /**
     * These are held only in plain fields, not in a Bundle; setupViews shows an empty string when
     * either is null.
     */
    public String title;
    public String description;
    /**
     * When true, Play Next is GONE and Exit takes focus; otherwise Play Next is shown and focused
     * first.
     */
    public boolean hidePlayNext = false;
    public TextView titleView, descriptionView;
    public Button playNextButton, exitButton;

    public interface PlayErrorListener{
        void onPlayNextClick();
        void onExitClick();
    }

    public PlayErrorListener listener;


    public static PlayErrorDlgFragment newInstance(String sTitle, String sDesc, boolean hidePlayNext) {
        PlayErrorDlgFragment fragment = new PlayErrorDlgFragment();
        fragment.title = sTitle;
        fragment.description = sDesc;
        fragment.hidePlayNext = hidePlayNext;
        return fragment;
    }

    public void setListener(PlayErrorListener listener){
        this.listener=listener;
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
        View view = inflater.inflate(LayoutIds.fragment_exit, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View v) {
        titleView = v.findViewById(ViewIds.txt_quit);
        descriptionView = v.findViewById(ViewIds.txt_description);
        exitButton = v.findViewById(ViewIds.btn_ok);
        // Exit is bound to the btn_ok view and Play Next to btn_cancel, so swapping these ids
        // swaps which callback each visible button fires.
        playNextButton = v.findViewById(ViewIds.btn_cancel);
        titleView.setText(title != null ? title : "");
        descriptionView.setText(description != null ? description : "");
        titleView.setAllCaps(true);
        exitButton.setText("Exit");
        playNextButton.setText("Play Next");
        // A GONE view cannot hold focus, so focus has to move to Exit when Play Next is hidden.
        if (hidePlayNext){
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        }else {
            playNextButton.setVisibility(View.VISIBLE);
            playNextButton.requestFocus();
        }
        playNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onPlayNextClick();
                // The listener is told before dismiss() runs.
                dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike Play Next, no dismiss() follows here, so the dialog stays shown until
                // something else closes it.
                if (listener != null) listener.onExitClick();
            }
        });
    }

}
