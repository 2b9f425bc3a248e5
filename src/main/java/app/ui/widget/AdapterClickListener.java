/*
 * Routes a click on a recycler row to the static click handler of the adapter that built that row.
 * The adapter creates one listener per bound row and stores itself, the row position, the row's
 * model and an integer type code. When the row is clicked, onClick casts the adapter and model
 * back to the classes that code implies and passes them on with the clicked view. Nothing checks
 * the pairing, so the type given at construction decides every cast.
 */
package app.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.mod.p006xc.adapter.EpisodeHorizontalRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.ProgramRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveChannelAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerVodCategoryAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCEpisodeRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCSearchLivRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.parent.adapter.CastRecyclerAdapter;
import com.welvonor.vu.player.player.parent.adapter.PortalRecyclerAdapter;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.CastModel;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.stalker.adapter.StalkerHomeLiveRecyclerAdapter;
import com.welvonor.vu.player.player.stalker.adapter.StalkerHomeVodRecyclerAdapter;
import com.welvonor.vu.player.player.stalker.model.Movie;

import java.io.Serializable;

/**
 * All four fields are final, so the listener keeps the position and model from the moment it was
 * created; a row that is rebound later needs a new listener to report its new values.
 */
public final class AdapterClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final Serializable data;

    /**
     * Keep the adapter and data matched to the type: type 3 needs a RecyclerVodCategoryAdapter and
     * a CategoryModel, and a mismatch only shows up as a ClassCastException when the row is
     * clicked.
     */
    public AdapterClickListener(RecyclerView.Adapter adapter, int position, Serializable data, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    /**
     * Sets the same fields as the other constructor, with data and position taken in swapped
     * order; both argument orders end in the same state.
     */
    public AdapterClickListener(RecyclerView.Adapter adapter, Serializable data, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }


    // type selects which adapter's click handler receives the event
    @Override
    public final void onClick(View view) {
        // These codes belong to this class alone and differ from AdapterFocusListener's: here 4 is
        // XCEpisodeRecyclerAdapter and 5 is XCSearchLivRecyclerAdapter, while there 4 is the
        // search adapter. Codes 0 and 4 both carry an EpisodeModel but reach different adapters.
        switch (type) {
            case 0:
                EpisodeHorizontalRecyclerAdapter.onEpisodeClick((EpisodeHorizontalRecyclerAdapter) adapter, (EpisodeModel) data, position, view);
                break;
            case 1:
                ProgramRecyclerAdapter.onProgramClick((ProgramRecyclerAdapter) adapter, (CatchUpEpg) data, position, view);
                break;
            case 2:
                RecyclerLiveChannelAdapter.handleClick(position, view, (RecyclerLiveChannelAdapter) adapter, (EPGChannel) data);
                break;
            case 3:
                RecyclerVodCategoryAdapter.handleClick((RecyclerVodCategoryAdapter) adapter, position, (CategoryModel) data, view);
                break;
            case 4:
                XCEpisodeRecyclerAdapter.handleClick((XCEpisodeRecyclerAdapter) adapter, (EpisodeModel) data, position, view);
                break;
            case 5:
                XCSearchLivRecyclerAdapter.onChannelClick((XCSearchLivRecyclerAdapter) adapter, (EPGChannel) data, position, view);
                break;
            case 6:
                StalkerHomeLiveRecyclerAdapter.onChannelClick((StalkerHomeLiveRecyclerAdapter) adapter, position, (EPGChannel) data, view);
                break;
            case 7:
                StalkerHomeVodRecyclerAdapter.onMovieClick((StalkerHomeVodRecyclerAdapter) adapter, position, (Movie) data, view);
                break;
            case 8:
                CastRecyclerAdapter.handleItemClick((CastRecyclerAdapter) adapter, (CastModel) data, position, view);
                break;
            // Any code outside 0 to 8, negative ones included, lands here, so the adapter must be
            // a PortalRecyclerAdapter and the data an AppInfoModel.UrlModel.
            default:
                ((PortalRecyclerAdapter) adapter).notifyItemClick((AppInfoModel.UrlModel) data, position, view);
                break;
        }
    }
}
