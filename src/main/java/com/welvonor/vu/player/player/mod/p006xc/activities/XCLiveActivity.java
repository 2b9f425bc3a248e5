/*
 * Plays live channels with ExoPlayer and lets the user browse them in a category list beside a
 * channel list, or watch full screen under an overlay with channel and programme info. onCreate
 * builds the views, loads the filtered categories and the chosen category's channels from
 * SeriesRepository, then starts playback; every later channel change goes through
 * playSelectedChannel, which records the stream id and URL and restarts the player. The flags
 * is_full and is_catch, together with focusStatus, decide how dispatchKeyEvent routes remote keys,
 * and setFull switches the layout between the two modes. Short EPG loading, hiding the overlay and
 * jumping to a typed channel number each run as a self-reposting Runnable on the shared handler,
 * driven by a counter field that counts down to the moment of action. Catch-up programmes picked
 * in the full EPG dialog play through the same player with their own seek controls.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import actions.Phase;
import actions.AppConfig;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.network.SeriesRepository;
import app.player.ActivityTheme;
import app.player.PlayerSources;
import retrofit2.Callback;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveCategoryAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveChannelAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpgResponse;
import com.welvonor.vu.player.player.parent.adapter.EpgRecyclerAdapter;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.dialogfragment.AudioTrackDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.FullEpgDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.LockDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.SubtitleTrackDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.XCLiveSearchDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One activity instance is the click, focus and seek bar listener for all its controls, so each
 * callback tells controls apart by view id.
 */
public class XCLiveActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Label shown in the overlay's group text, built from the 1-based category number and the
     * category name; for example category_pos 2 named News gives "3 • Group : News". It is rebuilt
     * wherever category_pos changes.
     */
    public String categoryName = "";
    public ExoPlayer player;
    public PreferenceHelper preferenceHelper;
    public TrackSelectionParameters trackSelectionParameters;
    public DataSource.Factory dataSourceFactory;
    /**
     * Taken from PurpleApp.live_categories_filter and indexed by category_pos; the category
     * adapter may be showing a name-filtered subset of it, which is why selections are mapped back
     * through getRealCategoryPosition.
     */
    public List<CategoryModel> categoryModels;
    /**
     * Channels of the open category and the list channel_pos indexes; it is replaced on category
     * change, channel search, favourite refresh in the favourites category and return from search.
     */
    public RealmResults<EPGChannel> epgChannels;
    public WordModels wordModels;
    /**
     * keySelChannel is the channel found by a typed number, kept so the PIN dialog in mode 2 can
     * play it; selectedChannel is the channel now playing and stays null until the first channel
     * plays.
     */
    public EPGChannel keySelChannel, selectedChannel;

    public ConstraintLayout fullContainer, ly_control, ly_actions, ly_buttons, ly_catch_control;

    /**
     * Phase.first while the overlay's buttons row is shown, Phase.second otherwise; full-screen
     * key handling checks it so left and right move focus among the buttons instead of switching
     * channels.
     */
    public Phase focusStatus = Phase.second;
    /**
     * is_m3u is true for any login type other than "xc"; then stream URLs come from the channel
     * itself and no short EPG is requested.
     */
    public boolean is_full = false, is_show_category = false, is_m3u = false;
    /**
     * category_pos and channel_pos point at what plays; pre_category_pos and pre_channel_pos hold
     * the row last reported by the adapters, used for the top-edge focus jump and the list
     * favourite button. epgTime, hide_time and move_time are the countdowns of the three tickers,
     * and move_pos is the typed channel number.
     */
    public int category_pos = 0, channel_pos = 0, pre_category_pos = 0, pre_channel_pos = 0, epgTime, hide_time, move_pos = 0, move_time;
    /**
     * content_url is the last URL handed to the player and is replayed after errors, at stream end
     * and in onResume; key holds the digits typed so far.
     */
    public String content_url, stream_id = "", key = "", channel_name;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity; every ticker and periodic update posts here, and onDestroy clears all of them
     * at once.
     */
    public Handler handler = new Handler();
    public Runnable epgTicker, hideInfoTicker, moveTicker;
    /**
     * fullEpgList holds the programmes passed from the full EPG dialog and program_pos indexes it
     * during catch-up; duration is the seek step in seconds, set to 60 and reset to 0 by each
     * seek.
     */
    public List<CatchUpEpg> fullEpgList = new ArrayList<>();
    public boolean is_catch = false;
    public int program_pos = 0;
    public long duration = 0L;

    //region used by player...
    public int subtitle_position = -1, audio_position = 0, error_count = 0;
    public RecyclerLiveChannelAdapter channelAdapter;
    public RecyclerLiveCategoryAdapter categoryAdapter;
    public ImageView image_def, channel_image, left_image;
    public TextView txt_time, txt_num, txt_name, left_description, str_group, txt_group;
    public Button btn_search, btn_fav, btn_catch_up;
    public ConstraintLayout ly_surface, ly_main_search, ly_category_search;
    public ImageButton image_epg, image_vod, image_series, image_fav, image_search, image_subtitle, image_audio;
    public TextView txt_epg, txt_vod, txt_series, txt_fav, txt_search, txt_subtitle, txt_audio, txt_left, txt_right;
    public TextView txt_channel_name, txt_current_time, txt_current_program, txt_next_time, txt_next_program, txt_resolution;
    public LiveVerticalGridView channel_list, category_list;
    public RecyclerView recycler_epg;
    public EditText et_search, et_category_search;
    public StyledPlayerView player_view;
    public SeekBar seekBar;
    public View view3;
    //endregion

    //region initial definition for program...
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = 0;
            try {
                if (player != null) {
                    long currentDuration = player.getCurrentPosition();
                    totalDuration = player.getDuration();
                    txt_end_time.setText("" + ActivityTheme.formatDuration(totalDuration));
                    txt_start_time.setText("" + ActivityTheme.formatDuration(currentDuration));
                    int progress = ActivityTheme.getProgressPercent(currentDuration, totalDuration);
                    program_seekbar.setProgress(progress);
                    if (progress == 99) {
                        handler.removeCallbacks(mUpdateTimeTask);
                        return;
                    }

                }
            } catch (Exception e) {
                program_seekbar.setProgress(0);
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started; the search and catch-up screens are launched through it and their
     * results arrive in handleActivityResult.
     */
    public ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);

    public TextView txt_program_name, txt_start_time, txt_end_time;
    public ImageButton btn_previous, btn_rewind, btn_play, btn_forward, btn_next;
    public SeekBar program_seekbar;
    /**
     * Refreshes the clock text every second; onPause removes it and onResume posts it again.
     */
    private final Runnable mUpdateTimeRunnable = new Runnable() {
        public void run() {
            setCurrentTime();
            handler.postDelayed(this, 1000);
        }
    };
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xclive);
        ImageCacheHelper.applyBrandingToActivity(this);

        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);
        // Text tracks are disabled when subtitles are off in preferences; these parameters are
        // applied to every new player in playVideo, so the setting holds across channel changes.
        TrackSelectionParameters.Builder trackSelectionParametersBuilder = new TrackSelectionParameters.Builder(this);
        boolean subtitleEnabled = preferenceHelper.isSubtitleEnabled();
        trackSelectionParametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitleEnabled);
        trackSelectionParameters = trackSelectionParametersBuilder.build();

        wordModels = AppHelper.getWordModels(this);
        // DefaultDataSource serves local and asset URIs itself and hands http and https URIs to
        // the HTTP factory, which sends the user agent built here.
        String userAgent = Util.getUserAgent(this, "com.vupurple.player");
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
        dataSourceFactory = new DefaultDataSource.Factory(this, httpDataSourceFactory);

        //------ Start View----
        initView();
        //------ End View----

        is_full = getIntent().getBooleanExtra("is_full", false);
        // is_m3u must be set before categories and channels are loaded, because
        // SeriesRepository.getChannels takes it to pick the channel source.
        is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");

        // filterLiveCategories fills PurpleApp.live_categories_filter with the hidden categories
        // removed; the next line reads that list, so the order of these two calls matters.
        AppConfig.filterLiveCategories(preferenceHelper.getHiddenLiveCategories(), XCLiveActivity.this);
        categoryModels = PurpleApp.live_categories_filter;
        // A missing category_pos extra arrives as -1; then the first category that has channels is
        // used and playback starts from its first channel, ignoring any channel_pos extra.
        category_pos = getIntent().getIntExtra("category_pos", -1);
        channel_pos = getIntent().getIntExtra("channel_pos", 0);
        if (category_pos == -1) {
            category_pos = getAvailableCategoryPosition();
            channel_pos = 0;
        }
        categoryName = (category_pos + 1) + " • Group : " + categoryModels.get(category_pos).getName();

        categoryAdapter = new RecyclerLiveCategoryAdapter(XCLiveActivity.this, categoryModels, false, is_m3u, false, category_pos, this::onCategorySelected);
        category_list.setAdapter(categoryAdapter);

        epgChannels = SeriesRepository.getInstance().getChannels(categoryModels.get(category_pos), "", is_m3u, 0);
        // An empty category sets channel_pos to -1 so nothing plays and focus goes to the category
        // list; an out-of-range position falls back to 0, for example 12 in a 10-channel list
        // becomes 0.
        if (epgChannels.size() <= 0) {channel_pos = -1;} else if (channel_pos > epgChannels.size() - 1) {channel_pos = 0;}

        channelAdapter = new RecyclerLiveChannelAdapter(XCLiveActivity.this, epgChannels, channel_pos, false,
                (channel, pos, isClicked, isFavClick) -> {
                    // Updated on every callback so the favourite button and the up-key focus jump
                    // act on the row the user is on, not the one playing.
                    pre_channel_pos = pos;
                    if (isClicked) {//go to full mode..
                        // In full screen the lists are hidden, so clicks coming from them are
                        // ignored.
                        if(is_full){return null;}
                        boolean is_same_current = stream_id.equalsIgnoreCase(channel.getStream_id());

                        //check same id,same category
                        if (is_same_current && !is_show_category) {
                            //check if is on resume category.
                            if (categoryModels.get(category_pos).getId().equalsIgnoreCase("resume_id")) {
                                channel_pos = 0;
                            }
                            //---- fullscreen view.
                            is_full = true;
                            setFull();
                        } else {
                            //---- check if is adult channel.
                            if (categoryModels.get(category_pos).getId().equalsIgnoreCase("all_id") &&
                                    isAdultChannel(channel.getCategory_id(), channel.getCategory_name())) {
                                //---- category lock.
                                showChannelLockDlgFragment(channel,pos,0);
                            } else {
                                channel_pos = pos;
                                playSelectedChannel(channel);
                                // On touch devices the click also refreshes name, EPG and logo; on
                                // TV devices the focus branch below already did this while the row
                                // was reached.
                                if (!AppHelper.isTvDevice(XCLiveActivity.this)) {
                                    if (is_m3u) {showEpgInfo(null);}
                                    else {
                                        // The previous ticker is removed first because each
                                        // epgTimer call builds a new Runnable for its own stream
                                        // id; without this an older pending fetch would still run
                                        // and overwrite the info.
                                        handler.removeCallbacks(epgTicker);
                                        epgTimer(channel.getStream_id());
                                    }
                                    channel_name = channel.getName();
                                    txt_name.setText(channel_name);
                                    showFavImageIcon(channel.isIs_favorite());
                                    changeChannelInfo(channel_pos);
                                }
                            }
                        }
                    } else {//fav click or item focus...
                        if (isFavClick) {
                            controlFav(channel, pos);
                            showFavImageIcon(channel.isIs_favorite());
                        } else {
                            // Focus only previews the row: name, favourite state, logo and short
                            // EPG change while the current stream keeps playing. Through
                            // epgTimer's 500 ms delay, scrolling fast fetches EPG only for a row
                            // held that long.
                            if(is_full){return null;}
                            if (is_m3u) {showEpgInfo(null);}
                            else {
                                handler.removeCallbacks(epgTicker);
                                epgTimer(channel.getStream_id());
                            }
                            channel_name = channel.getName();
                            txt_name.setText(channel_name);
                            showFavImageIcon(channel.isIs_favorite());
                            changeChannelInfo(pre_channel_pos);
                        }
                    }
                    return null;
                });

        channel_list.setAdapter(channelAdapter);

        // On TV the list buttons become focusable and the two search fields do not, so D-pad moves
        // skip them; dispatchKeyEvent makes a field focusable only when the user moves up from the
        // top row.
        if (AppHelper.isTvDevice(XCLiveActivity.this)) {
            setFocusButtons(true);
            et_search.setFocusable(false);
            et_category_search.setFocusable(false);
        }

        // Starts empty and is filled by showEpgInfo when a short EPG arrives.
        epgAdapter = new EpgRecyclerAdapter(this, new ArrayList<>());
        recycler_epg.setLayoutManager(new LinearLayoutManager(this));
        recycler_epg.setAdapter(epgAdapter);
        recycler_epg.setFocusable(false);

        if (epgChannels.size() <= 0) {category_list.requestFocus();category_list.setSelectedPosition(category_pos);}

        // Applies the layout for the is_full value from the intent before anything plays.
        setFull();

        // Startup playback follows the same PIN rule as a click; mode 1 of the lock dialog plays
        // epgChannels.get(channel_pos) once the PIN is accepted.
        if (epgChannels.size() > 0) {
            if (categoryModels.get(category_pos).getId().equalsIgnoreCase("all_id") &&
                    isAdultChannel(epgChannels.get(channel_pos).getCategory_id(), epgChannels.get(channel_pos).getCategory_name())) {
                //---- category lock.
                channel_name = epgChannels.get(channel_pos).getName();
                showChannelLockDlgFragment(epgChannels.get(channel_pos),channel_pos,1);
            } else {
                playSelectedChannel(epgChannels.get(channel_pos));
                stream_id = epgChannels.get(channel_pos).getStream_id();
                if (is_m3u) {showEpgInfo(null);}
                else {
                    handler.removeCallbacks(epgTicker);
                    epgTimer(stream_id);
                }
                channel_name = epgChannels.get(channel_pos).getName();
                txt_name.setText(channel_name);
                showFavImageIcon(epgChannels.get(channel_pos).isIs_favorite());
                changeChannelInfo(channel_pos);
            }
            // Focus and scroll are set after playback starts so the playing row is the one shown
            // as selected.
            channel_list.requestFocus();
            channel_list.setSelectedPosition(channel_pos);
            channel_list.scrollToPosition(channel_pos);
        } else {
            category_list.requestFocus();
            category_list.setSelectedPosition(category_pos);
        }
    }

    // Returns from the search or catch-up screen.
    private void handleActivityResult(ActivityResult result) {
        // Only RESULT_OK with data is handled; anything else leaves the player released, and
        // onResume then restarts content_url.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String is_changed = data.getStringExtra("is_changed");
                // A result without the is_changed extra makes requireNonNull throw a
                // NullPointerException.
                if (Objects.requireNonNull(is_changed).equalsIgnoreCase("from_search")) {
                    is_full = true;
                    setFull();
                    // These positions were stored by saveCategoryAndChannelPosition before the
                    // search screen returned "from_search".
                    category_pos = preferenceHelper.getSavedCategoryPosition();
                    channel_pos = preferenceHelper.getSavedChannelPosition();
                    categoryName = (category_pos + 1) + " • Group : " + categoryModels.get(category_pos).getName();
                    epgChannels = SeriesRepository.getInstance().getChannels(categoryModels.get(category_pos), "", is_m3u, 0);
                    // The saved channel may be past the end if the list changed; it then falls
                    // back to the first channel.
                    if (channel_pos > epgChannels.size() - 1) {channel_pos = 0;}
                    channelAdapter.setChannels(epgChannels, channel_pos);
                    selectedChannel = epgChannels.get(channel_pos);
                    category_list.setSelectedPosition(category_pos);
                    category_list.scrollToPosition(category_pos);
                    categoryAdapter.setSelectedPosition(category_pos);
                    if (is_m3u) {showEpgInfo(null);}
                    else {
                        handler.removeCallbacks(epgTicker);
                        epgTimer(selectedChannel.getStream_id());
                    }
                    channel_name = selectedChannel.getName();
                    txt_name.setText(channel_name);
                    showFavImageIcon(selectedChannel.isIs_favorite());
                    changeChannelInfo(channel_pos);
                }
                // Both paths play selectedChannel, because the player was released before either
                // the search or the catch-up screen was launched.
                playSelectedChannel(selectedChannel);
                setFocusButtons(true);
                channel_list.requestFocus();
                channel_list.setSelectedPosition(channel_pos);
            }
        }
    }

    //hides the info controls once the countdown reaches zero, ticks every second...
    private void runInfoHideTick() {
        // Only the tick that sees exactly 0 hides the overlay. After mInfoHideTimer sets 10, the
        // first tick runs at once and later ones follow a second apart, so the hide comes about 10
        // seconds later; later ticks see negative counts and do nothing until the countdown is
        // reset.
        if (hide_time == 0) {
            if (ly_control.getVisibility() == View.VISIBLE) {
                ly_control.setVisibility(View.GONE);
                focusStatus = Phase.second;
                showAndHideActionsButtons(false);
            }
            if (ly_catch_control.getVisibility() == View.VISIBLE)
                ly_catch_control.setVisibility(View.GONE);
        }
        moveNextHideTicker();
    }

    //---- move timer start
    private void runMoveTick() {
        // Removing the pending ticker first keeps a single chain alive even if this method is
        // entered while another post is queued.
        handler.removeCallbacks(moveTicker);
        // moveTimer sets 2, so the jump happens on the third tick, about 2 seconds after the last
        // digit; each new digit restarts that countdown.
        if (move_time == 0) {
            findChannelInfo();
        }
        moveNextTicker();
    }

    private void runEpgTick(String stream_id) {
        // epgTimer sets 1: the first run decrements to 0 and reposts after 500 ms, the second run
        // fetches, and no further post is made.
        if (epgTime == 0) {
            getShortEpg(stream_id);
        } else {runNextEpgTicker();}
    }

    //region handle keyevent...
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events always reach the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Back first closes the overlay, then the catch-up controls, then asks before leaving
            // catch-up, then leaves full screen, and only from list mode releases the player and
            // finishes with type "live".
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (ly_control.getVisibility() == View.VISIBLE) {
                    ly_control.setVisibility(View.GONE);
                    focusStatus = Phase.second;
                    showAndHideActionsButtons(false);
                } else if (ly_catch_control.getVisibility() == View.VISIBLE) {
                    ly_catch_control.setVisibility(View.GONE);
                } else {
                    if (is_catch) {
                        showExitCatchPlayDlgFragment();
                    } else {
                        if (is_full) {
                            is_full = false;
                            setFull();
                        } else {
                            releaseMediaPlayer();
                            Intent intent = new Intent();
                            intent.putExtra("type", "live");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                return true;
            }

            if (!is_full) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (category_list.hasFocus()) {
                            // At the top row, up moves to the search field above the list; the
                            // field is made focusable just for this jump.
                            if (pre_category_pos == 0) {
                                et_category_search.setFocusable(true);
                                et_category_search.requestFocus();
                                return true;
                            }
                        } else if (channel_list.hasFocus()) {
                            if (pre_channel_pos == 0) {
                                et_search.setFocusable(true);
                                et_search.requestFocus();
                                return true;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Moving down out of a search field makes it unfocusable again so
                        // scrolling through the list does not stop on it.
                        if (et_search.hasFocus()) {
                            et_search.setFocusable(false);
                            channel_list.requestFocus();
                            return true;
                        } else if (et_category_search.hasFocus()) {
                            et_category_search.setFocusable(false);
                            category_list.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left reselects the playing category (category_pos), not the last focused
                        // one.
                        if (channel_list.hasFocus() || et_search.hasFocus()) {
                            category_list.requestFocus();
                            category_list.setSelectedPosition(category_pos);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (category_list.hasFocus() || et_category_search.hasFocus()) {
                            channel_list.requestFocus();
                            return true;
                        } else if (channel_list.hasFocus()) {
                            // Right from the channel list goes to the favourite button if it can
                            // take focus, else to the search button.
                            if (btn_fav.getVisibility() == View.VISIBLE && btn_fav.isFocusable()) {
                                btn_fav.requestFocus(View.FOCUS_RIGHT);return true;
                            } else if (btn_search.getVisibility() == View.VISIBLE && btn_search.isFocusable()) {
                                btn_search.requestFocus(View.FOCUS_RIGHT);return true;
                            }
                        }
                        break;
                }
            }

            if (is_full && !is_catch) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // With the overlay hidden, enter returns to list mode; with it shown, the
                        // key goes on to the default dispatch so the focused button gets it.
                        if (ly_control.getVisibility() == View.GONE) {
                            is_full = false;
                            setFull();
                            return true;
                        }
                        break;
                    // Up and down show the buttons row (EPG, movies, series, favourite, search,
                    // subtitles, audio) with focus on EPG; focusStatus first marks it shown.
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (focusStatus == Phase.first) break;
                        focusStatus = Phase.first;
                        ly_control.setVisibility(View.VISIBLE);
                        showAndHideActionsButtons(true);
                        handler.removeCallbacks(hideInfoTicker);
                        mInfoHideTimer();
                        return true;
                    // In full screen, left and right switch channels and are consumed, so they do
                    // not move focus between the controls, except while the buttons row is shown.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (focusStatus == Phase.first) break;
                        playNextChannel();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (focusStatus == Phase.first) break;
                        playPreviousChannel();
                        return true;
                    // Channel keys switch channels whether or not the buttons row is shown.
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        playNextChannel();
                        return true;
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        playPreviousChannel();
                        return true;
                }
            }

            // Digits are ignored during catch-up. Pressing 1 then 2 gives key "1" and move_pos 1,
            // then key "12" and move_pos 12, each press restarting the jump countdown.
            if (!is_catch && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                if (txt_num.getVisibility() == View.GONE) txt_num.setVisibility(View.VISIBLE);
                // The digit key codes run in order from KEYCODE_0 to KEYCODE_9, so subtracting
                // KEYCODE_0 gives the digit itself. For example KEYCODE_5 becomes "5".
                String digits = String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                if (!key.isEmpty()) {digits = key + digits;}
                key = digits;
                move_pos = Integer.parseInt(digits);
                findAndShowChannel();
                return true;
            }

            // In full screen the media keys are consumed even in live mode, where they do nothing.
            if (is_full) {//catch up...
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        if (is_catch) playNextProgram();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        if (is_catch) playPreviousProgram();
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        if (is_catch) {seekToRewind();}
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        if (is_catch) {seekToForward();}
                        return true;
                }
            }

            // These two keys leave live TV for the movie and series screens, finishing this
            // activity.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_TOP_MENU) {
                goToMovieActivity();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                goToSeriesActivity();
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }
    //endregion


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The overlay buttons, the list buttons, the catch-up controls and, on touch devices, the
        // video surface all land here.
        if (id == ViewIds.image_audio) {
            showAudioTrackDlgFragment();
        } else if (id == ViewIds.image_subtitle) {
            showSubtitleTrackDlgFragment();
        } else if (id == ViewIds.image_vod) {
            goToMovieActivity();
        } else if (id == ViewIds.image_series) {
            goToSeriesActivity();
        } else if (id == ViewIds.image_search) {
            ly_control.setVisibility(View.GONE);
            focusStatus = Phase.second;
            showAndHideActionsButtons(false);
            showSearchDlgFragment();
        } else if (id == ViewIds.btn_search) {
            ly_control.setVisibility(View.GONE);
            focusStatus = Phase.second;
            showAndHideActionsButtons(false);
            goToSearchActivity();
        } else if (id == ViewIds.btn_forward) {
            // Restarting the hide countdown keeps the catch-up controls on screen while the user
            // seeks.
            handler.removeCallbacks(hideInfoTicker);
            mInfoHideTimer();
            seekToForward();
        } else if (id == ViewIds.btn_rewind) {
            handler.removeCallbacks(hideInfoTicker);
            mInfoHideTimer();
            seekToRewind();
        } else if (id == ViewIds.btn_previous) {
            playPreviousProgram();
        } else if (id == ViewIds.btn_next) {
            playNextProgram();
        } else if (id == ViewIds.btn_play) {
            // Pause and resume only apply to catch-up; the icon is set to the opposite action of
            // the new state.
            if(is_catch){
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        btn_play.setImageResource(DrawableResources.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        btn_play.setImageResource(DrawableResources.ic_pause);
                    }
                }
            }
        } else if (id == ViewIds.btn_fav) {
            // The list favourite button acts on the focused row (pre_channel_pos), while the
            // overlay favourite icon acts on the playing channel.
            if (epgChannels.size() > 0 && epgChannels.get(pre_channel_pos) != null) {
                EPGChannel channel = epgChannels.get(pre_channel_pos);
                controlFav(channel, pre_channel_pos);
                showFavImageIcon(channel.isIs_favorite());
                Toast.makeText(this, channel.isIs_favorite() ? wordModels.getChannel_added_to_fav() : wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.image_fav) {
            if (selectedChannel == null) return;
            controlFav(selectedChannel, channel_pos);
            //update favorite icon
            showFavImageIcon(selectedChannel.isIs_favorite());
            Toast.makeText(this, selectedChannel.isIs_favorite() ? wordModels.getChannel_added_to_fav() : wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
        } else if (id == ViewIds.btn_catch_up) {
            // Catch-up needs the XC API, so M3U logins only get a message; the player is released
            // before leaving and the channel name is handed over through PurpleApp.channelName.
            if (is_m3u) {
                Toast.makeText(this, wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            } else {
                if (selectedChannel != null) {
                    releaseMediaPlayer();
                    PurpleApp.channelName = selectedChannel.getName();
                    Intent intent = new Intent(XCLiveActivity.this, XCCatchUpCategoryActivity.class);
                    someActivityResultLauncher.launch(intent);
                } else
                    Toast.makeText(this, wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.image_epg) {

            // No guide before a channel has played (a locked startup channel left locked).
            if (is_m3u || selectedChannel == null) {
                Toast.makeText(this, wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            } else {
                showFullEpgDlgFragment();
            }
        } else if (id == ViewIds.ly_surface && !AppHelper.isTvDevice(this)) {
            // On touch devices tapping the video toggles between full screen and list mode.
            is_full = !is_full;
            setFull();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any registered control gaining focus restarts the 10-second hide countdown, so the
        // overlay stays while the user moves between buttons.
        if (hasFocus) {handler.removeCallbacks(hideInfoTicker);mInfoHideTimer();}
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The EPG progress bar uses this listener too; the id check limits seeking to the catch-up
        // bar, and fromUser keeps the updater's own setProgress calls from seeking.
        if (seekBar.getId() == ViewIds.program_seekbar && player != null) {
            if (fromUser) {
                // The periodic updater is put off by a second at each move, so it does not pull
                // the thumb back to the old position while the user drags or presses keys.
                handler.removeCallbacks(mUpdateTimeTask);
                seekBar.setProgress(progress);
                // The percentage maps onto the programme length; for example 50 on a 1,800,000 ms
                // programme seeks to 900,000 ms.
                long currentPosition = (int) (((player.getDuration()) * progress) / 100);
                player.seekTo(currentPosition);
                txt_start_time.setText("" + ActivityTheme.formatDuration(currentPosition));
                updateProgressBar();
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the thumb seeks once more to the final position and restarts the updater a
        // second later.
        if (player != null && seekBar.getId() == ViewIds.program_seekbar) {
            handler.removeCallbacks(mUpdateTimeTask);
            long currentPosition = ActivityTheme.progressToPosition(seekBar.getProgress(), player.getDuration());
            player.seekTo(currentPosition);
            txt_start_time.setText("" + ActivityTheme.formatDuration(currentPosition));
            updateProgressBar();
        }

    }

    private void updateProgressBar() {
        // Only schedules the first update; callers remove any pending mUpdateTimeTask first so two
        // chains do not run together.
        handler.postDelayed(mUpdateTimeTask, 1000);
    }


    private void playVideo(String url) {
        // Each play builds a new player and a new track selector, so audio and subtitle choices
        // made in the dialogs do not carry over to the next stream, while trackSelectionParameters
        // does.
        if (player != null) {
            player.release();
        }
        if(image_def.getVisibility() == View.VISIBLE){image_def.setVisibility(View.GONE);}
        Uri uri = Uri.parse(url);
        // The content type is inferred from the URI path since no extension override is given; the
        // MIME type is set for adaptive formats such as HLS or DASH and left null otherwise, so
        // the media source factory detects the format itself.
        @C.ContentType int type = Util.inferContentType(uri, "");

        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build()).setMimeType(mimeType).build();

        trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(trackSelectionParameters);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(createMediaSourceFactory())
                .setTrackSelector(trackSelector);

        setRenderersFactory(builder, true);
        this.player = builder.build();
        this.player.setTrackSelectionParameters(trackSelectionParameters);
        this.player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
                //change resolution...
                txt_resolution.setText(videoSize.width + "x" + videoSize.height);
            }
        });
        this.player.addListener(new PlayerListener());
        this.player.addAnalyticsListener(new EventLogger());
        // With audio focus handling on, the player pauses or ducks when another app takes audio
        // focus.
        this.player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
        this.player.setPlayWhenReady(true);
        player_view.setPlayer(player);
        this.player.setMediaItem(mediaItem);
        this.player.prepare();
        this.player.play();
    }

    private void setRenderersFactory(ExoPlayer.Builder builder, boolean preferExtension) {
        builder.setRenderersFactory(PlayerSources.createRenderersFactory(this, preferExtension));
    }

    private void releaseMediaPlayer() {
        // Setting the field to null is what the player != null checks across the class and the
        // restart in onResume rely on.
        if (player == null) return;
        player.stop();
        player.release();
        player = null;
        player_view.setPlayer(null);
    }

    private void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // The pattern comes from AppHelper.getTimeFormat and is read on every tick, so a changed
        // setting shows at the next second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AppHelper.getTimeFormat(this), Locale.getDefault());
        final String clock = simpleDateFormat.format(calendar.getTime());
        txt_time.setText(clock);
    }

    /**
     * Retries the same content_url after errors and stream end; error_count limits retries only
     * for errors other than network ones.
     */
    public class PlayerListener implements Player.Listener {

        private PlayerListener() {
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            int error_code = error.errorCode;
            // Network failures, timeouts and blocked cleartext traffic restart the stream without
            // being counted, so these retries have no limit.
            if (error_code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                    error_code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ||
                    error_code == PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED) {
                releaseMediaPlayer();
                playVideo(content_url);
            } else {
                // Other errors are retried while the count is 0 to 3: counts 0, 1, 2 and 3 each
                // retry and increment, and the fifth error in a row, with the count at 4, stops
                // playback and shows the default image.
                if (error_count > 3) {
                    releaseMediaPlayer();
                    image_def.setVisibility(View.VISIBLE);
                } else {
                    error_count++;
                    releaseMediaPlayer();
                    playVideo(content_url);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // A stream that ends, live or catch-up, is started again from the same URL; reaching
            // READY resets the error count.
            if (state == Player.STATE_ENDED) {
                releaseMediaPlayer();
                playVideo(content_url);
            } else if (state == Player.STATE_READY) {
                error_count = 0;
            }
        }

        @Override
        public void onCues(CueGroup cueGroup) {
        }
    }

    private MediaSource.Factory createMediaSourceFactory() {
        // DRM licence requests use their own HTTP factory with the same user agent, while media
        // data goes through dataSourceFactory.
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, "com.vupurple.player")));
        return new DefaultMediaSourceFactory(this).setDataSourceFactory(dataSourceFactory).setDrmSessionManagerProvider(drmSessionManagerProvider);
    }

    private void showAndHideActionsButtons(boolean isShow) {
        // The buttons row and the actions row take turns in the overlay; showing the buttons puts
        // focus on the EPG button, which also restarts the hide countdown through onFocusChange.
        if (!isShow) {
            ly_buttons.setVisibility(View.GONE);
            ly_actions.setVisibility(View.VISIBLE);
            return;
        }
        ly_buttons.setVisibility(View.VISIBLE);
        ly_actions.setVisibility(View.GONE);
        image_epg.requestFocus();

    }


    private void setFull() {
        //region remove UI views.
        if (is_full) {
            // The catch-up button stays hidden in both modes.
            btn_catch_up.setVisibility(View.GONE);
            btn_fav.setVisibility(View.GONE);
            btn_search.setVisibility(View.GONE);
            channel_list.setVisibility(View.GONE);
            category_list.setVisibility(View.GONE);

            ly_main_search.setVisibility(View.GONE);
            ly_category_search.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            left_description.setVisibility(View.GONE);
            txt_time.setVisibility(View.GONE);
            str_group.setVisibility(View.GONE);

            if (ly_control.getVisibility() == View.GONE) {
                ly_control.setVisibility(View.VISIBLE);
            }
            // Entering full screen shows the overlay and starts its 10-second countdown so channel
            // info appears briefly.
            handler.removeCallbacks(hideInfoTicker);
            mInfoHideTimer();
        } else {
            //set button position...
            btn_catch_up.setVisibility(View.GONE);
            btn_fav.setVisibility(View.VISIBLE);
            btn_search.setVisibility(View.VISIBLE);

            ly_main_search.setVisibility(View.VISIBLE);
            ly_category_search.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            txt_time.setVisibility(View.VISIBLE);
            str_group.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideInfoTicker);
            ly_control.setVisibility(View.GONE);
            showAndHideActionsButtons(false);
            focusStatus = Phase.second;
            channel_list.setVisibility(View.VISIBLE);
            category_list.setVisibility(View.VISIBLE);
            // The adapter marks the playing row again since it may have drifted while the list was
            // hidden.
            if (channelAdapter != null) {channelAdapter.setSelectedPosition(channel_pos);}
            channel_list.requestFocus();
        }
        //endregion

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fullContainer);
        // In full screen every guideline sits at 0 or 1, the container edges; in list mode they
        // sit at fractions of the container, for example vertical_line1 at 23% of its width and
        // horizontal_line1 at 11% of its height.
        if (is_full) {
            constraintSet.setGuidelinePercent(ViewIds.vertical_line0, 0f);
            constraintSet.setGuidelinePercent(ViewIds.vertical_line1, 0f);
            constraintSet.setGuidelinePercent(ViewIds.vertical_line2, 0f);
            constraintSet.setGuidelinePercent(ViewIds.vertical_line3, 1f);
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line1, 0f);
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line2, 1f);
        } else {
            constraintSet.setGuidelinePercent(ViewIds.vertical_line0, 0f);
            constraintSet.setGuidelinePercent(ViewIds.vertical_line1, 0.23f);
            constraintSet.setGuidelinePercent(ViewIds.vertical_line2, 0.55f);
            constraintSet.setGuidelinePercent(ViewIds.vertical_line3, 1f);
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line1, 0.11f);
            constraintSet.setGuidelinePercent(ViewIds.horizontal_line2, 0.58f);
        }
        constraintSet.applyTo(fullContainer);
    }

    //---- Loads the short epg list of the given stream...
    private void getShortEpg(String stream_id) {
        // Requests the short EPG of one stream from the XC API with the stored credentials; a
        // failure, an exception or an empty listing all clear the info to "no information".
        try {
            ApiClient.getService(preferenceHelper.getServerUrl()).
                    getShortEpg(preferenceHelper.getUsername(), preferenceHelper.getPassword(), stream_id)
                    .enqueue(new Callback<CatchUpEpgResponse>() {
                        @Override
                        public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
                            showEpgInfo(null);
                        }

                        @Override
                        public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
                            if (response.body() != null && response.body().getEpg_listings() != null && response.body().getEpg_listings().size() > 0) {
                                showEpgInfo(response.body().getEpg_listings());
                                // epgEventList keeps only the last non-empty listing; failures
                                // leave the previous value in place.
                                epgEventList = response.body().getEpg_listings();
                            } else {
                                showEpgInfo(null);
                            }
                        }
                    });
        } catch (Exception e) {
            showEpgInfo(null);
        }
    }

    //loads the short epg after one 500 millisecond tick...
    private void epgTimer(String stream_id) {
        // Callers remove the previous epgTicker before calling this, since the new Runnable holds
        // its own stream_id and a queued older one would still fetch.
        epgTime = 1;
        epgTicker = () -> runEpgTick(stream_id);
        epgTicker.run();
    }

    //update player epg data here.
    public EpgRecyclerAdapter epgAdapter;
    public List<CatchUpEpg> epgEventList;

    private void showEpgInfo(List<CatchUpEpg> epg_listings) {

        // A null or empty list clears the EPG list and is replaced by an empty list, so
        // setCurrentEpgEvent falls to its "no information" branch.
        if (epg_listings != null && epg_listings.size() != 0) {
            if (epgAdapter != null) {
                epgAdapter.setEpgs(epg_listings);

            }
        } else {
            if (epgAdapter != null) {
                epgAdapter.setEpgs(new ArrayList<>());

            }
            epg_listings = new ArrayList<>();
        }
        setCurrentEpgEvent(epg_listings);
    }

    private void setCurrentEpgEvent(List<CatchUpEpg> epg_listings) {

        //region full mode.
        if (epg_listings != null && epg_listings.size() > 0) {
            // The first listing is the current programme and the second the next one; the bar
            // takes the listing's progress value directly against its maximum of 100.
            txt_current_program.setText(ActivityTheme.decodeTitle(epg_listings.get(0).getTitle()));
            String input_pattern = "yyyy-MM-dd HH:mm:ss";
            Date date = ActivityTheme.parseDate(input_pattern, epg_listings.get(0).getStart());
            // Start times are parsed as "yyyy-MM-dd HH:mm:ss" and shifted by
            // PurpleApp.SERVER_OFFSET milliseconds. For example, a 20:00 start with an offset of
            // 3,600,000 is shown as 21:00.
            long current_program_time = date.getTime() + PurpleApp.SERVER_OFFSET;
            String time = ActivityTheme.formatTime(AppHelper.getTimeFormat(this), current_program_time);
            txt_current_time.setText(time);
            seekBar.setProgress(epg_listings.get(0).getProgress());
            if (epg_listings.size() > 1) {
                txt_next_program.setText(ActivityTheme.decodeTitle(epg_listings.get(1).getTitle()));
                Date nextDate = ActivityTheme.parseDate(input_pattern, epg_listings.get(1).getStart());
                long next_program_time = nextDate.getTime() + PurpleApp.SERVER_OFFSET;
                txt_next_time.setText(ActivityTheme.formatTime(AppHelper.getTimeFormat(this), next_program_time));
            } else {
                txt_next_time.setText("");
                txt_next_program.setText(wordModels.getNo_information());
            }
        } else {
            txt_current_time.setText(wordModels.getNo_information());
            txt_current_program.setText("");
            seekBar.setProgress(0);
            txt_next_time.setText("");
            txt_next_program.setText(wordModels.getNo_information());
        }
        //endregion
    }

    private void showFavImageIcon(boolean isFav) {
        // Both the list button text and the overlay icon tint follow the flag, so every favourite
        // change calls this afterwards.
        if (isFav) {
            btn_fav.setText(wordModels.getRemove_favorites());
            image_fav.setColorFilter(getResources().getColor(ColorRes.yellow));
        } else {
            btn_fav.setText(wordModels.getAdd_to_favorite());
            image_fav.setColorFilter(getResources().getColor(ColorRes.text_color));
        }

    }

    private void setFocusButtons(boolean is_focus) {
        // The catch-up button stays unfocusable and disabled whatever is_focus says.
        btn_catch_up.setFocusable(false);
        btn_catch_up.setEnabled(false);
        btn_fav.setFocusable(is_focus);
        btn_search.setFocusable(is_focus);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(mUpdateTimeRunnable);
        // On API 23 and lower the player is released in onPause, above that in onStop, so the
        // video keeps playing while the activity is visible but paused.
        if (Util.SDK_INT <= 23) {
            if (player_view != null) {
                player_view.onPause();
            }
            releaseMediaPlayer();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(mUpdateTimeRunnable);
        // onStop (onPause up to API 23) released the player: coming back starts the last stream
        // again, unless a result from the search or catch-up screen has already started one.
        if (player == null && content_url != null) {playVideo(content_url);}
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (player_view != null) {player_view.onPause();}
            releaseMediaPlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops every ticker and periodic update so none
        // touches views after destruction.
        releaseMediaPlayer();
        handler.removeCallbacksAndMessages(null);
    }

    //region Changes made in the position to view input...
    private int getAvailableCategoryPosition() {
        // Returns the first category with channels, for example 2 when categories 0 and 1 are
        // empty; if none has any it returns 0.
        int pos = 0;
        for (int i = 0; i < categoryModels.size(); i++) {
            RealmResults<EPGChannel> channels = SeriesRepository.getInstance().getChannels(categoryModels.get(i), "", is_m3u, 0);
            if (channels.size() > 0) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private void controlFav(EPGChannel epgChannel, int pos) {
        if (epgChannel != null) {
            // Favorites are not changed while a locked category (one in AppConfig.adultLiveCategoryIds) is open.
            if (!AppConfig.adultLiveCategoryIds.contains(categoryModels.get(category_pos).getId())) {
                // The new state is the negation of the channel's current flag. The write is done
                // when setFavorite returns (then the list is refreshed and the names saved), so
                // callers read the flag afterwards for the icon.
                SeriesRepository.getInstance().setFavorite(epgChannel.getName(), !epgChannel.isIs_favorite(), new SeriesCallback() {@Override public void onSuccess() {refreshAfterFavChange(pos);}});
            }
        }
    }

    //region category, channel action zone...

    // CategoryItemListener kind 0 enters here; the adapter gets this::onCategorySelected.
    public static Unit callOnCategorySelected(XCLiveActivity activity, CategoryModel category, Integer position, Boolean isSelected) {return activity.onCategorySelected(category, position, isSelected);}

    private Unit onCategorySelected(CategoryModel category, Integer position, Boolean isSelected) {
        // The position is in the list the adapter shows, which may be a filtered subset; it is
        // stored for the up-key check before being mapped.
        pre_category_pos = position;
        int pos = getRealCategoryPosition(category.getName(), position);
        // Selecting the category already open does nothing, and a call with isSelected false only
        // records the position.
        if (isSelected && category_pos != pos) {
            et_search.setText("");

            // Categories listed in AppConfig.adultLiveCategoryIds need the PIN. category_pos stays unchanged until
            // onCorrectPassword switches it.
            if (AppConfig.adultLiveCategoryIds.contains(category.getId())) {
                showLockDlgFragment(pos);
                return null;
            }
            category_pos = pos;
            categoryName = (category_pos + 1) + " • Group : " + category.getName();
            epgChannels = SeriesRepository.getInstance().getChannels(category, "", is_m3u, 0);
            // Passing -1 marks no row as playing, since the new list may not contain the playing
            // channel.
            channelAdapter.setChannels(epgChannels, -1);
            channel_list.setSelectedPosition(0);
        }
        return null;
    }

    /**
     * Maps a row of the filtered category list back to its index in categoryModels by name,
     * ignoring case; for example row 0 of a list filtered to Sports returns the index of Sports,
     * say 7. With no match the given position is returned unchanged.
     */
    private int getRealCategoryPosition(String category_name, int position) {
        for (int i = 0; i < categoryModels.size(); i++) {
            if (category_name.equalsIgnoreCase(categoryModels.get(i).getName())) {
                return i;
            }
        }
        return position;
    }

    //region Change Lock Category...
    public LockDlgFragment lockDlgFragment;

    private void showLockDlgFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Any earlier dialog with the same tag is removed before a new one is shown, so only one
        // PIN dialog exists.
        Fragment prev = fm.findFragmentByTag("fragment_lock");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }
       // The dialog checks input against the stored PIN and reports empty, wrong or correct entry
       // through the listener.
       lockDlgFragment =
               LockDlgFragment.newInstance(preferenceHelper.getPinCode());
            lockDlgFragment.setLockListener(new LockDlgFragment.LockListener() {
                @Override
                public void onEmpty() {
                    Toast.makeText(XCLiveActivity.this, wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onWrongPassword() {
                    Toast.makeText(XCLiveActivity.this, wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCorrectPassword() {
                    // The category switch, otherwise done in onCategorySelected, happens only here
                    // after the right PIN.
                    category_pos = index;
                    categoryName = (category_pos + 1) + " • Group : " + categoryModels.get(category_pos).getName();
                    epgChannels = SeriesRepository.getInstance().getChannels(categoryModels.get(index), "", is_m3u, 0);
                    channelAdapter.setChannels(epgChannels, -1);
                    channel_list.setSelectedPosition(0);
                }
            });
            lockDlgFragment.show(fm,"fragment_lock");
    }
    //endregion

    //region Change Lock Channel...
    private void showChannelLockDlgFragment(EPGChannel channel, int pos,int mode) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_channel_lock");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }

        // Shares the lockDlgFragment field with the category lock dialog.
        lockDlgFragment =
                LockDlgFragment.newInstance(preferenceHelper.getPinCode());
        lockDlgFragment.setLockListener(new LockDlgFragment.LockListener() {
            @Override
            public void onEmpty() {
                Toast.makeText(XCLiveActivity.this, wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrongPassword() {
                Toast.makeText(XCLiveActivity.this, wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCorrectPassword() {
                // Mode 0 comes from a list click and only plays; mode 1 comes from startup and
                // channel up and down and also refreshes EPG and overlay; mode 2 comes from a
                // typed number and plays keySelChannel.
                if(mode == 0){
                    channel_pos = pos;
                    playSelectedChannel(channel);
                }else if(mode == 1){
                    // channel_pos was already set by the caller; stream_id read below is the one
                    // playSelectedChannel has just stored.
                    playSelectedChannel(epgChannels.get(channel_pos));
                            if (is_m3u) {showEpgInfo(null);}
                            else {
                                handler.removeCallbacks(epgTicker);
                                epgTimer(stream_id);
                            }
                            changeChannelInfo(channel_pos);
                            if (ly_control.getVisibility() == View.GONE)
                                ly_control.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(hideInfoTicker);
                            mInfoHideTimer();
                    txt_name.setText(channel_name);
                    channel_list.setSelectedPosition(channel_pos);
                }else if(mode == 2){
                    // Mode 2 fetches the short EPG at once rather than through epgTimer, like a
                    // direct number jump without the lock.
                    playSelectedChannel(keySelChannel);
                            channel_list.setSelectedPosition(channel_pos);
                            handler.removeCallbacks(epgTicker);
                            if (is_m3u) {showEpgInfo(null);}
                            else {getShortEpg(stream_id);}
                            changeChannelInfo(channel_pos);
                            if (ly_control.getVisibility() == View.GONE && is_full)
                                ly_control.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(hideInfoTicker);
                            mInfoHideTimer();
                }
            }
        });

        lockDlgFragment.show(fm,"fragment_channel_lock");
    }
    //endregion

    private void changeChannelInfo(int index) {
        // Out-of-range or negative indexes, such as -1 for an empty category, leave the info
        // unchanged.
        if (epgChannels != null && index >= 0 && index < epgChannels.size()) {
            txt_group.setText(categoryName);txt_channel_name.setText(epgChannels.get(index).getNum() + " " + epgChannels.get(index).getName());
            String url = epgChannels.get(index).getStream_icon();
            // A missing or empty logo URL loads the no_tv_logo drawable, which is also the
            // fallback when the download fails.
            if (url != null && !url.isEmpty()) {com.bumptech.glide.Glide.with(this).load(url).error(DrawableResources.no_tv_logo).into(channel_image);} else {com.bumptech.glide.Glide.with(this).load(DrawableResources.no_tv_logo).error(DrawableResources.no_tv_logo).into(channel_image);}
        }

    }

    //region Get main channel...
    private int getRealChannelPosition(EPGChannel channel) {
        // Finds the channel in the open list by name, ignoring case, and returns 0 when it is not
        // there; the results are copied into an ArrayList before the loop.
        int pos = 0;
        ArrayList<EPGChannel> channels = new ArrayList<>(epgChannels);
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getName().equalsIgnoreCase(channel.getName())) {pos = i;break;}
        }
        return pos;
    }
    //endregion

    private boolean isAdultChannel(String category_id, String category_name) {
        // For M3U playlists there are no category ids, so the category name is checked for the
        // listed words. For XC playlists the category id must appear in AppConfig.adultLiveCategoryIds. A null name
        // counts as not adult.
        return is_m3u ? (category_name != null && (category_name.toLowerCase().contains("adult") || category_name.toLowerCase().contains("xxx") || category_name.toLowerCase().contains("porn"))) : AppConfig.adultLiveCategoryIds.contains(category_id);
    }

    private void refreshAfterFavChange(int position) {
        // In the favourites category a channel may have just left the list, so the list is
        // reloaded with row 0 marked; elsewhere only the changed row is redrawn. Either way the
        // favourite names are stored in preferences.
        if (categoryModels.get(category_pos).getId().equalsIgnoreCase("fav_id")) {
            epgChannels = SeriesRepository.getInstance().getChannels(categoryModels.get(category_pos), "", is_m3u, 0);
            channelAdapter.setChannels(epgChannels, 0);
        } else {
            channelAdapter.notifyItemChanged(position);
        }
        preferenceHelper.setFavoriteChannels(SeriesRepository.getInstance().getFavoriteChannels());
    }

    // Refreshes the lists after a channel started playing; the resume category is reset to its first item.
    private void refreshResumeList() {
        // Outside the resume category only the first category row is redrawn; inside it the list
        // is redrawn and the selection returns to row 0.
        if (categoryModels != null && categoryModels.get(category_pos) != null) {
            if (!categoryModels.get(category_pos).getId().equalsIgnoreCase("resume_id")) {
                if (categoryAdapter != null) {categoryAdapter.notifyItemChanged(0);}
                return;
            }
            if (channelAdapter != null) {
                channelAdapter.notifyDataSetChanged();
                channelAdapter.setSelectedPosition(0);
            }
            channel_list.scrollToPosition(0);
            channel_list.setSelectedPosition(0);
            channel_pos = 0;
        }
    }

    // Stores the category and channel position of the selected channel (XCSearchActivity, before
    // returning "from_search").
    public static void saveCategoryAndChannelPosition(PreferenceHelper preferenceHelper, List<CategoryModel> categoryModels, EPGChannel selectedChannel, boolean is_m3u) {
        // Positions default to 0 when nothing matches.
        int categoryIndex = 0;
        // M3U channels are matched to a category by name, taking the first match; XC channels by
        // category id, and since that loop does not stop, the last matching category wins.
        if (is_m3u) {
            String category_name = selectedChannel.getCategory_name();
            for (int i = 0; i < categoryModels.size(); i++) {
                if (categoryModels.get(i).getName().equalsIgnoreCase(category_name)) {categoryIndex = i;break;}
            }
        } else {
            String category_id = selectedChannel.getCategory_id();
            for (int i = 0; i < categoryModels.size(); i++) {
                if (categoryModels.get(i).getId().equalsIgnoreCase(category_id)) {categoryIndex = i;}
            }
        }
        int channelIndex = 0;
        RealmResults<EPGChannel> channels = SeriesRepository.getInstance().getChannels(categoryModels.get(categoryIndex), "", is_m3u, 0);
        // The channel row is found by name, ignoring case, in that category's full channel list.
        for (int i = 0; i < channels.size(); i++) {
            if (selectedChannel.getName().equalsIgnoreCase(channels.get(i).getName())) {channelIndex = i;break;}
        }
        preferenceHelper.setSavedCategoryPosition(categoryIndex);
        preferenceHelper.setSavedChannelPosition(channelIndex);
    }
    //endregion

    //region Use for audio and subtitle ...
    public DefaultTrackSelector trackSelector;

    /**
     * Serves both audio and subtitle choices: -1 for either index clears the renderer's override
     * so the selector chooses on its own, otherwise one track of one group is forced.
     */
    private void applySubtitleSelection(TrackGroupArray renderGroup, int renderIndex, int trackGroupIndex, int trackIndexInGroup) {
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        if (trackGroupIndex == -1 || trackIndexInGroup == -1) {
            builder.clearSelectionOverrides(renderIndex);
        } else {
            builder.setSelectionOverride(renderIndex, renderGroup, new DefaultTrackSelector.SelectionOverride(trackGroupIndex, trackIndexInGroup));
        }
        if (trackSelector != null) {
            trackSelector.setParameters(builder.build());
        }
    }

    private void showAudioTrackDlgFragment() {
        if (trackSelector == null) return;
        // Mapped track info exists only after the current player has prepared its tracks, so the
        // dialog is skipped before that.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) return;

        // Tìm audio renderer
        int rendererIndex = -1;
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {rendererIndex = i;break;}
        }
        if (rendererIndex == -1) return;

        TrackGroupArray renderGroup = mappedTrackInfo.getTrackGroups(rendererIndex);
        ArrayList<String> lang_list = new ArrayList<>();

        // List audio tracks
        for (int i = 0; i < renderGroup.length; i++) {
            TrackGroup trackGroup = renderGroup.get(i);
            for (int j = 0; j < trackGroup.length; j++) {
                // A track without a language tag is passed on as an empty string.
                String lang = trackGroup.getFormat(j).language == null ? "" : trackGroup.getFormat(j).language;
                lang_list.add(ActivityTheme.getLanguageName(lang));
            }
        }
        lang_list.add("None");

        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("fragment_audio");

        if (prev != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }

        final int audioRendererIndex = rendererIndex;
        AudioTrackDlgFragment dialog = AudioTrackDlgFragment.newInstance(
                this, lang_list, audio_position,
                position -> callSelectAudioTrack(lang_list, audioRendererIndex, renderGroup, position)
        );

        dialog.show(fm, "fragment_audio");
    }

    private void callSelectAudioTrack(ArrayList<String> lang_list,int rendererIndex,TrackGroupArray audioGroup,int position){
        audio_position = position;
        // None selected
        if (position == lang_list.size() - 1) {
            if (player != null) {player.setVolume(0);
            }
            DefaultTrackSelector.Parameters.Builder builder =
                    trackSelector.buildUponParameters();
            builder.clearSelectionOverrides(rendererIndex);
            trackSelector.setParameters(builder.build());
            return;
        }
        // Tìm group chứa audio với index
        int groupIndex = 0;

        // Subtracts each group's size until the position fits; for example with groups of 2 and 3
        // tracks, position 3 becomes group 1, track 1.
        for (int i = 0; i < audioGroup.length; i++) {
            int trackCount = audioGroup.get(i).length;
            if (position < trackCount) {
                groupIndex = i;
                break;
            } else {
                position -= trackCount;
            }
        }
        // Bật lại audio (phòng trường hợp trước đó None)
        if (player != null) {player.setVolume(1);}

        // Apply audio track
        applySubtitleSelection(
                audioGroup,
                rendererIndex,
                groupIndex,
                position
        );
    }

    private void showSubtitleTrackDlgFragment() {

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        TrackGroupArray renderGroup;

        if (trackSelector == null) return;

        mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // No mapped info, no text renderer or no tracks besides "None" all end with the same
        // no-subtitle message.
        if (mappedTrackInfo == null) {
            Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
            return;
        }
        int renderIndex = -1;
        // Tìm renderer subtitle
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                renderIndex = i;break;
            }
        }
        if (renderIndex == -1) {
            Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
            return;
        }
        renderGroup = mappedTrackInfo.getTrackGroups(renderIndex);
        ArrayList<String> lang_list = new ArrayList<>();
        // Duyệt toàn bộ subtitle track (qua language)
        for (int i = 0; i < renderGroup.length; i++) {
            TrackGroup trackGroup = renderGroup.get(i);
            for (int j = 0; j < trackGroup.length; j++) {
                String lang = trackGroup.getFormat(j).language;lang_list.add(ActivityTheme.getLanguageName(lang));
            }
        }
        lang_list.add("None");

        // A size of 1 means only the "None" entry was added.
        if (lang_list.size() <= 1) {
            Toast.makeText(this.getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }

        final int subtitleRenderIndex = renderIndex;
        SubtitleTrackDlgFragment subtitleDlgFragment = SubtitleTrackDlgFragment.newInstance(
                this,
                lang_list,
                subtitle_position,
                position -> callSelectSubtitleTrack(lang_list, renderGroup, subtitleRenderIndex, position)
        );
        subtitleDlgFragment.show(fm,"fragment_subtitle");
    }

    private void callSelectSubtitleTrack(ArrayList<String> lang_list,TrackGroupArray renderGroup,int renderIndex,int position){
        subtitle_position = position;
        // "None" clears the text override, leaving the choice to the selector under
        // trackSelectionParameters.
        if (position == lang_list.size() - 1) {
            applySubtitleSelection(renderGroup, renderIndex, -1, -1);return;
        } // Mapping global position → (groupIndex, trackIndex)
        int groupIndex = 0;
        // Same flat-index mapping as the audio tracks: with groups of 1 and 2 tracks, position 2
        // becomes group 1, track 1.
        for (int i = 0; i < renderGroup.length; i++) {
            int groupSize = renderGroup.get(i).length;
            if (position < groupSize) {
                groupIndex = i;
                break;
            } else {
                position -= groupSize;
            }
        }
        applySubtitleSelection(renderGroup, renderIndex, groupIndex, position);
    }
    //endregion

    //region Invoker for the program..
    //region set UI
    private void initView() {
        fullContainer = findViewById(ViewIds.fullContainer);
        view3 = findViewById(ViewIds.view3);
        player_view = findViewById(ViewIds.player_view);

        // The video is stretched to fill the view, ignoring its aspect ratio.
        player_view.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        if (player_view.getSubtitleView() != null) {
            player_view.getSubtitleView().setApplyEmbeddedStyles(false);
            // Subtitle colours and size come from preferences and embedded styles are ignored, so
            // every stream looks the same; the size is in points.
            player_view.getSubtitleView().setStyle(new CaptionStyleCompat(Color.parseColor(preferenceHelper.getSubtitleColor()), Color.parseColor(preferenceHelper.getSubtitleBackground()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null));
            player_view.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, preferenceHelper.getSubtitleSize());
        }
        et_search = findViewById(ViewIds.et_search);
        et_category_search = findViewById(ViewIds.et_category_search);
        left_image = findViewById(ViewIds.left_image);
        str_group = findViewById(ViewIds.str_group);
        txt_group = findViewById(ViewIds.txt_group);
        left_description = findViewById(ViewIds.left_description);
        txt_time = findViewById(ViewIds.txt_time);
        ly_surface = findViewById(ViewIds.ly_surface);

        image_def = findViewById(ViewIds.image_def);
        txt_num = findViewById(ViewIds.txt_num);
        txt_name = findViewById(ViewIds.txt_name);
        btn_search = findViewById(ViewIds.btn_search);
        btn_fav = findViewById(ViewIds.btn_fav);
        btn_catch_up = findViewById(ViewIds.btn_catch_up);

        ly_main_search = findViewById(ViewIds.ly_main_search);
        ly_category_search = findViewById(ViewIds.ly_category_search);

        // On TV there is no tap on the video surface; switching between list and full screen goes
        // through keys.
        if(!AppHelper.isTvDevice(this)){ly_surface.setOnClickListener(this);}
        btn_search.setOnClickListener(this);
        btn_fav.setOnClickListener(this);
        //set button position...
        btn_catch_up.setVisibility(View.GONE);
        btn_catch_up.setEnabled(false);
        btn_catch_up.setFocusable(false);


        ly_control = findViewById(ViewIds.ly_control);
        ly_actions = findViewById(ViewIds.ly_actions);
        ly_buttons = findViewById(ViewIds.ly_buttons);
        image_epg = findViewById(ViewIds.image_epg);
        image_vod = findViewById(ViewIds.image_vod);
        image_series = findViewById(ViewIds.image_series);
        image_fav = findViewById(ViewIds.image_fav);
        image_search = findViewById(ViewIds.image_search);
        image_subtitle = findViewById(ViewIds.image_subtitle);
        image_audio = findViewById(ViewIds.image_audio);
        image_epg.setOnClickListener(this);
        image_vod.setOnClickListener(this);
        image_series.setOnClickListener(this);
        image_fav.setOnClickListener(this);
        image_search.setOnClickListener(this);
        image_subtitle.setOnClickListener(this);
        image_audio.setOnClickListener(this);
        image_epg.setOnFocusChangeListener(this);
        image_vod.setOnFocusChangeListener(this);
        image_series.setOnFocusChangeListener(this);
        image_fav.setOnFocusChangeListener(this);
        image_search.setOnFocusChangeListener(this);
        image_subtitle.setOnFocusChangeListener(this);
        image_audio.setOnFocusChangeListener(this);
        txt_epg = findViewById(ViewIds.txt_epg);
        txt_vod = findViewById(ViewIds.txt_vod);
        txt_series = findViewById(ViewIds.txt_series);
        txt_fav = findViewById(ViewIds.txt_fav);
        txt_search = findViewById(ViewIds.txt_search);
        txt_subtitle = findViewById(ViewIds.txt_subtitle);
        txt_audio = findViewById(ViewIds.txt_audio);
        txt_left = findViewById(ViewIds.txt_left);
        txt_right = findViewById(ViewIds.txt_right);
        seekBar = findViewById(ViewIds.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(100);
        txt_current_time = findViewById(ViewIds.txt_current_time);
        txt_current_program = findViewById(ViewIds.txt_current_program);
        txt_next_time = findViewById(ViewIds.txt_next_time);
        txt_next_program = findViewById(ViewIds.txt_next_program);
        txt_channel_name = findViewById(ViewIds.txt_channel_name);
        txt_resolution = findViewById(ViewIds.txt_resolution);
        channel_image = findViewById(ViewIds.channel_image);


        category_list = findViewById(ViewIds.category_list);
        channel_list = findViewById(ViewIds.channel_list);

        // Explicit focus neighbours link the lists and the two list buttons so D-pad moves do not
        // depend on the layout's default search.
        channel_list.setNextFocusDownId(ViewIds.btn_fav);
        btn_fav.setNextFocusRightId(ViewIds.btn_search);
        btn_search.setNextFocusLeftId(ViewIds.btn_fav);
        btn_fav.setNextFocusUpId(ViewIds.channel_list);
        btn_search.setNextFocusUpId(ViewIds.channel_list);
        channel_list.setNextFocusLeftId(ViewIds.category_list);
        category_list.setNextFocusRightId(ViewIds.channel_list);

        if (AppHelper.isTvDevice(this)) {
            // TV devices use the grids as single-column lists without wrap-around and keep focus
            // through layout changes.
            category_list.setNumColumns(1);
            category_list.setLoop(false);
            category_list.setPreserveFocusAfterLayout(true);
            // A one-element array holds the last selected row view, because the anonymous listener
            // can only capture effectively final locals; the old row is unselected before the new
            // one is marked.
            final View[] selectedItem = {null};
            category_list.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int
                        subPosition) {
                    if (selectedItem[0] != null) {selectedItem[0].setSelected(false);}
                    if (child != null && child.itemView != null) {selectedItem[0] = child.itemView;selectedItem[0].setSelected(true);}
                }
            });

            channel_list.setNumColumns(1);
            channel_list.setLoop(false);
            channel_list.setPreserveFocusAfterLayout(true);
            final View[] channelSelectedItem = {null};
            channel_list.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
                    if (channelSelectedItem[0] != null) {
                        channelSelectedItem[0].setSelected(false);
                    }

                    if (child != null && child.itemView != null) {
                        channelSelectedItem[0] = child.itemView;
                        channelSelectedItem[0].setSelected(true);
                    }
                }

            });

        } else {
            left_description.setVisibility(View.GONE);
            // Touch devices use a plain vertical LinearLayoutManager for both lists.
            category_list.setLayoutManager(new LinearLayoutManager(this));
            channel_list.setLayoutManager(new LinearLayoutManager(this));
        }
        recycler_epg = findViewById(ViewIds.recycler_epg);

        //---- set view string...
        txt_left.setText(wordModels.getPrevious_channel());
        txt_right.setText(wordModels.getNext_channel());
        txt_series.setText(wordModels.getSeries());
        txt_audio.setText(wordModels.getAudio_track());
        btn_catch_up.setText(wordModels.getCatch_up());
        btn_search.setText(wordModels.getSearch());
        btn_fav.setText(wordModels.getAdd_to_favorite());
        txt_epg.setText(wordModels.getEpg());
        txt_vod.setText(wordModels.getMovies());
        txt_search.setText(wordModels.getSearch());
        txt_fav.setText(wordModels.getFavorite());
        str_group.setText(wordModels.getCategory());
        txt_subtitle.setText(wordModels.getSubtitle());
        et_search.setHint(wordModels.getSearchChannels());
        et_category_search.setHint(wordModels.getSearchCategory());
        left_image.setImageResource(DrawableResources.ic_left);
        left_description.setVisibility(View.GONE);
        // Starts the clock; its rescheduling keeps it running until onPause removes it.
        handler.post(mUpdateTimeRunnable);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the open category filtered by the whole text.
                String search = s.toString();
                searchChannelsInCategory(search);
            }
        });

        et_category_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit refilters the category list by the whole text.
            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                searchCategory(search);
            }
        });

        ly_catch_control = findViewById(ViewIds.ly_catch_control);
        txt_program_name = findViewById(ViewIds.txt_program_name);
        txt_start_time = findViewById(ViewIds.txt_start_time);
        txt_end_time = findViewById(ViewIds.txt_end_time);
        btn_previous = findViewById(ViewIds.btn_previous);
        btn_rewind = findViewById(ViewIds.btn_rewind);
        btn_play = findViewById(ViewIds.btn_play);
        btn_forward = findViewById(ViewIds.btn_forward);
        btn_next = findViewById(ViewIds.btn_next);
        program_seekbar = findViewById(ViewIds.program_seekbar);
        program_seekbar.setMax(100);

        program_seekbar.setOnSeekBarChangeListener(this);
        btn_previous.setOnFocusChangeListener(this);
        btn_rewind.setOnFocusChangeListener(this);
        btn_play.setOnFocusChangeListener(this);
        btn_forward.setOnFocusChangeListener(this);
        btn_next.setOnFocusChangeListener(this);
        btn_previous.setOnClickListener(this);
        btn_rewind.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_forward.setOnClickListener(this);
    }

    private void searchChannelsInCategory(String search) {
        // epgChannels becomes the filtered result, so channel positions refer to the filtered list
        // until the search text is cleared.
        epgChannels = SeriesRepository.getInstance().getChannels(categoryModels.get(category_pos), search, is_m3u, 0);
        channelAdapter.setChannels(epgChannels, -1);
        channel_list.setSelectedPosition(0);
        channel_list.scrollToPosition(0);
    }

    private void searchCategory(String search) {
        ArrayList<CategoryModel> filtered = new ArrayList<>();
        for (CategoryModel category : categoryModels) {
            // Case-insensitive substring match in the default locale; an empty search keeps every
            // category. categoryModels itself is left as it is, only the adapter shows the subset.
            if (category.getName().toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault()))) {filtered.add(category);}
        }
        categoryAdapter.setCategories(filtered);
    }

    private void goToSearchActivity() {
        // The player is released before leaving; handleActivityResult or onResume starts it again
        // on return.
        releaseMediaPlayer();
        Intent intent = new Intent(this, XCSearchActivity.class);intent.putExtra("is_live", true);
        someActivityResultLauncher.launch(intent);
    }

    /**
     * Movies and series replace this screen: the player is released and the activity finished
     * rather than kept in the back stack.
     */
    private void goToMovieActivity() {releaseMediaPlayer();startActivity(new Intent(this, XCMovieActivity.class));finish();}

    private void goToSeriesActivity() {releaseMediaPlayer();startActivity(new Intent(this, XCSeriesActivity.class));finish();}


    /**
     * Kept in a field so onConfirm can dismiss the dialog it belongs to.
     */
    public ExitDlgFragment exitDlgFragment;

    //region Show exit dialog for catch-up playback.
    private void showExitCatchPlayDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_exit");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }
        exitDlgFragment = ExitDlgFragment.newInstance(wordModels.getStop_playback(), wordModels.getPlayback_description(), wordModels.getStr_yes(), wordModels.getNo());
        exitDlgFragment.setListener(new ExitDlgFragment.ExitListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Confirming leaves catch-up and plays the live channel at channel_pos again, with
                // the overlay shown on its actions row for 10 seconds; cancelling keeps the
                // catch-up programme playing.
                exitDlgFragment.dismiss();
                is_catch = false;
                releaseMediaPlayer() ;
                playSelectedChannel(epgChannels.get(channel_pos));
                ly_control.setVisibility(View.VISIBLE);
                focusStatus = Phase.second;
                showAndHideActionsButtons(false);
                handler.removeCallbacks(hideInfoTicker);
                mInfoHideTimer();
            }
        });
        exitDlgFragment.show(fm,"fragment_exit");
    }
    //endregion

    private void callPlayFullEpgProgram(List<CatchUpEpg> epgList, int position) {
        // Called by the full EPG dialog with its programme list and the chosen position; is_catch
        // switches keys and controls to catch-up behaviour.
        is_catch = true;
        fullEpgList = epgList;
        program_pos = position;
        playSelectedProgram(position);
    }

    private void playSelectedProgram(int position) {
        // A position past the list or an empty list does nothing.
        if (fullEpgList.size() > 0 && position < fullEpgList.size()) {
            // set program name and player url...
            txt_program_name.setText(ActivityTheme.decodeTitle(fullEpgList.get(position).getTitle()));
            // The programme builds its own archive URL from the server, credentials and the stream
            // id of the current channel.
            content_url = fullEpgList.get(position).getUrl(preferenceHelper.getServerUrl(), preferenceHelper.getUsername(), preferenceHelper.getPassword(), stream_id);
            releaseMediaPlayer();
            playVideo(content_url);
            // set full control...
            ly_catch_control.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideInfoTicker);
            mInfoHideTimer();
            // set focus on play button and set media seekBar...
            btn_play.requestFocus();
            handler.removeCallbacks(mUpdateTimeTask);
            updateProgressBar();

        }

    }
    //endregion

    private void playPreviousProgram() {
        // program_pos moves even when the programme has no archive, so that step plays nothing and
        // the next press continues from there.
        if (is_catch && program_pos > 0) {
            program_pos -= 1;
            if (fullEpgList.get(program_pos).getHas_archive() == 1) {
                playSelectedProgram(program_pos);
            }
        }
    }

    private void playNextProgram() {
        if (is_catch && program_pos < fullEpgList.size() - 1) {
            program_pos += 1;
            if (fullEpgList.get(program_pos).getHas_archive() == 1) {
                playSelectedProgram(program_pos);
            }
        }
    }

    /**
     * Steps back 60,000 ms; for example at 200,000 ms it seeks to 140,000 ms, and anywhere before
     * 60,000 ms it seeks to 1 ms.
     */
    private void seekToRewind() {if (player != null) {long position = player.getCurrentPosition();duration += 60;long duration_ms = duration * 1000;if (position < duration_ms) {player.seekTo(1);} else {player.seekTo(position - duration_ms);}duration = 0;updateProgressBar();}}

    private void seekToForward() {

        if (player != null) {
            long position = player.getCurrentPosition();
            long duration_max = player.getDuration();
            duration += 60;
            long duration_ms = duration * 1000;
            // A jump that would pass the end (the last minute, or a program shorter than one
            // 60,000 ms step) seeks to 10 ms before the end instead, floored at 0.
            if (duration_max < position + duration_ms) {player.seekTo(Math.max(0, duration_max - 10));} else {player.seekTo(position + duration_ms);}
            duration = 0;
            updateProgressBar();
        }

    }
    //endregion

    private void callSearchChannelSelected(EPGChannel channel) {
        // Plays a channel picked in the category search dialog; an active list search is cleared
        // first so the full list is back before the row is found.
        releaseMediaPlayer();
        if (!et_search.getText().toString().isEmpty()) {
            epgChannels = SeriesRepository.getInstance().getChannels(categoryModels.get(category_pos), "", is_m3u, 0);
            et_search.setText("");
        }

        // The row is found by name in the full list, 0 if absent.
        channel_pos = getRealChannelPosition(channel);
        channel_list.setSelectedPosition(channel_pos);
        playSelectedChannel(channel);
        if (is_m3u) {
            showEpgInfo(null);
        } else {
            // The short EPG is fetched at once here, without the 500 ms epgTimer delay.
            getShortEpg(stream_id);
        }
        changeChannelInfo(channel_pos);
        showFavImageIcon(selectedChannel.isIs_favorite());
        ly_control.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideInfoTicker);
        mInfoHideTimer();
    }

    /**
     * Sets selectedChannel, stream_id, channel_name and content_url before playing, so callers
     * read them right after. Channels from locked or adult categories are not added to the recent
     * list; for the others refreshResumeList runs once the add is done.
     */
    private void playSelectedChannel(EPGChannel channel) {
        if (channel == null)
            return;
        selectedChannel = channel;
        stream_id = selectedChannel.getStream_id();
        channel_name = selectedChannel.getName();
        showFavImageIcon(selectedChannel.isIs_favorite());
        // M3U channels carry their own URL; XC URLs are built from server, credentials and stream
        // id.
        content_url = is_m3u ? selectedChannel.getUrl() : AppHelper.getLiveStreamUrl(
                        preferenceHelper.getServerUrl(),
                        preferenceHelper.getUsername(),
                        preferenceHelper.getPassword(),
                        stream_id
                );
        if (categoryModels != null && categoryModels.get(category_pos) != null) {
            if (!AppConfig.adultLiveCategoryIds.contains(categoryModels.get(category_pos).getId()) && !isAdultChannel(channel.getCategory_id(), channel.getCategory_name())) {
                SeriesRepository.getInstance().addRecentChannel(selectedChannel.getName(), new SeriesCallback() {@Override public void onSuccess() {refreshResumeList();}});
            }
        }
         releaseMediaPlayer();
        playVideo(content_url);
    }

    private void moveTimer() {
        // The chain reaches 0 on its third tick, so the jump runs about 2 seconds after this call.
        move_time = 2;
        moveTicker = () -> runMoveTick();
        moveTicker.run();
    }

    private void findAndShowChannel() {
        // The typed number is checked against the total channel count from the repository, not the
        // size of the current list: channels are numbered 1 to that count, so the count itself is
        // the last channel's number. Once it passes that count, the entry is dropped and counting
        // starts over, so key never grows past one digit more than that count has and parseInt
        // stays in range.
        if (move_pos <= SeriesRepository.getInstance().getChannelCount()) {
            txt_num.setText(key);
            handler.removeCallbacks(moveTicker);
            moveTimer();

        } else {
            txt_num.setText("");
            key = ""; move_pos = 0;
            handler.removeCallbacks(moveTicker);
        }
    }
    private void findChannelInfo() {
        keySelChannel = null;
        // The loop does not stop at a match, so if several rows share the number the last one is
        // played and its row becomes channel_pos.
        for (int i = 0; i < epgChannels.size(); i++) {
            if (epgChannels.get(i).getNum() == move_pos) {keySelChannel = epgChannels.get(i);channel_pos = i;}
        }
        key = "";
        // An unknown number hides the digits and shows a message; key is already cleared either
        // way so the next digit starts a new number.
        if (keySelChannel == null) {
            txt_num.setText("");txt_num.setVisibility(View.GONE);
            Toast.makeText(this, wordModels.getNo_channels(), Toast.LENGTH_SHORT).show();return;
        }
        txt_num.setText("");txt_num.setVisibility(View.GONE);
        //Category_id
        if (categoryModels.get(category_pos).getId().equalsIgnoreCase("all_id") && isAdultChannel(keySelChannel.getCategory_id(), keySelChannel.getCategory_name())) {
            //---- category lock.
            showChannelLockDlgFragment(keySelChannel,channel_pos,2);
        } else {
            playSelectedChannel(keySelChannel);
            channel_list.setSelectedPosition(channel_pos);
            handler.removeCallbacks(epgTicker);
            if (is_m3u) {showEpgInfo(null);} else {getShortEpg(stream_id);}
            changeChannelInfo(channel_pos);
            if (ly_control.getVisibility() == View.GONE && is_full) {ly_control.setVisibility(View.VISIBLE);}
            handler.removeCallbacks(hideInfoTicker);
            mInfoHideTimer();
        }
    }
    private void mInfoHideTimer() {
        // Ten seconds of visible overlay, counted down by runInfoHideTick.
        hide_time = 10;
        hideInfoTicker = () -> runInfoHideTick();
        hideInfoTicker.run();
    }

    private void moveNextHideTicker() {
        hide_time--;
        // postAtTime with uptime plus 1000 ms has the same effect as postDelayed with 1000 ms.
        handler.postAtTime(hideInfoTicker, SystemClock.uptimeMillis() + 1000);
    }

    private void moveNextTicker() {
        move_time--;
        handler.postAtTime(moveTicker, SystemClock.uptimeMillis() + 1000);
    }

    private void runNextEpgTicker() {
        epgTime--;
        // Half-second step, so the short EPG request goes out 500 ms after epgTimer.
        handler.postAtTime(epgTicker, SystemClock.uptimeMillis() + 500);
    }

    private void playPreviousChannel() {
        if (epgChannels != null && !epgChannels.isEmpty()) {
            // Wraps around: in a 5-channel list, previous from row 0 goes to row 4.
            channel_pos = (channel_pos > 0) ? (channel_pos - 1) : (epgChannels.size() - 1);
            // In the all_id category, adult channels need the PIN before playing through mode 1.
            if (categoryModels.get(category_pos).getId().equalsIgnoreCase("all_id") && isAdultChannel(epgChannels.get(channel_pos).getCategory_id(), epgChannels.get(channel_pos).getCategory_name())) {
                //---- category lock.
                showChannelLockDlgFragment(epgChannels.get(channel_pos),channel_pos,1);
            } else {
                playSelectedChannel(epgChannels.get(channel_pos));
                if (is_m3u) {showEpgInfo(null);} else {
                    handler.removeCallbacks(epgTicker);
                    epgTimer(stream_id);
                }
                changeChannelInfo(channel_pos);
                txt_name.setText(channel_name);
                if (ly_control.getVisibility() == View.GONE) {ly_control.setVisibility(View.VISIBLE);}
                handler.removeCallbacks(hideInfoTicker);
                mInfoHideTimer();
                channel_list.setSelectedPosition(channel_pos);
            }
        }
    }

    private void playNextChannel() {
        if (epgChannels != null && !epgChannels.isEmpty()) {
            // Wraps around: in a 5-channel list, next from row 4 goes to row 0.
            if (channel_pos < epgChannels.size() - 1) {channel_pos += 1;} else {channel_pos = 0;}
                if (categoryModels.get(category_pos).getId().equalsIgnoreCase("all_id") && isAdultChannel(epgChannels.get(channel_pos).getCategory_id(), epgChannels.get(channel_pos).getCategory_name())) {
                    showChannelLockDlgFragment(epgChannels.get(channel_pos),channel_pos,1);
                } else {
                    playSelectedChannel(epgChannels.get(channel_pos));
                    if (is_m3u) {showEpgInfo(null);} else {
                        handler.removeCallbacks(epgTicker);
                        epgTimer(stream_id);
                    }
                    changeChannelInfo(channel_pos);
                    if (ly_control.getVisibility() == View.GONE) {ly_control.setVisibility(View.VISIBLE);}
                    handler.removeCallbacks(hideInfoTicker);
                    mInfoHideTimer();
                    txt_name.setText(channel_name);
                    channel_list.setSelectedPosition(channel_pos);
                }
        }


    }

    //search dialog...
    public XCLiveSearchDlgFragment searchDlgFragment;

    private void showSearchDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_search");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }
        // The dialog searches only the open category; its pick comes back through
        // callSearchChannelSelected.
        searchDlgFragment = XCLiveSearchDlgFragment.newInstance(this, categoryModels.get(category_pos), is_m3u);
        searchDlgFragment.setListener(this::callSearchChannelSelected);
        searchDlgFragment.show(fm, "fragment_search");
    }

    //full epg view...
    public FullEpgDlgFragment fullEpgDlgFragment;
    private void showFullEpgDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_full_epg");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commitAllowingStateLoss();
        }
        // The overlay is closed before the dialog opens so it does not stay behind it.
        focusStatus = Phase.second;
        showAndHideActionsButtons(false);
        ly_control.setVisibility(View.GONE);
       // selectedChannel is set the first time a channel plays; the EPG button checks it first.
       fullEpgDlgFragment = FullEpgDlgFragment.newInstance(this, stream_id, selectedChannel.getName());
       // Picking a programme in the dialog starts catch-up playback through
       // callPlayFullEpgProgram.
       fullEpgDlgFragment.setListener(this::callPlayFullEpgProgram);
        fullEpgDlgFragment.show(fm,"fragment_full_epg");
    }

}
