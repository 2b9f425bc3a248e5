/*
 * A Realm transaction that marks one key as a favorite. The key and kind are fixed at
 * construction. When Realm runs execute with an open realm, it passes the key and that realm to
 * BaseActivity's channel, movie or series marker, chosen by kind.
 */
package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

public final class FavoriteTransaction implements Realm.Transaction {
    public final int kind;
    public final String key;

    /**
     * The key comes first and the kind second here, the reverse of the field order. Both are
     * stored as given, with no checks.
     */
    public FavoriteTransaction(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final void execute(Realm realm) {
        // Kinds 1, 3 and 4 mark a channel and kinds 2, 5 and 6 a movie. Kinds 0 and 7, and any
        // other kind, mark a series. key is passed on as given.
        switch (this.kind) {
            // The default label is listed first but runs only when no case matches. It is the
            // fallback for kinds below 0 or above 7.
            default: {
                BaseActivity.markSeriesFavorite(this.key, realm);
                break;
            }
            case 7: {
                BaseActivity.markSeriesFavorite(this.key, realm);
                break;
            }
            case 6: {
                BaseActivity.markMovieFavorite(this.key, realm);
                break;
            }
            case 5: {
                BaseActivity.markMovieFavorite(this.key, realm);
                break;
            }
            case 4: {
                BaseActivity.markChannelFavorite(this.key, realm);
                break;
            }
            case 3: {
                BaseActivity.markChannelFavorite(this.key, realm);
                break;
            }
            case 2: {
                BaseActivity.markMovieFavorite(this.key, realm);
                break;
            }
            case 1: {
                BaseActivity.markChannelFavorite(this.key, realm);
                break;
            }
            // Case 0 is the last label and has no break, so nothing follows it and nothing falls
            // through.
            case 0: {
                BaseActivity.markSeriesFavorite(this.key, realm);
            }
        }
    }
}
