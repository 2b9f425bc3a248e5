/*
 * One object serves as the error, success and network callback of an AsyncLoadTask. It forwards
 * each event, along with the stored activity, to a static BaseActivity handler. Only onError reads
 * kind. Success always goes to onM3uItemsFetched, and network errors always go to
 * onM3uNetworkError.
 */
package actions;

import android.accounts.NetworkErrorException;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import java.util.List;

import loader.AsyncLoadTask;

public final class TaskCallback implements AsyncLoadTask.ErrorCallback, AsyncLoadTask.SuccessCallback, AsyncLoadTask.NetworkCallback {
    public final int kind;
    public final BaseActivity activity;

    public TaskCallback(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
    }

    @Override
    public void onError(Exception exception) {
        // Kind 3 goes to the M3U handler, 1 to episodes and 0 to movies. Any other kind, 2
        // included, goes to onChannelsError. The default sits between the cases but runs only when
        // none of them matches.
        switch (this.kind) {
            case 3: {
                BaseActivity.onM3uError(this.activity, exception);
                break;
            }
            default: {
                BaseActivity.onChannelsError(this.activity, exception);
                break;
            }
            case 1: {
                BaseActivity.onEpisodesError(this.activity, exception);
                break;
            }
            case 0: {
                BaseActivity.onMovieFetchError(this.activity, exception);
                break;
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to List without a check, so any other result type throws
        // ClassCastException.
        BaseActivity.onM3uItemsFetched(this.activity, (List) result);
    }

    public final void onNetworkError(NetworkErrorException networkErrorException) {
        BaseActivity.onM3uNetworkError(this.activity, networkErrorException);
    }
}
