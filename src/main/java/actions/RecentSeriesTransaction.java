/*
 * A Realm transaction that holds one ResumeSeriesModel from construction and hands it, with the
 * realm that execute receives, to BaseActivity.markSeriesRecent.
 */
package actions;

import com.welvonor.vu.player.player.mod.p006xc.model.ResumeSeriesModel;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

public final class RecentSeriesTransaction implements Realm.Transaction {
    public final int kind;
    public final ResumeSeriesModel model;

    /**
     * The model is stored by reference, not copied. Changes made to it before execute runs are
     * what markSeriesRecent sees.
     */
    public RecentSeriesTransaction(ResumeSeriesModel resumeSeriesModel, int kind) {
        this.kind = kind;
        this.model = resumeSeriesModel;
    }

    @Override
    public final void execute(Realm realm) {
        // Every kind, negative included, marks the series recent through
        // BaseActivity.markSeriesRecent.
        switch (this.kind) {
            default: {
                BaseActivity.markSeriesRecent(this.model, realm);
                break;
            }
            case 1: {
                BaseActivity.markSeriesRecent(this.model, realm);
                break;
            }
            // Case 0 is the last label, so it needs no break.
            case 0: {
                BaseActivity.markSeriesRecent(this.model, realm);
            }
        }
    }
}
