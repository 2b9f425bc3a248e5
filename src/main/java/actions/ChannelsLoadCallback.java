package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.RealmResults;

import java.util.List;

import loader.AsyncLoadTask;

public final class ChannelsLoadCallback implements AsyncLoadTask.SuccessCallback {
    public final Object activity;
    public final Object cachedChannels;
    public final Object favoriteNames;

    public ChannelsLoadCallback(Object activity, Object cachedChannels, Object favoriteNames) {
        this.activity = activity;
        this.cachedChannels = cachedChannels;
        this.favoriteNames = favoriteNames;
    }

    @Override
    public final void onSuccess(Object result) {
        // The casts happen only here: activity, cachedChannels and favoriteNames must be a
        // BaseActivity, a RealmResults and a List, or success throws ClassCastException.
        BaseActivity.onChannelsFetched((BaseActivity) this.activity, (RealmResults) this.cachedChannels, (List) this.favoriteNames, (List) result);
    }
}
