/*
 * Serves three callback roles from one class, with kind fixed by the constructor used. Kind 0
 * sends a picked subtitle track to XCLiveActivity, and kind 1, whose constructor swaps groupIndex
 * and trackGroups, sends a picked audio track. Kind 2 holds an analytics event time and two player
 * positions for ListenerSet. Shared fields are typed loosely and each path casts them back, so an
 * instance suits only the role of its kind.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import com.welvonor.vu.player.player.parent.dialogfragment.AudioTrackDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.SubtitleTrackDlgFragment;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.ArrayList;

public final class TrackSelectionListener implements SubtitleTrackDlgFragment.OnTrackSelectedListener, AudioTrackDlgFragment.TrackListener, ListenerSet.Event {
    public final int groupIndex;
    public final Bundleable extra;
    public final Object payload;
    public final Object target;
    public final int kind;

    public TrackSelectionListener(XCLiveActivity activity, ArrayList languages, TrackGroupArray trackGroups, int groupIndex) {
        this.kind = 0;
        this.target = activity;
        this.payload = languages;
        this.extra = trackGroups;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 2 path: hands the stored event time, groupIndex and old and new positions, with the
        // given listener, to DefaultAnalyticsCollector.j0.
        DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) this.target, this.groupIndex, (Player.PositionInfo) this.payload, (Player.PositionInfo) this.extra, (AnalyticsListener) obj);
    }

    @Override
    public final void onTrackSelected(int selected) {
        // Any kind other than 0 takes the audio path; selected is the dialog's chosen index,
        // passed with groupIndex, the track groups and the language list.
        switch (this.kind) {
            case 0:
                XCLiveActivity.callSelectSubtitleTrack(this.groupIndex, selected, (XCLiveActivity) this.target, (TrackGroupArray) this.extra, (ArrayList) this.payload);
                break;
            default:
                XCLiveActivity.callSelectAudioTrack(this.groupIndex, selected, (XCLiveActivity) this.target, (TrackGroupArray) this.extra, (ArrayList) this.payload);
                break;
        }
    }

    public TrackSelectionListener(XCLiveActivity activity, ArrayList languages, int groupIndex, TrackGroupArray trackGroups) {
        this.kind = 1;
        this.target = activity;
        this.payload = languages;
        this.groupIndex = groupIndex;
        this.extra = trackGroups;
    }

    public TrackSelectionListener(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int groupIndex) {
        this.kind = 2;
        this.target = eventTime;
        this.groupIndex = groupIndex;
        this.payload = oldPosition;
        this.extra = newPosition;
    }
}
