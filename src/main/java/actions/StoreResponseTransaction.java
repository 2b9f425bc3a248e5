package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

import java.util.List;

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
                BaseActivity.replaceSeries((List) this.response.body(), realm);
                break;
            }
            case 4: {
                BaseActivity.replaceSeries((List) this.response.body(), realm);
                break;
            }
            case 3: {
                BaseActivity.replaceMovies((List) this.response.body(), realm);
                break;
            }
            case 2: {
                BaseActivity.replaceMovies((List) this.response.body(), realm);
                break;
            }
            case 1: {
                BaseActivity.replaceChannels((List) this.response.body(), realm);
                break;
            }
            case 0: {
                BaseActivity.replaceChannels((List) this.response.body(), realm);
            }
        }
    }
}
