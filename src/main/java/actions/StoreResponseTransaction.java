/*
 * A Realm transaction that reads the body of a retrofit Response as a List and hands it to
 * BaseActivity's channel, movie or series replace method, chosen by kind. The body is read only
 * when execute runs, not at construction, and the same Response may be read more than once across
 * kinds.
 */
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
        // Kinds 0 and 1 replace the channels with the response's list, 2 and 3 the movies, and 4
        // and any other kind, 5 included, the series.
        switch (this.kind) {
            default: {
                // The body is cast to List without a check. A body of any other type throws
                // ClassCastException. An unsuccessful retrofit response has a null body, and that
                // null is passed on.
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
