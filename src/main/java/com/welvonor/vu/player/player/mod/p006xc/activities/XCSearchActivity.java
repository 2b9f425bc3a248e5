/*
 * Searches titles as the user types, replacing the result lists on every edit. onCreate hides the
 * grid group that does not apply and runs an empty search so everything is listed at once. search
 * builds new adapters from SeriesRepository queries, all given the same "all" category and the
 * typed text. The adapter callbacks act only on clicks. A channel click writes its positions to
 * preferences and ends the screen with a result. A movie or series click opens its info screen
 * with name, id and category name. finishWith is the single exit that sets RESULT_OK.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.SeriesRepository;
import app.player.ActivityTheme;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCHomeVodRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCSearchLivRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.XCSeriesSearchRecyclerAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;

import java.util.List;

import kotlin.Unit;

/**
 * Search by title. With is_live (XCLiveActivity, for a result) it lists all channels; a picked
 * channel has its category and channel positions saved and returns "from_search", which makes the
 * live screen play it full screen. Otherwise it lists movies and series, and a picked title opens
 * its info screen. Back returns RESULT_OK with is_changed "back", so the live screen plays on.
 */
public class XCSearchActivity extends AppCompatActivity {
    public PreferenceHelper preferenceHelper;
    public WordModels wordModels;
    /**
     * is_m3u is passed to every repository query and decides where a picked title's category name
     * comes from.
     */
    public boolean is_live, is_m3u;
    public EditText et_search;
    /**
     * recycler_channels is filled only when is_live; the movie and series grids are filled only
     * otherwise.
     */
    public LiveVerticalGridView recycler_channels, recycler_movie, recycler_series;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcsearch);
        ImageCacheHelper.applyBrandingToActivity(this);
        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);
        wordModels = AppHelper.getWordModels(this);
        is_live = getIntent().getBooleanExtra("is_live", false);
        is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");

        et_search = findViewById(ViewIds.et_search);
        recycler_channels = findViewById(ViewIds.recycler_channels);
        recycler_movie = findViewById(ViewIds.recycler_movie);
        recycler_series = findViewById(ViewIds.recycler_series);
        et_search.setHint(wordModels.getSearch());
        ((TextView) findViewById(ViewIds.txt_movie)).setText(wordModels.getMovies());
        ((TextView) findViewById(ViewIds.txt_series)).setText(wordModels.getSeries());
        // One group is always gone: with is_live the view search_vod_grids is hidden, otherwise
        // the channel grid is.
        findViewById(is_live ? ViewIds.search_vod_grids : ViewIds.recycler_channels).setVisibility(View.GONE);
        // Four columns suit channels; movies and series use three.
        recycler_channels.setNumColumns(4);
        recycler_movie.setNumColumns(3);
        recycler_series.setNumColumns(3);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, deletions included, runs a full search and replaces the adapters.
                search(s.toString());
            }
        });
        // An empty search lists everything.
        search("");
        // Focus starts in the text box so typing works without first moving to it.
        et_search.requestFocus();
    }

    /**
     * Searches all channels, or all movies and series, whose name contains the text.
     */
    private void search(String text) {
        // A new category object is built on each call. It carries id all_id and the localized word
        // for all, and the same object goes to every query below.
        CategoryModel all = new CategoryModel("all_id", wordModels.getAll());
        if (is_live) {
            // A new adapter is set on each call; the previous one is dropped.
            recycler_channels.setAdapter(new XCSearchLivRecyclerAdapter(this, SeriesRepository.getInstance().getChannels(all, text, is_m3u, 0), this::onChannelSelected));
        } else {
            recycler_movie.setAdapter(new XCHomeVodRecyclerAdapter(this, SeriesRepository.getInstance().getMovies(all, text, is_m3u, 0), this::onMovieSelected));
            recycler_series.setAdapter(new XCSeriesSearchRecyclerAdapter(this, SeriesRepository.getInstance().getSeriesModels(all, text, is_m3u, 0), this::onSeriesSelected));
        }
    }

    // Focus reports false and a click true; only a click picks.
    private Unit onChannelSelected(EPGChannel channel, Integer position, Boolean isClicked) {
        if (isClicked) {
            // The positions are saved before finishing so the live screen finds them when it
            // handles from_search.
            XCLiveActivity.saveCategoryAndChannelPosition(preferenceHelper, PurpleApp.live_categories_filter, channel, is_m3u);
            finishWith("from_search");
        }
        return Unit.INSTANCE;
    }

    private Unit onMovieSelected(MovieModel movie, Integer position, Boolean isClicked) {
        if (isClicked) {
            Intent intent = new Intent(this, XCMovieInfoActivity.class);
            intent.putExtra("name", movie.getName());
            intent.putExtra("stream_id", movie.getStream_id());
            // Xtream movies carry only a category id, which is matched to a name among the loaded
            // VOD categories. M3U movies carry the name itself.
            intent.putExtra("category_name", is_m3u ? movie.getCategory_name() : categoryName(PurpleApp.vod_categories_filter, movie.getCategory_id()));
            startActivity(intent);
        }
        return Unit.INSTANCE;
    }

    private Unit onSeriesSelected(SeriesModel series, Integer position, Boolean isClicked) {
        if (isClicked) {
            Intent intent = new Intent(this, XCSeriesInfoActivity.class);
            intent.putExtra("name", series.getName());
            intent.putExtra("series_id", series.getSeries_id());
            // The same choice as for movies, but looked up among the loaded series categories.
            intent.putExtra("category_name", is_m3u ? series.getCategory_name() : categoryName(PurpleApp.series_categories_filter, series.getCategory_id()));
            startActivity(intent);
        }
        return Unit.INSTANCE;
    }

    /**
     * A linear scan, matching ids without regard to case, where the first match wins. No match, or
     * a null category_id, gives an empty string.
     */
    private String categoryName(List<CategoryModel> categories, String category_id) {
        for (CategoryModel category : categories) {
            if (category.getId().equalsIgnoreCase(category_id)) {return category.getName();}
        }
        return "";
    }

    // XCLiveActivity reads is_changed from every RESULT_OK; it must never be null.
    private void finishWith(String is_changed) {
        Intent intent = new Intent();
        intent.putExtra("is_changed", is_changed);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down, so the result "back" is set before the activity finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWith("back");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
