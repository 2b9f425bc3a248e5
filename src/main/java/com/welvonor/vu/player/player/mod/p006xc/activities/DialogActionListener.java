/*
 * Dialog click listener that keeps only a kind and forwards the click to one static method. Kind 0
 * calls XCHomeActivity.callDismissExternalPlayerDialog, kind 1 XCSeriesInfoActivity.closeDialog,
 * and any other value cancelDialog.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogActionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                XCHomeActivity.callDismissExternalPlayerDialog(dialogInterface, which);
                break;
            case 1:
                XCSeriesInfoActivity.closeDialog(dialogInterface, which);
                break;
            default:
                XCSeriesInfoActivity.cancelDialog(dialogInterface, which);
                break;
        }
    }
}
