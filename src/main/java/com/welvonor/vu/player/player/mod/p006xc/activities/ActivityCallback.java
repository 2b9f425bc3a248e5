/*
 * Adapts one XCLiveActivity to the EPG selection, live search channel selection and f.a_2 listener
 * interfaces, so one object can be handed to each of them. Every callback passes straight through
 * to a static entry point on the activity.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import androidx.activity.result.ActivityResult;

import com.welvonor.vu.player.player.parent.dialogfragment.FullEpgDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.XCLiveSearchDlgFragment;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

import java.util.List;

public final class ActivityCallback implements FullEpgDlgFragment.EpgSelectionListener, f.a_2, XCLiveSearchDlgFragment.ChannelSelectListener {
    public final XCLiveActivity activity;

    public ActivityCallback(XCLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        // A non-null argument that is not an ActivityResult makes this cast throw
        // ClassCastException.
        XCLiveActivity.callOnActivityResult(this.activity, (ActivityResult) obj);
    }

    @Override
    public final void onChannelSelected(EPGChannel channel) {
        XCLiveActivity.callOnChannelSelected(this.activity, channel);
    }

    @Override
    public final void onItemSelected(int position, List list) {
        // Position and list arrive in the opposite order to the activity method's parameters, so
        // they are swapped here.
        XCLiveActivity.callOnItemSelected(this.activity, list, position);
    }
}
