/*
 * Shows a full-screen confirm-or-cancel dialog whose title, description and button labels come
 * from newInstance and are kept in plain fields. onCreate applies the style, onCreateView inflates
 * the layout and has bindViews fill the texts and wire both buttons, and each button reports to
 * the ExitListener. setListener must be called before the dialog is created, because onCreate
 * closes it when no listener is set.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class ExitDlgFragment extends DialogFragment {

    /**
     * These texts are read once in bindViews and are not put in an arguments Bundle, so they must
     * be set before the view is created.
     */
    public String titleText;
    public String descriptionText;
    public String okLabel;
    public String cancelLabel;

    public TextView titleView;
    public TextView descriptionView;
    public Button okButton;
    public Button cancelButton;

    public ExitListener listener;

    /**
     * onConfirm runs just before the dialog closes, while onCancel runs with the dialog left open;
     * the Back key triggers neither.
     */
    public interface ExitListener {
        void onConfirm();
        void onCancel();
    }

    public static ExitDlgFragment newInstance(
            String title, String description, String okText, String cancelText) {
        ExitDlgFragment fragment = new ExitDlgFragment();
        fragment.titleText = title;
        fragment.descriptionText = description;
        fragment.okLabel = okText;
        fragment.cancelLabel = cancelText;
        return fragment;
    }

    public void setListener(ExitListener exitListener) {
        this.listener = exitListener;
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
        View rootView = inflater.inflate(LayoutIds.fragment_exit, container, false);
        bindViews(rootView);

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is acted on only at key-down: the dialog closes without calling the
                    // listener, and returning true marks that event as handled.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Focus starts on the cancel button, so pressing select straight away triggers cancel
        // rather than confirm.
        cancelButton.requestFocus();
        return rootView;
    }

    private void bindViews(@NonNull View root) {
        // The four views are used without null checks, so the layout must contain all four ids; a
        // null text shows as empty.
        titleView = root.findViewById(ViewIds.txt_quit);
        descriptionView = root.findViewById(ViewIds.txt_description);
        okButton = root.findViewById(ViewIds.btn_ok);
        cancelButton = root.findViewById(ViewIds.btn_cancel);

        titleView.setText(titleText);
        descriptionView.setText(descriptionText);
        okButton.setText(okLabel);
        cancelButton.setText(cancelLabel);

        cancelButton.setOnClickListener(this::cancelExit);
        okButton.setOnClickListener(this::confirmExit);
    }

    private void confirmExit(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void cancelExit(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
