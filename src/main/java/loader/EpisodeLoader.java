/*
 * Converts the app's M3U series items into EpisodeModel objects, keeping those fromM3UItem does
 * not map to null, in source order. Unlike the channel and movie loaders it assigns no numbers and
 * keeps no state between calls.
 */
package loader;

import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import playlist.M3UItem;

public class EpisodeLoader {
	
	public EpisodeLoader() {

	}

    public ArrayList<EpisodeModel> loadEpisodes() throws IOException {
    	PurpleApp app = PurpleApp.getInstance();
    	ArrayList<EpisodeModel> episodes = new ArrayList<EpisodeModel>();
    	List<M3UItem> m3uItems = app.getM3USeriesItems();

    	for (M3UItem item: m3uItems) {
    		EpisodeModel episode = EpisodeModel.fromM3UItem(item);
    		if(episode != null)
    		{
    			episodes.add(episode);
    		}
		}
    	
        return episodes;

    }
	

}
