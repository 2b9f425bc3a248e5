/*
 * Load task whose background step creates a new MovieLoader and returns its numbered movie list;
 * onPreExecute does nothing.
 */
package loader;

import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class MoviesLoadTask extends AsyncLoadTask<Void, Void, List<MovieModel>> {

	private MovieLoader movieLoader;
	
	@Override
	public final void onPreExecute()
	{
	}

	@Override
	public final List<MovieModel> doInBackground() throws IOException, JSONException 
	{		
		movieLoader = new MovieLoader();
		
		return movieLoader.loadMovies();
	}
	
}
