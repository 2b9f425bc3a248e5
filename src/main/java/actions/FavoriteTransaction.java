package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

public final class FavoriteTransaction implements Realm.Transaction {
    public final int kind;
    public final String key;

    /**
     * Note the argument order: key first, then kind.
     */
    public FavoriteTransaction(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final void execute(Realm realm) {
        // Kinds 0 to 2 use the BaseActivity helpers for series, channel and movie. Kinds 3 to 7
        // use the live, second live, VOD, second VOD and series callbacks. Any other kind marks
        // the favorite in the second series list. key is passed on as given.
        switch (this.kind) {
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
            case 0: {
                BaseActivity.markSeriesFavorite(this.key, realm);
            }
        }
    }
}
