package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

import retrofit2.Response;

public final class StoreResponseTransaction implements Realm.Transaction {
    public final int kind;
    public final Response response;

    public StoreResponseTransaction(Response response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        // Kinds 0, 2 and 4 store the first live, movie and series lists, while 1 and 3 store the
        // second live and movie lists. Any other kind, 5 included, stores the second series list.
        switch (this.kind) {
            default: {
                BaseActivity.SecondSeriesStreamsCallback.storeSecondSeries(this.response, realm);
                break;
            }
            case 4: {
                BaseActivity.SeriesStreamsCallback.storeSeries(this.response, realm);
                break;
            }
            case 3: {
                BaseActivity.SecondVodStreamsCallback.storeSecondMovies(this.response, realm);
                break;
            }
            case 2: {
                BaseActivity.VodStreamsCallback.storeMovies(this.response, realm);
                break;
            }
            case 1: {
                BaseActivity.SecondLiveStreamsCallback.storeSecondLiveChannels(this.response, realm);
                break;
            }
            case 0: {
                BaseActivity.LiveStreamsCallback.storeLiveChannels(this.response, realm);
            }
        }
    }
}
