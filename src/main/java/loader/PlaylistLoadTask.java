/*
 * Load task that keeps a playlist URL and request headers, hands them to a new PlaylistLoader in
 * doInBackground and returns the parsed M3U items; null headers mean no extra request headers.
 */
package loader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import playlist.M3UItem;

public class PlaylistLoadTask extends AsyncLoadTask<Void, Void, List<M3UItem>> {

	private PlaylistLoader playlistLoader;
	private String url;
	private ArrayList<NameValuePair> headers;

	public PlaylistLoadTask(String url, ArrayList<NameValuePair> headers) {
		this.url = url;
		this.headers = headers;
	}

	@Override
	public final List<M3UItem> doInBackground() throws IOException, JSONException {
		playlistLoader = new PlaylistLoader(this.url, this.headers);

		return playlistLoader.loadPlaylist();
	}
}
