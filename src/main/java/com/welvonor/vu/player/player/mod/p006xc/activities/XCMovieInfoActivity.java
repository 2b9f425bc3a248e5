/*
 * onCreate shows the stored MovieModel found by stream_id straight away; for Xtream logins it then
 * fetches get_vod_info, and setInfo fills in plot, year, rating, poster and cast when the reply
 * arrives. The play button goes through playMovie according to the saved external-player setting
 * and passes the fetched plot to the built-in player. The favourite button writes through
 * SeriesRepository and relabels itself. With no stored movie, the rating, poster and favourite
 * toggle stay inactive.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.Info;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieInfoResponse;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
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

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Movie information (extras name, stream_id, category_name): the stored movie's poster and rating,
 * then plot, release date and cast from get_vod_info. Play starts the built-in player or the
 * chosen external one; the favourite button toggles the movie's favourite flag.
 */
public class XCMovieInfoActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView image_movie, image_logo;
    public TextView txt_name, txt_category, txt_rating, txt_year, txt_description;
    public ImageButton btn_play;
    public Button btn_fav;
    public RecyclerView recycler_cast;
    public CastRecyclerAdapter castAdapter;
    public PreferenceHelper preferenceHelper;
    public WordModels wordModels;
    public MovieModel movie;
    /**
     * description stays empty until setInfo runs, so it reaches the built-in player empty for M3U
     * logins or while the info request is pending or after it fails.
     */
    public String name, stream_id, category_name, description = "";
    public boolean is_m3u = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcmovie_info);
        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);
        wordModels = AppHelper.getWordModels(this);
        // Any login type other than xc, in any letter case, counts as an M3U playlist.
        is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");
        name = getIntent().getStringExtra("name");
        stream_id = getIntent().getStringExtra("stream_id");
        category_name = getIntent().getStringExtra("category_name");
        // findFirst returns null when no stored movie has this stream_id, and later code checks
        // movie before each use.
        movie = Realm.getDefaultInstance().where(MovieModel.class).equalTo("stream_id", stream_id).findFirst();

        image_movie = findViewById(ViewIds.image_movie);
        image_logo = findViewById(ViewIds.image_logo);
        txt_name = findViewById(ViewIds.txt_name);
        txt_category = findViewById(ViewIds.txt_category);
        txt_rating = findViewById(ViewIds.txt_rating);
        txt_year = findViewById(ViewIds.txt_year);
        txt_description = findViewById(ViewIds.txt_description);
        btn_play = findViewById(ViewIds.btn_play);
        btn_fav = findViewById(ViewIds.btn_fav);
        recycler_cast = findViewById(ViewIds.recycler_cast);

        // Name and category come straight from the extras, before any lookup.
        txt_name.setText(name);
        txt_category.setText(category_name);
        if (movie != null) {
            txt_rating.setText(movie.getRating());
            ImageLoader.loadImage(this, image_movie, movie.getStream_icon(), DrawableResources.default_bg, image_logo);
        }
        setFavoriteText();
        btn_play.setOnClickListener(this);
        btn_fav.setOnClickListener(this);
        // Cast clicks and focus change nothing here.
        castAdapter = new CastRecyclerAdapter(this, new ArrayList<>(), (cast, pos, clicked) -> Unit.INSTANCE);
        recycler_cast.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_cast.setAdapter(castAdapter);
        // Play takes the first focus, where remote-control navigation starts.
        btn_play.requestFocus();

        // M3U playlists have no server to ask, so only the stored fields show.
        if (!is_m3u) {
            getVodInfo();
        } else {
            txt_description.setText(wordModels.getNo_information());
        }
    }

    private void getVodInfo() {
        // Retrofit delivers these callbacks on the main thread, as ApiClient sets up, so the views
        // can be updated directly.
        ApiClient.getService(preferenceHelper.getServerUrl())
                .getVodInfo(preferenceHelper.getUsername(), preferenceHelper.getPassword(), stream_id)
                .enqueue(new Callback<MovieInfoResponse>() {
                    @Override
                    public void onResponse(Call<MovieInfoResponse> call, Response<MovieInfoResponse> response) {
                        // An empty body, or a body without info, shows the no-information text
                        // instead.
                        if (response.body() != null && response.body().getInfo() != null) {
                            setInfo(response.body().getInfo());
                        } else {
                            txt_description.setText(wordModels.getNo_information());
                        }
                    }

                    @Override
                    public void onFailure(Call<MovieInfoResponse> call, Throwable t) {
                        // A network or parse failure shows the same no-information text as an
                        // empty reply.
                        txt_description.setText(wordModels.getNo_information());
                    }
                });
    }

    /**
     * The plot also goes to the player as its description. The cast is the server's comma
     * separated list of names.
     */
    private void setInfo(Info info) {
        description = info.getPlot();
        // The plot is shown as sent; a null plot leaves the view empty.
        txt_description.setText(description);
        txt_year.setText(info.getReleasedate());
        // The stored rating stays unless the server sends one; in the same way, the poster is
        // replaced only by a non-empty image URL.
        if (info.getRating() != null) {
            txt_rating.setText(info.getRating());
        }
        if (info.getMovie_image() != null && !info.getMovie_image().isEmpty()) {
            ImageLoader.loadImage(this, image_movie, info.getMovie_image(), DrawableResources.default_bg, image_logo);
        }
        List<CastModel> casts = new ArrayList<>();
        if (info.getCast() != null) {
            // Names are trimmed and blank pieces dropped: "A, B,,C" gives A, B and C.
            for (String castName : info.getCast().split(",")) {
                if (!castName.trim().isEmpty()) {
                    casts.add(new CastModel(castName.trim()));
                }
            }
        }
        castAdapter.setCasts(casts);
    }

    private void setFavoriteText() {
        // The label offers the opposite of the current flag; without a stored movie it always
        // offers adding.
        btn_fav.setText(movie != null && movie.isIs_favorite() ? wordModels.getRemove_favorites() : wordModels.getAdd_to_favorite());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_play) {
            playMovie();
        } else if (id == ViewIds.btn_fav && movie != null) {
            // setFavorite commits before returning and movie is a live Realm object, so
            // setFavoriteText reads the new flag.
            SeriesRepository.getInstance().setFavorite(movie.getName(), !movie.isIs_favorite(), new SeriesCallback() {});
            setFavoriteText();
        }
    }

    /**
     * As XCMovieActivity.playRecentMovie: player type 0 opens the built-in player, 1 VLC and 2 MX
     * Player; a missing external app brings the install prompt.
     */
    private void playMovie() {
        int playerType = preferenceHelper.getExternalPlayer();
        // M3U movies play their stored URL; otherwise the Xtream stream URL is built from the
        // saved server, the credentials, the stream id and the stored extension, or an empty
        // extension when there is no stored movie.
        String streamUrl = is_m3u && movie != null
                ? movie.getUrl()
                : AppHelper.buildStreamUrl(preferenceHelper.getServerUrl(), preferenceHelper.getUsername(),
                        preferenceHelper.getPassword(), stream_id, movie != null ? movie.getExtension() : "");
        if (playerType == 0) {
            // The built-in player receives names and ids, not streamUrl.
            Intent intent = new Intent(this, XCMoviePlayerActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("description", description);
            intent.putExtra("stream_id", stream_id);
            intent.putExtra("category_name", category_name);
            startActivity(intent);
        } else if (playerType == 1) {
            // Checks only that VLC is installed, then targets its video activity by an explicit
            // component.
            if (ActivityTheme.findVlcPlayer(this) != null) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // setDataAndTypeAndNormalize lower-cases the URI scheme and the MIME type before
                // setting them.
                intent.setDataAndTypeAndNormalize(Uri.parse(streamUrl), "video/*");
                intent.putExtra("title", name);
                intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                startActivity(intent);
            } else {
                showExternalPlayerDialog("org.videolan.vlc");
            }
        } else if (playerType == 2) {
            ActivityTheme.PlayerInfo mxInfo = ActivityTheme.findMxPlayer(this);
            if (mxInfo != null) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Uses whichever MX package findMxPlayer found, pro before free, and declares the
                // stream as HLS (application/x-mpegURL).
                intent.setClassName(mxInfo.packageName, mxInfo.className);
                intent.setDataAndType(Uri.parse(streamUrl), "application/x-mpegURL");
                startActivity(intent);
            } else {
                // With no MX Player installed at all, the prompt points at the free package.
                showExternalPlayerDialog("com.mxtech.videoplayer.ad");
            }
        }
    }

    /**
     * OK opens the player's store page.
     */
    private void showExternalPlayerDialog(String packageName) {
        // setCancelable(false) stops the back key or an outside tap from closing the dialog, so
        // only OK or Cancel close it.
        new AlertDialog.Builder(this)
                .setTitle(wordModels.getInstall_external_player())
                .setMessage(wordModels.getWant_external_player())
                .setCancelable(false)
                .setPositiveButton(wordModels.getOk(), (DialogInterface dialog, int which) -> startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))))
                .setNegativeButton(wordModels.getCancel(), (DialogInterface dialog, int which) -> dialog.dismiss())
                .create().show();
    }
}
