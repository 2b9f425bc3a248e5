package com.welvonor.vu.player.player.mod.p006xc.activities;

import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;

class ExitDialogListener implements ExitDlgFragment.ExitListener {
    final XCHomeActivity activity;

    public ExitDialogListener(final XCHomeActivity activity) {
        this.activity = activity;
    }
    // Yes (btn_ok) closes every activity in the task, then ends the process.
    @Override
    public void onConfirm() {
        activity.finishAffinity();
        System.exit(0);
    }

    // No (btn_cancel) closes the dialog, which ExitDlgFragment leaves open on cancel.
    @Override
    public void onCancel() {
        activity.exitDlgFragment.dismiss();
    }
}
