/*
 * A full-screen dialog. onCreateView inflates the layout, creates the PreferenceHelper and the
 * localized words that onClick later uses, and sends clicks on both buttons to onClick, so onClick
 * depends on onCreateView having run. Cancel, and OK with valid input, close the dialog. When a
 * check on OK fails, a toast is shown and the dialog stays open so the user can correct the entry.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

/**
 * Changes the parental-control PIN, the one LockDlgFragment checks through getPinCode. OK stores
 * the new PIN only when the current one is entered correctly (ignoring case, as LockDlgFragment
 * compares) and the new one is not empty.
 */
public class ParentControlDlgFragment extends DialogFragment implements View.OnClickListener {
    public EditText oldPinInput, newPinInput;
    public PreferenceHelper preferenceHelper;
    /**
     * This empty WordModels is replaced in onCreateView by the cached words from AppHelper.
     */
    public WordModels words = new WordModels();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_parent_control, container, false);
        preferenceHelper = new PreferenceHelper(requireContext());
        words = AppHelper.getWordModels(requireContext());
        oldPinInput = v.findViewById(ViewIds.et_old_pin);
        newPinInput = v.findViewById(ViewIds.et_new_pin);
        Button okButton = v.findViewById(ViewIds.btn_ok);
        Button cancelButton = v.findViewById(ViewIds.btn_cancel);
        ((TextView) v.findViewById(ViewIds.txt_header)).setText(words.getParent_control());
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Any click other than OK, which here means Cancel, skips saving and falls through to
        // dismiss.
        if (view.getId() == ViewIds.btn_ok) {
            String newPin = newPinInput.getText().toString();
            // The stored PIN reads as "0000" until one is set, so the first change needs that
            // value. For example, a stored "abcd" accepts "ABCD" as the old PIN.
            if (!preferenceHelper.getPinCode().equalsIgnoreCase(oldPinInput.getText().toString())) {
                Toast.makeText(requireContext(), words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            }
            // This is checked after the old PIN, so a wrong old PIN is reported first even when
            // the new field is empty.
            if (newPin.isEmpty()) {
                Toast.makeText(requireContext(), words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            }
            // SharedPreferences.apply updates the in-memory value at once, so a PreferenceHelper
            // created later reads the new PIN straight away.
            preferenceHelper.setPinCode(newPin);
        }
        dismiss();
    }
}
