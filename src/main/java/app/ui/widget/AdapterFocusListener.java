/*
 * Routes focus changes on recycler rows to the static focus handler of the adapter that built each
 * row. Each listener holds the adapter, the row's view holder, its model, its position and a type
 * code. onFocusChange casts the adapter, holder and model to the types that code implies and
 * passes them on with the view and the new focus state.
 */
package app.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.mod.p006xc.adapter.EpisodeHorizontalRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.ProgramRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveChannelAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerVodCategoryAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCSearchLivRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.stalker.adapter.StalkerHomeLiveRecyclerAdapter;
import com.welvonor.vu.player.player.stalker.adapter.StalkerHomeVodRecyclerAdapter;
import com.welvonor.vu.player.player.stalker.model.Movie;

import java.io.Serializable;

/**
 * The holder is stored along with the position, so the handler works on the holder instance given
 * at construction instead of finding it again from the view.
 */
public final class AdapterFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final Serializable data;
    public final int position;

    /**
     * The holder must match the type code just as the adapter and model must. For type 2 that
     * means a RecyclerLiveChannelAdapter, its LiveChannelViewHolder and an EPGChannel; any
     * mismatch throws ClassCastException on the first focus change.
     */
    public AdapterFocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, Serializable data, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
        this.data = data;
        this.position = position;
    }


    // type selects which adapter's focus handler receives the event
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Codes here are numbered separately from AdapterClickListener's: 4 is the XC search
        // adapter and 5 the Stalker live adapter, while click code 4 is the XC episode adapter.
        switch (type) {
            case 0:
                EpisodeHorizontalRecyclerAdapter.onEpisodeFocusChange((EpisodeHorizontalRecyclerAdapter) adapter, (EpisodeHorizontalRecyclerAdapter.EpisodeViewHolder) holder, (EpisodeModel) data, position, view, hasFocus);
                break;
            case 1:
                ProgramRecyclerAdapter.onProgramFocusChange((ProgramRecyclerAdapter) adapter, (ProgramRecyclerAdapter.XCProgramViewHolder) holder, (CatchUpEpg) data, position, view, hasFocus);
                break;
            case 2:
                RecyclerLiveChannelAdapter.handleFocusChange((RecyclerLiveChannelAdapter) adapter, (RecyclerLiveChannelAdapter.LiveChannelViewHolder) holder, (EPGChannel) data, position, view, hasFocus);
                break;
            case 3:
                RecyclerVodCategoryAdapter.handleFocus((RecyclerVodCategoryAdapter) adapter, (RecyclerVodCategoryAdapter.LiveHomeViewHolder) holder, (CategoryModel) data, position, view, hasFocus);
                break;
            case 4:
                XCSearchLivRecyclerAdapter.onChannelFocusChange((XCSearchLivRecyclerAdapter) adapter, (XCSearchLivRecyclerAdapter.LiveHomeViewHolder) holder, (EPGChannel) data, position, view, hasFocus);
                break;
            case 5:
                StalkerHomeLiveRecyclerAdapter.onChannelFocusChange((StalkerHomeLiveRecyclerAdapter) adapter, (StalkerHomeLiveRecyclerAdapter.HomeLiveViewHolder) holder, (EPGChannel) data, position, view, hasFocus);
                break;
            // Every code outside 0 to 5 falls through to the Stalker VOD handler, so the holder
            // must be a HomeVodViewHolder and the data a Movie.
            default:
                StalkerHomeVodRecyclerAdapter.onMovieFocusChange((StalkerHomeVodRecyclerAdapter) adapter, (StalkerHomeVodRecyclerAdapter.HomeVodViewHolder) holder, (Movie) data, position, view, hasFocus);
                break;
        }
    }

}
