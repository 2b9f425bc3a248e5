/*
 * Plays the episodes of one series season with ExoPlayer behind a remote-driven control overlay,
 * and keeps a resume position for each episode in preferences. onCreate reads the intent extras
 * and the episode list, wires the episode row and calls playEpisode, which builds the stream URL
 * and either shows the resume prompt or calls startPlayback; each startPlayback creates a fresh
 * track selector and player. Episode switches, error retries, the exit confirmation and the
 * background release all go through savePositionAndRelease, which writes the resume entry under
 * the key in unique and sets player to null, which the other paths check. One Handler drives the
 * control hide countdown, the resize label, the time labels and the accelerating seek chains.
 * Subtitles come from embedded text tracks when there are any, otherwise from a search by tmdb_id
 * whose results open a dialog, and the link for the chosen file is loaded into a separate
 * SubtitleView.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.EpisodeHorizontalRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.EpisodeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.parent.dialogfragment.AudioTrackDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.PlayErrorDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.SubtitleTrackDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.SubTitleUserModel;
import com.welvonor.vu.player.player.parent.parentmodel.SubtitleLinkModel;
import com.welvonor.vu.player.player.parent.parentmodel.SubtitleModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.utils.Security;
import com.welvonor.vu.player.player.parent.view.SubtitleView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import actions.AppConfig;
import app.network.ApiKeyRequester;
import app.network.AuthJsonClient;
import app.network.SeriesRepository;
import app.player.ActivityTheme;
import app.player.PlayerSources;

/**
 * The activity is itself the click, focus and seek-bar listener for its views and the receiver of
 * both network callbacks, so all of these arrive on the methods below rather than on separate
 * listener objects.
 */
public class XCSeriesPlayActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener, ApiKeyRequester.ResultListener, AuthJsonClient.ResponseCallback {
    public ExoPlayer player;
    public StyledPlayerView playerView;
    public PlayErrorDlgFragment error;
    public DataSource.Factory dataSourceFactory;
    public TrackSelectionParameters trackSelectionParameters;
    public PreferenceHelper session;
    public List<EpisodeModel> episodeModels;
    /**
     * Index into episodeModels of the episode now playing. Next, previous, the error dialog and
     * the episode row change it before calling playEpisode, and onResume replays it.
     */
    public int position = 0;
    /**
     * Read from the intent and handed only to adapter.setData together with the episode list.
     */
    public int season_pos;
    public ImageButton btn_sub, btn_back, btn_audio, btn_next, btn_previous, btn_resolution, btn_title_setting, play, btn_forward, btn_rewind;
    public TextView name, season, start_time, end_time, txt_resolution;
    /**
     * unique is series_name + season_name + episode_name, built in playEpisode. It is the name
     * under which resume entries are stored, removed and looked up, so it must still name the old
     * episode whenever savePositionAndRelease runs.
     */
    public String episode_name = "", series_name = "", season_name = "", tmdb_id = "", uri = "", unique;
    public Runnable hideControlsRunnable, hideResolutionRunnable;
    private Runnable fastForwardRunnable;
    private Runnable rewindRunnable;
    /**
     * focused_episode_pos is the index of the last focused episode in the row.
     */
    public int hide_count, resolution_count, focused_episode_pos;
    public ConstraintLayout ly_control;
    /**
     * Milliseconds read from the saved resume entry in playEpisode. A non-zero value is what
     * triggers the resume prompt, and the prompt's Yes button seeks to it.
     */
    public long resume_position = 0;
    /**
     * Flat index of the last subtitle choice, shared by both subtitle dialogs as their preselected
     * row; -1 means nothing has been chosen yet.
     */
    public int subtitle_position = -1;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper. Every
     * runnable in this class (progress, hide countdown, resolution label, fast-forward and rewind)
     * is queued here, and removeCallbacks on it is how each chain is stopped.
     */
    public Handler handler = new Handler();
    public DefaultTrackSelector trackSelector;
    public WordModels wordModels = new WordModels();
    public GifImageView load;
    public EpisodeHorizontalRecyclerAdapter adapter;
    public RecyclerView recycler_episodes;
    /**
     * Flat index into the audio dialog's list, where the last entry is "None". It is kept across
     * dialogs so the dialog opens on the previous choice.
     */
    public int audio_pos = 0;
    public ExitDlgFragment exitFragment, resumeFragment;
    /**
     * True for any login type other than "xc". It decides both where the episode list comes from
     * in onCreate and whether playEpisode uses the stored URL or builds one from the server and
     * credentials.
     */
    public boolean is_m3u = false;
    /**
     * Set by onPause/onStop when they release a player, so onResume prepares the episode again; an
     * open resume prompt (no player yet) is left to the user.
     */
    public boolean released = false;
    public int infoCounter = 0;
    /**
     * Count of consecutive non-live-window playback errors; onPlayerError retries while it is at
     * most 3, and STATE_READY sets it back to 0.
     */
    public int errorCounter = 0;
    /**
     * Seek step in seconds and pause between steps in milliseconds, shared by fast-forward and
     * rewind. Both start and both stop methods reset them to 25 and 500.
     */
    private int initialSpeed = 25;
    private int minimumDelay = 500;
    /**
     * Guard flags for the two seek chains. dispatchKeyEvent reads them so that repeated key-down
     * events while a key is held do not start a second chain.
     */
    private boolean _isFastForwardRunning = false;
    private boolean _isRewindRunning = false;
    /**
     * Refreshes the time labels once per second. It stops rescheduling itself once the reported
     * percent exceeds 98 or the player is released, and restarts only through updateProgressBar.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Player p = player;
                if (p != null) {
                    // getDuration can report C.TIME_UNSET until the media's length is known, so
                    // the first ticks after startPlayback may format that value.
                    long totalDuration = p.getDuration();
                    long currentDuration = player.getCurrentPosition();
                    start_time.setText(ActivityTheme.formatDuration(currentDuration));
                    end_time.setText(ActivityTheme.formatDuration(totalDuration));

                    int percent = ActivityTheme.getProgressPercent(currentDuration, totalDuration);

                    // Example: at 99 percent the chain removes itself and stops. The seek methods
                    // and startPlayback call updateProgressBar, which starts it again.
                    if (percent > 98) {
                        handler.removeCallbacks(progressRunnable);
                        return;
                    }
                } else {
                    // Released (stop, exit, error): startPlayback posts it again for the next player.
                    return;
                }
            } catch (Exception ignored) {
            }
            // Also reached after an exception, so polling continues then.
            handler.postDelayed(this, 1000);
        }
    };

    /* Removes every saved resume entry with exactly this name, so a new entry
       can be added without duplicates. */
    private void removeResumeEntry(String name){
        // The list is walked with an Iterator so that entries can be removed during the loop
        // without a ConcurrentModificationException, and the whole list is then written back to
        // the session.
        List<ResumeModel> resumeModels = session.getResumeModels();
        Iterator<ResumeModel> it = resumeModels.iterator();
        while (it.hasNext()) {
            if (it.next().getName().equals(name)) {
                it.remove();
            }
        }
        session.setResumeModels(resumeModels);
    }

    /**
     * Does nothing when no subtitle user is stored. Otherwise it posts the file id, packed by
     * Security.getFileData, to the download URL with the API key and the stored token; the reply
     * comes back later on this activity as the registered callback.
     */
    private void requestSubtitle(int file_id) {
        // The token is the one the subtitle login stored (GetLoginFromSubtitle in the browse screens).
        SubTitleUserModel subTitleUser = session.getSubTitleUserModel();
        if (subTitleUser != null) {
            String token = subTitleUser.getToken();
            AuthJsonClient client = new AuthJsonClient(this, 1000);
            client.setCallback(this);
            client.postJson(Security.getFileData(file_id), AppConfig.subtitleDownloadUrl, AppConfig.subtitleApiKey.trim(), token);
        }

    }

    /**
     * The row of transport buttons. dispatchKeyEvent uses this group to send UP to the back button
     * and DOWN to the settings row.
     */
    private boolean isPlaybackControlFocused() {
        return play.hasFocus() ||
                btn_forward.hasFocus() ||
                btn_rewind.hasFocus() ||
                btn_next.hasFocus() ||
                btn_previous.hasFocus();
    }

    /**
     * The row of settings buttons. UP from here goes to play, and DOWN expands the episode row.
     */
    private boolean isSettingsFocused() {
        return btn_audio.hasFocus() ||
                btn_sub.hasFocus() ||
                btn_resolution.hasFocus() ||
                btn_title_setting.hasFocus();
    }

    /**
     * Returns the stored position of the first entry whose name matches ignoring case. A result of
     * 0 means either no entry or a start from the beginning, and playEpisode treats both the same
     * way.
     */
    private long getResumePosition(String episodeName) {
        List<ResumeModel> resumeModels = session.getResumeModels();
        for (int i = 0; i < resumeModels.size(); i++) {
            if (resumeModels.get(i).getName().equalsIgnoreCase(episodeName)) {
                return resumeModels.get(i).getLast_position();
            }
        }
        return 0;
    }

    /**
     * The search URL is the configured base followed by tmdb_id, then the season and episode
     * numbers of the episode at position. Callers check that tmdb_id is non-empty before calling.
     */
    private void fetchSubtitleInfo() {
        ApiKeyRequester requester = new ApiKeyRequester(this, 1000);
        // The listener goes first: fetch reports a request it cannot build at once, to the listener.
        requester.setListener(this);
        requester.fetch(AppConfig.subtitleSearchUrl + tmdb_id + "&season_number=" + episodeModels.get(position).getSeason() + "&episode_number=" + episodeModels.get(position).getEpisode_num(), AppConfig.subtitleApiKey);
    }


    /**
     * Prefers embedded text tracks. Only when the player has no mapped track info yet, or no text
     * tracks, does it search online by tmdb_id, and it shows a toast when there is no tmdb_id
     * either.
     */
    private void showSubtitleTracks() {

        if (trackSelector == null) return;

        MappingTrackSelector.MappedTrackInfo mappedInfo = trackSelector.getCurrentMappedTrackInfo();
        // The mapped info stays null until the current player has prepared its tracks, which is
        // the case right after startPlayback.
        if (mappedInfo == null) {
            if (tmdb_id != null && !tmdb_id.isEmpty()) {
                fetchSubtitleInfo();
            } else {
                Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_SHORT).show();
            }

            return;
        }

        // Every format of every group goes into one flat list, so a row index in the dialog is a
        // running count across the groups; the dialog listener turns it back into a group and
        // track pair.
        int rendererIndex = getRendererIndex(mappedInfo, C.TRACK_TYPE_TEXT);
        TrackGroupArray trackGroups = mappedInfo.getTrackGroups(rendererIndex);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup group = trackGroups.get(i);
            for (int j = 0; j < group.length; j++) {
                list.add(ActivityTheme.getLanguageName(group.getFormat(j).language));
            }
        }

        list.add("None");

        // "None" is always appended, so a size above 1 means at least one embedded text track
        // exists.
        if (list.size() > 1) {
            showSubtitleTrackDialog(trackGroups, list);
        } else {
            if (tmdb_id != null && !tmdb_id.isEmpty()) {
                fetchSubtitleInfo();
            } else {
                Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Lists the audio tracks of the current player and applies the choice. It returns silently if
     * no player has been set up or the tracks are not mapped yet.
     */
    private void showAudioTrackDlgFragment() {
        if (trackSelector == null) return;

        MappingTrackSelector.MappedTrackInfo mappedInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedInfo == null) return;

        int rendererIndex = getRendererIndex(mappedInfo, C.TRACK_TYPE_AUDIO);
        TrackGroupArray trackGroups = mappedInfo.getTrackGroups(rendererIndex);
        List<String> audioList = new ArrayList<>();
        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup group = trackGroups.get(i);
            for (int j = 0; j < group.length; j++) {
                audioList.add(ActivityTheme.getLanguageName(group.getFormat(j).language));
            }
        }
        audioList.add("None");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // An earlier audio dialog still attached under the same tag is removed in its own
        // transaction. Unlike the other dialogs, a new one is still shown afterwards.
        Fragment prev = fm.findFragmentByTag("fragment_audio");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }

        // Runs when the user picks a row. The chosen index is stored first so the next dialog
        // opens on it.
        AudioTrackDlgFragment.TrackListener listener = selectedIndex -> {
            audio_pos = selectedIndex; // save selection

            // Adjust for "None" option
            if (selectedIndex == audioList.size() - 1) {
                if (player != null) {
                    player.setVolume(0f); // mute
                }
            } else {
                // Turns the flat row into group and track indexes. Example: groups of 2 and 3
                // tracks with row 3 gives 3 not < 2, so 3 − 2 = 1; then 1 < 3, so group 1, track
                // 1.
                int trackIndex = audio_pos;
                int groupIndex = 0;
                boolean found = false;

                for (int i = 0; i < trackGroups.length; i++) {
                    if (trackIndex < trackGroups.get(i).length) {
                        groupIndex = i;
                        found = true;
                        break;
                    } else {
                        trackIndex -= trackGroups.get(i).length;
                    }
                }
                // Index past all groups falls back to the first track
                if (!found) {
                    trackIndex = 0;
                }

                if (player != null) {
                    player.setVolume(1f); // unmute
                }

                // Applied as a selection override on the audio renderer's index through the shared
                // override method.
                applySubtitleSelection(trackGroups, rendererIndex, groupIndex, trackIndex);
            }
        };

        // The dialog receives the full list, with "None" last, and the previous choice as its
        // selected row.
        AudioTrackDlgFragment newFragment = AudioTrackDlgFragment.newInstance(this, audioList, audio_pos, listener);
        newFragment.show(fm, "fragment_audio");
    }

    /**
     * The renderer that plays this track type (C.TRACK_TYPE_TEXT, C.TRACK_TYPE_AUDIO); its index
     * depends on the renderers factory, so it is looked up instead of fixed.
     */
    private int getRendererIndex(MappingTrackSelector.MappedTrackInfo mappedInfo, int trackType) {
        // Returns the first renderer of the requested type, or -1 when the factory created none of
        // that type.
        for (int i = 0; i < mappedInfo.getRendererCount(); i++) {
            if (mappedInfo.getRendererType(i) == trackType) return i;
        }
        return -1;
    }

    /**
     * Looked up from the current selector each time, because startPlayback replaces the selector
     * and its mapped info with every new player.
     */
    private int getTextRendererIndex() {
        MappingTrackSelector.MappedTrackInfo mappedInfo = trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
        return mappedInfo != null ? getRendererIndex(mappedInfo, C.TRACK_TYPE_TEXT) : -1;
    }

    /**
     * Starts from the selector's current parameters, so only this renderer's override changes.
     */
    private void applySubtitleSelection(TrackGroupArray trackGroups, int rendererIndex, int groupIndex, int trackIndex) {
        // Update selection parameters, keeping the other renderer's override and the settings'
        // text switch
        DefaultTrackSelector.Parameters.Builder params = trackSelector.buildUponParameters();
        // -1 in either index clears this renderer's overrides; trackGroups isn't read then, so
        // null is accepted. The audio dialog also uses this method with the audio renderer.
        if (groupIndex == -1 || trackIndex == -1) {
            params.clearSelectionOverrides(rendererIndex);
        } else {
            params.setSelectionOverride(
                    rendererIndex,
                    trackGroups,
                    new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
            );
            // A subtitle picked here shows even where the settings turn text tracks off.
            if (rendererIndex == getTextRendererIndex()) params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
        }

        // Apply settings
        if (trackSelector != null) trackSelector.setParameters(params.build());
    }


    /**
     * If a dialog under "fragment_error" is still attached, this call only removes it and shows
     * nothing new; otherwise it builds the dialog with the play-next and exit actions.
     */
    private void showPlayErrorDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("fragment_error");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        } else {
            // Create a new instance of the fragment
            error = PlayErrorDlgFragment.newInstance(
                    wordModels.getPlay_back_error(),
                    wordModels.getPlay_back_error_description(),
                    false
            );

            // Set the error listener
            error.setListener(new PlayErrorDlgFragment.PlayErrorListener() {
                @Override
                public void onPlayNextClick() {
                    // On the last episode, Play next does nothing.
                    if (position < episodeModels.size() - 1) {
                        position++;
                        savePositionAndRelease(); // Save progress and release current player
                        playEpisode(position);   // Start next episode
                    }
                }

                @Override
                public void onExitClick() {
                    finish(); // Exit the activity/screen
                }
            });

            // Show the fragment
            error.show(fm, "fragment_error");
        }
    }


    /**
     * position is raised before savePositionAndRelease, but unique is only rebuilt in playEpisode,
     * so the progress is still saved under the episode being left. Does nothing on the last
     * episode.
     */
    private void playNextEpisode() {
        if (position < episodeModels.size() - 1) {
            position++;
            savePositionAndRelease();
            playEpisode(position);
        }
    }

    /**
     * Same order as playNextEpisode, moving back; does nothing on the first episode.
     */
    private void playPreviousEpisode() {
        if (position > 0) {
            position--; // decrease it
            savePositionAndRelease();
            playEpisode(position);         // start playback
        }
    }

    /**
     * The parameter shadows the position field; callers pass the field itself.
     */
    private void playEpisode(int position) {
        // Title, resume key and URL are all derived here from the episode at this index, before
        // any player exists.
        episode_name = episodeModels.get(position).getTitle();
        unique = series_name + season_name + episode_name; // resume item name
        name.setText(episode_name);
        // For m3u logins the episode carries its own URL. Otherwise AppHelper builds one from the
        // stored server URL, username, password, episode id and container extension.
        uri = is_m3u ? episodeModels.get(position).getUrl() : AppHelper.getEpisodeUrl(session.getServerUrl(), session.getUsername(), session.getPassword(), episodeModels.get(position).getId(), episodeModels.get(position).getContainer_extension());
        resume_position = getResumePosition(unique);

        // A saved position hides the controls and collapses the row while the resume dialog asks;
        // startPlayback then runs from the dialog's buttons. Without one, playback starts at 0
        // with the controls shown and the hide countdown restarted.
        if (resume_position != 0) {
            ly_control.setVisibility(View.GONE);
            animateFocusLayout(false);
            showResumeDialog();
        } else {
            ly_control.setVisibility(View.VISIBLE);
            // Making the row unfocusable keeps the following requestFocus on the play button from
            // being taken by an episode card.
            recycler_episodes.setFocusable(false);
            play.requestFocus();
            startPlayback(uri, 0);
            handler.removeCallbacks(hideControlsRunnable);
            restartHideTimer();
        }

    }

    /**
     * position is in milliseconds. Each call builds a new selector and player and releases the
     * previous player, and any exception during setup is swallowed, which leaves the screen
     * without playback.
     */
    private void startPlayback(String uri, long position) {
        try {
            // Release old player
            if (player != null) player.release();

            // Detect content type for adaptive playback (HLS, DASH, etc.)
            int contentType = Util.inferContentType(Uri.parse(uri), "");
            String adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(contentType);

            // Build media item
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                    .setUri(Uri.parse(uri))
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                    .setMimeType(adaptiveMimeType);

            // Track selector
            trackSelector = new DefaultTrackSelector(this);
            if (trackSelectionParameters != null) trackSelector.setParameters(trackSelectionParameters);

            // Build player
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this)
                    .setMediaSourceFactory(createMediaSourceFactory())
                    .setTrackSelector(trackSelector);

            // Passing true asks PlayerSources for its extension-preferring renderers factory.
            setRenderersFactory(playerBuilder, true);
            player = playerBuilder.build();

            // Apply track selection parameters
            if (trackSelectionParameters != null) player.setTrackSelectionParameters(trackSelectionParameters);

            // Add listeners
            player.addListener(new PlayerListener());
            player.addAnalyticsListener(new EventLogger());

            // Audio & playback settings
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);

            // Set player view
            if (playerView != null) playerView.setPlayer(player);

            // Load media and start playback
            player.setMediaItem(mediaItemBuilder.build());
            player.prepare();
            player.play();

            // Seek to resume position if any
            if (position > 0) player.seekTo(position);

            // Start progress updates
            handler.removeCallbacks(progressRunnable);
            updateProgressBar();

        } catch (Exception e) {
            // Playback setup failures are ignored
        }
    }

    /**
     * Same countdown pattern: resolution_count 2 keeps the label up for about 2 s.
     */
    private void showResolutionToast() {
        resolution_count = 2;
        hideResolutionRunnable = new Runnable() {
            public void run() {
                if (resolution_count < 1) {
                    txt_resolution.setVisibility(View.GONE);
                } else {
                    hideResolutionLater();
                }
            }
        };
        hideResolutionRunnable.run();
    }

    private void hideResolutionLater() {
        resolution_count--;
        // uptimeMillis + 1000 with postAtTime waits the same second as postDelayed(1000) would.
        handler.postAtTime(hideResolutionRunnable, SystemClock.uptimeMillis() + 1000);
    }

    /**
     * Posts itself each second and hides the controls once the count reaches 0: 10 → 0 takes about
     * 10 s. Callers remove the old hideControlsRunnable first. An old chain left running would keep
     * decrementing the same hide_count, and the controls would hide sooner.
     */
    private void restartHideTimer() {
        // hide_count is shared with countdownHideControls; each pass through the runnable lowers
        // it by one and reposts.
        hide_count = 10;
        hideControlsRunnable = new Runnable() {
            public void run() {
                if (hide_count < 1) {
                    // Collapsing the row also moves focus back to play before the overlay is
                    // hidden.
                    animateFocusLayout(false);
                    ly_control.setVisibility(View.GONE);
                } else {
                    countdownHideControls();
                }
            }
        };
        hideControlsRunnable.run();
    }

    private void countdownHideControls() {
        hide_count--;
        handler.postAtTime(hideControlsRunnable, SystemClock.uptimeMillis() + 1000);
    }

    /**
     * Seconds are turned into milliseconds. Example: at 100000 ms of 110000, a 25 s step gives
     * 125000 ≥ 110000, so it seeks to 109990, just before the end, instead of past it.
     */
    private void seekForwardBy(int seconds) {
        if (player != null) {
            long currentPos = player.getCurrentPosition();
            long totalDuration = player.getDuration();
            long newPosition = currentPos + seconds * 1000L;

            if (newPosition >= totalDuration) {
                // Avoid seeking beyond the end
                player.seekTo(Math.max(0, totalDuration - 10));
            } else {
                player.seekTo(newPosition);
            }

            // The progress chain is restarted so the time labels show the new position within 100
            // ms.
            handler.removeCallbacks(progressRunnable);
            updateProgressBar();
        }
    }

    /**
     * Example: at 10000 ms a 25 s step gives −15000, so it seeks to 1 ms instead of a negative
     * position.
     */
    private void seekBackBy(int seconds) {
        if (player != null) {
            long currentPos = player.getCurrentPosition();
            long newPosition = currentPos - seconds * 1000L;
            player.seekTo(newPosition > 0 ? newPosition : 1);
            handler.removeCallbacks(progressRunnable);
            updateProgressBar();
        }
    }

    /**
     * The seek chains are stopped first so that none of them fires against the player about to be
     * released. With no player it only stops the chains.
     */
    public void savePositionAndRelease() {
        stopFastForward();
        stopRewind();

        if (player != null) {
            long excludeStartPosition = 120_000; // ignore first 2 min
            // The old entry for this key is always removed. A new one is added only in range, so
            // stopping in the first two minutes or within the last 10 s deletes the resume point.
            removeResumeEntry(unique);

            long currentPosition = player.getCurrentPosition();
            long durationMs = player.getDuration();

            // Only save if user is between excludeStartPosition and within 10s of end
            if (currentPosition > excludeStartPosition && currentPosition + 10000 < durationMs) {
                ResumeModel model = new ResumeModel();
                model.setName(unique);
                model.setLast_position(currentPosition);
                // Percent watched with integer division. Example: 300000 of 1800000 ms gives
                // 30000000 / 1800000 = 16.
                model.setPro((int) ((currentPosition * 100) / durationMs));

                List<ResumeModel> resumes = session.getResumeModels();
                // New entries go to index 0, keeping the most recently saved first.
                resumes.add(0, model);
                session.setResumeModels(resumes);
            }

            player.stop();
            player.release();
            // null is the signal the progress runnable, seek chains, dialogs and onPause/onStop
            // use to know no player exists.
            player = null;
        }
    }

    /**
     * Expanding moves the two guidelines to 0.75 and 1.0 of the layout's height, collapsing moves
     * them to 0.9 and 1.15, and TransitionManager animates the change. Focus follows the choice:
     * the row at the current episode when expanded, play when collapsed.
     */
    private void animateFocusLayout(boolean expand) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(ly_control);

        if (expand) {
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line1, 0.75f);
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line2, 1f);
        } else {
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line1, 0.9f);
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line2, 1.15f);
        }

        TransitionManager.beginDelayedTransition(ly_control);
        constraintSet.applyTo(ly_control);

        if (!expand) {
            recycler_episodes.setFocusable(false);
            play.requestFocus();
        } else {
            recycler_episodes.setFocusable(true);
            // The adapter marks the playing episode and the list scrolls to it, so focus enters
            // the row at the current episode rather than the first.
            adapter.setSelectedPosition(position);
            recycler_episodes.requestFocus();
            recycler_episodes.scrollToPosition(position);
        }
    }

    private void seekToForward() {
        seekForwardBy(initialSpeed);
    }

    private void seekToRewind() {
        seekBackBy(initialSpeed);
    }

    /**
     * Acceleration trace: an immediate 25 s step, then after 500 ms another 25 s step, after 470
     * ms 30 s, after 440 ms 35 s and so on. The step reaches its cap of 60 s after seven repeats,
     * and the delay reaches its floor of 50 ms after fifteen.
     */
    private void startFastForward() {
        // Prevent multiple overlapping runnables
        if (_isFastForwardRunning) return;

        _isFastForwardRunning = true;
        initialSpeed = 25;
        minimumDelay = 500;

        seekForwardBy(initialSpeed);

        fastForwardRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag and null checks end the chain if it was stopped or the player was
                // released between posts.
                if (_isFastForwardRunning && player != null) {
                    seekForwardBy(initialSpeed);

                    // Decrease delay gradually (max speed)
                    minimumDelay = Math.max(50, minimumDelay - 30);

                    // Increase step for faster jump
                    initialSpeed = Math.min(60, initialSpeed + 5);

                    handler.postDelayed(this, minimumDelay);
                }
            }
        };

        handler.postDelayed(fastForwardRunnable, minimumDelay);
    }

    /**
     * Same acceleration as fast-forward, seeking backwards and clamped at 1 ms by seekBackBy.
     */
    private void startRewind() {
        // Prevent multiple rewind runnables
        if (_isRewindRunning) return;

        _isRewindRunning = true;
        initialSpeed = 25;
        minimumDelay = 500;

        seekBackBy(initialSpeed);

        rewindRunnable = new Runnable() {
            @Override
            public void run() {
                if (_isRewindRunning && player != null) {
                    seekBackBy(initialSpeed);

                    // Gradually faster rewind
                    minimumDelay = Math.max(50, minimumDelay - 30);
                    initialSpeed = Math.min(60, initialSpeed + 5);

                    handler.postDelayed(this, minimumDelay);
                }
            }
        };

        handler.postDelayed(rewindRunnable, minimumDelay);
    }

    /**
     * Safe to call when no chain is running. The speed and delay reset here are shared with
     * rewind.
     */
    private void stopFastForward() {
        _isFastForwardRunning = false;
        if (fastForwardRunnable != null) {
            handler.removeCallbacks(fastForwardRunnable);
            fastForwardRunnable = null;
        }
        initialSpeed = 25;
        minimumDelay = 500;
    }

    private void stopRewind() {
        _isRewindRunning = false;
        if (rewindRunnable != null) {
            handler.removeCallbacks(rewindRunnable);
            rewindRunnable = null;
        }
        initialSpeed = 25;
        minimumDelay = 500;
    }

    /**
     * Must run after session is set, because the caption style and the external subtitle view read
     * their colours and size from the preferences.
     */
    private void initView() {
        playerView = findViewById(ViewIds.player_view);
        if (playerView != null) {
            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
        }

        // A second StyledPlayerView in the layout also gets its built-in controller disabled; only
        // playerView receives the player.
        StyledPlayerView videoSurfaceView = findViewById(ViewIds.video_surface_frame);
        if (videoSurfaceView != null) {
            videoSurfaceView.setUseController(false);
            videoSurfaceView.setControllerAutoShow(false);
        }

        if (playerView != null && playerView.getSubtitleView() != null) {
            playerView.getSubtitleView().setApplyEmbeddedStyles(false);
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so the
            // stored subtitle colour and background must be colour strings such as "#FFFFFF".
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(Color.parseColor(session.getSubtitleColor()), Color.parseColor(session.getSubtitleBackground()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
            playerView.getSubtitleView().setStyle(captionStyle);
            playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, session.getSubtitleSize());
        }

        // Overlay for downloaded subtitle files. It stays hidden until onResult loads a link and
        // is styled with the same preferences as the built-in captions.
        subtitle_view = findViewById(ViewIds.subtitle_view);
        if (subtitle_view != null) {
            subtitle_view.setVisibility(View.GONE);
            subtitle_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, session.getSubtitleSize());
            subtitle_view.setBackgroundColor(Color.parseColor(session.getSubtitleBackground()));
            subtitle_view.setTextColor(Color.parseColor(session.getSubtitleColor()));
        }
        ly_control = findViewById(ViewIds.ly_control);

        btn_back = findViewById(ViewIds.btn_back);
        btn_previous = findViewById(ViewIds.btn_previous);
        btn_rewind = findViewById(ViewIds.btn_rewind);
        play = findViewById(ViewIds.btn_play);
        btn_forward = findViewById(ViewIds.btn_forward);
        btn_next = findViewById(ViewIds.btn_next);
        btn_sub = findViewById(ViewIds.btn_sub);
        btn_audio = findViewById(ViewIds.btn_audio);
        btn_resolution = findViewById(ViewIds.btn_resolution);
        btn_title_setting = findViewById(ViewIds.btn_title_setting);
        txt_resolution = findViewById(ViewIds.txt_resolution);

        start_time = findViewById(ViewIds.txt_start_time);
        end_time = findViewById(ViewIds.txt_end_time);
        name = findViewById(ViewIds.txt_name);
        season = findViewById(ViewIds.txt_season);
        recycler_episodes = findViewById(ViewIds.recycler_episodes);
        load = findViewById(ViewIds.progress_bar);

        btn_back.setOnClickListener(this);
        btn_rewind.setOnClickListener(this);
        play.setOnClickListener(this);
        btn_forward.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        btn_audio.setOnClickListener(this);
        btn_title_setting.setOnClickListener(this);
        btn_resolution.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_previous.setOnClickListener(this);

        btn_back.setOnFocusChangeListener(this);
        btn_rewind.setOnFocusChangeListener(this);
        play.setOnFocusChangeListener(this);
        btn_forward.setOnFocusChangeListener(this);
        btn_sub.setOnFocusChangeListener(this);
        btn_audio.setOnFocusChangeListener(this);
        btn_resolution.setOnFocusChangeListener(this);
        btn_title_setting.setOnFocusChangeListener(this);
        btn_next.setOnFocusChangeListener(this);
        btn_previous.setOnFocusChangeListener(this);

        // On touch devices a tap on the video surface toggles the controls and restarts the
        // countdown when showing them. On TV devices the tap is ignored and the remote is handled
        // in dispatchKeyEvent.
        View playerContainer = playerView != null ? playerView.getVideoSurfaceView() : null;

        if (playerContainer != null) {
            playerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isTvDevice(XCSeriesPlayActivity.this)) return;
                    if (ly_control.getVisibility() != View.GONE) {
                        ly_control.setVisibility(View.GONE);
                    } else {
                        ly_control.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(hideControlsRunnable);
                        restartHideTimer();
                    }
                }
            });
        }
    }


    private void setRenderersFactory(ExoPlayer.Builder playerBuilder, boolean preferExtension) {
        RenderersFactory renderersFactory = PlayerSources.createRenderersFactory(this, preferExtension);
        playerBuilder.setRenderersFactory(renderersFactory);
    }

    /**
     * Uses the dataSourceFactory set in onCreate, which must be assigned before the first
     * startPlayback; DRM license requests go through PlayerSources' HTTP factory.
     */
    private MediaSource.Factory createMediaSourceFactory() {
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerSources.getHttpDataSourceFactory(this));
        return new DefaultMediaSourceFactory(this).setDataSourceFactory(dataSourceFactory).setDrmSessionManagerProvider(drmSessionManagerProvider);
    }

    /**
     * Every control button registers this, so moving focus with the remote keeps the overlay up
     * for another ten seconds.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reset hide controls timer if any view gains focus
        if (hasFocus) {
            handler.removeCallbacks(hideControlsRunnable);
            restartHideTimer();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is treated as a percentage of the duration. Example: 50 of a 1200000 ms episode
        // seeks to 600000 ms.
        if (player != null && fromUser) {

            seekBar.setProgress(progress);
            long duration = player.getDuration(); // total duration in ms
            long newPosition = (long) progress * duration / 100; // calculate new position
            player.seekTo(newPosition);
            start_time.setText(ActivityTheme.formatDuration(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Attached to each new player in startPlayback, so a released player's events stop arriving
     * with it.
     */
    public class PlayerListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // At the end the position is within 10 s of the duration, so the resume entry is
            // deleted rather than saved; on the last episode playNextEpisode does nothing and the
            // screen stays without a player.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                savePositionAndRelease();
                playNextEpisode();
            } else if (playbackState == ExoPlayer.STATE_READY) {
                errorCounter = 0;
                load.setVisibility(View.GONE);
            } else if (playbackState == Player.STATE_BUFFERING) {
                // The loading indicator shows during buffering and hides on STATE_READY; a visible
                // overlay also gets a fresh ten-second countdown.
                load.setVisibility(View.VISIBLE);

                // Only start hide timer if controls are visible
                if (ly_control.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideControlsRunnable);
                    restartHideTimer();
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // After falling behind a live window, the position just saved, or 0 if it was out of
            // range, is read back and playback restarts from it without counting an error.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                savePositionAndRelease();
                resume_position = getResumePosition(unique);
                startPlayback(uri, resume_position);
            } else {
                // Other errors restart from 0 while errorCounter is 0..3, which allows four
                // retries. The fifth consecutive error shows the error dialog. Reaching
                // STATE_READY resets the count.
                if (errorCounter <= 3) {
                    errorCounter++;
                    savePositionAndRelease();
                    startPlayback(uri, 0);
                } else {
                    load.setVisibility(View.GONE);
                    savePositionAndRelease();
                    showPlayErrorDialog();
                }
            }
        }

    }

    /**
     * The first tick runs 100 ms after the call and then once per second.
     */
    public void updateProgressBar() {
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * Offers to continue from resume_position set in playEpisode. If a dialog under
     * "fragment_resume" is still attached, this call removes it instead of showing another.
     */
    private void showResumeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("fragment_resume");

        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        } else {
            resumeFragment = ExitDlgFragment.newInstance(
                    wordModels.getResume(),
                    wordModels.getResume_plyaback_from_ast_position(),
                    wordModels.getStr_yes(),
                    wordModels.getNo()
            );

            resumeFragment.setListener(new ExitDlgFragment.ExitListener() {
                @Override
                public void onConfirm() {
                    // Yes: start playback from last saved position (the dialog dismisses itself)
                    ly_control.setVisibility(View.VISIBLE);
                    // Same focus setup as the no-resume branch of playEpisode: the row is made
                    // unfocusable so play takes focus.
                    recycler_episodes.setFocusable(false);
                    play.requestFocus();
                    startPlayback(uri, resume_position);
                    handler.removeCallbacks(hideControlsRunnable);
                    restartHideTimer();
                }

                @Override
                public void onCancel() {
                    // No: start playback from beginning
                    if (resumeFragment != null && resumeFragment.getDialog() != null) {
                        resumeFragment.dismiss(); // dismiss only if not null
                    }
                    ly_control.setVisibility(View.VISIBLE);
                    // Playback from 0 leaves the stored entry in place until
                    // savePositionAndRelease next replaces or removes it.
                    startPlayback(uri, 0);
                    handler.removeCallbacks(hideControlsRunnable);
                    restartHideTimer();

                    recycler_episodes.setFocusable(false);
                    play.requestFocus();
                }
            });

            resumeFragment.show(fm, "fragment_resume");
        }
    }

    /**
     * Asks before leaving playback. If a dialog under "fragment_exit" is still attached, this call
     * removes it instead of showing another.
     */
    private void showExitDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("fragment_exit");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();

        } else {
            exitFragment = ExitDlgFragment.newInstance(
                    wordModels.getStop_playback(),
                    wordModels.getPlayback_description(),
                    wordModels.getStr_yes(),
                    wordModels.getNo()
            );

            exitFragment.setListener(new ExitDlgFragment.ExitListener() {
                @Override
                public void onConfirm() {
                    // Yes: stop playback, keeping the resume position, and leave
                    savePositionAndRelease();
                    XCSeriesPlayActivity.this.finish();

                }

                @Override
                public void onCancel() {
                    // No: keep watching with the controls shown
                    exitFragment.dismiss();
                    handler.removeCallbacks(hideControlsRunnable);
                    ly_control.setVisibility(View.VISIBLE);
                    restartHideTimer();
                    play.requestFocus();

                }
            });

            exitFragment.show(fm, "fragment_exit");

        }
    }


    /**
     * Receives the search results prepared by AppHelper. Rows follow the list order with "None"
     * appended, so a row index below list.size() indexes the list directly.
     */
    private void showSubtitleDialog(List<SubtitleModel.DataModel> list) {

        // Map DataModel list → language names
        List<String> subtitle_lang = new ArrayList<>();

        for (SubtitleModel.DataModel model : list) {
            subtitle_lang.add(ActivityTheme.getLanguageName(model.getAttributesModel().getLanguage()));
        }

        // Add "None" option
        subtitle_lang.add("None");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A subtitle dialog already attached is removed and this call returns without opening a
        // new one.
        Fragment prev = fm.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
            return;
        } else {

            // The lambda's position is the chosen row, not the episode index field of the same
            // name.
            SubtitleTrackDlgFragment.OnTrackSelectedListener listener = position -> {
                subtitle_position = position; // save selection

                // Check if "None" selected
                if (position == subtitle_lang.size() - 1) {
                    // Clears any embedded text override on the current player's text renderer.
                    applySubtitleSelection(null, getTextRendererIndex(), -1, -1); // -1 = none
                    // The external subtitle loaded in onResult is hidden too.
                    if (subtitle_view != null) subtitle_view.setVisibility(View.GONE);
                } else {
                    // Request the first file of the chosen subtitle
                    if (subtitle_position >= 0 && subtitle_position < list.size() && list.get(subtitle_position).getAttributesModel().getFileModels().size() > 0) {
                        requestSubtitle(list.get(subtitle_position).getAttributesModel().getFileModels().get(0).getFile_id());
                    } else {
                        Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_SHORT).show();
                    }
                }
            };

            SubtitleTrackDlgFragment fragment = SubtitleTrackDlgFragment.newInstance(
                    this,
                    subtitle_lang,
                    subtitle_position,
                    listener
            );

            fragment.show(fm, "fragment_subtitle");
        }
    }


    /**
     * Lists embedded text tracks of the current player. Rows come from the flattened groups built
     * in showSubtitleTracks, with "None" last.
     */
    private void showSubtitleTrackDialog(TrackGroupArray trackGroups, List<String> subtitle_lang) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment prev = fm.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
            return;
        } else {

            SubtitleTrackDlgFragment.OnTrackSelectedListener listener = position -> {
                subtitle_position = position; // save selection

                // Check if "None" selected
                if (position == subtitle_lang.size() - 1) {
                    // Clearing the override leaves the text renderer to the selector's default
                    // choice under the current parameters.
                    applySubtitleSelection(trackGroups, getTextRendererIndex(), -1, -1);
                } else {
                    // Same flat-to-group conversion as the audio listener: with groups of 1 and 2
                    // tracks, row 2 gives 2 − 1 = 1, so group 1, track 1.
                    int trackIndex = subtitle_position;
                    int groupIndex = 0;
                    boolean found = false;

                    for (int i = 0; i < trackGroups.length; i++) {
                        int trackCount = trackGroups.get(i).length;
                        if (trackIndex < trackCount) {
                            groupIndex = i;
                            found = true;
                            break;
                        } else {
                            trackIndex -= trackCount;
                        }
                    }
                    // Index past all groups falls back to the first track
                    if (!found) {
                        trackIndex = 0;
                    }

                    applySubtitleSelection(trackGroups, getTextRendererIndex(), groupIndex, trackIndex);
                }
            };

            SubtitleTrackDlgFragment fragment = SubtitleTrackDlgFragment.newInstance(
                    this,                       // Context
                    subtitle_lang,              // List of track names
                    subtitle_position,          // Current selected position
                    listener                    // Listener
            );

            fragment.show(fm, "fragment_subtitle");
        }
    }

    public SubtitleView subtitle_view;

    /**
     * The JSON is read as a subtitle link. It is loaded into the overlay only while a player
     * exists, and is bound to that player for timing; with no player the link is dropped.
     */
    @Override
    public void onResult(JSONObject result, int code) {
        if (result == null) {
            Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        SubtitleLinkModel link = gson.fromJson(result.toString(), SubtitleLinkModel.class);

        if (player != null && subtitle_view != null) {
            subtitle_view.setVisibility(View.VISIBLE);
            subtitle_view.setPlayer(player);
            subtitle_view.setSubSource(link.getLink());
        }

    }

    /**
     * The JSON is read as a subtitle search result. An empty list or any parsing exception shows
     * the no-subtitle toast instead of the dialog.
     */
    @Override
    public void OnGetResponseResult(JSONObject result, int code) {
        if (result == null) {
            Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Gson gson = new Gson();
            SubtitleModel model = gson.fromJson(result.toString(), SubtitleModel.class);
            if (model.getDataModels().size() > 0) {
                // AppHelper reshapes the results before they become dialog rows, so the row order
                // follows its output rather than the raw response.
                showSubtitleDialog(AppHelper.prepareSubtitleList(model.getDataModels()));
            } else {
                Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Key-up for left/right and the media seek keys is always consumed here after stopping its
     * chain, so these keys never reach the views on release.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Handle long press release for rewind/fast-forward
        if (e.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                stopRewind();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                stopFastForward();
                return true;
            }
        }

        // Handle key presses
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = e.getKeyCode();

            // --- Back button ---
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is handled in priority order: close the exit dialog, close the resume
                // prompt, hide the visible controls, and only then offer to leave.
                if (exitFragment != null && exitFragment.isAdded()) {
                    exitFragment.dismiss();
                    return true;
                }
                if (resumeFragment != null && resumeFragment.isAdded()) {
                    resumeFragment.dismiss();
                    return true;
                }
                if (ly_control.getVisibility() == View.VISIBLE) {
                    ly_control.setVisibility(View.GONE);
                    animateFocusLayout(false);
                    return true;
                }

                showExitDlgFragment();
                return false;
            }

            // --- Play / Pause toggle ---
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        play.setImageResource(DrawableResources.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        play.setImageResource(DrawableResources.ic_pause);
                    }
                }
                return super.dispatchKeyEvent(e);
            }

            // --- Rewind (long-press logic) ---
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                // With the controls hidden, left starts an accelerating rewind. With them shown,
                // left is swallowed on the first episode card or on the previous button so focus
                // does not leave the edge; otherwise it moves focus normally.
                if (ly_control.getVisibility() == View.GONE && !_isRewindRunning) {
                    startRewind();
                    return true;
                } else if ((recycler_episodes.hasFocus() && focused_episode_pos == 0) || btn_previous.hasFocus()) {
                    return true;
                }
                return super.dispatchKeyEvent(e);
            }

            // --- Forward / Fast-forward (long-press logic) ---
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                // With the controls shown, right is swallowed on the next button and on the last
                // episode card. With them hidden it starts fast-forward, and repeats while already
                // running fall through to the default dispatch.
                if (ly_control.getVisibility() == View.VISIBLE && btn_next.hasFocus()) {
                    return true;
                } else if (ly_control.getVisibility() == View.VISIBLE && recycler_episodes.hasFocus() && focused_episode_pos == episodeModels.size() - 1) {
                    return true;
                } else if (ly_control.getVisibility() == View.GONE && !_isFastForwardRunning) {
                    startFastForward();
                    return true;
                } else {
                    return super.dispatchKeyEvent(e);
                }
            }

            // --- UP navigation ---
            else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // UP climbs the overlay: transport row to back button, settings row to play, and
                // from the episode row it collapses the row and puts focus on the subtitle button.
                if (ly_control.getVisibility() == View.VISIBLE && isPlaybackControlFocused()) {
                    btn_back.requestFocus();
                    return true;
                } else if (ly_control.getVisibility() == View.VISIBLE && isSettingsFocused()) {
                    play.requestFocus();
                    return true;
                } else if (ly_control.getVisibility() == View.VISIBLE && recycler_episodes.hasFocus()) {
                    animateFocusLayout(false);
                    btn_sub.requestFocus();
                    return true;
                }
            }

            // --- DOWN navigation ---
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN first reveals hidden controls on play, then steps back button to play,
                // transport row to settings row, and settings row to the expanded episode row.
                if (ly_control.getVisibility() == View.GONE) {
                    ly_control.setVisibility(View.VISIBLE);
                    play.requestFocus();
                    handler.removeCallbacks(hideControlsRunnable);
                    restartHideTimer();
                    return true;
                } else if (btn_back.hasFocus()) {
                    play.requestFocus();
                    return true;
                } else if (isPlaybackControlFocused()) {
                    btn_sub.requestFocus();
                    return true;
                } else if (isSettingsFocused()) {
                    animateFocusLayout(true);
                    return true;
                }
            }

            // --- CENTER / ENTER ---
            else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Consumed only while the controls are hidden, so the first press just shows the
                // overlay and does not click a button.
                if (ly_control.getVisibility() == View.GONE) {
                    ly_control.setVisibility(View.VISIBLE);
                    play.requestFocus();
                    handler.removeCallbacks(hideControlsRunnable);
                    restartHideTimer();
                    return true;
                }
            }

        }

        // Any key not consumed above, including UP and DOWN in other focus states, gets the
        // default handling.
        return super.dispatchKeyEvent(e);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.btn_audio) {
            showAudioTrackDlgFragment();
        } else if (id == ViewIds.btn_back) {
            showExitDlgFragment();
        } else if (id == ViewIds.btn_forward) {
            // Forward and rewind buttons restart the ten-second countdown and then seek one 25 s
            // step.
            handler.removeCallbacks(hideControlsRunnable);
            restartHideTimer();
            seekToForward();
        } else if (id == ViewIds.btn_next) {
            playNextEpisode();
        } else if (id == ViewIds.btn_play) {
            if (player != null) {
                if (!player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                    play.setImageResource(DrawableResources.ic_pause);
                } else {
                    player.setPlayWhenReady(false);
                    play.setImageResource(DrawableResources.ic_play);
                }
            }
        } else if (id == ViewIds.btn_previous) {
            playPreviousEpisode();
        } else if (id == ViewIds.btn_resolution) {
            // The fit/zoom toggle works only while playWhenReady is true. It flips between
            // RESIZE_MODE_ZOOM and RESIZE_MODE_FIT and shows the matching label for about two
            // seconds.
            if (player != null && player.getPlayWhenReady()) {
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    txt_resolution.setText(wordModels.getFit_screen());
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    txt_resolution.setText(wordModels.getFill_screen());
                }

                txt_resolution.setVisibility(View.VISIBLE);
                // Prevents an earlier countdown from sharing resolution_count with the new one.
                handler.removeCallbacks(hideResolutionRunnable); // Remove previous hide tasks
                showResolutionToast(); // Start auto-hide countdown
            }
        } else if (id == ViewIds.btn_rewind) {
            handler.removeCallbacks(hideControlsRunnable);
            restartHideTimer();
            seekToRewind();
        } else if (id == ViewIds.btn_sub) {
            showSubtitleTracks();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters: session before initView and is_m3u, the episode list before the
        // adapter, and the data source factory and parameters before the first playEpisode.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcseries_play);

        ActivityTheme.apply(this);

        session = new PreferenceHelper(this);
        wordModels = AppHelper.getWordModels(this);
        // Any login type other than "xc" is treated as m3u; getLoginType must not return null
        // here.
        is_m3u = !session.getLoginType().equalsIgnoreCase("xc");
        initView();

        position = getIntent().getIntExtra("position", 0);
        season_pos = getIntent().getIntExtra("season_pos", 0);
        series_name = getIntent().getStringExtra("series_name");
        season_name = getIntent().getStringExtra("season_name");

        tmdb_id = getIntent().getStringExtra("tmdb_id");
        // m3u logins read the season's episodes from the repository singleton by series and season
        // name; other logins use the list stored in preferences.
        episodeModels = is_m3u ? SeriesRepository.getInstance().getEpisodes(series_name, season_name) : session.getEpisodeModels();

        season.setText(season_name);

        /* Focusing an episode restarts the hide timer; clicking one plays it
           unless it is already the current episode. */
        adapter = new EpisodeHorizontalRecyclerAdapter(this, new ArrayList<>(), -1, (episodeModel, index, fromOk) -> {
            boolean isSelected = fromOk != null && fromOk;
            int selectedIndex = index != null ? index : 0;

            if (!isSelected) {
                focused_episode_pos = selectedIndex;
                handler.removeCallbacks(hideControlsRunnable);
                restartHideTimer();
            } else {

                // Clicking the episode already playing changes nothing.
                if (position == selectedIndex) return Unit.INSTANCE;

                // Saved before position changes, while unique still holds the current episode's
                // key.
                savePositionAndRelease();
                position = selectedIndex;
                playEpisode(position);
                animateFocusLayout(false);
                ly_control.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
        });

        // The adapter starts empty and receives the list and season index here.
        adapter.setData(episodeModels, season_pos);
        recycler_episodes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_episodes.setHasFixedSize(true);
        recycler_episodes.setAdapter(adapter);
        dataSourceFactory = PlayerSources.getDataSourceFactory(this);
        // Text tracks start disabled when the subtitle preference is off; startPlayback applies
        // these parameters to every new player.
        trackSelectionParameters = new TrackSelectionParameters.Builder(this).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !session.isSubtitleEnabled()).build();
        playEpisode(position);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Up to API 23 the player is released in onPause; from API 24 it is released in onStop
        // instead, so it keeps playing while paused but still visible, as in multi-window mode.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            // Set only when a player existed, so a screen waiting on the resume prompt is not
            // restarted by onResume.
            released = player != null;
            savePositionAndRelease();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            released = player != null;
            savePositionAndRelease();
        }
    }

    /**
     * Coming back after the release in onPause/onStop prepares the episode again; a position saved
     * there is offered through the resume prompt.
     */
    @Override
    public void onResume() {
        // On first launch released is false, so playback started by onCreate is not duplicated
        // here.
        super.onResume();
        if (released) {
            released = false;
            playEpisode(position);
        }
    }

}
