/*
 * Load task that creates a new EpisodeLoader in doInBackground and returns its episode list; the
 * pre-execute step is empty.
 */
package loader;

import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class EpisodesLoadTask extends AsyncLoadTask<Void, Void, List<EpisodeModel>> {

	private EpisodeLoader episodeLoader;
	
	@Override
	public final void onPreExecute()
	{
	}

	@Override
	public final List<EpisodeModel> doInBackground() throws IOException, JSONException 
	{		
		episodeLoader = new EpisodeLoader();
		
		return episodeLoader.loadEpisodes();
	}
	
}
