/*
 * One class answers three dialog interfaces, so each settings dialog gets an instance built with a
 * kind. List and sort choices go through onItemSelected to the activity's matching save method,
 * while the update callback opens the store page.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import com.welvonor.vu.player.player.parent.adapter.LiveSortDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExternalPlayerDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.UpdateDlgFragment;

/**
 * Listener of the settings dialogs. kind picks what a choice is saved as: 0 external player,
 * 1 update (the store page), 2 time format, 3 automatic update.
 */
public final class SettingDialogListener implements ExternalPlayerDlgFragment.SelectionListener,
        LiveSortDlgFragment.OnSortSelectedListener, UpdateDlgFragment.UpdateCallback {
    public final XCSettingActivity activity;
    public final int kind;

    public SettingDialogListener(XCSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int index) {
        // Kind 1 has no case here, because the update dialog answers through startUpdate rather
        // than a selection.
        switch (kind) {
            case 0:
                XCSettingActivity.callSaveExternalPlayer(activity, index);
                break;
            case 2:
                XCSettingActivity.callSaveTimeFormat(activity, index);
                break;
            case 3:
                XCSettingActivity.callSaveAutoUpdate(activity, index);
                break;
        }
    }

    /** LiveSortDlgFragment's OK (the time format). */
    public void onSortSelected(int index) {
        // Forwarding lets the stored kind, not the dialog, choose which setting is saved.
        onItemSelected(index);
    }

    /** UpdateDlgFragment's OK when an update is available. */
    public void startUpdate() {
        // Runs whatever the kind.
        activity.openAppStore();
    }
}
