/*
 * Full-screen dialog that asks for a password of up to four characters and reports the result
 * through LockListener. newInstance stores the expected password. The caller must register a
 * listener with setLockListener before the dialog is created, because onCreate dismisses when none
 * is set. On OK, empty input calls onEmpty, a match dismisses and calls onCorrectPassword, and a
 * mismatch calls onWrongPassword and clears the field for another try.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;

public class LockDlgFragment extends DialogFragment {


    public EditText passwordInput;
    public Button okButton;
    public LockListener listener;
    public String expectedPassword;

    public interface LockListener {
        void onCorrectPassword();
        void onWrongPassword();
        void onEmpty();
    }

    public static LockDlgFragment newInstance(String password) {
        LockDlgFragment dialogFragment = new LockDlgFragment();
        dialogFragment.expectedPassword = password;
        return dialogFragment;
    }

    public void setLockListener(LockListener lockListener) {
        this.listener = lockListener;
    }

    //Views
    private void initViews(View view) {
        passwordInput = view.findViewById(ViewIds.et_pass);
        okButton = view.findViewById(ViewIds.btn_ok);

        // Password is limited to 4 characters
        if (passwordInput != null) {
            // LengthFilter cuts typed or pasted input down to four characters.
            passwordInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(4)
            });
        }

        // Set click listener
        if (okButton != null) {
            okButton.setOnClickListener(v -> onOkClicked(v));
        }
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
        View v = inflater.inflate(LayoutIds.fragment_lock, container, false);
        initViews(v);
        return v;
    }

    private void onOkClicked(View v) {
        String enteredPassword = "";
        if (passwordInput == null) return;

        if(passwordInput.getText() != null) {
            enteredPassword = passwordInput.getText().toString();
        }

        // Enter password or not?
        if (TextUtils.isEmpty(enteredPassword)) {
            if(listener != null) {
                listener.onEmpty();
            }
            return;
        }

        // check the password is valid ?
        String expectedPwStr = (expectedPassword != null) ? expectedPassword : "";
        // The comparison ignores case, so with an expected "ab12" the input "AB12" is accepted.
        if (expectedPwStr.equalsIgnoreCase(enteredPassword)) {
            // The dialog is dismissed before the listener runs, so onCorrectPassword acts while
            // the dialog is already closing.
            dismiss();
            if(listener != null) {
                listener.onCorrectPassword();
            }
        } else {
            if(listener != null) {
                listener.onWrongPassword();
            }
            // Only a wrong entry clears the field; the empty case has already returned.
            passwordInput.setText("");
        }
    }

}
