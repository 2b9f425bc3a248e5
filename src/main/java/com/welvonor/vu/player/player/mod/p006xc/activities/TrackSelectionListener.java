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

/**
 * One class serves three roles chosen by the constructor. The fields hold different types per
 * kind, so each method is valid only for the matching constructor.
 */
public final class TrackSelectionListener implements SubtitleTrackDlgFragment.OnTrackSelectedListener, AudioTrackDlgFragment.TrackListener, ListenerSet.Event {
    public final int groupIndex;
    public final Bundleable extra;
    public final Object payload;
    public final Object target;
    public final int kind;

    /**
     * Kind 0, for subtitle track selection.
     */
    public TrackSelectionListener(XCLiveActivity xCLiveActivity, ArrayList arrayList, TrackGroupArray trackGroupArray, int groupIndex) {
        this.kind = 0;
        this.target = xCLiveActivity;
        this.payload = arrayList;
        this.extra = trackGroupArray;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void invoke(Object obj) {
        // Valid only on a kind 2 instance. Any other kind throws ClassCastException because target
        // is not an EventTime.
        DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) this.target, this.groupIndex, (Player.PositionInfo) this.payload, (Player.PositionInfo) this.extra, (AnalyticsListener) obj);
    }

    @Override
    public final void onTrackSelected(int selected) {
        switch (this.kind) {
            case 0:
                XCLiveActivity.callSelectSubtitleTrack(this.groupIndex, selected, (XCLiveActivity) this.target, (TrackGroupArray) this.extra, (ArrayList) this.payload);
                break;
            default:
                XCLiveActivity.callSelectAudioTrack(this.groupIndex, selected, (XCLiveActivity) this.target, (TrackGroupArray) this.extra, (ArrayList) this.payload);
                break;
        }
    }

    /**
     * Kind 1, for audio track selection. It differs from the kind 0 constructor only in the order
     * of the int and TrackGroupArray arguments, so swapping them changes the kind.
     */
    public TrackSelectionListener(XCLiveActivity xCLiveActivity, ArrayList arrayList, int groupIndex, TrackGroupArray trackGroupArray) {
        this.kind = 1;
        this.target = xCLiveActivity;
        this.payload = arrayList;
        this.groupIndex = groupIndex;
        this.extra = trackGroupArray;
    }

    /**
     * Kind 2, for the analytics event used by invoke.
     */
    public TrackSelectionListener(AnalyticsListener.EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int groupIndex) {
        this.kind = 2;
        this.target = eventTime;
        this.groupIndex = groupIndex;
        this.payload = positionInfo;
        this.extra = positionInfo2;
    }
}
