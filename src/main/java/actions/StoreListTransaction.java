package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

import java.util.ArrayList;

public final class StoreListTransaction implements Realm.Transaction {
    public final int kind;
    public final ArrayList list;

    public StoreListTransaction(int kind, ArrayList list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void execute(Realm realm) {
        // Kind 0 replaces series, and 1 and 3 replace channels. Kind 2 and any other kind add the
        // list to what is stored (the adult channel pages). The list is held by reference, not
        // copied.
        switch (this.kind) {
            default: {
                realm.insertOrUpdate(this.list);
                break;
            }
            case 3: {
                BaseActivity.replaceChannels(this.list, realm);
                break;
            }
            case 2: {
                realm.insertOrUpdate(this.list);
                break;
            }
            case 1: {
                BaseActivity.replaceChannels(this.list, realm);
                break;
            }
            case 0: {
                BaseActivity.replaceSeries(this.list, realm);
            }
        }
    }
}
