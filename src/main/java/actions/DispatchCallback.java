package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.RealmResults;

import java.util.List;

import loader.AsyncLoadTask;

/**
 * The success callback of the episode load. Callers pass a kind, which it does not read.
 */
public final class DispatchCallback implements AsyncLoadTask.SuccessCallback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(Object result) {
        // Ignores kind: target must be a BaseActivity, payload a RealmResults and result a List.
        BaseActivity.onEpisodesFetched((BaseActivity) this.target, (RealmResults) this.payload, (List) result);
    }
}
