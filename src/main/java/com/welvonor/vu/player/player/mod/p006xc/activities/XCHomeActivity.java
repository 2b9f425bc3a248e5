package com.welvonor.vu.player.player.mod.p006xc.activities;

import actions.MenuItem2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.welvonor.vu.player.player.AppBootstrap;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCHomeLiveRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCHomeVodRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieInfoResponse;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.parent.adapter.MenuRecyclerAdapter;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExpirationWarningDialogFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.PlaylistExpiredDialogFragment;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveHorizontalGridView;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import pl.droidsonroids.gif.GifImageView;

/**
 * Home screen activity. It handles clicks, focus changes and the playlist-expired dialog
 * callbacks. Listener classes in this package reach its private methods through the static call*
 * entry points.
 */
public class XCHomeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PlaylistExpiredDialogFragment.OnPlaylistExpiredListener {

    /**
     * Returns Unit so the click handlers fit the Function3 listeners. The Integer is the item
     * position and the Boolean marks a long press.
     */
    private native Unit onChannelClick(EPGChannel model, Integer i, Boolean isLongPress);

    private native Unit onMovieClick(MovieModel model, Integer i, Boolean isLongPress);

    private native void showAccountDlgFragment();

    private native void showClerarFragment();

    private native void showExitDlgFragment();

    private native Unit onHomeMenuClick(MenuItem2 model, Integer i, Boolean isLongPress);

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    private native void initView();

    private native void getMovieInfo();

    private native void setHomeMenuList();

    @Override
    public native void onClick(View view);

    private native void playMovie();

    private native void playLastMovie();

    private native void reloadPortal();

    @Override
    public native void onFocusChange(View view, boolean hasFocus);

    private native void updateTime();

    private native void setModelInfo();

    private native void setNoDescriptionData();

    private native void externalvlcplayer(String vod_url, String movie_title);

    private native void externalMXplayer(String vod_url, String streamType, String movie_title);

    private native void checkAndShowExpirationWarning();

    private native void checkAndShowPlaylistExpired();


    @Override
    public native void onReturnToLoginClick();

    @Override
    public native void onUpdateClick();

    private native void setLastMovies();

    private native void showExternalPlayerDialog(int vod_url);

    private native void onExternalPlayerStoreClick(int type, DialogInterface dialog, int which);

    private native void handleActivityResult(ActivityResult result);

    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    /**
     * Starts as an empty list. The other lists and the adapters stay null until they are assigned.
     */
    public List<EPGChannel> homeChannels = new ArrayList<>();
    public RealmResults<EPGChannel> favoriteChannels;
    public List<MovieModel> homeMovies;
    public List<MenuItem2> homeMenuList;
    public List<CategoryModel> categoryModels;
    public ExitDlgFragment exitDlgFragment;
    public MenuRecyclerAdapter menuRecyclerAdapter;
    public XCHomeVodRecyclerAdapter vodRecyclerAdapter;
    public XCHomeLiveRecyclerAdapter liveRecyclerAdapter;
    public PreferenceHelper preferenceHelper;
    public WordModels wordModels = new WordModels();
    public int focus_channel_pos = 0;
    public RoundedImageView image_movie;
    public TextView txt_time, txt_name, txt_year, txt_last_movie, txt_duration, txt_genre, txt_description, txt_play;
    public RelativeLayout btn_play;
    public ImageButton btn_setting, btn_account, btn_reload;
    public ScrollView scrollView;
    public LiveHorizontalGridView recycler_home, recycler_movie;
    public LiveVerticalGridView recycler_channels;
    public TextView txt_fav_channels;
    public boolean is_m3u = false;
    public MovieInfoResponse movieInfoResponse;
    public String vod_url = "";
    public MovieModel last_watched_movie;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted runnables run on that thread.
     */
    public Handler handler = new Handler();
    public GifImageView progress_bar;
    public ActivityResultLauncher someActivityResultLauncher;

    // Updates the time and reschedules itself every 10 seconds.
    private final Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // The next run is posted only after updateTime returns, so the period drifts by the
            // time each update takes. The loop keeps going until this runnable is removed from
            // handler.
            handler.postDelayed(this, 10000L);
        }
    };

    private PlaylistExpiredDialogFragment playlistExpiredDialogFragment;
    private ExpirationWarningDialogFragment expirationWarningDialogFragment;

    private native boolean isHasFavoriteCategory();

    private native List<MovieModel> getHomeMovies();

    private native int getCategoryPosition(String catId, String type);

    private native int getChannelPosition(int categoryPosition, String channelId);

    private native String getMovieCategoryName(String categoryId);

    private native void setFavoriteChannels();

    private static native boolean containsAdult(String name);

    @Override
    public final native void doNextTask(boolean isNext);

    static {
        // Runs once when the class is initialised, before any instance is created or any static
        // method here runs.
        AppBootstrap.classesInit0(7);
    }

    // Static entry points for the listener classes of this package.
    public static Unit callMovieClick(XCHomeActivity activity, MovieModel model, Integer position, Boolean isLongPress) {
        // The Unit is passed back unchanged so the listener can return it from invoke.
        return activity.onMovieClick(model, position, isLongPress);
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

    /**
     * Static because dismissing needs only the dialog, not the activity.
     */
    public static void callDismissExternalPlayerDialog(DialogInterface dialog, int which) {
        dismissExternalPlayerDialog(dialog, which);
    }

    public static Unit callChannelClick(XCHomeActivity activity, EPGChannel model, Integer position, Boolean isLongPress) {
        return activity.onChannelClick(model, position, isLongPress);
    }

    public static Unit callHomeMenuClick(XCHomeActivity activity, MenuItem2 model, Integer position, Boolean isLongPress) {
        return activity.onHomeMenuClick(model, position, isLongPress);
    }

    // Button handlers of the external player dialog.
    private void externalPlayerStoreClicked(int type, DialogInterface dialog, int which) {
        // Forwards all three arguments unchanged. The dialog is passed on and not dismissed here.
        onExternalPlayerStoreClick(type, dialog, which);
    }

    private static void dismissExternalPlayerDialog(DialogInterface dialog, int which) {
        // Dismisses for any button. The value of which is ignored.
        dialog.dismiss();
    }
}
