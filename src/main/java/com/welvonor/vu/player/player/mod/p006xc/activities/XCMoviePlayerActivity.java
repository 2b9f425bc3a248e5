/*
 * Plays one movie full screen and remembers where the viewer stopped. onCreate reads the extras,
 * looks up the stored MovieModel by stream_id and fixes the stream address once. playMovie then
 * either starts playback or waits for the resume prompt, and startPlayback builds a fresh player
 * on each call. savePositionAndRelease is the only place that writes the resume entry and tears
 * the player down; it runs at the end of the stream and on every onStop. onStart uses the released
 * flag to go back through playMovie, which reads the position onStop just saved.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.MovieInfoDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.network.SeriesRepository;
import app.player.ActivityTheme;
import app.player.PlayerSources;

import io.realm.Realm;

/**
 * Plays a movie (extras name, description, stream_id, category_name) with ExoPlayer through
 * PlayerSources, as XCSeriesPlayActivity plays episodes. The stop position is saved under the
 * movie's name as the episode player saves it, marks the movie for the continue-watching category,
 * and is offered back through the resume prompt on the next start.
 */
public class XCMoviePlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null before the first startPlayback, while the resume prompt is open, and after
     * savePositionAndRelease; every method that reads it checks for null first.
     */
    public ExoPlayer player;
    public StyledPlayerView playerView;
    public TextView txt_name;
    public ImageButton btn_info;
    public PreferenceHelper preferenceHelper;
    public WordModels wordModels;
    public MovieModel movie;
    /**
     * uri is fixed once in onCreate, so every startPlayback plays the same address.
     */
    public String name, description, stream_id, category_name, uri;
    /**
     * Filled by playMovie from the stored movie; onConfirm seeks to it.
     */
    public long resume_position = 0;
    /**
     * Kept in a field so onCancel can dismiss the same dialog instance it belongs to.
     */
    public ExitDlgFragment resumeFragment;
    /**
     * Set by onStop when it releases a player, so onStart prepares the movie again; an open resume
     * prompt (no player yet) is left to the user.
     */
    public boolean released = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcmovie_player);
        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);
        wordModels = AppHelper.getWordModels(this);
        name = getIntent().getStringExtra("name");
        description = getIntent().getStringExtra("description");
        stream_id = getIntent().getStringExtra("stream_id");
        category_name = getIntent().getStringExtra("category_name");
        // Null when no stored movie has this stream_id; then there is no resume position, and the
        // address is always built as an Xtream URL.
        movie = Realm.getDefaultInstance().where(MovieModel.class).equalTo("stream_id", stream_id).findFirst();
        // M3U entries carry their own URL; Xtream URLs are built from the saved server and account.
        boolean is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");
        // For example, an M3U login whose movie is not stored still goes to buildStreamUrl, with
        // an empty extension.
        uri = is_m3u && movie != null
                ? movie.getUrl()
                : AppHelper.buildStreamUrl(preferenceHelper.getServerUrl(), preferenceHelper.getUsername(),
                        preferenceHelper.getPassword(), stream_id, movie != null ? movie.getExtension() : "");

        playerView = findViewById(ViewIds.player_view);
        txt_name = findViewById(ViewIds.txt_name);
        btn_info = findViewById(ViewIds.btn_info);
        txt_name.setText(name);
        btn_info.setOnClickListener(this);
        // released starts false, so the onStart that follows onCreate does not start a second
        // player or a second prompt.
        playMovie();
    }

    /**
     * A saved position waits for the resume prompt; otherwise playback starts at once.
     */
    private void playMovie() {
        resume_position = getResumePosition();
        if (resume_position != 0) {
            showResumeDialog();
        } else {
            startPlayback(0);
        }
    }

    private void startPlayback(long position) {
        // Releasing any earlier player first means repeated calls from the prompt or a restart
        // never leave two players decoding.
        if (player != null) player.release();
        player = new ExoPlayer.Builder(this)
                .setRenderersFactory(PlayerSources.createRenderersFactory(this, true))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(this).setDataSourceFactory(PlayerSources.getDataSourceFactory(this)))
                .build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // At the end nothing is left to resume: savePositionAndRelease drops the entry.
                if (playbackState == Player.STATE_ENDED) {
                    savePositionAndRelease();
                    // finish() leads to onStop, whose savePositionAndRelease returns at once
                    // because player is already null.
                    finish();
                }
            }
        });
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(uri)));
        player.prepare();
        // Only a positive position seeks; 0 plays from the start.
        if (position > 0) player.seekTo(position);
        player.setPlayWhenReady(true);
    }

    /**
     * The position kept on the stored movie while it is in continue-watching, or 0.
     */
    private long getResumePosition() {
        return movie != null && movie.isIs_recent() ? movie.getTime() : 0;
    }

    /**
     * As the episode player saves: a position past the first 2 minutes and more than 10 s before
     * the end puts the movie in continue-watching with its progress; any other takes it out. The
     * saved list (getResumeMovies) is what the next sync puts back on the movies.
     */
    public void savePositionAndRelease() {
        if (player == null) return;
        long currentPosition = player.getCurrentPosition();
        long durationMs = player.getDuration();
        // Example: 1,800,000 ms into a 6,000,000 ms movie is past 120,000, and 1,810,000 <
        // 6,000,000, so keep is true. At 60,000 ms, or within 10 s of the end, keep is false.
        // While ExoPlayer does not yet know the duration, it reports a negative value, so keep is
        // false.
        boolean keep = currentPosition > 120_000 && currentPosition + 10000 < durationMs;
        // With the example above, 1,800,000 × 100 / 6,000,000 gives 30. When keep is true,
        // durationMs is above 130,000, so the division is never by zero.
        int progress = keep ? (int) ((currentPosition * 100) / durationMs) : 0;
        SeriesRepository.getInstance().updateResumeMovie(name, null, keep, keep ? currentPosition : 0L, progress, new SeriesCallback() {});
        // The repository's whole resume list is written to preferences right after this one entry
        // changes.
        preferenceHelper.saveResumeMovies(SeriesRepository.getInstance().getResumeMovies());
        player.stop();
        player.release();
        // Nulling the field makes later calls here, showInfoDialog and onStop see that no player
        // is left.
        player = null;
    }

    /**
     * Yes resumes at the saved position, No starts from the beginning.
     */
    private void showResumeDialog() {
        // Arguments are title, message, positive label and negative label, all from the localized
        // word set.
        resumeFragment = ExitDlgFragment.newInstance(wordModels.getResume(),
                wordModels.getResume_plyaback_from_ast_position(), wordModels.getStr_yes(), wordModels.getNo());
        resumeFragment.setListener(new ExitDlgFragment.ExitListener() {
            @Override
            public void onConfirm() {
                // Yes: from the saved position (the dialog dismisses itself)
                startPlayback(resume_position);
            }

            @Override
            public void onCancel() {
                // No: from the beginning
                resumeFragment.dismiss();
                startPlayback(0);
            }
        });
        resumeFragment.show(getSupportFragmentManager(), "fragment_resume");
    }

    /**
     * The poster of the stored movie, and the video size once the player knows it.
     */
    private void showInfoDialog() {
        // Before playback, or while the prompt is open, player is null and the resolution shows
        // empty. It is also empty when the player has not yet reported a video format.
        Format format = player != null ? player.getVideoFormat() : null;
        // For example, a format of 1920 by 1080 shows as 1920x1080.
        String resolution = format != null ? format.width + "x" + format.height : "";
        MovieInfoDlgFragment.newInstance(name, description, movie != null ? movie.getStream_icon() : "", resolution)
                .show(getSupportFragmentManager(), "fragment_movie_info");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_info) {
            showInfoDialog();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The remote's info key does what the info button does. The key-down is consumed so it
        // goes no further.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_INFO) {
            showInfoDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStop() {
        super.onStop();
        playerView.onPause();
        // This must be read before savePositionAndRelease sets player to null. With the prompt
        // open, player is null, so released stays false.
        released = player != null;
        // Every onStop saves progress, so leaving the app keeps the position as well as closing
        // the screen.
        savePositionAndRelease();
    }

    /**
     * Coming back after onStop prepares the movie again; a position saved there is offered through
     * the resume prompt.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (released) {
            // It is reset first so that a later onStart without an onStop in between does nothing.
            released = false;
            playMovie();
        }
    }
}
