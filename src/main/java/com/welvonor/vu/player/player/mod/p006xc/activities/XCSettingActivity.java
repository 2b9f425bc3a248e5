/*
 * Shows a settings grid of twelve menu items, four per row, and opens a dialog for whichever item
 * is activated. onCreate finds the views, builds the items from the localized word set and gives
 * them to SettingRecyclerAdapter with a CategoryItemListener, which calls back into
 * onSettingSelected. That method records the focused position, which dispatchKeyEvent reads to
 * steer D-pad focus between the grid and the back button. Dialog choices return through
 * SettingDialogListener and the static entry points, which store them via PreferenceHelper.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import actions.AppConfig;
import actions.MenuItem;
import actions.ResponseCallback;

import app.network.SeriesRepository;
import app.player.ActivityTheme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeSeriesModel;
import com.welvonor.vu.player.player.parent.ClearFragment;
import com.welvonor.vu.player.player.parent.adapter.LiveSortDlgFragment;
import com.welvonor.vu.player.player.parent.adapter.SettingRecyclerAdapter;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.dialogfragment.ClearHistoryDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExternalPlayerDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.HideCategoryDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.LanguageDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ParentControlDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.SubtitleSettingDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.UpdateDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.LanguageLoader;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.LanguageModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import pl.droidsonroids.gif.GifImageView;

public class XCSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once in onCreate; the language dialog pushes rebuilt items into it only when it is
     * not null.
     */
    public SettingRecyclerAdapter adapter;
    public AppInfoModel appInfo;
    public TextView settingsTitle;
    public TextView macAddressText;
    /**
     * Parsed from PurpleApp.version_name in onCreate and compared with latestVersion there and in
     * checkForUpdate.
     */
    public double currentVersion;
    public LiveVerticalGridView recyclerView;
    public ImageButton backButton;
    /**
     * Set to 1.0 in onCreate; when it exceeds currentVersion the adapter gets 14 instead of -1 and
     * checkForUpdate offers an update.
     */
    public double latestVersion;
    /**
     * Their order fixes each key's grid position, which the row and column checks in
     * dispatchKeyEvent depend on.
     */
    public List<MenuItem> settingItems;
    /**
     * Placeholder until onCreate loads the localized set; replaced again after a language change.
     */
    public WordModels words = new WordModels();
    /**
     * Grid index last reported through onSettingSelected, whether or not the item was activated;
     * read by dispatchKeyEvent.
     */
    public int selectedPosition = 0;
    public PreferenceHelper preferenceHelper;
    /**
     * While visible, both the Back key and the back button refuse to leave the screen.
     */
    public GifImageView progressBar;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the last dialog created by checkForUpdate; each new one replaces it.
     */
    public UpdateDlgFragment updateDialog;
    public HideCategoryDlgFragment hideCategoryDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_xcsetting);
        ActivityTheme.apply(this);
        preferenceHelper = new PreferenceHelper(this);
        ImageCacheHelper.applyBrandingToActivity(this);
        appInfo = preferenceHelper.getAppInfo();
        words = AppHelper.getWordModels(this);
        // initView must run first: the next line writes macAddressText, and buildSettingItems
        // writes settingsTitle, both found there.
        initView();
        macAddressText.setText(this.words.getMac_address() + ": " + preferenceHelper.getMacAddress());
        settingItems = buildSettingItems(words);
        PurpleApp.instance.versionCheck();
        PurpleApp.instance.loadVersion();
        // version_name must be a plain decimal: "2.1" gives 2.1, while a three-part name such as
        // "2.1.0" makes parseDouble throw NumberFormatException and stops onCreate.
        currentVersion = Double.parseDouble(PurpleApp.version_name);
        latestVersion = 1.0d;
        // The third argument is 14 only when latestVersion exceeds currentVersion: a current
        // version of 0.9 gives 1.0 > 0.9 and so 14, while 1.0 or higher gives -1.
        // CategoryItemListener kind 1 routes item callbacks to callOnSettingSelected.
        this.adapter = new SettingRecyclerAdapter(this, this.settingItems, this.latestVersion > this.currentVersion ? 14 : -1, new CategoryItemListener(this, 1));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setSelectedPosition(0);
        // Starts unfocusable so D-pad moves stay in the grid; dispatchKeyEvent makes it focusable
        // only on DPAD_UP from the top row and unfocusable again on DPAD_DOWN.
        this.backButton.setFocusable(false);
        try {
            this.dateFormat.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception ignored) {
        }
    }

    /**
     * Also sets the screen title from the same word set, so a call after a language change
     * retitles the screen. Each third MenuItem argument is the key onSettingSelected switches on.
     * With four columns, items 0 to 3 form the top row, and items 0, 4 and 8 (parental control,
     * hide VOD category, external player) form the left column.
     */
    private List<MenuItem> buildSettingItems(WordModels words) {
        this.settingsTitle.setText(words.getSettings());
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(words.getParent_control(), DrawableResources.image_lock, "parental_control"));
        items.add(new MenuItem(words.getChange_playlist(), DrawableResources.image_playlist, "change_playlist"));
        items.add(new MenuItem(words.getChange_language(), DrawableResources.image_languange, "change_language"));
        items.add(new MenuItem(words.getHide_live_category(), DrawableResources.image_hiding, "hide_live_category"));
        items.add(new MenuItem(words.getHide_vod_category(), DrawableResources.image_hiding, "hide_vod_category"));
        items.add(new MenuItem(words.getHide_series_category(), DrawableResources.image_hiding, "hide_series_category"));
        items.add(new MenuItem(words.getClear_history_movies(), DrawableResources.image_delete, "clear_movie"));
        items.add(new MenuItem(words.getClear_history_series(), DrawableResources.image_delete, "clear_series"));
        items.add(new MenuItem(words.getExternal_player(), DrawableResources.image_external_player, "external_player"));
        items.add(new MenuItem(words.getAutomatic(), DrawableResources.image_auto, "automatic"));
        items.add(new MenuItem(words.getTime_format(), DrawableResources.image_timmer, "time_format"));
        items.add(new MenuItem(words.getSubtitle_settings(), DrawableResources.image_subtitle, "subtitle_setting"));
        return items;
    }

    /**
     * When activated is false only the position is recorded, so key handling knows where focus is;
     * a dialog opens only on activation. It always returns null, which CategoryItemListener.invoke
     * passes back as its result, and a key matching no case does nothing.
     */
    private Unit onSettingSelected(MenuItem item, Integer position, Boolean activated) {
        this.selectedPosition = position;
        if (!activated) {
            return null;
        }
        String key = item.getKey();
        // A null key fails here with NullPointerException before reaching the switch.
        Objects.requireNonNull(key);
        switch (key) {
            case "clear_movie":
                List<ResumeModel> resumes = SeriesRepository.getInstance().getResumeMovies();
                // A null or empty resume list shows a toast instead, so the clear dialog opens
                // only when there is history; type 1 marks movies and type 2 series.
                if (resumes == null || resumes.isEmpty()) {
                    Toast.makeText(this, words.getNo_recently_movies(), Toast.LENGTH_SHORT).show();
                    return null;
                }
                showClearHistoryDialog(1);
                return null;
            case "clear_series":
                List<ResumeSeriesModel> seriesList = SeriesRepository.getInstance().getResumeSeries();
                if (seriesList == null || seriesList.isEmpty()) {
                    Toast.makeText(this, words.getNo_recently_series(), Toast.LENGTH_SHORT).show();
                    return null;
                }
                showClearHistoryDialog(2);
                return null;
            case "time_format":
                showTimeFormatDialog();
                return null;
            case "update":
                checkForUpdate();
                return null;
            case "subtitle_setting":
                showSubtitleSetting();
                return null;
            case "parental_control":
                showParentControl();
                return null;
            case "change_playlist":
                showClearFragment();
                return null;
            // The hide dialog type is 2 for series, 1 for VOD and 0 for live categories.
            case "hide_series_category":
                showHideCategoryDialog(2);
                return null;
            case "hide_vod_category":
                showHideCategoryDialog(1);
                return null;
            case "hide_live_category":
                showHideCategoryDialog(0);
                return null;
            case "external_player":
                showExternalPlayerDialog();
                return null;
            case "automatic":
                showAutomaticDialog();
                return null;
            case "change_language":
                showLanguageDialog();
                return null;
            default:
                return null;
        }
    }

    /**
     * Repeats the two PurpleApp version calls but compares the fields set in onCreate, which it
     * does not reassign. An available update gets update and skip labels with isUpdateAvailable
     * true; otherwise the dialog reports the app as up to date with OK and cancel. If a fragment
     * tagged fragment_update is already present, the method returns without showing a second
     * dialog.
     */
    private void checkForUpdate() {
        String title;
        String message;
        String negative;
        boolean isUpdateAvailable;
        PurpleApp.instance.versionCheck();
        PurpleApp.instance.loadVersion();
        if (this.latestVersion > this.currentVersion) {
            title = words.getNew_software_update_available();
            message = words.getUpdate_now();
            negative = words.getSkip();
            isUpdateAvailable = true;
        } else {
            title = words.getApp_is_up_to_date();
            message = words.getOk();
            negative = words.getCancel();
            isUpdateAvailable = false;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("fragment_update");
        if (existing != null) {
            ft.remove(existing);
            return;
        }
        this.updateDialog = UpdateDlgFragment.newInstance(this, title, message, negative, isUpdateAvailable);
        // SettingDialogListener kind 1 receives this dialog's response.
        this.updateDialog.setCallback(new SettingDialogListener(this, 1));
        this.updateDialog.show(fm, "fragment_update");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key is handled once per press and not again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Leaving is blocked while the progress bar is visible.
                case KeyEvent.KEYCODE_BACK:
                    if (this.progressBar.getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, words.getPlaylist_is_loading(), Toast.LENGTH_SHORT).show();
                        // Consumed, so the key's release does not finish the screen after all.
                        return true;
                    } else {
                        // The caller receives RESULT_OK with extra type "setting", as from the
                        // back button in onClick; the press still goes on to
                        // super.dispatchKeyEvent after finish().
                        Intent intent = new Intent();
                        intent.putExtra("type", "setting");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                // DPAD_UP from the top row (positions 0-3) moves focus to the back button. Every
                // other position falls through to default handling.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.selectedPosition < 4) {
                        this.backButton.setFocusable(true);
                        this.backButton.requestFocus();
                        return true;
                    }
                    break;
                // Counterpart of DPAD_UP: the back button becomes unfocusable again so later moves
                // cannot land on it, and focus returns to the grid.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.backButton.hasFocus()) {
                        this.backButton.setFocusable(false);
                        this.recyclerView.requestFocus();
                        return true;
                    }
                    break;
                // Consumes LEFT in the left column, where selectedPosition % 4 is 0 (positions 0,
                // 4 and 8), so focus cannot leave the grid sideways; at position 5, 5 % 4 is 1 and
                // the key moves normally.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (this.recyclerView.hasFocus() && this.selectedPosition % 4 == 0) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT is swallowed while the back button has focus, so it keeps focus until
                    // DPAD_DOWN.
                    if (this.backButton.hasFocus()) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A new dialog is shown only when no fragment tagged fragment_parent exists, so a second
     * activation does not stack another one; the other dialog methods below follow the same tag
     * check.
     */
    private void showParentControl() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("fragment_parent");
        if (existing != null) {
            ft.remove(existing);
        } else {
            new ParentControlDlgFragment().show(fm, "fragment_parent");
        }
    }

    /**
     * Unlike the other dialogs, an existing fragment with this tag does not prevent a new one.
     * After that fragment is handled, a fresh ClearFragment is always shown under the same tag.
     */
    private void showClearFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("fragment_clear_all");
        if (existing != null) {
            ft.remove(existing);
            fm.executePendingTransactions();
        }
        ClearFragment.newInstance().show(fm, "fragment_clear_all");
    }

    private void showSubtitleSetting() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Uses the same tag check as showParentControl, except that this branch returns early
        // instead of using else.
        Fragment existing = fm.findFragmentByTag("fragment_subtitle_setting");
        if (existing != null) {
            ft.remove(existing);
            return;
        }
        SubtitleSettingDlgFragment dialog = SubtitleSettingDlgFragment.newInstance(this);
        dialog.show(fm, "fragment_subtitle_setting");
    }

    /**
     * The stored language index is preselected in the dialog, and the chosen index is looked up in
     * the same loaded list.
     */
    private void showLanguageDialog() {
        int selectedIndex = AppHelper.getLanguageIndex(this);
        List<LanguageModel> languages = LanguageLoader.loadLanguages(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("fragment_language");
        if (existing != null) {
            ft.remove(existing);
        } else {
            LanguageDlgFragment.newInstance(this, languages, selectedIndex, new LanguageDlgFragment.LanguageSelectListener() {
                @Override
                public void onLanguageSelected(int selected) {
                    // selected indexes the same languages list the dialog was given, so it must
                    // lie in 0 to size-1 or get throws IndexOutOfBoundsException.
                    String code = languages.get(selected).getCode();
                    XCSettingActivity.this.preferenceHelper.setLanguageCode(code);
                    // Cleared before getWordModels so the next call loads words for the new code
                    // instead of returning the old set.
                    AppHelper.clearWordCache();
                    WordModels newWords = AppHelper.getWordModels(XCSettingActivity.this);
                    XCSettingActivity.this.words = newWords;
                    // Rebuilding also resets the title through buildSettingItems; the adapter, if
                    // present, then shows the translated items.
                    XCSettingActivity.this.settingItems = XCSettingActivity.this.buildSettingItems(newWords);
                    if (XCSettingActivity.this.adapter != null) {
                        XCSettingActivity.this.adapter.setItems(XCSettingActivity.this.settingItems);
                    }
                }
            }).show(fm, "fragment_language");
        }
    }

    /**
     * Offers three auto-update choices, indexes 0 to 2 in the order added, with the stored index
     * preselected; SettingDialogListener kind 3 receives the choice. It reuses
     * ExternalPlayerDlgFragment with the automatic title, under a tag of its own so it does not
     * block the external player dialog.
     */
    private void showAutomaticDialog() {
        int selectedIndex = this.preferenceHelper.getAutoUpdate();
        ArrayList<String> options = new ArrayList<>();
        options.add(this.words.getAuto_update_everytime());
        options.add(this.words.getAuto_update_everyday());
        options.add(this.words.getAuto_update_2day());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("fragment_automation");
        if (fragment != null) {
            ft.remove(fragment);
        } else {
            ExternalPlayerDlgFragment.newInstance(this, options, this.words.getAutomatic(), selectedIndex, new SettingDialogListener(this, 3)).show(fm, "fragment_automation");
        }
    }

    /**
     * Persists the index from showExternalPlayerDialog, reached through callSaveExternalPlayer: 0
     * is the default player, 1 and 2 the two named players in the order added.
     */
    private void saveExternalPlayer(int selectedIndex) {
        this.preferenceHelper.setExternalPlayer(selectedIndex);
    }

    /**
     * type passes through unchanged (0 live, 1 VOD, 2 series). All three share the tag
     * fragment_hide_category, so while one hide dialog is present, none of the others opens.
     */
    private void showHideCategoryDialog(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("fragment_hide_category");
        if (existing != null) {
            ft.remove(existing);
        } else {
            this.hideCategoryDialog = HideCategoryDlgFragment.newInstance(this, type);
            this.hideCategoryDialog.setListener(new ResponseCallback(10));
            this.hideCategoryDialog.show(fm, "fragment_hide_category");
        }
    }

    /**
     * Persists the auto-update index 0 to 2 chosen in showAutomaticDialog, reached through
     * callSaveAutoUpdate.
     */
    private void saveAutoUpdate(int selectedIndex) {
        this.preferenceHelper.setAutoUpdate(selectedIndex);
    }

    /**
     * Index 0 is the 12-hour format and 1 the 24-hour format, in the order added; the stored index
     * is preselected and SettingDialogListener kind 2 receives the choice. The dialog reuses
     * LiveSortDlgFragment under the tag fragment_live_sort.
     */
    private void showTimeFormatDialog() {
        int selectedIndex = this.preferenceHelper.getTimeFormat();
        ArrayList<String> options = new ArrayList<>();
        options.add(this.words.get_12_hour_format());
        options.add(this.words.get_24_hour_format());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("fragment_live_sort");
        if (fragment != null) {
            ft.remove(fragment);
        } else {
            LiveSortDlgFragment.newInstance(this, options, selectedIndex, new SettingDialogListener(this, 2)).show(fm, "fragment_live_sort");
        }
    }

    /**
     * type 1 is the movie history and 2 the series history, as chosen by onSettingSelected after
     * it has checked that the list is not empty.
     */
    private void showClearHistoryDialog(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("fragment_clear_history");
        if (existing != null) {
            ft.remove(existing);
        } else {
            ClearHistoryDlgFragment.newInstance(this, type).show(fm, "fragment_clear_history");
        }
    }

    /**
     * Persists 0 for 12-hour or 1 for 24-hour, reached through callSaveTimeFormat.
     */
    private void saveTimeFormat(int selectedIndex) {
        this.preferenceHelper.setTimeFormat(selectedIndex);
    }

    /**
     * The stored index is preselected; the default option comes first, then the two named players,
     * so indexes run 0 to 2 and SettingDialogListener kind 0 receives the choice.
     */
    private void showExternalPlayerDialog() {
        int selectedIndex = this.preferenceHelper.getExternalPlayer();
        ArrayList<String> options = new ArrayList<>();
        options.add(this.words.getString_default());
        options.add(this.words.getVlc_player());
        options.add(this.words.getMx_player());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("fragment_external_player");
        if (fragment != null) {
            ft.remove(fragment);
        } else {
            ExternalPlayerDlgFragment.newInstance(this, options, this.words.getExternal_player(), selectedIndex, new SettingDialogListener(this, 0)).show(fm, "fragment_external_player");
        }
    }

    private static void doNothing() {
    }

    /** Rebuilds the three category filters the other screens read from the stored hidden ids. */
    public static void refreshCategories() {
        // Built from PurpleApp.instance, so it needs no XCSettingActivity but does need the
        // application instance to be set.
        PreferenceHelper prefs = new PreferenceHelper(PurpleApp.instance);
        AppConfig.filterLiveCategories(prefs.getHiddenLiveCategories(), PurpleApp.instance);
        AppConfig.filterMovieCategories(prefs.getHiddenMovieCategories(), PurpleApp.instance);
        AppConfig.filterSeriesCategories(prefs.getHiddenSeriesCategories(), PurpleApp.instance);
    }

    // Static entry points used by the listener classes of this package.
    public static void callSaveTimeFormat(XCSettingActivity activity, int selectedIndex) {
        activity.saveTimeFormat(selectedIndex);
    }

    public static void callSaveExternalPlayer(XCSettingActivity activity, int selectedIndex) {
        activity.saveExternalPlayer(selectedIndex);
    }

    public static Unit callOnSettingSelected(XCSettingActivity activity, MenuItem item, Integer position, Boolean activated) {
        // Lets CategoryItemListener reach the private onSettingSelected; its null result passes
        // straight back through invoke.
        return activity.onSettingSelected(item, position, activated);
    }

    public static void callSaveAutoUpdate(XCSettingActivity activity, int selectedIndex) {
        activity.saveAutoUpdate(selectedIndex);
    }

    public static void callDoNothing() {
        doNothing();
    }

    public static List callBuildSettingItems(XCSettingActivity activity, WordModels words) {
        return activity.buildSettingItems(words);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than btn_back are ignored; the back button then follows the
        // same loading check and result as the Back key.
        if (view.getId() != ViewIds.btn_back) {
            return;
        }
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "" + this.words.getPlaylist_is_loading(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "setting");
        setResult(RESULT_OK, intent);
        finish();
    }

    public void openAppStore() {
        String appPackageName = getPackageName();
        try {
            // Tries the market: URI first; if no installed app handles it, startActivity throws
            // ActivityNotFoundException and the same package id is opened as a web page instead.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Both branches use four columns, the row width that the position < 4 and position % 4 checks
     * in dispatchKeyEvent assume.
     */
    private void initView() {
        backButton = findViewById(ViewIds.btn_back);
        settingsTitle = findViewById(ViewIds.txt_setting);
        macAddressText = findViewById(ViewIds.txt_mac_address);
        progressBar = findViewById(ViewIds.progress_bar);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(ViewIds.recycler_setting);
        if (!AppHelper.isTvDevice(this)) {
            // Off TV the grid gets a plain GridLayoutManager and no selection listener, so item
            // selected state is not tracked there.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            return;
        }
        recyclerView.setNumColumns(4);
        recyclerView.setPreserveFocusAfterLayout(true);
        // One-element array so the anonymous listener can keep and replace the previously selected
        // item view, which a plain local could not because captured locals must be effectively
        // final.
        View[] focusedChild = {null};
        recyclerView.setOnChildViewHolderSelectedListener(new androidx.leanback.widget.OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
                // Clears the old view's selected state before marking the new one, so at most one
                // grid item shows as selected; on the first call there is no old view to clear.
                if (focusedChild[0] != null) {
                    focusedChild[0].setSelected(false);
                }
                focusedChild[0] = child.itemView;
                focusedChild[0].setSelected(true);
            }
        });
    }
}
