package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.RealmResults;

import java.util.List;

import loader.AsyncLoadTask;

public final class ChannelsLoadCallback implements AsyncLoadTask.SuccessCallback {
    public final Object activity;
    public final Object results;
    public final Object existing;

    public ChannelsLoadCallback(Object activity, Object results, Object existing) {
        this.activity = activity;
        this.results = results;
        this.existing = existing;
    }

    @Override
    public final void onSuccess(Object result) {
        // The casts happen only here: activity, results and existing must be a BaseActivity, a
        // RealmResults and a List, or success throws ClassCastException.
        BaseActivity.onChannelsFetched((BaseActivity) this.activity, (RealmResults) this.results, (List) this.existing, (List) result);
    }
}
