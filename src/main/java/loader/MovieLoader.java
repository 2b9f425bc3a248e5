/*
 * Builds the movie list from the app's M3U video items: each item goes through
 * MovieModel.fromM3UItem, nulls are dropped and kept movies are numbered from 1 in order, in a new
 * list each call.
 */
package loader;

import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import playlist.M3UItem;

public class MovieLoader {

    private HashMap<String, List<MovieModel>> movieCache = new HashMap<String, List<MovieModel>>();

    public MovieLoader() {
    }

    public ArrayList<MovieModel> loadMovies() throws IOException {
        PurpleApp app = PurpleApp.getInstance();
        ArrayList<MovieModel> movies = new ArrayList<MovieModel>();
        List<M3UItem> m3uItems = app
                .getM3UVideosItems();

        int num = 0;
        for (M3UItem item : m3uItems) {
            MovieModel movie = MovieModel.fromM3UItem(item);
            if (movie != null) {
                // With items A, B and C where B maps to null, A gets 1 and C gets 2.
                num++;
                movie.setNum(num);
                movies.add(movie);
            }
        }

        return movies;

    }


}
