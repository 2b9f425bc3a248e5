package com.welvonor.vu.player.player.mod.p006xc.activities;

import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;

class ExitDialogListener implements ExitDlgFragment.ExitListener {
    final XCHomeActivity activity;

    public ExitDialogListener(final XCHomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // Cancel closes every activity in the task, then ends the process.
        activity.finishAffinity();
        System.exit(0);
    }
}
