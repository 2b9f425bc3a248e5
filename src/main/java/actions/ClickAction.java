/*
 * Routes a view click to a LoginActivity handler chosen by an integer kind, so one listener class
 * can serve two buttons.
 */
package actions;

import android.view.View;

import com.welvonor.vu.player.player.parent.apps.LoginActivity;

public final class ClickAction implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public ClickAction(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 takes the first forwarder; every other value, not only 1, falls through to the
        // reload forwarder.
        switch (this.kind) {
            case 0:
                LoginActivity.forwardWhatsAppClick(this.activity, view);
                return;
            default:
                LoginActivity.forwardReloadClick(this.activity, view);
                return;
        }
    }
}
