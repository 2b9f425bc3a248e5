/*
 * Shows the movie library as a category list beside a five-column movie grid, with text filters
 * for both and a saved sort order. onCreate loads the filtered categories, picks a starting
 * category, queries SeriesRepository for its movies and wires up the adapters, the spinner and the
 * listeners. Later changes (category pick, PIN unlock, search text, sort) re-query the repository
 * with a category, the search text and sort_pos, then push the result into vodAdapter. Categories
 * and movies flagged as adult go through a PIN dialog before they load or open. dispatchKeyEvent
 * moves D-pad focus between the search fields, the spinner and the two grids, and rewind or
 * fast-forward jumps ten items.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerVodAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerVodCategoryAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.MovieModel;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.dialogfragment.LockDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.helper.SeriesCallback;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.SubTitleUserModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.utils.Security;
import com.welvonor.vu.player.player.parent.view.CustomSpinner;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;
import com.google.gson.Gson;

import actions.AppConfig;
import app.network.SeriesRepository;
import app.network.SubtitleLoader;
import app.player.ActivityTheme;
import app.ui.widget.SortOptionAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

/**
 * Movie browser: category list, movie grid, search and sorting.
 */
public class XCMovieActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout ly_back;
    public LinearLayout ly_search;
    public TextView txt_back;
    public TextView txt_movie;
    public TextView txt_search;
    public TextView txt_category;
    public EditText et_search;
    public EditText et_category_search;
    public CustomSpinner sort_spinner;
    public LiveVerticalGridView recycler_category;
    public LiveVerticalGridView recycler_movie;
    public RecyclerVodAdapter vodAdapter;
    public RecyclerVodCategoryAdapter categoryAdapter;
    public PreferenceHelper preferenceHelper;
    /**
     * Live result for the current category, search text and sort. A reload replaces it instead of
     * changing it, and the new result is handed to vodAdapter.updateData.
     */
    public RealmResults<MovieModel> movieModels;
    public WordModels wordModels;
    /**
     * The full category list after hidden categories are filtered out. category_pos indexes this
     * list even while the category adapter shows a search-filtered subset.
     */
    public List<CategoryModel> categoryModels;
    public LockDlgFragment lockDlgFragment;
    public List<String> sortLists = new ArrayList<>();

    /**
     * Index into categoryModels of the category whose movies are loaded. It changes only when a
     * load actually happens, so focusing a category without selecting it leaves it alone.
     */
    public int category_pos = 0;
    /**
     * The position last reported by the category adapter, which can be an index into a
     * search-filtered list. The rewind, fast-forward and D-pad up rules read it.
     */
    public int focus_category_pos = 0;
    /**
     * Stays -1 until the movie adapter reports a focused item, so D-pad up from the grid goes to
     * the sort spinner before any focus event, since -1 is less than 5.
     */
    public int focus_movie_pos = -1;
    /**
     * Sort order index. It is read from and saved to preferences and passed to every movie query.
     */
    public int sort_pos = 0;
    /**
     * True for any login type other than xc, compared case-insensitively. It switches stream URLs,
     * category names and the adult check to the M3U rules.
     */
    public boolean is_m3u = false;

    // Static entry points used by the listeners of this activity.
    public static boolean isAdultMovie(XCMovieActivity activity, String catName, String catId) {
        return activity.checkAdultMovie(catName, catId);
    }

    public static String categoryNameOf(XCMovieActivity activity, String catId) {
        return activity.getMovieCategoryName(catId);
    }

    public static int realCategoryPositionOf(XCMovieActivity activity, String name, int fallback) {
        return activity.getRealCategoryPosition(name, fallback);
    }

    public static void playRecentMovieFor(XCMovieActivity activity, MovieModel movie) {
        activity.playRecentMovie(movie);
    }

    public static void searchCategoryModelsFor(XCMovieActivity activity, String query) {
        activity.searchCategoryModels(query);
    }

    public static void searchModelsFor(XCMovieActivity activity, String query) {
        activity.searchModels(query);
    }

    public static void showLockDialogFor(XCMovieActivity activity, int targetCategoryPos) {
        activity.showLockDlgFragment(targetCategoryPos);
    }

    public static void showMovieLockDialogFor(XCMovieActivity activity, MovieModel movie, int pos) {
        activity.showMovieLockDlgFragment(movie, pos);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcmovie);

        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);
        ImageCacheHelper.applyBrandingToActivity(this);
        wordModels = AppHelper.getWordModels(this);
        is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");
        initView();

        sortLists = AppHelper.getSortLists(wordModels);

        AppConfig.filterMovieCategories(preferenceHelper.getHiddenMovieCategories(), this);

        categoryModels = PurpleApp.vod_categories_filter;
        category_pos = getAvailableCategoryPosition();
        sort_pos = preferenceHelper.getSortPosition();

        // Requires categoryModels to be non-empty, since get(category_pos) is called even when
        // getAvailableCategoryPosition falls back to 0.
        movieModels = SeriesRepository.getInstance()
                .getMovies(categoryModels.get(category_pos), "", is_m3u, sort_pos);

        // The header shows the name plus the count, so Drama with 42 movies reads Drama(42).
        txt_category.setText(categoryModels.get(category_pos).getName() + "(" + movieModels.size() + ")");

        // Every callback updates focus_category_pos, but only one with isSelect true can load
        // movies.
        categoryAdapter = new RecyclerVodCategoryAdapter(this, categoryModels, category_pos, false, is_m3u, true,
                new Function3<CategoryModel, Integer, Boolean, Unit>() {
                    @Override
                    public Unit invoke(CategoryModel category, Integer pos, Boolean isSelect) {
                        Integer position = pos;
                        if (position == null) position = 0;

                        // Maps the adapter position back to categoryModels by name, because a
                        // category search can show a subset. With categories [All, Favorites,
                        // Drama] and filter dra, adapter position 0 maps to 2. If no name matches,
                        // the adapter position itself is used.
                        int realPos = getRealCategoryPosition(category.getName(), position);
                        focus_category_pos = position;
                        // Selecting the category that is already loaded does nothing beyond
                        // updating focus_category_pos.
                        if (isSelect && category_pos != realPos) {
                            // Categories whose id is in AppConfig.adultMovieCategoryIds need the PIN first.
                            // category_pos changes only after a successful unlock.
                            if (AppConfig.adultMovieCategoryIds.contains(category.getId())) {
                                showLockDialogFor(XCMovieActivity.this, realPos);
                            } else {
                                category_pos = realPos;
                                // Clearing the search box fires its TextWatcher, which runs
                                // searchModels with an empty query against category_pos, so
                                // category_pos has to be set first.
                                et_search.setText("");
                                movieModels = SeriesRepository.getInstance()
                                        .getMovies(category, "", is_m3u, sort_pos);
                                txt_category.setText(category.getName() + "(" + movieModels.size() + ")");
                                vodAdapter.updateData(movieModels);
                                vodAdapter.setSelectedPosition(-1);
                                if (movieModels != null && movieModels.size() > 0) {
                                    // Selection jumps to the first movie only when the new list is
                                    // non-empty.
                                    recycler_movie.setSelectedPosition(0);
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }
                });

        recycler_category.setAdapter(categoryAdapter);
        recycler_category.setSelectedPosition(category_pos);

        vodAdapter = new RecyclerVodAdapter(this, movieModels, false);
        vodAdapter.setListener(new MovieItemListener());
        recycler_movie.setAdapter(vodAdapter);

        sort_spinner.setAdapter(new SortOptionAdapter(this, sortLists));
        // A one-element array so the anonymous listener can read and clear the flag.
        final boolean[] isFirstItem = {true};
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Only a callback delivered while the flag is still set, that is during the
                // setSelection call below, is ignored. After that, reselecting the stored sort_pos
                // reloads nothing because pos must differ from sort_pos.
                if (isFirstItem[0]) {
                    isFirstItem[0] = false;
                } else if (sort_pos != pos) {
                    sort_pos = pos;
                    preferenceHelper.setSortPosition(sort_pos);
                    // The current movie search text is kept, lowercased, so re-sorting keeps an
                    // active filter.
                    String text = et_search.getText().toString().toLowerCase();
                    movieModels = SeriesRepository.getInstance()
                            .getMovies(categoryModels.get(category_pos), text, is_m3u, sort_pos);
                    vodAdapter.updateData(movieModels);
                    if (movieModels != null && movieModels.size() > 0) {
                        // Both the scroll position and the selection return to the first item of
                        // the newly sorted list.
                        recycler_movie.scrollToPosition(0);
                        recycler_movie.setSelectedPosition(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sort_spinner.setSelection(sort_pos);
        isFirstItem[0] = false;

        // On TV the search fields start unfocusable so the first focus lands in the category list.
        // The D-pad rules in dispatchKeyEvent make them focusable when needed.
        if (AppHelper.isTvDevice(this)) {
            setFocusTopView(false);
        }
        recycler_category.requestFocus();
        GetLoginFromSubtitle();
    }

    private void initView() {
        txt_movie = findViewById(ViewIds.txt_movie);
        txt_back = findViewById(ViewIds.txt_back);
        txt_search = findViewById(ViewIds.txt_search);
        txt_category = findViewById(ViewIds.txt_category);
        et_search = findViewById(ViewIds.et_search);
        et_category_search = findViewById(ViewIds.et_category_search);
        ly_back = findViewById(ViewIds.ly_back);
        ly_search = findViewById(ViewIds.ly_search);
        recycler_category = findViewById(ViewIds.recycler_category);
        recycler_movie = findViewById(ViewIds.recycler_movie);
        sort_spinner = findViewById(ViewIds.sort_spinner);

        // TV devices get one-column and five-column grids with selection listeners. Other devices
        // get a plain linear layout and a five-column GridLayoutManager instead.
        if (AppHelper.isTvDevice(this)) {
            recycler_category.setNumColumns(1);
            recycler_category.setLoop(false);
            recycler_category.setPreserveFocusAfterLayout(true);
            // Each grid gets its own one-element holder for its marked item view, shared with its
            // focus listener.
            final View[] focusedCat = {null};
            recycler_category.setOnChildViewHolderSelectedListener(new CategoryFocusListener(this, focusedCat));

            // Five columns match the focus_movie_pos < 5 first-row test in dispatchKeyEvent.
            recycler_movie.setNumColumns(5);
            recycler_movie.setLoop(false);
            recycler_movie.setPreserveFocusAfterLayout(true);
            final View[] focusedMovie = {null};
            recycler_movie.setOnChildViewHolderSelectedListener(new MovieFocusListener(this, focusedMovie));
        } else {
            recycler_category.setLayoutManager(new LinearLayoutManager(this));
            recycler_movie.setLayoutManager(new GridLayoutManager(this, 5));
        }

        txt_movie.setText(wordModels.getMovies());
        txt_back.setText(wordModels.getBack());
        txt_search.setText(wordModels.getSearch());
        et_search.setHint(wordModels.getSearchMovies());
        et_category_search.setHint(wordModels.getSearchCategory());

        ly_back.setOnClickListener(this);
        ly_search.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries the repository for the current category with the new text.
                searchModelsFor(XCMovieActivity.this, s.toString());
            }
        });

        et_category_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters only the category adapter's list. The loaded movies and category_pos
                // stay unchanged.
                searchCategoryModelsFor(XCMovieActivity.this, s.toString());
            }
        });
    }

    /**
     * Returns the index of the first categoryModels entry whose name equals name ignoring case, or
     * fallback when none does. Duplicate names resolve to the first match.
     */
    private int getRealCategoryPosition(String name, int fallback) {
        int i = 0;
        while (true) {
            if (i >= categoryModels.size()) {
                return fallback;
            }
            if (name.equalsIgnoreCase(categoryModels.get(i).getName())) {
                break;
            }
            i++;
        }
        return i;
    }

    private void showLockDlgFragment(final int targetCategoryPos) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("fragment_lock");
        // When a fragment tagged "fragment_lock" already exists, it is removed in a new
        // transaction and no second prompt is opened. The caller must trigger again to get
        // a fresh dialog.
        if (prev != null) {
            fm.beginTransaction().remove(prev).commitAllowingStateLoss();
            return;
        }
        // The dialog gets the stored PIN and reports a correct, empty or wrong entry through the
        // listener set below.
        lockDlgFragment = LockDlgFragment.newInstance(preferenceHelper.getPinCode());
        lockDlgFragment.setLockListener(new LockDlgFragment.LockListener() {
            @Override
            public void onCorrectPassword() {
                // Runs the same load steps as an unlocked category pick in onCreate, using the
                // target index resolved before the dialog opened.
                category_pos = targetCategoryPos;
                et_search.setText("");
                movieModels = SeriesRepository.getInstance()
                        .getMovies(categoryModels.get(targetCategoryPos), "", is_m3u, sort_pos);
                txt_category.setText(categoryModels.get(targetCategoryPos).getName() + "(" + movieModels.size() + ")");
                vodAdapter.updateData(movieModels);
                vodAdapter.setSelectedPosition(-1);
                if (movieModels != null && movieModels.size() > 0) {
                    recycler_movie.setSelectedPosition(0);
                }
            }

            @Override
            public void onEmpty() {
                // Empty and wrong entries only show a toast. category_pos and the loaded movies
                // keep their old values.
                Toast.makeText(XCMovieActivity.this, wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrongPassword() {
                Toast.makeText(XCMovieActivity.this, wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            }
        });
        lockDlgFragment.show(fm, "fragment_lock");
    }

    /**
     * Uses the same fragment_lock tag as the category dialog, so an open prompt of either kind
     * makes the next request of either kind remove it instead of opening another.
     */
    private void showMovieLockDlgFragment(final MovieModel movie, int pos) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("fragment_lock");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commitAllowingStateLoss();
            return;
        }
        lockDlgFragment = LockDlgFragment.newInstance(preferenceHelper.getPinCode());
        lockDlgFragment.setLockListener(new LockDlgFragment.LockListener() {
            @Override
            public void onCorrectPassword() {
                // A correct PIN opens the movie's detail screen with the same extras as an
                // unlocked click.
                Intent intent = new Intent(XCMovieActivity.this, XCMovieInfoActivity.class);
                intent.putExtra("name", movie.getName());
                intent.putExtra("stream_id", movie.getStream_id());
                intent.putExtra("category_name", is_m3u ? movie.getCategory_name() : getMovieCategoryName(movie.getCategory_id()));
                startActivity(intent);
            }

            @Override
            public void onEmpty() {
                Toast.makeText(XCMovieActivity.this, wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrongPassword() {
                Toast.makeText(XCMovieActivity.this, wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            }
        });
        lockDlgFragment.show(fm, "fragment_lock");
    }

    /**
     * Sends the subtitle credentials from AppConfig to the subtitle login URL. A non-null JSON
     * response is parsed by Gson into SubTitleUserModel and saved in preferences; a null response
     * leaves the stored model as it is.
     */
    private void GetLoginFromSubtitle() {
        SubtitleLoader loader = new SubtitleLoader(this, 1000);
        loader.load(Security.getUserObject(AppConfig.subtitleUser, AppConfig.subtitlePassword), AppConfig.subtitleLoginUrl, AppConfig.subtitleApiKey);
        loader.setCallback(new SubtitleLoader.LoginCallback() {
            @Override
            public void onResult(JSONObject responseObj, int resultCode) {
                if (responseObj != null) {
                    preferenceHelper.setSubTitleUserModel(new Gson().fromJson(responseObj.toString(), SubTitleUserModel.class));
                }
            }
        });
    }

    /**
     * Receives grid events from vodAdapter. The positions are indexes into the current
     * movieModels.
     */
    public class MovieItemListener implements RecyclerVodAdapter.VodActionListener {

        @Override
        public void onItemFocused(int position) {
            // Feeds the ten-step jumps and the first-row test in dispatchKeyEvent.
            focus_movie_pos = position;
        }

        @Override
        public void onAddFavorite(MovieModel movie, int position) {
            // Adding a favorite is skipped while a category whose id is in adultMovieCategoryIds
            // is loaded. Removing a favorite has no such check.
            if (!AppConfig.adultMovieCategoryIds.contains(categoryModels.get(category_pos).getId())) {
                SeriesRepository.getInstance().setFavorite(movie.getName(), true, new SeriesCallback() {});
            }
        }

        @Override
        public void onRemoveFavorite(MovieModel movie, int position) {
            SeriesRepository.getInstance().setFavorite(movie.getName(), false, new SeriesCallback() {});
        }

        @Override
        public void onItemClicked(MovieModel movie, int position) {
            // Lowercased because the M3U name test in checkAdultMovie is case-sensitive. A missing
            // name becomes an empty string, which contains none of the words.
            String catName = movie.getCategory_name() == null ? "" : movie.getCategory_name().toLowerCase();
            // The per-movie PIN check runs only when category_pos is 0 or 1.
            if (category_pos <= 1 && isAdultMovie(XCMovieActivity.this, catName, movie.getCategory_id())) {
                showMovieLockDialogFor(XCMovieActivity.this, movie, position);
                return;
            }
            // In the category with id resume_id a click plays the movie directly instead of
            // opening the detail screen.
            if (categoryModels.get(category_pos).getId().equalsIgnoreCase("resume_id")) {
                playRecentMovieFor(XCMovieActivity.this, movie);
                return;
            }
            Intent intent = new Intent(XCMovieActivity.this, XCMovieInfoActivity.class);
            intent.putExtra("name", movie.getName());
            intent.putExtra("stream_id", movie.getStream_id());
            // M3U movies carry their own category name. For other logins the name is looked up by
            // category id.
            intent.putExtra("category_name", is_m3u ? movie.getCategory_name() : categoryNameOf(XCMovieActivity.this, movie.getCategory_id()));
            startActivity(intent);
        }
    }
    /**
     * playerType 0 opens the built-in player. 1 and 2 launch the matching external player if it is
     * found, or else show an install prompt. Any other value does nothing.
     */
    private void playRecentMovie(MovieModel movie) {
        int playerType = preferenceHelper.getExternalPlayer();
        // M3U entries store a ready URL. Other logins build one from the server, the credentials,
        // the stream id and the extension.
        String streamUrl = is_m3u
                ? movie.getUrl()
                : AppHelper.buildStreamUrl(
                        preferenceHelper.getServerUrl(),
                        preferenceHelper.getUsername(),
                        preferenceHelper.getPassword(),
                        movie.getStream_id(),
                        movie.getExtension());
        if (playerType == 0) {
            Intent intent = new Intent(this, XCMoviePlayerActivity.class);
            intent.putExtra("name", movie.getName());
            intent.putExtra("description", "");
            intent.putExtra("stream_id", movie.getStream_id());
            intent.putExtra("category_name", is_m3u ? movie.getCategory_name() : getMovieCategoryName(movie.getCategory_id()));
            startActivity(intent);
        } else if (playerType == 1) {
            if (ActivityTheme.findVlcPlayer(this) != null) {
                externalvlcplayer(streamUrl, movie.getName());
            } else {
                showExternalPlayerDialog(1);
            }
        } else if (playerType == 2) {
            ActivityTheme.PlayerInfo mxInfo = ActivityTheme.findMxPlayer(this);
            if (mxInfo != null) {
                externalMXplayer(mxInfo.packageName, mxInfo.className, streamUrl);
            } else {
                showExternalPlayerDialog(2);
            }
        }
    }

    /**
     * Case-insensitive substring match on category names. An empty query keeps every category.
     */
    private void searchCategoryModels(String query) {
        ArrayList<CategoryModel> filtered = new ArrayList<>();
        for (CategoryModel category : categoryModels) {
            if (category.getName().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(category);
            }
        }
        categoryAdapter.setCategories(filtered);
    }

    /**
     * The query is passed as typed, while the sort listener lowercases its text first.
     */
    private void searchModels(String query) {
        movieModels = SeriesRepository.getInstance()
                .getMovies(categoryModels.get(category_pos), query, is_m3u, sort_pos);
        vodAdapter.updateData(movieModels);
        if (movieModels != null && movieModels.size() > 0) {
            recycler_movie.setSelectedPosition(0);
        }
    }

    /**
     * Non-M3U playlists treat a category as adult when its id is in AppConfig.adultMovieCategoryIds. M3U
     * playlists match "xxx", "porn" or "adult" in the category name, which callers must pass in
     * lowercase.
     */
    private boolean checkAdultMovie(String catName, String catId) {
        return !is_m3u
                ? AppConfig.adultMovieCategoryIds.contains(catId)
                : catName.contains("xxx") || catName.contains("porn") || catName.contains("adult");
    }

    /**
     * Targets the given package and activity explicitly with an HLS MIME type. If that activity
     * does not exist the exception is caught and nothing happens.
     */
    private void externalMXplayer(String pkg, String activity, String url) {
        try {
            Uri parsed = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage(pkg);
            intent.setClassName(pkg, activity);
            intent.setDataAndType(parsed, "application/x-mpegURL");
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private void externalvlcplayer(String url, String name) {
        Uri parsed = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage("org.videolan.vlc");
        intent.setDataAndTypeAndNormalize(parsed, "video/*");
        intent.putExtra("title", name);
        intent.putExtra("from_start", true);
        intent.putExtra("position", 90000L);
        intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
        startActivity(intent);
    }

    /**
     * Returns the first category among indexes 0 to 4 that has at least one movie, querying with
     * no search text and sort 0. With three categories only 0 to 2 are tried, and 0 is returned
     * when all are empty or the list is empty.
     */
    private int getAvailableCategoryPosition() {
        if (categoryModels.size() > 0) {
            RealmResults<MovieModel> movies = SeriesRepository.getInstance()
                    .getMovies(categoryModels.get(0), "", is_m3u, 0);
            if (movies.size() > 0) {
                return 0;
            }
        }
        int limit = Math.min(categoryModels.size(), 5);
        for (int i = 1; i < limit; i++) {
            RealmResults<MovieModel> movies = SeriesRepository.getInstance()
                    .getMovies(categoryModels.get(i), "", is_m3u, 0);
            if (movies.size() > 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Searches PurpleApp.vod_categories_filter by id, ignoring case. A null id or no match gives
     * UnNamed Category.
     */
    private String getMovieCategoryName(String catId) {
        for (CategoryModel category : PurpleApp.vod_categories_filter) {
            if (catId != null && catId.equalsIgnoreCase(category.getId())) {
                return category.getName();
            }
        }
        return "UnNamed Category";
    }

    /**
     * On OK, playerType 1 or 2 opens the store page for that player, and any other value does
     * nothing. The dialog is not cancelable, so only a button closes it.
     */
    private void showExternalPlayerDialog(int playerType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(wordModels.getInstall_external_player());
        builder.setMessage(wordModels.getWant_external_player());
        builder.setCancelable(false);
        builder.setPositiveButton(wordModels.getOk(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                if (playerType == 1) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                } else if (playerType == 2) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(wordModels.getCancel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Back returns RESULT_OK with type movie, the same result as the hardware back key in
     * dispatchKeyEvent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ly_back) {
            Intent intent = new Intent();
            intent.putExtra("type", "movie");
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == ViewIds.ly_search) {
            Intent intent = new Intent(this, XCSearchActivity.class);
            intent.putExtra("is_live", false);
            startActivity(intent);
        }
    }

    /**
     * Toggles only the two search fields. The back and search buttons are set unfocusable whatever
     * value is passed.
     */
    private void setFocusTopView(boolean focused) {
        et_category_search.setFocusable(focused);
        et_category_search.setFocusableInTouchMode(focused);
        et_search.setFocusable(focused);
        et_search.setFocusableInTouchMode(focused);
        ly_back.setFocusable(false);
        ly_search.setFocusable(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here. Keys that are not consumed and all key-up events
        // reach super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Back finishes with the movie result but is not consumed, so super still receives it.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent data = new Intent();
                data.putExtra("type", "movie");
                setResult(RESULT_OK, data);
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (recycler_category.hasFocus()) {
                    // Moves up ten only when more than ten items are above: from 15 it goes to 5,
                    // and at 10 it stays.
                    if (focus_category_pos > 10) {
                        focus_category_pos -= 10;
                        recycler_category.setSelectedPosition(focus_category_pos);
                    }
                } else if (recycler_movie.hasFocus() && movieModels != null && movieModels.size() > 0 && focus_movie_pos > 10) {
                    focus_movie_pos -= 10;
                    recycler_movie.setSelectedPosition(focus_movie_pos);
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (recycler_category.hasFocus()) {
                    // Moves down ten only while more than ten items remain below: with 30
                    // categories, 18 jumps to 28 and 19 stays.
                    if (focus_category_pos < categoryModels.size() - 11) {
                        focus_category_pos += 10;
                        recycler_category.setSelectedPosition(focus_category_pos);
                    }
                } else if (recycler_movie.hasFocus() && movieModels != null && movieModels.size() > 0 && focus_movie_pos < movieModels.size() - 11) {
                    focus_movie_pos += 10;
                    recycler_movie.setSelectedPosition(focus_movie_pos);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the first category or from the first grid row (positions 0 to 4) leaves
                // the list for the category search field or the sort spinner. Returning true stops
                // the default focus search.
                if (recycler_category.hasFocus() && focus_category_pos == 0) {
                    setFocusTopView(true);
                    et_category_search.requestFocus();
                    return true;
                } else if (recycler_movie.hasFocus() && focus_movie_pos < 5) {
                    sort_spinner.requestFocus();
                    return true;
                } else if (sort_spinner.hasFocus()) {
                    setFocusTopView(true);
                    et_search.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (et_category_search.hasFocus()) {
                    setFocusTopView(false);
                    recycler_category.requestFocus();
                    return true;
                } else if (et_search.hasFocus()) {
                    setFocusTopView(false);
                    sort_spinner.requestFocus();
                    return true;
                } else if (sort_spinner.hasFocus()) {
                    recycler_movie.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is consumed while the category list or the back button has focus, so focus
                // stays where it is.
                if (sort_spinner.hasFocus()) {
                    setFocusTopView(true);
                    et_category_search.requestFocus();
                    return true;
                } else if (recycler_category.hasFocus()) {
                    return true;
                } else if (ly_back.hasFocus()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right from the category search field or the category list goes straight to the
                // movie grid.
                if (et_category_search.hasFocus()) {
                    recycler_movie.requestFocus();
                    return true;
                } else if (recycler_category.hasFocus()) {
                    recycler_movie.requestFocus();
                    return true;
                } else if (ly_search.hasFocus()) {
                    setFocusTopView(false);
                    sort_spinner.requestFocus();
                    return true;
                } else if (sort_spinner.hasFocus()) {
                    return true;
                } else if (et_search.hasFocus()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
