/*
 * Passes a long press on a live-channel row to RecyclerLiveChannelAdapter.handleLongClick, along
 * with the channel and position stored when the listener was made.
 */
package app.ui.widget;

import android.view.View;

import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveChannelAdapter;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final RecyclerLiveChannelAdapter adapter;
    public final EPGChannel channel;
    public final int position;

    public ChannelLongClickListener(RecyclerLiveChannelAdapter adapter, EPGChannel channel, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
    }


    @Override
    public final boolean onLongClick(View view) {
        // The handler's boolean is returned unchanged; true tells Android the long press was
        // consumed.
        return RecyclerLiveChannelAdapter.handleLongClick(position, view, adapter, channel);
    }
}
