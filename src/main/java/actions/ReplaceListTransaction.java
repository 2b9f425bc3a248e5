/*
 * A Realm transaction that hands one list to a BaseActivity replace method chosen by kind: 0
 * replaces channels, 1 replaces episodes, and any other kind replaces movies.
 */
package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

import java.util.List;

public final class ReplaceListTransaction implements Realm.Transaction {
    public final int kind;
    public final List list;

    /**
     * The list is kept by reference. Its contents at the time execute runs are what get passed on.
     */
    public ReplaceListTransaction(List list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            default: {
                BaseActivity.replaceMovies(this.list, realm);
                break;
            }
            case 1: {
                BaseActivity.replaceEpisodes(this.list, realm);
                break;
            }
            case 0: {
                BaseActivity.replaceChannels(this.list, realm);
            }
        }
    }
}
