/*
 * Shows one series and starts playback of a picked episode. onCreate wires three lists: cast,
 * seasons and episodes. It then fills the seasons either at once from the stored M3U episodes or
 * later from an asynchronous get_series_info request. showSeasons always selects the first season
 * and lists its episodes. getSeasonEpisodes is the single source of a season's episodes, used both
 * to display them and again to play one, so the list shown and the list played match by index.
 * playEpisode either hands the URL to an external player or records the resume entry, stores the
 * list in preferences and opens the built-in player with its indexes.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCEpisodeRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCSeasonRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.Info;
import com.welvonor.vu.player.player.mod.p006xc.model.InfoSerie;
import com.welvonor.vu.player.player.mod.p006xc.model.Season;
import com.welvonor.vu.player.player.parent.adapter.CastRecyclerAdapter;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;
import com.welvonor.vu.player.player.parent.parentmodel.CastModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import app.network.ApiClient;
import app.network.SeriesRepository;
import app.player.ActivityTheme;
import app.player.ImageLoader;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Series information (extras name, series_id, category_name): cover, plot, rating and cast, the
 * seasons, and the chosen season's episodes with their resume progress, all from get_series_info.
 * Picking an episode plays it in XCSeriesPlayActivity or the chosen external player.
 */
public class XCSeriesInfoActivity extends AppCompatActivity {

    public ImageView image_series, image_logo;
    public TextView txt_name, txt_category, txt_rating, txt_description;
    public RecyclerView recycler_cast, recycler_season, recycler_episodes;
    public CastRecyclerAdapter castAdapter;
    public XCSeasonRecyclerAdapter seasonAdapter;
    public XCEpisodeRecyclerAdapter episodeAdapter;
    public PreferenceHelper preferenceHelper;
    public WordModels wordModels;
    /**
     * tmdb_id stays empty for M3U, and also until series info with an info block arrives. It is
     * passed to the player as it stands then.
     */
    public String series_name, series_id, category_name, tmdb_id = "";
    /**
     * Holds only seasons that have episodes; season_pos and the season adapter's positions index
     * this list.
     */
    public List<Season> seasons = new ArrayList<>();
    /**
     * Null for M3U and until a successful response; only the Xtream path of getSeasonEpisodes
     * reads it.
     */
    public InfoSerie infoSerie;
    /**
     * Index into seasons of the season whose episodes are listed; playEpisode reads it to fetch
     * the same list again.
     */
    public int season_pos = 0;
    /**
     * M3U playlists have no series information to ask for: their seasons and episodes come from
     * the stored episodes, whose season is a number.
     */
    public boolean is_m3u = false;

    /**
     * OK of the install prompt: the store page of the missing player (1 VLC, 2 MX Player).
     */
    public static void onItemDialogClick(XCSeriesInfoActivity activity, int playerType, DialogInterface dialog, int which) {
        // Any player type other than 1 opens the MX Player page.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id="
                + (playerType == 1 ? "org.videolan.vlc" : "com.mxtech.videoplayer.ad"))));
    }

    public static void closeDialog(DialogInterface dialog, int which) {
        // dismiss only closes the dialog.
        dialog.dismiss();
    }

    public static void cancelDialog(DialogInterface dialog, int which) {
        // cancel also runs the dialog's cancel listener, if one is set, before it closes.
        dialog.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcseries_info);
        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);
        wordModels = AppHelper.getWordModels(this);
        is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");
        series_name = getIntent().getStringExtra("name");
        series_id = getIntent().getStringExtra("series_id");
        category_name = getIntent().getStringExtra("category_name");

        image_series = findViewById(ViewIds.image_series);
        image_logo = findViewById(ViewIds.image_logo);
        txt_name = findViewById(ViewIds.txt_name);
        txt_category = findViewById(ViewIds.txt_category);
        txt_rating = findViewById(ViewIds.txt_rating);
        txt_description = findViewById(ViewIds.txt_description);
        recycler_cast = findViewById(ViewIds.recycler_cast);
        recycler_season = findViewById(ViewIds.recycler_season);
        recycler_episodes = findViewById(ViewIds.recycler_episodes);
        txt_name.setText(series_name);
        txt_category.setText(category_name);

        // Cast entries are shown only; their callback does nothing.
        castAdapter = new CastRecyclerAdapter(this, new ArrayList<>(), (cast, pos, clicked) -> Unit.INSTANCE);
        recycler_cast.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_cast.setAdapter(castAdapter);
        // A click on a season shows its episodes; focus alone changes nothing.
        seasonAdapter = new XCSeasonRecyclerAdapter(this, seasons, (season, pos, clicked) -> {
            if (clicked) {
                season_pos = pos;
                // For example, clicking the third season sets season_pos to 2 and lists that
                // season's episodes under its name.
                episodeAdapter.setEpisodes(getSeasonEpisodes(pos), season.getName());
            }
            return Unit.INSTANCE;
        });
        recycler_season.setLayoutManager(new LinearLayoutManager(this));
        recycler_season.setAdapter(seasonAdapter);
        // The resume progress of an episode is keyed by series name, season name and title, as
        // XCSeriesPlayActivity saves it.
        episodeAdapter = new XCEpisodeRecyclerAdapter(this, new ArrayList<>(), series_name, "", (episode, pos, clicked) -> {
            // pos is the episode's index in the selected season's list, which playEpisode fetches
            // again by season_pos.
            playEpisode(pos);
            return Unit.INSTANCE;
        });
        recycler_episodes.setLayoutManager(new LinearLayoutManager(this));
        recycler_episodes.setAdapter(episodeAdapter);
        // M3U seasons are built synchronously. Xtream seasons arrive with the response, and until
        // then the season and episode lists stay empty.
        if (is_m3u) {
            setM3uSeasons();
        } else {
            getSeriesInfo();
        }
    }

    private void setM3uSeasons() {
        // A TreeSet drops duplicate season numbers and sorts them as numbers, so seasons "10",
        // "2", "1" come out 1, 2, 10.
        TreeSet<Integer> numbers = new TreeSet<>();
        for (EpisodeModel episode : Realm.getDefaultInstance().where(EpisodeModel.class).equalTo("series_name", series_name).findAll()) {
            // Episodes with no season are skipped.
            if (episode.getSeason() != null) numbers.add(Integer.parseInt(episode.getSeason()));
        }
        seasons = new ArrayList<>();
        for (int number : numbers) {
            // The season's name is its number as text. getSeasonEpisodes passes that name back to
            // the repository.
            seasons.add(new Season(String.valueOf(number), number));
        }
        // M3U entries have no plot, so the description shows the localized no-information text.
        txt_description.setText(wordModels.getNo_information());
        showSeasons();
    }

    /**
     * Progress saved while an episode played shows when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        episodeAdapter.notifyDataSetChanged();
    }

    private void getSeriesInfo() {
        // Retrofit runs the request in the background and, on Android, delivers the callbacks on
        // the main thread, so they may set views directly.
        ApiClient.getService(preferenceHelper.getServerUrl())
                .getSeriesInfo(preferenceHelper.getUsername(), preferenceHelper.getPassword(), series_id)
                .enqueue(new Callback<InfoSerie>() {
                    @Override
                    public void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
                        // A body without a seasons list counts as no information, and the seasons
                        // stay empty.
                        if (response.body() != null && response.body().getSeasons() != null) {
                            setSeriesInfo(response.body());
                        } else {
                            txt_description.setText(wordModels.getNo_information());
                        }
                    }

                    @Override
                    public void onFailure(Call<InfoSerie> call, Throwable t) {
                        txt_description.setText(wordModels.getNo_information());
                    }
                });
    }

    private void setSeriesInfo(InfoSerie body) {
        infoSerie = body;
        Info info = body.getInfo();
        if (info != null) {
            txt_description.setText(info.getPlot());
            txt_rating.setText(info.getRating());
            tmdb_id = info.getTmdb_id();
            ImageLoader.loadImage(this, image_series, info.getMovie_image(), DrawableResources.default_bg, image_logo);
            List<CastModel> casts = new ArrayList<>();
            if (info.getCast() != null) {
                // Cast arrives as one comma-separated string: "A, B,,C" becomes A, B and C, with
                // blank pieces dropped.
                for (String castName : info.getCast().split(",")) {
                    if (!castName.trim().isEmpty()) {
                        casts.add(new CastModel(castName.trim()));
                    }
                }
            }
            castAdapter.setCasts(casts);
        }
        // Seasons without episodes (announced ones) are left out.
        seasons = new ArrayList<>();
        for (Season season : body.getSeasons()) {
            // The episodes map is keyed by season number as text, so season 3 is looked up as "3".
            if (body.getEpisodes() != null && body.getEpisodes().get(String.valueOf(season.getSeason_number())) != null) {
                seasons.add(season);
            }
        }
        showSeasons();
    }

    private void showSeasons() {
        seasonAdapter.setSeasons(seasons);
        // With no seasons, the episode list keeps what it had, which is empty at first.
        if (!seasons.isEmpty()) {
            season_pos = 0;
            seasonAdapter.selectSeason(0);
            episodeAdapter.setEpisodes(getSeasonEpisodes(0), seasons.get(0).getName());
        }
    }

    private List<EpisodeModel> getSeasonEpisodes(int pos) {
        if (is_m3u) {
            // M3U episodes come from the repository by series name and the season's name, which is
            // its number as text.
            return SeriesRepository.getInstance().getEpisodes(series_name, seasons.get(pos).getName());
        }
        // This reads the same map that decided which seasons to keep, so a kept season always
        // finds its list here.
        return infoSerie.getEpisodes().get(String.valueOf(seasons.get(pos).getSeason_number()));
    }

    /**
     * The season's episodes are stored where XCSeriesPlayActivity reads them, and the player gets
     * the episode's position in that list. Player types 1 and 2 hand the episode's URL to VLC or MX
     * Player; a missing one brings the install prompt.
     */
    private void playEpisode(int position) {
        // The list is fetched again rather than taken from the adapter; position indexes it as the
        // adapter reported it.
        List<EpisodeModel> episodes = getSeasonEpisodes(season_pos);
        EpisodeModel episode = episodes.get(position);
        // 1 selects VLC and 2 selects MX Player; any other value uses the built-in player.
        int playerType = preferenceHelper.getExternalPlayer();
        // M3U episodes carry their own URL. Xtream URLs are built from the server, the account,
        // the episode id and its container extension.
        String url = is_m3u ? episode.getUrl() : AppHelper.getEpisodeUrl(preferenceHelper.getServerUrl(), preferenceHelper.getUsername(),
                preferenceHelper.getPassword(), episode.getId(), episode.getContainer_extension());
        if (playerType == 1 && ActivityTheme.findVlcPlayer(this) != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before VLC
            // receives them.
            intent.setDataAndTypeAndNormalize(Uri.parse(url), "video/*");
            intent.putExtra("title", episode.getTitle());
            intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            startActivity(intent);
        } else if (playerType == 2 && ActivityTheme.findMxPlayer(this) != null) {
            ActivityTheme.PlayerInfo mxInfo = ActivityTheme.findMxPlayer(this);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setClassName(mxInfo.packageName, mxInfo.className);
            // MX Player is always given the HLS MIME type, whatever the container.
            intent.setDataAndType(Uri.parse(url), "application/x-mpegURL");
            startActivity(intent);
        } else if (playerType == 1 || playerType == 2) {
            // setCancelable(false) means only the two buttons close the prompt.
            new AlertDialog.Builder(this)
                    .setTitle(wordModels.getInstall_external_player())
                    .setMessage(wordModels.getWant_external_player())
                    .setCancelable(false)
                    .setPositiveButton(wordModels.getOk(), new ActivityDialogListener(this, playerType, 1))
                    .setNegativeButton(wordModels.getCancel(), new DialogActionListener(1))
                    .create().show();
        } else {
            // The series goes to its recently viewed category at this season and episode.
            SeriesRepository.getInstance().updateResumeSeries(series_name, true, season_pos, position, new SeriesCallback() {});
            // The whole resume list goes to preferences after the update, as the movie player
            // saves its list.
            preferenceHelper.saveResumeSeries(SeriesRepository.getInstance().getResumeSeries());
            // The list is stored before the activity starts, so the player finds this season's
            // episodes already in place.
            preferenceHelper.setEpisodeModels(episodes);
            Intent intent = new Intent(this, XCSeriesPlayActivity.class);
            // season_pos and position are the same indexes just recorded in the resume entry.
            intent.putExtra("position", position);
            intent.putExtra("season_pos", season_pos);
            intent.putExtra("series_name", series_name);
            intent.putExtra("season_name", seasons.get(season_pos).getName());
            intent.putExtra("tmdb_id", tmdb_id);
            startActivity(intent);
        }
    }
}
