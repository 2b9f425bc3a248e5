/*
 * Runs the home screen of an Xtream or M3U playlist: a menu row built from the filtered
 * categories, a row of recently watched movies with a banner, and a grid of favourite channels.
 * Item clicks and focus reach the private handlers from the listener classes through the static
 * call* methods. Screens opened with someActivityResultLauncher return a "type" that tells
 * handleActivityResult which row to rebuild. last_watched_movie is shared by the banner, the play
 * button and playMovie, and is_m3u decides whether data comes from the stored model or from the
 * server. A portal reload ends in doNextTask, which rebuilds the rows and repeats the expiry
 * check.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import actions.AppConfig;
import actions.MenuItem;

import app.network.ApiClient;
import app.network.SeriesRepository;
import app.player.ActivityTheme;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvonor.vu.player.player.AppBootstrap;
import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCHomeLiveRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCHomeVodRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.Info;
import com.welvonor.vu.player.player.mod.p006xc.model.LoginModel;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieInfoResponse;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.parent.ClearFragment;
import com.welvonor.vu.player.player.parent.adapter.MenuRecyclerAdapter;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.apps.LoginActivity;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.dialogfragment.AccountDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExpirationWarningDialogFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.PlaylistExpiredDialogFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveHorizontalGridView;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the click listener of the header and play buttons, the focus listener of the three
 * header ImageButtons, and the listener of the expired-playlist dialog's buttons.
 */
public class XCHomeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PlaylistExpiredDialogFragment.OnPlaylistExpiredListener {

    /**
     * Returns Unit so the click handlers fit the Function3 listeners. The Integer is the item
     * position and the Boolean is true for a click, false when the item only gained focus.
     */
    private Unit onChannelClick(EPGChannel model, Integer position, Boolean isClicked) {
        // A focus event only records the position in focus_channel_pos and opens nothing.
        if (!isClicked) {
            focus_channel_pos = position;
            return Unit.INSTANCE;
        }
        // Opens live TV full screen on this channel, in the favourites category when it is shown,
        // otherwise in the channel's own category.
        int category_pos = isHasFavoriteCategory() ? getCategoryPosition("fav_id", "live")
                : getCategoryPosition(model.getCategory_id(), "live");
        Intent intent = new Intent(this, XCLiveActivity.class);
        intent.putExtra("category_pos", category_pos);
        // category_pos is -1 when neither the favourites nor the channel's category is in the
        // filtered list. It goes out unchanged, and getChannelPosition then gives 0, as it also
        // does for a channel it cannot find, so the live screen starts at its first channel.
        // Example: a channel at index 4 of its category's channel list gives channel_pos 4.
        intent.putExtra("channel_pos", getChannelPosition(category_pos, model.getStream_id()));
        intent.putExtra("is_full", true);
        // Launched through the result launcher so that the live screen's answer, with type "live",
        // rebuilds the favourites row in handleActivityResult.
        someActivityResultLauncher.launch(intent);
        return Unit.INSTANCE;
    }

    // Focus shows the movie in the banner; a click plays it.
    private Unit onMovieClick(MovieModel model, Integer position, Boolean isClicked) {
        // Set on focus as well as on click, so the banner, the play button and playLastMovie
        // follow the movie that last had focus, not only the first one in the list.
        last_watched_movie = model;
        if (isClicked) {
            playMovie();
        } else {
            // For Xtream, each focus change sends its own get_vod_info request.
            getMovieInfo();
        }
        return Unit.INSTANCE;
    }

    private void showAccountDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // A second tap while the dialog is still attached returns here, so only one account dialog
        // exists.
        if (fm.findFragmentByTag("fragment_account") != null) {
            return;
        }
        AccountDlgFragment.newInstance(this).show(fm, "fragment_account");
    }

    private void showClearFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag("fragment_clear_all");
        if (existing != null) {
            // The old instance is removed synchronously with commitNow, so once show commits, the
            // tag refers only to the new dialog.
            fm.beginTransaction().remove(existing).commitNow();
        }
        ClearFragment.newInstance().show(fm, "fragment_clear_all");
    }

    // An exit dialog already shown is not stacked again.
    private void showExitDlgFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("fragment_exit") != null) {
            return;
        }
        // Kept in the field because ExitDialogListener.onCancel dismisses the dialog through
        // activity.exitDlgFragment.
        exitDlgFragment = ExitDlgFragment.newInstance(wordModels.getExit(), wordModels.getExit_description(), wordModels.getStr_yes(), wordModels.getNo());
        exitDlgFragment.setListener(new ExitDialogListener(this));
        exitDlgFragment.show(fm, "fragment_exit");
    }

    /**
     * Live, movies and series come back with a result ("type") that refreshes the rows. Change
     * playlist replaces home: the chooser returns to a new home.
     */
    private Unit onHomeMenuClick(MenuItem model, Integer position, Boolean isClicked) {
        // The keys are the ones set in setHomeMenuList; an unknown key falls through and nothing
        // opens.
        switch (model.getKey()) {
            case "live":
                someActivityResultLauncher.launch(new Intent(this, XCLiveActivity.class));
                break;
            case "vod":
                someActivityResultLauncher.launch(new Intent(this, XCMovieActivity.class));
                break;
            case "series":
                someActivityResultLauncher.launch(new Intent(this, XCSeriesActivity.class));
                break;
            case "catch_up":
                // Opened with startActivity, so no result comes back and no row is refreshed on
                // return.
                startActivity(new Intent(this, XCCatchUpCategoryActivity.class));
                break;
            case "search":
                startActivity(new Intent(this, XCSearchActivity.class).putExtra("is_live", false));
                break;
            case "change_playlist":
                startActivity(new Intent(this, XCChangePlaylistActivity.class).putExtra("is_home", true));
                // finish runs right after the start, so BACK from the chooser does not land on
                // this instance.
                finish();
                break;
            case "exit":
                showExitDlgFragment();
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xchome);
        // Order matters here: initView and every row builder read preferenceHelper and wordModels,
        // and initView must bind the views before setFavoriteChannels and setLastMovies change
        // their visibility and focus links.
        preferenceHelper = new PreferenceHelper(this);
        wordModels = AppHelper.getWordModels(this);
        // Any login type other than "xc", in any case, counts as M3U: "m3u" gives true, "XC" gives
        // false.
        is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");
        applyDynamicImages();
        initView();
        setHomeMenuList();
        menuRecyclerAdapter = new MenuRecyclerAdapter(this, homeMenuList, new HomeMenuClickListener(this));
        recycler_home.setAdapter(menuRecyclerAdapter);
        recycler_home.requestFocus();
        setFavoriteChannels();
        setLastMovies();
        // Registered during onCreate, as the AndroidX result API requires before the activity
        // starts. Every launch comes later from a user action, and results pass through the static
        // callHandleActivityResult.
        someActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> callHandleActivityResult(this, result));
        // Starts the clock: the runnable runs on the next pass of the main loop and then reposts
        // itself.
        handler.post(mUpdateTimeRunnable);
        // The two checks exclude each other: the warning needs a positive time left, while the
        // expired dialog needs a time left of zero or less.
        checkAndShowExpirationWarning();
        checkAndShowPlaylistExpired();
    }

    private void initView() {
        scrollView = findViewById(ViewIds.scrollView);
        recycler_home = findViewById(ViewIds.recycler_home);
        recycler_movie = findViewById(ViewIds.recycler_movie);
        recycler_channels = findViewById(ViewIds.recycler_channels);
        txt_time = findViewById(ViewIds.txt_time);
        txt_name = findViewById(ViewIds.txt_name);
        txt_year = findViewById(ViewIds.txt_year);
        txt_last_movie = findViewById(ViewIds.txt_last_movies);
        txt_duration = findViewById(ViewIds.txt_duration);
        txt_genre = findViewById(ViewIds.txt_genre);
        txt_description = findViewById(ViewIds.txt_description);
        txt_play = findViewById(ViewIds.txt_play);
        txt_fav_channels = findViewById(ViewIds.txt_fav_channels);
        image_movie = findViewById(ViewIds.image_movie);
        btn_play = findViewById(ViewIds.btn_play);
        btn_setting = findViewById(ViewIds.btn_setting);
        btn_account = findViewById(ViewIds.btn_account);
        btn_reload = findViewById(ViewIds.btn_reload);
        progress_bar = findViewById(ViewIds.progress_bar);

        // Only these ImageButtons get the focus listener, because onFocusChange casts every view
        // it receives to ImageButton; btn_play is a RelativeLayout and gets only the click
        // listener.
        for (ImageButton button : new ImageButton[]{btn_setting, btn_account, btn_reload}) {
            button.setOnFocusChangeListener(this);
            button.setOnClickListener(this);
        }
        btn_play.setOnClickListener(this);
        txt_last_movie.setText(wordModels.getRecently_viewed());
        txt_fav_channels.setText(wordModels.getFavorite());

        // Each row keeps one item drawn as selected (see the row listeners).
        recycler_home.setSelectedPosition(0);
        // Keeps focus inside the row when the adapter replaces its items, as setItems and
        // setMovies do.
        recycler_home.setPreserveFocusAfterLayout(true);
        // Each row listener gets its own one-slot array, which holds the item view currently drawn
        // as selected.
        recycler_home.setOnChildViewHolderSelectedListener(new HomeRowSelectListener(this, new View[1]));
        recycler_movie.setPreserveFocusAfterLayout(true);
        recycler_movie.setOnChildViewHolderSelectedListener(new MovieRowSelectListener(this, new View[1]));
        recycler_channels.setNumColumns(3);
        recycler_channels.setLoop(false);
        recycler_channels.setPreserveFocusAfterLayout(true);
        recycler_channels.setOnChildViewHolderSelectedListener(new ChannelRowSelectListener(this, new View[1]));
    }

    // Fills the banner for last_watched_movie: from get_vod_info for Xtream, from the stored
    // movie for M3U.
    private void getMovieInfo() {
        // Null when the recent list is empty; setLastMovies then shows the no-movies text instead.
        if (last_watched_movie == null) {
            return;
        }
        // The name is set before any branch, so it shows at once while an Xtream request is
        // pending.
        txt_name.setText(last_watched_movie.getName());
        if (is_m3u) {
            setNoDescriptionData();
            return;
        }
        // The answer goes to MovieInfoCallback, which stores movieInfoResponse and draws it with
        // setModelInfo. It falls back to setNoDescriptionData when the call fails or drawing
        // throws.
        ApiClient.getService(preferenceHelper.getServerUrl())
                .getVodInfo(preferenceHelper.getUsername(), preferenceHelper.getPassword(), last_watched_movie.getStream_id())
                .enqueue(new MovieInfoCallback(this));
    }

    /**
     * As StalkerHomeActivity: live, movies and series only when their filtered category list is
     * not empty, then catch-up, search, change playlist and exit.
     */
    private void setHomeMenuList() {
        // A new list is built on each call, so the rebuild in doNextTask replaces the items
        // instead of adding to them.
        homeMenuList = new ArrayList<>();

        // Each content type gets its item only when the filtered list read after its filter call
        // is non-empty. With every movie category hidden, the menu holds live, series, catch-up,
        // search, change playlist and exit.
        AppConfig.filterLiveCategories(preferenceHelper.getHiddenLiveCategories(), this);
        categoryModels = PurpleApp.live_categories_filter;
        if (categoryModels.size() > 0) {
            homeMenuList.add(new MenuItem(wordModels.getLive_tv(), DrawableResources.tv_icon, "live"));
        }
        AppConfig.filterMovieCategories(preferenceHelper.getHiddenMovieCategories(), this);
        categoryModels = PurpleApp.vod_categories_filter;
        if (categoryModels.size() > 0) {
            homeMenuList.add(new MenuItem(wordModels.getMovies(), DrawableResources.vod_icon, "vod"));
        }
        AppConfig.filterSeriesCategories(preferenceHelper.getHiddenSeriesCategories(), this);
        categoryModels = PurpleApp.series_categories_filter;
        if (categoryModels.size() > 0) {
            homeMenuList.add(new MenuItem(wordModels.getSeries(), DrawableResources.series_icon, "series"));
        }
        categoryModels = PurpleApp.live_categories_filter;
        // These four items are always added, so the menu holds four to seven items.
        homeMenuList.add(new MenuItem(wordModels.getCatch_up(), DrawableResources.catch_up_icon, "catch_up"));
        homeMenuList.add(new MenuItem(wordModels.getSearch(), DrawableResources.ic_search, "search"));
        homeMenuList.add(new MenuItem(wordModels.getChange_playlist(), DrawableResources.change_m3u_icon, "change_playlist"));
        homeMenuList.add(new MenuItem(wordModels.getExit(), DrawableResources.ic_exit, "exit"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.btn_setting) {
            // Settings opens through the launcher so its "setting" result can recreate the screen.
            someActivityResultLauncher.launch(new Intent(this, XCSettingActivity.class));
        } else if (id == ViewIds.btn_account) {
            showAccountDlgFragment();
        } else if (id == ViewIds.btn_reload) {
            reloadPortal();
        } else if (id == ViewIds.btn_play) {
            playLastMovie();
        }
    }

    /**
     * As XCMovieActivity: player type 0 opens the movie player screen, 1 VLC and 2 MX Player; a
     * missing external app brings the install prompt.
     */
    private void playMovie() {
        // Both callers give a non-null movie: onMovieClick passes the adapter's item and
        // playLastMovie checks for null.
        MovieModel movie = last_watched_movie;
        // vod_url feeds only the external players; the built-in player gets the stream id and
        // category name instead. M3U plays the stored URL, while Xtream builds one from the
        // server, credentials, stream id and extension.
        vod_url = is_m3u ? movie.getUrl() : AppHelper.buildStreamUrl(preferenceHelper.getServerUrl(),
                preferenceHelper.getUsername(), preferenceHelper.getPassword(), movie.getStream_id(), movie.getExtension());
        int playerType = preferenceHelper.getExternalPlayer();
        if (playerType == 0) {
            Intent intent = new Intent(this, XCMoviePlayerActivity.class);
            intent.putExtra("name", movie.getName());
            intent.putExtra("description", "");
            intent.putExtra("stream_id", movie.getStream_id());
            // M3U models carry their category name, while Xtream models carry only an id, which is
            // looked up in the filtered VOD categories.
            intent.putExtra("category_name", is_m3u ? movie.getCategory_name() : getMovieCategoryName(movie.getCategory_id()));
            startActivity(intent);
        } else if (playerType == 1) {
            // A null lookup means the player is not installed, so the install prompt opens
            // instead.
            if (ActivityTheme.findVlcPlayer(this) != null) {
                externalvlcplayer(vod_url, movie.getName());
            } else {
                showExternalPlayerDialog(1);
            }
        } else if (playerType == 2) {
            if (ActivityTheme.findMxPlayer(this) != null) {
                externalMXplayer(vod_url, "application/x-mpegURL", movie.getName());
            } else {
                showExternalPlayerDialog(2);
            }
        }
    }

    // The play button: the movie in the banner.
    private void playLastMovie() {
        if (last_watched_movie != null) {
            playMovie();
        }
    }

    /**
     * As XCChangePlaylistActivity.loadPortal, on the saved portal. doNextTask gets the result.
     */
    private void reloadPortal() {
        AppInfoModel appInfo = preferenceHelper.getAppInfo();
        int index = preferenceHelper.getPlaylistIndex();
        // This branch handles missing app info, a missing portal list, an index outside that list,
        // or a portal without a URL. doNextTask(false) then shows the error toast and still
        // refreshes the rows. Example: with three saved portals, index 3 fails the range test.
        if (appInfo == null || appInfo.getResult() == null || index < 0 || index >= appInfo.getResult().size()
                || appInfo.getResult().get(index).getUrl() == null) {
            doNextTask(false);
            return;
        }
        String url = appInfo.getResult().get(index).getUrl();
        // Hidden again in doNextTask.
        progress_bar.setVisibility(View.VISIBLE);
        // The login type is saved before loading: a URL containing "username" or an XUI URL counts
        // as Xtream, and any other URL as M3U.
        if (url.contains("username")) {
            preferenceHelper.setLoginType("xc");
            goToLogin(url, wordModels);
        } else if (AppHelper.isXuiUrl(url)) {
            preferenceHelper.setLoginType("xc");
            goToXUILogin(url, wordModels);
        } else {
            preferenceHelper.setLoginType("m3u");
            reloadM3UData(url, wordModels);
        }
    }

    // A focused header button is full size and white, an unfocused one 0.9 and the text colour.
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because initView registers this listener on ImageButtons alone.
        ImageButton button = (ImageButton) view;
        button.setScaleX(hasFocus ? 1.0F : 0.9F);
        button.setScaleY(hasFocus ? 1.0F : 0.9F);
        button.setColorFilter(ContextCompat.getColor(this, hasFocus ? ColorRes.white : ColorRes.text_color));
    }

    private void updateTime() {
        // The pattern is read from AppHelper on every tick, so a changed time format shows within
        // ten seconds.
        txt_time.setText(new SimpleDateFormat(AppHelper.getTimeFormat(this), Locale.getDefault()).format(new Date()));
    }

    // Banner from the get_vod_info answer; the genre is the movie's category.
    private void setModelInfo() {
        // Reads the response that MovieInfoCallback stored just before calling here.
        Info info = movieInfoResponse.getInfo();
        String year = info.getReleasedate();
        // A null or empty release date leaves the year blank; otherwise the date is reformatted
        // from yyyy-MM-dd to yyyy behind the dash.
        txt_year.setText(year != null && !year.isEmpty() ? "-  " + ActivityTheme.formatDate("yyyy-MM-dd", "yyyy", year) : "");
        // An id missing from the filtered VOD list yields "-  " alone.
        txt_genre.setText("-  " + getMovieCategoryName(last_watched_movie.getCategory_id()));
        txt_duration.setText(info.getDuration());
        txt_description.setText(info.getPlot());
        // default_bg shows while the poster loads and stays if loading fails.
        Glide.with(this).load(info.getMovie_image()).placeholder(DrawableResources.default_bg)
                .error(DrawableResources.default_bg).into(image_movie);
    }

    // Banner from the stored movie alone (M3U, or no answer).
    private void setNoDescriptionData() {
        // Year and duration are cleared so values from the previous movie do not remain.
        txt_year.setText("");
        txt_duration.setText("");
        txt_genre.setText("-  " + (is_m3u ? last_watched_movie.getCategory_name() : getMovieCategoryName(last_watched_movie.getCategory_id())));
        txt_description.setText(wordModels.getNo_information());
        Glide.with(this).load(last_watched_movie.getStream_icon()).placeholder(DrawableResources.default_bg)
                .error(DrawableResources.default_bg).into(image_movie);
    }

    // As XCMovieActivity: VLC's video player activity by explicit component.
    private void externalvlcplayer(String vod_url, String movie_title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("org.videolan.vlc");
        // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before the intent
        // is sent.
        intent.setDataAndTypeAndNormalize(Uri.parse(vod_url), "video/*");
        intent.putExtra("title", movie_title);
        intent.putExtra("from_start", true);
        intent.putExtra("position", 90000L);
        // The explicit component sends the intent to that one activity, so no app chooser appears.
        intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
        startActivity(intent);
    }

    // As XCMovieActivity: the stream to the installed MX Player package and activity.
    private void externalMXplayer(String vod_url, String streamType, String movie_title) {
        // Looked up again here; playMovie only calls this method after the same lookup returned
        // non-null.
        ActivityTheme.PlayerInfo mxInfo = ActivityTheme.findMxPlayer(this);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(mxInfo.packageName, mxInfo.className);
            // streamType comes from playMovie as the HLS MIME type.
            intent.setDataAndType(Uri.parse(vod_url), streamType);
            intent.putExtra("title", movie_title);
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    // Only the last seven days before the playlist's expiry; OK closes it.
    private void checkAndShowExpirationWarning() {
        long left = playlistTimeLeft();
        // Example: an expiry three days away leaves about 259,200,000 ms, inside the window, so
        // the warning shows; ten days is over 604,800,000 and returns. Zero or less is the expired
        // dialog's case, and Long.MAX_VALUE for M3U or a missing date also returns.
        if (left <= 0 || left > 604800000L) {
            return;
        }
        // getLoginModel is non-null here, since a finite positive time left comes only from a
        // parsed exp_date.
        expirationWarningDialogFragment = ExpirationWarningDialogFragment.newInstance(
                ActivityTheme.formatExpDate(preferenceHelper.getLoginModel().getExp_date()), preferenceHelper.getServerModel().getSupport());
        expirationWarningDialogFragment.show(getSupportFragmentManager(), "fragment_expiration_warning");
    }

    /**
     * An expired playlist gets the dialog that cannot be cancelled: Update reloads the portal and
     * checks again, Login leaves for the login screen. The dialog's own showing state is checked,
     * because Update's answer can arrive before the dismissed dialog has left the fragment manager.
     */
    private void checkAndShowPlaylistExpired() {
        // A positive time left, including Long.MAX_VALUE, means the playlist has not expired.
        if (playlistTimeLeft() > 0 || (playlistExpiredDialogFragment != null && playlistExpiredDialogFragment.getDialog() != null
                && playlistExpiredDialogFragment.getDialog().isShowing())) {
            return;
        }
        // Non-null here, since a time left of zero or less can only come from parsing this model's
        // exp_date.
        LoginModel loginModel = preferenceHelper.getLoginModel();
        playlistExpiredDialogFragment = PlaylistExpiredDialogFragment.newInstance(ActivityTheme.formatExpDate(loginModel.getExp_date()),
                preferenceHelper.getServerModel().getSupport(), loginModel.getUsername(), preferenceHelper.getMacAddress());
        playlistExpiredDialogFragment.show(getSupportFragmentManager(), "fragment_playlist_expired");
    }

    /**
     * Milliseconds until the stored Xtream account's exp_date (seconds). Long.MAX_VALUE for M3U,
     * no account or no date (unlimited).
     */
    private long playlistTimeLeft() {
        LoginModel loginModel = preferenceHelper.getLoginModel();
        if (is_m3u || loginModel == null) {
            return Long.MAX_VALUE;
        }
        try {
            // exp_date is in seconds, so it is scaled by 1000 before the current time is
            // subtracted: an exp_date 3600 seconds ahead of now gives 3,600,000. A null or
            // non-numeric value throws NumberFormatException and counts as unlimited.
            return Long.parseLong(loginModel.getExp_date()) * 1000L - System.currentTimeMillis();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    // The portals go along, as the chooser's login button sends them.
    @Override
    public void onReturnToLoginClick() {
        AppInfoModel appInfo = preferenceHelper.getAppInfo();
        Intent intent = new Intent(this, LoginActivity.class);
        // The saved portal list goes to the login screen as JSON, or as "[]" when there is none.
        intent.putExtra("com.vupurple.player.EXTRA_PORTALS_JSON",
                new Gson().toJson(appInfo != null && appInfo.getResult() != null ? appInfo.getResult() : new ArrayList<>()));
        startActivity(intent);
        // finish removes this home screen, so BACK from the login screen does not return to it.
        finish();
    }

    @Override
    public void onUpdateClick() {
        // Goes through the same guards as the reload button, so an unusable saved portal ends in
        // doNextTask(false).
        reloadPortal();
    }

    // Recent movies row and the banner's movie (the most recent).
    private void setLastMovies() {
        homeMovies = getHomeMovies();
        if (vodRecyclerAdapter == null) {
            // The adapter and its click listener are made once; later calls swap in the new list,
            // and the row's selection listener and focus handling stay in place.
            vodRecyclerAdapter = new XCHomeVodRecyclerAdapter(this, homeMovies, new MovieClickListener(this));
            recycler_movie.setAdapter(vodRecyclerAdapter);
        } else {
            vodRecyclerAdapter.setMovies(homeMovies);
        }
        // An empty list hides the row, its title and the play button together.
        int visibility = homeMovies.isEmpty() ? View.GONE : View.VISIBLE;
        recycler_movie.setVisibility(visibility);
        txt_last_movie.setVisibility(visibility);
        btn_play.setVisibility(visibility);
        // With no movies, DPAD down from the menu stays on the menu, since the movie row is gone.
        recycler_home.setNextFocusDownId(homeMovies.isEmpty() ? ViewIds.recycler_home : ViewIds.recycler_movie);
        recycler_movie.setNextFocusUpId(ViewIds.recycler_home);
        if (homeMovies.isEmpty()) {
            // Cleared so that getMovieInfo and playLastMovie do nothing while the list is empty.
            last_watched_movie = null;
            txt_name.setText(wordModels.getNo_recently_movies());
            return;
        }
        last_watched_movie = homeMovies.get(0);
        getMovieInfo();
    }

    // OK opens the store page of the missing player, Cancel closes the prompt.
    private void showExternalPlayerDialog(int playerType) {
        // The dialog cannot be cancelled, so only its two buttons close it. The positive listener
        // is given the player type so the store page matches the missing app.
        new AlertDialog.Builder(this)
                .setTitle(wordModels.getInstall_external_player())
                .setMessage(wordModels.getWant_external_player())
                .setCancelable(false)
                .setPositiveButton(wordModels.getOk(), new ActivityDialogListener(this, playerType, 0))
                .setNegativeButton(wordModels.getCancel(), new DialogActionListener(0))
                .create().show();
    }

    // type 1 is VLC, 2 MX Player.
    private void onExternalPlayerStoreClick(int type, DialogInterface dialog, int which) {
        // Type 1 gets the first package and any other type the second; the store page URL ends
        // with that package name.
        String app = type == 1 ? "org.videolan.vlc" : "com.mxtech.videoplayer.ad";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
    }

    // The "type" of the closed screen says which row to refresh; settings may change everything.
    private void handleActivityResult(ActivityResult result) {
        // A result other than RESULT_OK, or one without data, changes nothing.
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        // Types other than "live", "movie" and "setting" are ignored.
        String type = result.getData().getStringExtra("type");
        if ("live".equalsIgnoreCase(type)) {
            setFavoriteChannels();
        } else if ("movie".equalsIgnoreCase(type)) {
            setLastMovies();
        } else if ("setting".equalsIgnoreCase(type)) {
            // recreate runs onCreate again, so the words, login type, hidden categories and every
            // row are read afresh.
            recreate();
        }
    }

    /**
     * BACK asks to exit. DPAD_UP on the menu row scrolls to the top instead of moving focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are acted on; key-up events and other keys go to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                showExitDlgFragment();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && recycler_home.hasFocus()) {
                // Posted so the scroll runs after this key event is handled; returning true keeps
                // the default focus search from running.
                scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public List<EPGChannel> homeChannels = new ArrayList<>();
    /**
     * Replaced on each setFavoriteChannels call and handed to the live adapter.
     */
    public RealmResults<EPGChannel> favoriteChannels;
    public List<MovieModel> homeMovies;
    public List<MenuItem> homeMenuList;
    public List<CategoryModel> categoryModels;
    /**
     * Set by showExitDlgFragment and read by ExitDialogListener to dismiss the dialog.
     */
    public ExitDlgFragment exitDlgFragment;
    public MenuRecyclerAdapter menuRecyclerAdapter;
    public XCHomeVodRecyclerAdapter vodRecyclerAdapter;
    public XCHomeLiveRecyclerAdapter liveRecyclerAdapter;
    public PreferenceHelper preferenceHelper;
    public WordModels wordModels = new WordModels();
    /**
     * Written when a favourite channel gains focus.
     */
    public int focus_channel_pos = 0;
    public RoundedImageView image_movie;
    public TextView txt_time, txt_name, txt_year, txt_last_movie, txt_duration, txt_genre, txt_description, txt_play;
    public RelativeLayout btn_play;
    public ImageButton btn_setting, btn_account, btn_reload;
    public ScrollView scrollView;
    public LiveHorizontalGridView recycler_home, recycler_movie;
    public LiveVerticalGridView recycler_channels;
    public TextView txt_fav_channels;
    /**
     * True for any login type but "xc"; assigned in onCreate.
     */
    public boolean is_m3u = false;
    public MovieInfoResponse movieInfoResponse;
    public String vod_url = "";
    /**
     * The movie shown in the banner and played by the play button; null when there are no recent
     * movies.
     */
    public MovieModel last_watched_movie;
    /**
     * Created with the looper of the constructing thread, which is the main thread for an
     * activity, so the clock runs on the UI thread.
     */
    public Handler handler = new Handler();
    public GifImageView progress_bar;
    public ActivityResultLauncher someActivityResultLauncher;

    // Updates the time and reschedules itself every 10 seconds.
    private final Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            handler.postDelayed(this, 10000L);
        }
    };

    /**
     * Kept so that checkAndShowPlaylistExpired can test whether this dialog is still showing.
     */
    private PlaylistExpiredDialogFragment playlistExpiredDialogFragment;
    private ExpirationWarningDialogFragment expirationWarningDialogFragment;

    // The favourites category can be hidden in the settings.
    private boolean isHasFavoriteCategory() {
        // getCategoryPosition returns -1 when fav_id is not in the filtered live list.
        return getCategoryPosition("fav_id", "live") != -1;
    }

    // The recently watched movies, without adult ones.
    private List<MovieModel> getHomeMovies() {
        List<MovieModel> movies = new ArrayList<>();
        // Queried with the resume_id category. M3U entries are filtered by their own category
        // name, and Xtream entries by the name looked up from their id.
        for (MovieModel movie : SeriesRepository.getInstance().getMovies(new CategoryModel("resume_id", ""), "", is_m3u, 0)) {
            // Example: a category named "XXX Movies" is lowered to "xxx movies" and the movie is
            // left out; an unknown id gives "" and the movie stays.
            if (!containsAdult(is_m3u ? movie.getCategory_name() : getMovieCategoryName(movie.getCategory_id()))) {
                movies.add(movie);
            }
        }
        return movies;
    }

    // Position of the category in the filtered live ("live") or VOD list, -1 if absent.
    private int getCategoryPosition(String catId, String type) {
        // Any type other than "live" searches the VOD list; ids are compared ignoring case.
        List<CategoryModel> categories = type.equals("live") ? PurpleApp.live_categories_filter : PurpleApp.vod_categories_filter;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equalsIgnoreCase(catId)) {
                return i;
            }
        }
        return -1;
    }

    // Position of the channel in that live category as the live screen lists it, else 0.
    private int getChannelPosition(int categoryPosition, String channelId) {
        // A -1 from getCategoryPosition would fail the list lookup, so it maps to the first
        // channel.
        if (categoryPosition < 0) {
            return 0;
        }
        RealmResults<EPGChannel> channels = SeriesRepository.getInstance()
                .getChannels(PurpleApp.live_categories_filter.get(categoryPosition), "", is_m3u, 0);
        for (int i = 0; i < channels.size(); i++) {
            // Matches by stream id, ignoring case; the first match wins.
            if (channelId.equalsIgnoreCase(channels.get(i).getStream_id())) {
                return i;
            }
        }
        return 0;
    }

    // As StalkerHomeActivity: "" when the id is not in the filtered VOD categories.
    private String getMovieCategoryName(String categoryId) {
        for (CategoryModel categoryModel : PurpleApp.vod_categories_filter) {
            if (categoryModel.getId().equalsIgnoreCase(categoryId)) {
                return categoryModel.getName();
            }
        }
        return "";
    }

    // Favourite channels row; hidden with its title when there are none.
    private void setFavoriteChannels() {
        // Queried with the fav_id category, the same id that isHasFavoriteCategory looks up in the
        // filtered list.
        favoriteChannels = SeriesRepository.getInstance().getChannels(new CategoryModel("fav_id", ""), "", is_m3u, 0);
        if (liveRecyclerAdapter == null) {
            // Made once; later calls pass the new results to the existing adapter.
            liveRecyclerAdapter = new XCHomeLiveRecyclerAdapter(this, favoriteChannels, new ChannelClickListener(this));
            recycler_channels.setAdapter(liveRecyclerAdapter);
        } else {
            liveRecyclerAdapter.setChannels(favoriteChannels);
        }
        int visibility = favoriteChannels.size() == 0 ? View.GONE : View.VISIBLE;
        recycler_channels.setVisibility(visibility);
        txt_fav_channels.setVisibility(visibility);
        // With no favourites, DPAD down from the header buttons goes to the play button instead of
        // the hidden grid.
        int down = favoriteChannels.size() == 0 ? ViewIds.btn_play : ViewIds.recycler_channels;
        btn_setting.setNextFocusDownId(down);
        btn_account.setNextFocusDownId(down);
        btn_reload.setNextFocusDownId(down);
    }

    // Same words as the M3U adult check of the movie and live screens.
    private static boolean containsAdult(String name) {
        // A null name, such as a missing category name, counts as not adult.
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        // Matching is by substring, so any name containing one of the words, such as "Adults
        // Only", is excluded.
        return lower.contains("xxx") || lower.contains("porn") || lower.contains("adult");
    }

    /**
     * The result of reloadPortal: true refreshes the menu from the reloaded categories; false
     * reports it. The rows show the store either way (a login as another account clears it first),
     * and an expired playlist shows its dialog again.
     */
    @Override
    public final void doNextTask(boolean isNext) {
        // Hides the indicator that reloadPortal showed.
        progress_bar.setVisibility(View.GONE);
        if (isNext) {
            // Stored in seconds, and only when the reload worked.
            preferenceHelper.setLastSyncTime(System.currentTimeMillis() / 1000);
            setHomeMenuList();
            // setItems refreshes the existing adapter, so the home row keeps its listeners.
            menuRecyclerAdapter.setItems(homeMenuList);
        } else {
            Toast.makeText(this, wordModels.getPlaylist_is_not_working(), Toast.LENGTH_SHORT).show();
        }
        setFavoriteChannels();
        setLastMovies();
        checkAndShowPlaylistExpired();
    }

    static {
        AppBootstrap.classesInit0(7);
    }

    // Static entry points for the listener classes of this package.
    public static Unit callMovieClick(XCHomeActivity activity, MovieModel model, Integer position, Boolean isClicked) {
        // Each call* method forwards unchanged to the private method it names, since the listener
        // classes are separate top-level classes and cannot reach private members.
        return activity.onMovieClick(model, position, isClicked);
    }

    public static void callSetModelInfo(XCHomeActivity activity) {
        activity.setModelInfo();
    }

    public static void callSetNoDescriptionData(XCHomeActivity activity) {
        activity.setNoDescriptionData();
    }

    public static void callUpdateTime(XCHomeActivity activity) {
        activity.updateTime();
    }

    public static void callExternalPlayerStoreClicked(XCHomeActivity activity, int type, DialogInterface dialog, int which) {
        activity.externalPlayerStoreClicked(type, dialog, which);
    }

    public static void callHandleActivityResult(XCHomeActivity activity, ActivityResult result) {
        activity.handleActivityResult(result);
    }

    public static void callDismissExternalPlayerDialog(DialogInterface dialog, int which) {
        dismissExternalPlayerDialog(dialog, which);
    }

    public static Unit callChannelClick(XCHomeActivity activity, EPGChannel model, Integer position, Boolean isClicked) {
        return activity.onChannelClick(model, position, isClicked);
    }

    public static Unit callHomeMenuClick(XCHomeActivity activity, MenuItem model, Integer position, Boolean isClicked) {
        return activity.onHomeMenuClick(model, position, isClicked);
    }

    // Button handlers of the external player dialog.
    private void externalPlayerStoreClicked(int type, DialogInterface dialog, int which) {
        onExternalPlayerStoreClick(type, dialog, which);
    }

    private static void dismissExternalPlayerDialog(DialogInterface dialog, int which) {
        // Only closes the dialog; nothing else changes.
        dialog.dismiss();
    }
}
