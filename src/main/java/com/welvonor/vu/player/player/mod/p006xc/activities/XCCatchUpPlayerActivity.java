/*
 * onCreate reads the list, the index and the stream id, binds the views and starts the programme;
 * playSelectedProgram builds a fresh ExoPlayer for each programme from the address that
 * CatchUpEpg.getUrl makes from the saved server and credentials. A one-second progressTask loop on
 * the main handler keeps the bar and the times current. onStop releases the player, onStart
 * rebuilds it and onDestroy ends the loop.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.player.ActivityTheme;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Plays one archived programme of a day's catch-up list from its Xtream timeshift address. Extras:
 * "epg_model" (the day's list as Gson JSON), "position" (the programme) and "stream_id" (String).
 * The controls pause and resume, jump 60 s back or forward and step to the previous or next
 * archived programme; the bar shows how far playback is.
 */
public class XCCatchUpPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    public ExoPlayer player;
    public StyledPlayerView playerView;
    public TextView txtProgramName, txtStartTime, txtEndTime;
    public SeekBar seekBar;
    public ImageButton btnPlay;
    public PreferenceHelper preferenceHelper;
    public List<CatchUpEpg> epgList;
    public int position;
    public String streamId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every second for the life of the screen, skipping the update while no player
     * exists or the duration is still unknown.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getDuration() > 0) {
                // Progress is set as a percent of the duration: 30 000 of 120 000 ms gives 25.
                seekBar.setProgress((int) (player.getCurrentPosition() * 100 / player.getDuration()));
                txtStartTime.setText(ActivityTheme.formatDuration(player.getCurrentPosition()));
                txtEndTime.setText(ActivityTheme.formatDuration(player.getDuration()));
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xccatch_up_player);
        preferenceHelper = new PreferenceHelper(this);
        // The TypeToken carries the generic List type, so Gson builds CatchUpEpg items rather than
        // maps.
        epgList = new Gson().fromJson(getIntent().getStringExtra("epg_model"), new TypeToken<List<CatchUpEpg>>() {}.getType());
        position = getIntent().getIntExtra("position", 0);
        streamId = getIntent().getStringExtra("stream_id");
        playerView = findViewById(ViewIds.player_view);
        txtProgramName = findViewById(ViewIds.txt_program_name);
        txtStartTime = findViewById(ViewIds.txt_start_time);
        txtEndTime = findViewById(ViewIds.txt_end_time);
        seekBar = findViewById(ViewIds.program_seekbar);
        btnPlay = findViewById(ViewIds.btn_play);
        // All five buttons share onClick, which tells them apart by view id.
        for (int id : new int[]{ViewIds.btn_play, ViewIds.btn_rewind, ViewIds.btn_forward, ViewIds.btn_previous, ViewIds.btn_next}) {
            findViewById(id).setOnClickListener(this);
        }
        playSelectedProgram(position);
        btnPlay.requestFocus();
        // The first update runs at once; later ones follow at one-second intervals.
        handler.post(progressTask);
    }

    private void playSelectedProgram(int index) {
        // position is set first, so previous and next step from the programme now playing and
        // onStart replays it.
        position = index;
        CatchUpEpg epg = epgList.get(index);
        txtProgramName.setText(ActivityTheme.decodeTitle(epg.getTitle()));
        String url = epg.getUrl(preferenceHelper.getServerUrl(), preferenceHelper.getUsername(), preferenceHelper.getPassword(), streamId);
        // The old player is released before the new one is made, so two never play at once; each
        // programme starts from its beginning.
        releasePlayer();
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        player.setPlayWhenReady(true);
        player.prepare();
        btnPlay.setImageResource(DrawableResources.ic_pause);
    }

    /** The nearest archived programme from index in direction step, or -1. */
    private int archivedFrom(int index, int step) {
        // Walks from index in steps of +1 or -1 and stops at the ends of the list; from 3 going
        // forward past a non-archived 4, it returns 5.
        for (int i = index + step; i >= 0 && i < epgList.size(); i += step) {
            if (epgList.get(i).getHas_archive() == 1) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.btn_previous || id == ViewIds.btn_next) {
            int next = archivedFrom(position, id == ViewIds.btn_next ? 1 : -1);
            // With no archived programme in that direction, nothing happens.
            if (next >= 0) {
                playSelectedProgram(next);
            }
        } else if (player == null) {
            return;
        } else if (id == ViewIds.btn_play) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
            btnPlay.setImageResource(player.getPlayWhenReady() ? DrawableResources.ic_pause : DrawableResources.ic_play);
        } else if (id == ViewIds.btn_rewind) {
            // Jumps 60 000 ms back, stopping at 0.
            player.seekTo(Math.max(0, player.getCurrentPosition() - 60000));
        } else if (id == ViewIds.btn_forward) {
            long target = player.getCurrentPosition() + 60000;
            // Forward is capped at the duration only when the duration is known; otherwise the
            // plain target is used.
            player.seekTo(player.getDuration() > 0 ? Math.min(player.getDuration(), target) : target);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    /** As the other players: the player stops with the screen and the programme plays again on return. */
    @Override
    protected void onStart() {
        super.onStart();
        // On the first start onCreate has already made the player, so this only rebuilds it after
        // onStop has released it.
        if (player == null) {
            playSelectedProgram(position);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        // Removing progressTask ends its self-reposting loop, which would otherwise outlive the
        // screen.
        handler.removeCallbacks(progressTask);
        releasePlayer();
        super.onDestroy();
    }
}
