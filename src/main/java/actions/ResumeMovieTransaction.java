package actions;

import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;

import io.realm.Realm;

public final class ResumeMovieTransaction implements Realm.Transaction {
    public final int kind;
    public final ResumeModel model;

    public ResumeMovieTransaction(ResumeModel resumeModel, int kind) {
        this.kind = kind;
        this.model = resumeModel;
    }

    @Override
    public final void execute(Realm realm) {
        // Every kind, negative included, marks the movie recent through
        // BaseActivity.markMovieRecent. The default is written first but runs only when no case
        // matches.
        switch (this.kind) {
            default: {
                BaseActivity.markMovieRecent(this.model, realm);
                break;
            }
            case 1: {
                BaseActivity.markMovieRecent(this.model, realm);
                break;
            }
            case 0: {
                BaseActivity.markMovieRecent(this.model, realm);
            }
        }
    }
}
