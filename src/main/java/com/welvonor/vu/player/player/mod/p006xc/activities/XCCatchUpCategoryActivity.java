/*
 * Lists the categories for which the repository returns at least one channel in a two-column grid,
 * then reuses the same grid for the channels of a chosen category and opens a detail screen when a
 * channel is picked. One search box filters categories or channels, depending on the
 * showingChannels flag. The category callback sets that flag and the Back key clears it. Positions
 * reported by the two adapter callbacks decide when D-pad Up moves focus into the search box. A
 * runnable that reposts itself refreshes the clock until onDestroy removes it.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.SeriesRepository;
import app.player.ActivityTheme;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveCategoryAdapter;
import com.welvonor.vu.player.player.mod.p006xc.adapter.RecyclerLiveChannelAdapter;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.EPGChannel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Catch-up category screen with categories, channels, search and a clock.
 */
public class XCCatchUpCategoryActivity extends AppCompatActivity {
    
    public LiveVerticalGridView categoryGrid;
    public PreferenceHelper prefs;
    public WordModels words;
    public List<CategoryModel> categories;
    /**
     * True when the stored login type is anything other than "xc", compared case-insensitively; it
     * is only passed on to the category adapter.
     */
    public boolean nonXcPlaylist = false;
    public boolean showingChannels = false;
    /**
     * Index into the full categories list, not the possibly filtered adapter list; filterChannels
     * and the Back handler both depend on this.
     */
    public int selectedCategory;
    public int selectedChannelPosition;
    /**
     * Last adapter position reported by the category callback, which may refer to a
     * search-filtered list; used only by the D-pad Up check.
     */
    public int categoryPosition = 0;
    
    // UI Components
    public TextView tvCategoryTitle;
    public TextView tvTime;
    public EditText etSearch;
    
    // Adapters
    public RecyclerLiveCategoryAdapter categoryAdapter;
    public RecyclerLiveChannelAdapter channelAdapter;
    
    // Time update handler
    public Handler handler = new Handler();
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Reschedules itself, so after the first post in initView the clock refreshes every 10
            // seconds until onDestroy removes it.
            handler.postDelayed(this, 10000L); // Update every 10 seconds
        }
    };
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xccatch_up_category);
        
        ActivityTheme.apply(this);
        
        // Initialize helpers
        prefs = new PreferenceHelper(this);
        ImageCacheHelper.applyBrandingToActivity(this);
        words = AppHelper.getWordModels(this);
        
        // Check if playlist is non-XC type
        nonXcPlaylist = !prefs.getLoginType().equalsIgnoreCase("xc");
        
        // Initialize views
        initView();
        
        // Load categories (only those with catchup streams)
        categories = loadCategories();
        
        // Setup adapters
        categoryAdapter = new RecyclerLiveCategoryAdapter(this, categories, true, nonXcPlaylist, true, -1, new Function3<CategoryModel, Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(CategoryModel category, Integer position, Boolean enter) {
                // Recorded on every selection, not only on Enter, so dispatchKeyEvent always sees
                // the current row.
                categoryPosition = position;
                if (enter) {
                    // Adapter positions shift while a search is active, so the name is mapped back
                    // to the full list. For example, searching "spo" may leave Sports at adapter
                    // position 0 while it sits at index 5 in categories, so selectedCategory
                    // becomes 5.
                    selectedCategory = getRealCategoryPosition(category.getName(), position);
                    showingChannels = true;
                    // The flag is set first so that this reset fires afterTextChanged into
                    // filterChannels with an empty query rather than into searchCategory.
                    etSearch.setText("");
                    tvCategoryTitle.setText(category.getName());

                    // Set category channels
                    channelAdapter.setChannels(SeriesRepository.getInstance().getChannels(category, ""), -1);
                    categoryGrid.setAdapter(channelAdapter);
                    categoryGrid.setSelectedPosition(0);
                }
                return Unit.INSTANCE;
            }
        });
        categoryGrid.setAdapter(categoryAdapter);

        channelAdapter = new RecyclerLiveChannelAdapter(this, new ArrayList<>(), -1, true, new Function4<EPGChannel, Integer, Boolean, Boolean, Unit>() {
            @Override
            public Unit invoke(EPGChannel channel, Integer position, Boolean enter, Boolean numberPressed) {
                selectedChannelPosition = position;
                if (enter) {
                    // Open the catch-up detail screen for this channel
                    Intent intent = new Intent(XCCatchUpCategoryActivity.this, XCCatchUpDetailActivity.class);
                    // Integer.parseInt throws NumberFormatException if the stream id is not a
                    // plain integer.
                    intent.putExtra("stream_id", Integer.parseInt(channel.getStream_id()));
                    startActivity(intent);
                }
                return Unit.INSTANCE;
            }
        });
        
        // Setup search functionality
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                if (showingChannels) {
                    filterChannels(s.toString().toLowerCase());
                } else {
                    searchCategory(s.toString().toLowerCase());
                }
            }
        });
        
        // The search box starts unfocusable so D-pad moves stay inside the grid; dispatchKeyEvent
        // makes it focusable on Up and unfocusable again on Down.
        etSearch.setFocusable(false);
        categoryGrid.requestFocus();
    }
    
    private List<CategoryModel> loadCategories() {
        List<CategoryModel> catchupCategories = new ArrayList<>();
        
        // Only include categories that have catchup streams
        for (CategoryModel category : prefs.getLiveCategories()) {
            // An empty query returns the unfiltered channel list, so this is the category's full
            // count; categories with zero are dropped.
            int catchupSize = SeriesRepository.getInstance().getChannels(category, "").size();
            if (catchupSize > 0) {
                // The copy carries only id, name and the channel count, not any other fields of
                // the stored category.
                CategoryModel catchupCat = new CategoryModel(category.getId(), category.getName());
                catchupCat.setCatch_size(catchupSize);
                catchupCategories.add(catchupCat);
            }
        }
        
        return catchupCategories;
    }
    
    /**
     * Helper method to find real category position in actual categories list
     */
    private int getRealCategoryPosition(String categoryName, int fallbackPosition) {
        // With duplicate names, the first case-insensitive match wins.
        for (int i = 0; i < categories.size(); i++) {
            if (categoryName.equalsIgnoreCase(categories.get(i).getName())) {
                return i;
            }
        }
        // Reached only when no name matches; the adapter position is then used as is.
        return fallbackPosition;
    }
    
    private void initView() {
        // Initialize TextViews
        tvCategoryTitle = findViewById(ViewIds.txt_category);
        tvTime = findViewById(ViewIds.txt_time);
        etSearch = findViewById(ViewIds.et_search);
        
        // Set hints
        etSearch.setHint(words.getSearch_by_title());
        
        // Setup UI
        categoryGrid = findViewById(ViewIds.recycler_category);

        // Configure grid
        if (AppHelper.isTvDevice(this)) {
            // 2-column grid that marks the selected item
            categoryGrid.setNumColumns(2);
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);

            // A one-element array lets the anonymous listener replace the remembered view.
            final View[] selectedView = {null};
            categoryGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent,
                                      RecyclerView.ViewHolder child, int position, int subPosition) {
                    if (child == null) return;
                    // Clears the previous highlight so only one item is marked selected at a time.
                    if (selectedView[0] != null) selectedView[0].setSelected(false);
                    selectedView[0] = child.itemView;
                    if (child.itemView != null) child.itemView.setSelected(true);
                }
            });
        } else {
            // Outside TV devices the plain GridLayoutManager gives the same two columns, without
            // the selection marking.
            categoryGrid.setLayoutManager(new GridLayoutManager(this, 2));
        }

        tvCategoryTitle.setText(words.getCatch_up());
        // Posts the first tick at once, and the runnable keeps it going from there.
        handler.post(timeRunnable);
    }
    

    

    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (categoryGrid.hasFocus()) {
                        // With two columns, positions 0 and 1 form the top row. Position 1 sends
                        // focus to the search box, while position 2 falls through to normal grid
                        // navigation.
                        if ((showingChannels && selectedChannelPosition < 2) || (!showingChannels && categoryPosition < 2)) {
                            etSearch.setFocusable(true);
                            etSearch.requestFocus();
                            return true;
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (etSearch.hasFocus()) {
                        // Made unfocusable again so that later grid navigation cannot land on it.
                        etSearch.setFocusable(false);
                        categoryGrid.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_BACK:
                    if (showingChannels) {
                        // Go back to categories
                        showingChannels = false;
                        // The flag is cleared first, so this reset calls searchCategory with an
                        // empty query, which restores the full category list before the adapter is
                        // swapped back.
                        etSearch.setText("");
                        tvCategoryTitle.setText(words.getCatch_up());
                        categoryGrid.setAdapter(categoryAdapter);
                        // Valid here because the search was just cleared, so adapter positions
                        // match indexes in categories again.
                        categoryGrid.setSelectedPosition(selectedCategory);
                        return true;
                    }
                    // Back from the category view closes the screen; the event is still passed on
                    // to super below.
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected void onDestroy() {
        // Stops the ten-second loop so the handler no longer posts updates to this activity once
        // it is destroyed.
        handler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    public void filterChannels(String query) {
        // Filter the channels of the opened category
        CategoryModel category = categories.get(selectedCategory);

        // The query arrives lowercased from the watcher; matching is left to the repository.
        channelAdapter.setChannels(SeriesRepository.getInstance().getChannels(category, query), -1);
        // Moves the selection back to the first result after every change to the filter.
        categoryGrid.setSelectedPosition(0);
    }
    
    public void searchCategory(String query) {
        List<CategoryModel> filteredCategories = new ArrayList<>();

        for (CategoryModel cat : categories) {
            // Both sides are lowercased, so matching ignores case; an empty query matches every
            // category.
            if (cat.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredCategories.add(cat);
            }
        }
        // From here on adapter positions refer to the filtered list, which is why the callback
        // maps names back through getRealCategoryPosition.
        categoryAdapter.setCategories(filteredCategories);
    }
    
    public void updateTime() {
        // A new formatter is built on each tick, so a changed time-format setting shows up on the
        // next refresh.
        SimpleDateFormat sdf = new SimpleDateFormat(AppHelper.getTimeFormat(this));
        tvTime.setText(sdf.format(new Date()));
    }
}
