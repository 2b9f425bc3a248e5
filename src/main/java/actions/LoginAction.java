/*
 * Runnable that calls one of two LoginActivity static forwarders for the held activity, picked by
 * kind: 0 reports a failed reload, and any other value syncs button heights.
 */
package actions;

import com.welvonor.vu.player.player.parent.apps.LoginActivity;

public final class LoginAction implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public LoginAction(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginActivity.forwardReloadFailed(this.activity);
                return;
            default:
                LoginActivity.forwardSyncButtonHeights(this.activity);
                return;
        }
    }
}
