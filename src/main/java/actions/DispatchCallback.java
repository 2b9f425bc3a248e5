package actions;

import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;

import io.realm.RealmResults;

import java.util.List;

import loader.AsyncLoadTask;

/**
 * One class backs several callback interfaces. Where a method has more than one branch, kind picks
 * it, and target and payload are cast to the types that branch expects. A kind paired with the
 * wrong target or payload types fails with ClassCastException only when the callback fires, not
 * when the object is built.
 */
public final class DispatchCallback implements AsyncLoadTask.SuccessCallback, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(Object result) {
        // Ignores kind: target must be a BaseActivity, payload a RealmResults and result a List.
        BaseActivity.onEpisodesFetched((BaseActivity) this.target, (RealmResults) this.payload, (List) result);
    }

    @Override
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        // Only kind 12 takes the int[] payload path, and every other kind casts payload to String.
        return this.kind == 12 ?
                DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.target, (int[]) this.payload, rendererIndex, trackGroup, formatSupport)
                : DefaultTrackSelector.e((DefaultTrackSelector.Parameters) this.target, (String) this.payload, rendererIndex, trackGroup, formatSupport);
    }

    @Override
    public final void invoke(Object eventListener) {
        // Kinds 3, 11 and any unlisted value fall to the default, which casts payload to
        // VideoSize. Every branch needs target to be an AnalyticsListener.EventTime.
        switch (this.kind) {
            case 1: {
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 2: {
                DefaultAnalyticsCollector.Z((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 4: {
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.target, (CueGroup) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 5: {
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.target, (Player.Commands) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 6: {
                DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 7: {
                DefaultAnalyticsCollector.g0((AnalyticsListener.EventTime) this.target, (List) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 8: {
                DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) this.target, (Tracks) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 9: {
                DefaultAnalyticsCollector.F((AnalyticsListener.EventTime) this.target, (DeviceInfo) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            case 10: {
                DefaultAnalyticsCollector.X((AnalyticsListener.EventTime) this.target, (Metadata) this.payload, (AnalyticsListener) eventListener);
                break;
            }
            default: {
                DefaultAnalyticsCollector.M((AnalyticsListener.EventTime) this.target, (VideoSize) this.payload, (AnalyticsListener) eventListener);
                break;
            }
        }
    }

    @Override
    public final void invoke(Object eventListener, FlagSet flagSet) {
        // Ignores kind: target must be a DefaultAnalyticsCollector and payload a Player.
        DefaultAnalyticsCollector.W((DefaultAnalyticsCollector) this.target, (Player) this.payload, (AnalyticsListener) eventListener, flagSet);
    }
}
