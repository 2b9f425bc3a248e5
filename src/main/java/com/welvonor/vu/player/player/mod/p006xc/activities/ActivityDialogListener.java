/*
 * Routes dialog button clicks to one of two activities, chosen by kind. Kind 0 goes to
 * XCHomeActivity and any other value to XCSeriesInfoActivity, each with the stored position plus
 * the clicked dialog and button.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityDialogListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    public final int kind;
    public final int position;

    /**
     * Position comes before kind here, unlike the field order.
     */
    public ActivityDialogListener(AppCompatActivity activity, int position, int kind) {
        this.position = position;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The cast must match kind: kind 0 with an activity that is not an XCHomeActivity throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                XCHomeActivity.callExternalPlayerStoreClicked((XCHomeActivity) this.activity, this.position, dialogInterface, which);
                break;
            default:
                XCSeriesInfoActivity.onItemDialogClick((XCSeriesInfoActivity) this.activity, this.position, dialogInterface, which);
                break;
        }
    }
}
