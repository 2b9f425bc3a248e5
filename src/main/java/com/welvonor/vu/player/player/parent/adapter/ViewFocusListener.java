/*
 * Sends a focus change to one of four handlers picked by kind, casting target to the type that
 * kind expects. Any kind above 2 takes the last branch.
 */
package com.welvonor.vu.player.player.parent.adapter;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.C_2;
import com.google.android.material.textfield.c_2;
import com.google.android.material.textfield.h_2;

public final class ViewFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public ViewFocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                HideCategoryRecyclerViewAdapter.handleFocusChange((HideCategoryRecyclerViewAdapter.HideCategoryViewHolder) target, view, hasFocus);
                return;
            case 1:
                // The call below runs only when none of the EditText fields in target holds focus,
                // so moving focus between them skips it. An empty array always reaches it.
                for (EditText numberField : (EditText[]) target) {
                    if (numberField.hasFocus()) {
                        return;
                    }
                }
                C_2.j(view, false);
                return;
            case 2:
                c_2 textInputLayout = (c_2) target;
                textInputLayout.t(textInputLayout.u());
                return;
            default:
                h_2 passwordVisibilityToggle = (h_2) target;
                // The focus state is stored before q runs, and on focus loss two more updates
                // follow.
                passwordVisibilityToggle.l = hasFocus;
                passwordVisibilityToggle.q();
                if (!hasFocus) {
                    passwordVisibilityToggle.t(false);
                    passwordVisibilityToggle.m = false;
                }
        }
    }
}
