/*
 * Builds a TV home screen driven by D-pad focus: a row of section menu items, a row of saved
 * movies, a three-column grid of favourite channels and a panel describing one movie. onCreate
 * binds views and selection highlighting in initView, builds the menu from filtered category lists
 * in setHomeMenuList, then fills the rows and wires next-focus targets according to which rows
 * have content. The panel shows the stored last watched movie, or else the first saved home movie,
 * with details from a TMDB request when it has a TMDB id and from setLastMovieInfo otherwise.
 * Pressing up while the menu row has focus scrolls the page to the top.
 */
package com.welvonor.vu.player.player.stalker.activities;

import actions.AppConfig;
import actions.MenuItem;
import actions.ScrollTask;

import app.network.ApiClient;
import app.network.SeriesRepository;

import app.player.ActivityTheme;

import retrofit2.Callback;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.adapter.MenuRecyclerAdapter;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.TMDBResponse;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveHorizontalGridView;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;
import com.welvonor.vu.player.player.stalker.adapter.StalkerHomeLiveRecyclerAdapter;
import com.welvonor.vu.player.player.stalker.adapter.StalkerHomeVodRecyclerAdapter;
import com.welvonor.vu.player.player.stalker.model.Movie;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as focus listener for the two header buttons and click listener for them and the play
 * button, all registered in initView.
 */
public class StalkerHomeActivity extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener {

    //views
    public LiveHorizontalGridView recycler_home, recycler_movie;
    public LiveVerticalGridView recycler_channels;
    public TextView txt_last_movie, txt_year, txt_duration, txt_genre, txt_description,
            txt_name;
    public RoundedImageView image_movie;
    public RelativeLayout btn_play;
    public ImageButton btn_account, btn_setting;
    public ScrollView scrollView;
    //extra
    public PreferenceHelper preferenceHelper;
    /**
     * Rebuilt by setHomeMenuList: live, movies and series entries appear only when their filtered
     * category list is non-empty; search, change playlist and exit are always added, in that
     * order.
     */
    public List<MenuItem> homeMenuList;
    /**
     * Holds whichever filtered list setHomeMenuList read last, which ends as the live category
     * list.
     */
    public List<CategoryModel> categoryModels;
    /**
     * Assigned near the end of onCreate from the "fav_id" category; null before that point.
     */
    public RealmResults<EPGChannel> favoriteChannels;
    /**
     * Replaced in onCreate by the list from preferences, which the code allows to be null.
     */
    public List<Movie> homeMovies = new ArrayList<>();
    /**
     * Null when nothing is stored and there are no home movies; the play button is then hidden and
     * neither detail method runs, since both dereference this field.
     */
    public Movie last_watched_movie;

    /**
     * Replaced by AppHelper.getWordModels in setHomeMenuList; supplies the menu labels.
     */
    public WordModels wordModels = new WordModels();

    /**
     * Loads TMDB details for the last watched movie. The query string is appended straight after
     * the id, so the id must not contain '?' or '&'. A failed call, an error status or an empty
     * body all fall back to setLastMovieInfo, which uses only the stored movie fields; so does an
     * address Retrofit refuses (the TMDB address is a hidden string, empty when it is not loaded).
     */
    private void getTmdbInfo(String id) {
        try {
        // The id plus query string is a path relative to the TMDB base address; for language code
        // en the path ends in &language=en.
        ApiClient.getService(AppConfig.tmdbApiUrl)
                .fetchTmdbByUrl(id + "?api_key=YOUR_TMDB_API_KEY&language=" + preferenceHelper.getLanguageCode())
                .enqueue(new Callback<TMDBResponse>() {
                    @Override
                    public void onResponse(Call<TMDBResponse> call, Response<TMDBResponse> response) {
                        // Retrofit on Android delivers these callbacks on the main thread, so the
                        // views can be set directly.
                        if (response.body() != null && response.isSuccessful()) {
                            setTmdbInfo(response.body());
                        } else {
                            setLastMovieInfo();
                        }
                    }

                    @Override
                    public void onFailure(Call<TMDBResponse> call, Throwable t) {
                        setLastMovieInfo();
                    }

                });
        } catch (IllegalArgumentException e) {
            setLastMovieInfo();
        }
    }

    // Invoked by the ScrollTask posted from dispatchKeyEvent.
    public static void scrollActivityToTop(StalkerHomeActivity activity) {
        activity.scrollToTop();
    }

    /**
     * Mixes TMDB data (overview, runtime, backdrop) with the stored year and category; getYear
     * must not be null, and an empty year leaves the year text unchanged.
     */
    private void setTmdbInfo(TMDBResponse tmdbResponse) {
        //set movie year
        if (!last_watched_movie.getYear().isEmpty()) {
            // Reparses the stored value with pattern yyyy-MM-dd and rewrites it as yyyy; the dash
            // prefix separates it from the previous field on the line.
            String year = ActivityTheme.formatDate("yyyy-MM-dd", "yyyy", last_watched_movie.getYear());
            txt_year.setText("-  " + year);
        }

        //set movie category
        String categoryName = getMovieCategoryName(last_watched_movie.getCategory_id());
        // An unknown category id yields an empty name, so the text is just the dash prefix.
        txt_genre.setText("-  " + categoryName);

        //set movie description
        txt_description.setText(tmdbResponse.getOverview());

        //set movie duration
        if (tmdbResponse.getRuntime() != 0) {
            txt_duration.setText(ActivityTheme.formatRuntime(tmdbResponse.getRuntime()));
        } else {
            try {
                // The stored time must be a whole-number string; anything else throws, is ignored,
                // and the duration keeps its previous text.
                txt_duration.setText(ActivityTheme.formatRuntime(Integer.parseInt
                        (last_watched_movie.getTime())));
            } catch (Exception ignored) {
            }
        }

        //set movie image, unless the screen was closed before the answer came
        if (!isDestroyed() && tmdbResponse.getBackdrop_path() != null && !tmdbResponse.getBackdrop_path().isEmpty()) {
            // Glide.with rejects a destroyed activity, which is why isDestroyed is checked first;
            // the URL is the image base plus the backdrop path.
            Glide.with(this).asDrawable().load(AppConfig.tmdbImageUrl + tmdbResponse.getBackdrop_path())
                    .into(image_movie);
        }
    }

    /**
     * Linear scan over the filtered movie categories; the first case-insensitive id match wins. A
     * null id matches nothing, and no match or an empty list returns "".
     */
    private String getMovieCategoryName(String id) {
        for (CategoryModel categoryModel : PurpleApp.vod_categories_filter) {
            if (categoryModel.getId().equalsIgnoreCase(id)) {
                return categoryModel.getName();
            }
        }
        return "";
    }

    /**
     * setContentView must already have run, since every view comes from findViewById.
     */
    private void initView() {
        scrollView = findViewById(ViewIds.scrollView);
        recycler_home = findViewById(ViewIds.recycler_home);
        recycler_movie = findViewById(ViewIds.recycler_movie);
        recycler_channels = findViewById(ViewIds.recycler_channels);
        txt_last_movie = findViewById(ViewIds.txt_last_movies);
        txt_name = findViewById(ViewIds.txt_name);
        txt_year = findViewById(ViewIds.txt_year);
        txt_duration = findViewById(ViewIds.txt_duration);
        txt_genre = findViewById(ViewIds.txt_genre);
        txt_description = findViewById(ViewIds.txt_description);
        image_movie = findViewById(ViewIds.image_movie);
        btn_play = findViewById(ViewIds.btn_play);
        btn_account = findViewById(ViewIds.btn_account);
        btn_setting = findViewById(ViewIds.btn_setting);

        btn_account.setOnFocusChangeListener(this);
        btn_setting.setOnFocusChangeListener(this);
        btn_account.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_play.setOnClickListener(this);

        // Selects the first menu item before any adapter is attached; onCreate repeats this after
        // setting the adapter.
        recycler_home.setSelectedPosition(0);
        recycler_home.setPreserveFocusAfterLayout(true);
        // A one-element array lets the anonymous listener remember the previously selected item,
        // since captured locals must be effectively final; each row keeps its own so one row's
        // selection never clears another's.
        View[] lastFocusedView = {null};
        recycler_home.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int subposition) {
                // Clearing the old item before marking the new one keeps at most one item per row
                // in the selected state.
                if (lastFocusedView[0] != null) {
                    lastFocusedView[0].setSelected(false);
                }
                lastFocusedView[0] = holder.itemView;
                holder.itemView.setSelected(true);
            }
        });

        recycler_movie.setPreserveFocusAfterLayout(true);
        View[] lastFocusedViewMovie = {null};
        recycler_movie.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int subposition) {
                if (lastFocusedViewMovie[0] != null) {
                    lastFocusedViewMovie[0].setSelected(false);
                }
                lastFocusedViewMovie[0] = holder.itemView;
                holder.itemView.setSelected(true);
            }
        });

        recycler_channels.setNumColumns(3);
        recycler_channels.setLoop(false);
        recycler_channels.setPreserveFocusAfterLayout(true);
        View[] lastFocusedViewFav = {null};
        recycler_channels.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int subposition) {
                if (lastFocusedViewFav[0] != null) {
                    lastFocusedViewFav[0].setSelected(false);
                }
                lastFocusedViewFav[0] = holder.itemView;
                holder.itemView.setSelected(true);
            }
        });
    }

    /**
     * Only the key-down of D-pad up is intercepted, and only while the menu row or one of its
     * items holds focus; every other event goes through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (recycler_home.hasFocus()) {
                    // Posting defers the scroll until the current key event has finished;
                    // returning true consumes the event so default focus movement does not run for
                    // it.
                    scrollView.post(new ScrollTask(this, 2));
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void scrollToTop() {
        // Scrolls to the top; ScrollView.fullScroll also moves focus to the topmost focusable view
        // in the newly visible area.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_stalker_home);

        // Must exist before setHomeMenuList and getTmdbInfo, which both read preferences.
        preferenceHelper = new PreferenceHelper(this);
        ImageCacheHelper.applyBrandingToActivity(this);

        initView();
        setHomeMenuList();

        MenuRecyclerAdapter menuRecyclerAdapter = new MenuRecyclerAdapter(this, homeMenuList, new Function3<MenuItem, Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(MenuItem menuItem, Integer position, Boolean clicked) {
                return null;
            }
        });
        recycler_home.setAdapter(menuRecyclerAdapter);
        // Focus and selection start on the first menu item.
        recycler_home.requestFocus();
        recycler_home.setSelectedPosition(0);

        homeMovies = preferenceHelper.getHomeMovies();
        StalkerHomeVodRecyclerAdapter homeVodRecyclerAdapter = new StalkerHomeVodRecyclerAdapter(this, homeMovies, new Function3<Movie, Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Movie movie, Integer position, Boolean clicked) {
                return null;
            }
        });
        recycler_movie.setAdapter(homeVodRecyclerAdapter);

        // With no saved movies, the movie row and its label are hidden and pressing down from the
        // menu stays on the menu.
        if (homeMovies == null || homeMovies.size() == 0) {
            recycler_movie.setVisibility(View.GONE);
            txt_last_movie.setVisibility(View.GONE);
            recycler_home.setNextFocusDownId(ViewIds.recycler_home);
            recycler_channels.setNextFocusDownId(ViewIds.recycler_home);
            if (favoriteChannels != null && favoriteChannels.size() > 0) {
                recycler_home.setNextFocusUpId(ViewIds.recycler_channels);
            } else {
                recycler_home.setNextFocusUpId(ViewIds.btn_setting);
            }
        } else {
            // With saved movies, down from the menu goes to the movie row and up from it returns.
            recycler_home.setNextFocusDownId(ViewIds.recycler_movie);
            recycler_movie.setNextFocusUpId(ViewIds.recycler_home);
        }

        // A stored last watched movie takes priority over the first home movie.
        if (preferenceHelper.getLastWatchedMovie() == null) {
            if (homeMovies != null && homeMovies.size() > 0) {
                last_watched_movie = homeMovies.get(0);
            }
        } else {
            last_watched_movie = preferenceHelper.getLastWatchedMovie();
        }
        if (last_watched_movie != null) {
            txt_name.setText(last_watched_movie.getName());
            String id = last_watched_movie.getTmdb_id();
            // A null or empty TMDB id skips the network request and shows stored details only.
            if (id != null && !id.isEmpty()) {
                getTmdbInfo(id);
            } else {
                setLastMovieInfo();
            }
        } else {
            btn_play.setVisibility(View.GONE);
        }

        favoriteChannels = SeriesRepository.getInstance()
                .getChannels(new CategoryModel("fav_id", ""), "", false, 0);
        // No favourites hides the grid and routes focus through the play button instead: header
        // buttons go down to it, right from it stays on it, and up from the menu reaches it,
        // replacing any earlier up target.
        if (favoriteChannels.size() == 0) {
            recycler_channels.setVisibility(View.GONE);
            btn_account.setNextFocusDownId(ViewIds.btn_play);
            btn_setting.setNextFocusDownId(ViewIds.btn_play);
            btn_play.setNextFocusRightId(ViewIds.btn_play);
            recycler_home.setNextFocusUpId(ViewIds.btn_play);
        } else {
            // With favourites, down from the header buttons and right from play lead into the
            // channel grid.
            btn_account.setNextFocusDownId(ViewIds.recycler_channels);
            btn_setting.setNextFocusDownId(ViewIds.recycler_channels);
            btn_play.setNextFocusRightId(ViewIds.recycler_channels);
        }

        StalkerHomeLiveRecyclerAdapter homeLiveRecyclerAdapter = new StalkerHomeLiveRecyclerAdapter(this
                , favoriteChannels, new Function3<EPGChannel, Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(EPGChannel epgChannel, Integer position, Boolean clicked) {
                return null;
            }
        });
        recycler_channels.setAdapter(homeLiveRecyclerAdapter);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == ViewIds.btn_account) {
            if (hasFocus) {
                btn_account.setScaleX(1.0F);
                btn_account.setScaleY(1.0F);
                btn_account.setColorFilter(getResources().getColor(ColorRes.white));
            } else {
                btn_account.setScaleY(0.9F);
                btn_account.setScaleX(0.9F);
                btn_account.setColorFilter(getResources().getColor(ColorRes.text_color));
            }
        } else if (view.getId() == ViewIds.btn_setting) {
            if (hasFocus) {
                btn_setting.setScaleX(1.0F);
                btn_setting.setScaleY(1.0F);
                btn_setting.setColorFilter(getResources().getColor(ColorRes.white));
            } else {
                btn_setting.setScaleY(0.9F);
                btn_setting.setScaleX(0.9F);
                btn_setting.setColorFilter(getResources().getColor(ColorRes.text_color));
            }
        }
    }

    /**
     * Each filter call refreshes a shared PurpleApp list that is read right after it, so the
     * filter must run first. Example: 5 live, 0 movie and 2 series categories give Live TV,
     * Series, Search, Change playlist, Exit.
     */
    private void setHomeMenuList() {
        wordModels = AppHelper.getWordModels(this);
        homeMenuList = new ArrayList<>();

        AppConfig.filterLiveCategories(preferenceHelper.getHiddenLiveCategories(), this);
        categoryModels = PurpleApp.live_categories_filter;
        if (categoryModels.size() > 0) {
            homeMenuList.add(new MenuItem(wordModels.getLive_tv(), DrawableResources.tv_icon,
                    "live"));
        }

        AppConfig.filterMovieCategories(preferenceHelper.getHiddenMovieCategories(), this);
        categoryModels = PurpleApp.vod_categories_filter;
        if (categoryModels.size() > 0) {
            homeMenuList.add(new MenuItem(wordModels.getMovies(), DrawableResources.vod_icon
                    , "vod"));
        }

        AppConfig.filterSeriesCategories(preferenceHelper.getHiddenSeriesCategories(), this);
        categoryModels = PurpleApp.series_categories_filter;
        if (categoryModels.size() > 0) {
            homeMenuList.add(new MenuItem(wordModels.getSeries(), DrawableResources.series_icon
                    , "series"));
        }

        // Leaves categoryModels pointing at the live list after the menu is built.
        categoryModels = PurpleApp.live_categories_filter;
        homeMenuList.add(new MenuItem(wordModels.getSearch(), DrawableResources.ic_search,
                "search"));
        homeMenuList.add(new MenuItem(wordModels.getChange_playlist(), DrawableResources.change_m3u_icon,
                "change_playlist"));
        homeMenuList.add(new MenuItem(wordModels.getExit(), DrawableResources.ic_exit,
                "exit"));
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fallback that uses only the stored movie. A time that is not a whole number leaves the
     * duration empty, as in setTmdbInfo.
     */
    private void setLastMovieInfo() {
        //set movie duration
        try {
            txt_duration.setText(ActivityTheme.formatRuntime(Integer.parseInt(last_watched_movie.getTime())));
        } catch (Exception ignored) {
        }

        // getYear must not be null; an empty year leaves the year text unchanged.
        if (!last_watched_movie.getYear().isEmpty()) {
            String year = ActivityTheme.formatDate("yyyy-MM-dd", "yyyy", last_watched_movie.getYear());
            txt_year.setText("-  " + year);
        }
        // The genre text is written only when the movie has a non-empty director; otherwise it
        // keeps its current text.
        if (last_watched_movie.getDirector() != null && !last_watched_movie.getDirector().isEmpty()) {
            String categoryName = getMovieCategoryName(last_watched_movie.getCategory_id());
            txt_genre.setText("-  " + categoryName);
        }
        txt_description.setText(last_watched_movie.getDescription());
    }
}
