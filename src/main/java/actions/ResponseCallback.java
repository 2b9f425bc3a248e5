package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.dialogfragment.HideCategoryDlgFragment;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;

import io.realm.Realm;

/**
 * One class serves several unrelated interfaces; kind selects the branch only in execute. As a
 * series callback or hide-category listener it does nothing.
 */
public final class ResponseCallback
        implements Realm.Transaction, SeriesCallback, HideCategoryDlgFragment.HideCategoryListener {
    public final int kind;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Realm realm) {
        // Kind 0 resets, 1 is the mac_login clear, 2 clears, and any other kind wipes: each of
        // them empties the whole store.
        switch (this.kind) {
            default: {
                BaseActivity.wipeRealm(realm);
                break;
            }
            case 2: {
                BaseActivity.wipeRealm(realm);
                break;
            }
            case 1: {
                BaseActivity.wipeRealm(realm);
                break;
            }
            case 0: {
                BaseActivity.wipeRealm(realm);
            }
        }
    }
}
