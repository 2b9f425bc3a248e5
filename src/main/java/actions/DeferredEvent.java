/*
 * Works like DeferredCall but adds a boolean flag and a Serializable payload, so a deferred call
 * can carry a server or app-info model or an IOException. Kind 0 finishes LoginActivity's
 * auto-login, kind 1 runs MainActivity's auto-login lambda, and any other kind reports a load
 * error to a MediaSourceEventListener.
 */
package actions;

import com.welvonor.vu.player.player.MainActivity;
import com.welvonor.vu.player.player.mod.p006xc.model.ServerModel;
import com.welvonor.vu.player.player.parent.apps.LoginActivity;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;
import java.io.Serializable;

public final class DeferredEvent implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final boolean flag;
    public final int kind;
    public final Serializable payload;
    public final Object target;

    /**
     * Always kind 0; the ServerModel is stored as the payload.
     */
    public DeferredEvent(LoginActivity target, boolean flag, String arg1, String arg2, String arg3, ServerModel payload) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.payload = payload;
    }

    /**
     * General form with kind as the last argument, so callers must match the field types to the
     * case run() will take.
     */
    public DeferredEvent(Object target, Object arg1, Object arg2, Object arg3, Serializable payload, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginActivity.forwardFinishAutoLogin((LoginActivity) this.target, this.flag, (String) this.arg1, (String) this.arg2, (String) this.arg3, (ServerModel) this.payload);
                return;
            case 1:
                MainActivity.invokeAutoLoginLambda((MainActivity) this.target, (String) this.arg1, (String) this.arg2, (String) this.arg3, (AppInfoModel) this.payload, this.flag);
                return;
            // Here target must be an EventDispatcher whose window index and media period id are
            // passed on, arg1 the listener and the payload an IOException; flag becomes the last
            // onLoadError argument.
            default:
                ((MediaSourceEventListener) this.arg1).onLoadError(((MediaSourceEventListener.EventDispatcher) this.target).windowIndex, ((MediaSourceEventListener.EventDispatcher) this.target).mediaPeriodId, (LoadEventInfo) this.arg2, (MediaLoadData) this.arg3, (IOException) this.payload, this.flag);
                return;
        }
    }
}
