package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.activities.SettingDialogListener;

/**
 * Update prompt. With forceUpdate, OK starts the update and leaves the dialog open; otherwise OK
 * and Cancel both just close it.
 */
public class UpdateDlgFragment extends DialogFragment implements View.OnClickListener {

    // UI Components
    public TextView descriptionText;
    public Button okButton, cancelButton;

    // State
    public String message = "", okText = "", cancelText = "";
    public boolean forceUpdate = false;
    
    // Callback
    public UpdateCallback callback;

    /**
     * Creates a new instance of UpdateDlgFragment.
     *
     * @param context    Context
     * @param message    The update message to display
     * @param okText     Text for the OK button
     * @param cancelText Text for the Cancel button
     * @param forceUpdate Whether this is a mandatory update
     * @return New UpdateDlgFragment instance
     */
    public static UpdateDlgFragment newInstance(Context context, String message, String okText, String cancelText, boolean forceUpdate) {
        // Values are kept in fields, not arguments, so they exist only in this instance.
        UpdateDlgFragment fragment = new UpdateDlgFragment();
        fragment.message = message;
        fragment.forceUpdate = forceUpdate;
        fragment.okText = okText;
        fragment.cancelText = cancelText;
        return fragment;
    }

    /**
     * Sets the callback for update actions.
     *
     * @param callback The update callback
     */
    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The callback is kept only in a field: a dialog the system recreates has none and closes.
        if (callback == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_update, container, false);
        
        // Initialize views
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        // TextViews
        descriptionText = view.findViewById(ViewIds.txt_description);

        // Buttons
        okButton = view.findViewById(ViewIds.btn_ok);
        cancelButton = view.findViewById(ViewIds.btn_cancel);

        // Set click listeners
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Set texts
        descriptionText.setText(message);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.btn_ok) {
            // When forced, callback must be set and be a SettingDialogListener, because
            // UpdateCallback declares no methods. Otherwise the cast or the call throws.
            if (forceUpdate) {
                // Force update - call the callback and keep the dialog open
                ((SettingDialogListener) callback).startUpdate();
                return;
            }
            dismiss();
        } else if (id == ViewIds.btn_cancel) {
            // Cancel closes the dialog even when forceUpdate is set.
            dismiss();
        }
    }

    /**
     * Callback interface for update actions
     */
    public interface UpdateCallback {
    }
}
