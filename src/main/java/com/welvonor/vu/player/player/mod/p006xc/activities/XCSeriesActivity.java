/*
 * Shows series grouped by category, with a category list on the left and a series grid on the
 * right, filtered by a search box and ordered by a persisted sort choice. onCreate loads the
 * category list, picks a starting category, queries SeriesRepository for that category's series,
 * and wires the adapters, text watchers and sort spinner; each later change to category, search
 * text or sort issues a new query and hands the result to the series adapter. On TV devices
 * dispatchKeyEvent moves D-pad focus between the lists, the search fields and the spinner, and
 * uses the media keys to jump ten items. category_pos indexes the full category list, while the
 * focus positions come from the adapters.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerSeriesAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerVodCategoryAdapter;
import com.welvonor.vu.player.player.mod.p006xc.model.SeriesModel;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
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

import org.json.JSONObject;

/**
 * Activity for browsing series by category, with search and sorting. Layout is driven by activity_xcseries.xml.
 */
public class XCSeriesActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout ly_back, ly_search;
    public LiveVerticalGridView recycler_category, recycler_series;

    public TextView txt_series, txt_back, txt_search, txt_category;
    public EditText et_search, et_category_search;
    public CustomSpinner sort_spinner;

    public List<CategoryModel> categoryModels;
    public RealmResults<SeriesModel> seriesModels;
    public RecyclerSeriesAdapter seriesAdapter;
    public RecyclerVodCategoryAdapter categoryAdapter;

    public WordModels wordModels;
    /**
     * Index into categoryModels, the full filtered list, never into a list shortened by the
     * category search.
     */
    public int category_pos = 0;
    /**
     * Position reported by the category adapter, which can refer to the search-filtered list; used
     * for the UP check and the ten-item media-key jumps.
     */
    public int focus_category_pos = 0;
    /**
     * -1 until a series item reports focus; with -1 the UP check (less than 5) passes and the
     * rewind jump (greater than 10) does not.
     */
    public int focus_series_pos = -1;
    public PreferenceHelper preferenceHelper;

    public int sort_pos = 0;

    public List<String> sortLists = new ArrayList<>();

    /**
     * True for any login type other than "xc", compared ignoring case; it selects how
     * SeriesRepository queries and how a clicked series finds its category name.
     */
    public boolean is_m3u = false;


    private void initView() {
        txt_series = findViewById(ViewIds.txt_series);
        txt_back = findViewById(ViewIds.txt_back);
        txt_search = findViewById(ViewIds.txt_search);
        txt_category = findViewById(ViewIds.txt_category);

        et_search = findViewById(ViewIds.et_search);
        et_category_search = findViewById(ViewIds.et_category_search);
        ly_back = findViewById(ViewIds.ly_back);
        ly_search = findViewById(ViewIds.ly_search);

        recycler_category = findViewById(ViewIds.recycler_category);
        recycler_series = findViewById(ViewIds.recycler_series);
        sort_spinner = findViewById(ViewIds.sort_spinner);


        // On TV the leanback grids get their column counts directly, and each list gets a focus
        // listener with its own one-element slot for the selected view. On other devices, standard
        // layout managers give the same one and five columns.
        if (AppHelper.isTvDevice(this)) {
            recycler_category.setNumColumns(1);
            recycler_category.setLoop(false);
            recycler_category.setPreserveFocusAfterLayout(true);
            final View[] selectedCategoryView = new View[1];
            recycler_category.setOnChildViewHolderSelectedListener(new CategoryFocusListener(this, selectedCategoryView));


            // Five columns make positions 0 to 4 the first row, which the DPAD_UP handling relies
            // on when it checks focus_series_pos < 5.
            recycler_series.setNumColumns(5);
            recycler_series.setLoop(false);
            recycler_series.setPreserveFocusAfterLayout(true);
            final View[] selectedSeriesView = new View[1];
            recycler_series.setOnChildViewHolderSelectedListener(new SeriesFocusListener(this, selectedSeriesView));

        } else {
            recycler_category.setLayoutManager(new LinearLayoutManager(this));
            recycler_series.setLayoutManager(new GridLayoutManager(this, 5));
        }

        // wordModels must be loaded before initView runs, since the labels and hints are read from
        // it here.
        txt_series.setText(wordModels.getSeries());
        txt_back.setText(wordModels.getBack());
        txt_search.setText(wordModels.getSearch());

        et_search.setHint(wordModels.getSearchSeries());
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

            // Every edit re-queries the current category with the new text, so clearing the field
            // also reloads the full category.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                searchModels(text);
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
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                searchCategoryModels(text);
            }
        });


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcseries);
        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);

        ImageCacheHelper.applyBrandingToActivity(this);

        wordModels = AppHelper.getWordModels(this);
        // preferenceHelper has to exist before this line, and is_m3u has to be set before any
        // repository query below, because each query takes it as a parameter.
        is_m3u = !preferenceHelper.getLoginType().equalsIgnoreCase("xc");

        initView();


        sortLists = AppHelper.getSortLists(wordModels);

        AppConfig.filterSeriesCategories(preferenceHelper.getHiddenSeriesCategories(), this);

        // The shared list is read only after the hidden-category filter call. The code below calls
        // get(category_pos), so the list must hold at least one category.
        categoryModels = PurpleApp.series_categories_filter;
        category_pos = getAvailableCategoryPosition();

        sort_pos = preferenceHelper.getSortPosition();

        // The first query uses an empty search string and the stored sort position. Its result
        // size is shown next to the category name, for example "Drama(42)".
        seriesModels = SeriesRepository.getInstance().getSeriesModels(categoryModels.get(category_pos), "", is_m3u, sort_pos);

        txt_category.setText(categoryModels.get(category_pos).getName() + "(" + seriesModels.size() + ")");

        categoryAdapter = new RecyclerVodCategoryAdapter(this, categoryModels, category_pos, false, is_m3u, false, (categoryModel, position, clicked) -> {
            // clicked false means a focus change only. The position is kept for the rewind and
            // fast-forward jumps and for the UP check.
            if (!clicked) {
                focus_category_pos = position;
                return Unit.INSTANCE;
            }
            // The position is in the adapter's list, which a category search may have filtered; it
            // is mapped back by name to an index in categoryModels.
            int realPos = getRealCategoryPosition(categoryModel.getName(), position);
            // Clicking the category that is already shown does nothing, so the grid keeps its
            // scroll and search.
            if (category_pos == realPos) {
                return Unit.INSTANCE;
            }
            // Clearing the search fires the watcher's afterTextChanged, which queries the category
            // still in category_pos, because category_pos is not updated yet. The lines after this
            // replace that result with the new category's series.
            et_search.setText("");
            category_pos = realPos;
            seriesModels = SeriesRepository.getInstance().getSeriesModels(categoryModel, "", is_m3u, sort_pos);
            txt_category.setText(categoryModel.getName() + "(" + seriesModels.size() + ")");
            seriesAdapter.updateData(seriesModels);
            // The adapter's selected index is reset to -1, and the grid's selection is moved to
            // the first item of the new list.
            seriesAdapter.setSelectedPosition(-1);
            recycler_series.setSelectedPosition(0);
            return Unit.INSTANCE;
        });
        recycler_category.setAdapter(categoryAdapter);
        recycler_category.setSelectedPosition(category_pos);


        seriesAdapter = new RecyclerSeriesAdapter(this, seriesModels, false);
        seriesAdapter.setListener(new SeriesEventHandler());
        recycler_series.setAdapter(seriesAdapter);


        sort_spinner.setAdapter(new SortOptionAdapter(this, sortLists));
        sort_spinner.setSelection(sort_pos);

        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The equality check skips the callback when the chosen entry matches the current
                // one, including the one that setSelection(sort_pos) can trigger during setup.
                // Only a real change is saved to preferences and queried again.
                if (sort_pos != position) {
                    sort_pos = position;
                    preferenceHelper.setSortPosition(sort_pos);
                    CategoryModel categoryModel = categoryModels.get(category_pos);

                    // The current search text is kept and lowercased, so changing the sort
                    // reorders the filtered results instead of the whole category.
                    String search = et_search.getText().toString().toLowerCase();
                    seriesModels = SeriesRepository.getInstance().getSeriesModels(categoryModel, search, is_m3u, sort_pos);
                    seriesAdapter.updateData(seriesModels);
                    recycler_series.scrollToPosition(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        if (AppHelper.isTvDevice(this)) {
            // Passing false makes both search fields unfocusable at start, so the first D-pad
            // moves stay within the lists and the spinner.
            setFocusTopView(false);
        }

        // The category list takes initial focus, which matches the key handling that treats it as
        // the left column.
        recycler_category.requestFocus();

        GetLoginFromSubtitle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are routed. Branches that return true consume the key, and every
        // other path, BACK included, still reaches super.dispatchKeyEvent.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                // The result intent carries "type" = "movie", the same extra that the Back button
                // sets in onClick.
                intent.putExtra("type", "movie");
                setResult(RESULT_OK, intent);
                finish();
            } else if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    if (!recycler_category.hasFocus()) {
                        // A fast-forward jump needs more than ten items beyond the current one.
                        // For example, with 30 series and focus on 18, 18 < 19, so focus moves to
                        // 28. With focus on 19 nothing moves.
                        if (recycler_series.hasFocus() && focus_series_pos < seriesModels.size() - 11) {
                            focus_series_pos += 10;
                            recycler_series.setSelectedPosition(focus_series_pos);
                        }
                    } else if (focus_category_pos < categoryModels.size() - 11) {
                        focus_category_pos += 10;
                        recycler_category.setSelectedPosition(focus_category_pos);
                    }
                } else if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // RIGHT from the category column goes to the series grid. From
                                // ly_search it goes to the spinner. On the spinner or the series
                                // search field it is consumed, so focus cannot move further right.
                                if (et_category_search.hasFocus() || recycler_category.hasFocus()) {
                                    recycler_series.requestFocus();
                                    return true;
                                } else if (ly_search.hasFocus()) {
                                    setFocusTopView(false);
                                    sort_spinner.requestFocus();
                                    return true;
                                } else if (sort_spinner.hasFocus() || et_search.hasFocus()) {
                                    return true;
                                }
                            }
                        } else if (sort_spinner.hasFocus()) {
                            setFocusTopView(true);
                            et_category_search.requestFocus();
                            return true;
                        } else if (recycler_category.hasFocus() || ly_back.hasFocus()) {
                            return true;
                        }
                    } else if (et_category_search.hasFocus()) {
                        setFocusTopView(false);
                        recycler_category.requestFocus();
                        return true;
                    } else if (et_search.hasFocus()) {
                        setFocusTopView(false);
                        sort_spinner.requestFocus();
                        return true;
                    } else if (sort_spinner.hasFocus()) {
                        recycler_series.requestFocus();
                        return true;
                    }

                } else if (recycler_category.hasFocus() && focus_category_pos == 0) {
                    setFocusTopView(true);
                    et_category_search.requestFocus();
                    return true;
                } else if (recycler_series.hasFocus() && focus_series_pos < 5) {
                    sort_spinner.requestFocus();
                    return true;
                } else if (sort_spinner.hasFocus()) {
                    setFocusTopView(true);
                    et_search.requestFocus();
                    return true;
                }
            } else if (!recycler_category.hasFocus()) {
                if (recycler_series.hasFocus()) {
                    // Rewind is the mirror of fast-forward. It jumps back ten only when the
                    // position is above 10, so with focus on 25 it goes to 15, and with focus on
                    // 10 nothing moves.
                    if (focus_series_pos > 10) {
                        focus_series_pos -= 10;
                        recycler_series.setSelectedPosition(focus_series_pos);
                    }
                }
            } else {
                if (focus_category_pos > 10) {
                    focus_category_pos -= 10;
                    recycler_category.setSelectedPosition(focus_category_pos);
                }
            }

        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Receives series grid events from the adapter. A click opens the detail screen, focus updates
     * focus_series_pos for the key handling, and the favorite actions call SeriesRepository by
     * series name with an empty callback.
     */
    public class SeriesEventHandler implements RecyclerSeriesAdapter.SeriesActionListener {

        @Override
        public void onItemClicked(SeriesModel seriesModel, int position) {
            Intent gotoSeriesInfo = new Intent(XCSeriesActivity.this, XCSeriesInfoActivity.class);
            gotoSeriesInfo.putExtra("name", seriesModel.getName());
            gotoSeriesInfo.putExtra("series_id", seriesModel.getSeries_id());
            // For M3U logins the series carries its own category name; for XC logins the name is
            // looked up by category id in the shared filtered list.
            final String categoryName = is_m3u ?
                    seriesModel.getCategory_name() :
                    getSeriesCategoryName(seriesModel.getCategory_id());
            gotoSeriesInfo.putExtra("category_name", categoryName);
            startActivity(gotoSeriesInfo);
        }

        @Override
        public void onItemFocused(int position) {
            focus_series_pos = position;
        }

        @Override
        public void onAddFavorite(SeriesModel seriesModel, int position) {
            SeriesRepository.getInstance().setFavorite(seriesModel.getName(), true, new SeriesCallback() {
            });
        }

        @Override
        public void onRemoveFavorite(SeriesModel seriesModel, int position) {
            SeriesRepository.getInstance().setFavorite(seriesModel.getName(), false, new SeriesCallback() {
            });
        }
    }


    /**
     * Only the two search fields are toggled; ly_back and ly_search are made unfocusable on every
     * call, whatever the argument.
     */
    private void setFocusTopView(boolean isFocus) {
        et_category_search.setFocusable(isFocus);
        et_search.setFocusable(isFocus);
        ly_back.setFocusable(false);
        ly_search.setFocusable(false);
    }

    private void searchModels(String query) {
        seriesModels = SeriesRepository.getInstance().getSeriesModels(categoryModels.get(category_pos), query, is_m3u, sort_pos);
        seriesAdapter.updateData(seriesModels);
        // After each search the grid selection goes back to the first result, since the old
        // position may not exist in the shorter list.
        recycler_series.setSelectedPosition(0);
    }

    /**
     * Case-insensitive substring match on category names. An empty query matches every category,
     * so clearing the field restores the full list. categoryModels itself is never changed, which
     * is why clicks are mapped back through getRealCategoryPosition.
     */
    private void searchCategoryModels(String query) {
        ArrayList<CategoryModel> newCategoryList = new ArrayList<>();
        for (CategoryModel category : categoryModels) {
            if (category.getName().toLowerCase().contains(query.toLowerCase())) {
                newCategoryList.add(category);
            }
        }
        categoryAdapter.setCategories(newCategoryList);
    }


    /**
     * Starts a SubtitleLoader request with credentials and endpoint from AppConfig. When it
     * returns a non-null JSON object, the object is mapped with Gson to SubTitleUserModel and
     * saved in preferences. A null result leaves the saved model as it was.
     */
    private void GetLoginFromSubtitle() {
        SubtitleLoader subtitleClient = new SubtitleLoader(this, 1000);
        subtitleClient.setCallback(new SubtitleLoader.LoginCallback() {
            @Override
            public void onResult(JSONObject obj, int flag) {
                if (obj != null) {
                    Gson gson = new Gson();
                    SubTitleUserModel model = gson.fromJson(obj.toString(), SubTitleUserModel.class);
                    preferenceHelper.setSubTitleUserModel(model);
                }
            }
        });
        subtitleClient.load(Security
.getUserObject(AppConfig.subtitleUser, AppConfig.subtitlePassword), AppConfig.subtitleLoginUrl, AppConfig.subtitleApiKey);
    }


    /**
     * Back returns RESULT_OK with the same "type" extra as the BACK key; Search opens the search
     * screen for movies and series.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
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
     * Index of the first category with this name (ignoring case) in categoryModels, or fallback.
     */
    private int getRealCategoryPosition(String name, int fallback) {
        // If several categories share a name, the first one wins. If the adapter position matches
        // no name, it is used as is.
        for (int i = 0; i < categoryModels.size(); i++) {
            if (name.equalsIgnoreCase(categoryModels.get(i).getName())) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * Returns the first category whose unsorted query with an empty search has at least one
     * series. If categories 0 and 1 are empty and 2 has series, it returns 2. If none has any
     * series, or the list is empty, it returns 0.
     */
    private int getAvailableCategoryPosition() {
        for (int index = 0; index < categoryModels.size(); index++) {
            if (SeriesRepository.getInstance().getSeriesModels(categoryModels.get(index), "", is_m3u, 0).size() > 0) {
                return index;
            }
        }
        return 0;
    }

    private String getSeriesCategoryName(String categoryId) {
        // The category id is compared ignoring case against the shared filtered list. An id that
        // matches none gives the fixed "UnNamed Category" label.
        for (CategoryModel category : PurpleApp.series_categories_filter) {
            if (categoryId.equalsIgnoreCase(category.getId())) {
                return category.getName();
            }
        }
        return "UnNamed Category";
    }

}
