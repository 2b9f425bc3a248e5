/*
 * Exercises each settings tile that stores a value, all after XCCatchUpTest.syncAsDemo has synced
 * a demo account. settings() must run first in most tests because it fills prefs and builds the
 * activity. open finds a tile by its key, clicks it through XCCatchUpTest.click and returns the
 * dialog under the given tag. click presses a view inside a dialog and pumps. Results are read
 * back from prefs or from screens built afterwards: home, the catch-up list, a lock dialog or the
 * MainActivity intent. englishAgain clears the word cache after every test, so a language chosen
 * in one test does not leak into the next.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.network.SeriesRepository;

import com.welvonor.vu.player.player.MainActivity;
import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.dialogfragment.ClearHistoryDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExternalPlayerDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.HideCategoryDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.LanguageDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.LockDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ParentControlDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.SelectColorDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.SubtitleSettingDlgFragment;
import com.welvonor.vu.player.player.parent.adapter.LiveSortDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings behind the licence, after a sync from the stand-in server: each tile that stores something. */
@RunWith(RobolectricTestRunner.class)
public class XCSettingActivityTest {
    /**
     * Set by settings() or directly in a test, and null before that.
     */
    private PreferenceHelper prefs;

    private XCSettingActivity settings() throws Exception {
        // The sync runs before the activity is built, so the settings screen sees the synced
        // categories and account.
        prefs = XCCatchUpTest.syncAsDemo();
        return Robolectric.buildActivity(XCSettingActivity.class).setup().get();
    }

    /** Clicks the tile with this key and returns the dialog it opened under tag. */
    private static DialogFragment open(XCSettingActivity activity, String key, String tag) {
        // Linear search by key. An unknown key walks past the end and List.get throws
        // IndexOutOfBoundsException.
        int i = 0;
        while (!activity.settingItems.get(i).getKey().equals(key)) i++;
        XCCatchUpTest.click(activity.recyclerView, i);
        // Returns null if the tile opened its dialog under a different tag.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        // requireView throws if the dialog has no view yet.
        dialog.requireView().findViewById(id).performClick();
        TestSupport.pump(100);
    }

    /** LockDlgFragment's check with the stored PIN, as the locked screens run it. */
    private String lock(XCSettingActivity activity, String pin) {
        // A one-element array, so the anonymous listener can write to it. The value stays none if
        // no callback fires.
        String[] result = {"none"};
        // Reads the PIN stored at this moment, so the check follows whatever the parental dialog
        // saved.
        LockDlgFragment lock = LockDlgFragment.newInstance(new PreferenceHelper(activity).getPinCode());
        lock.setLockListener(new LockDlgFragment.LockListener() {
            public void onCorrectPassword() { result[0] = "correct"; }
            public void onWrongPassword() { result[0] = "wrong"; }
            public void onEmpty() { result[0] = "empty"; }
        });
        lock.show(activity.getSupportFragmentManager(), "fragment_lock");
        TestSupport.pump(100);
        lock.passwordInput.setText(pin);
        lock.okButton.performClick();
        // Read right after the click, so the listener has to fire synchronously for a result other
        // than none.
        return result[0];
    }

    @After
    public void englishAgain() {
        // Runs after every test, whether it passes or fails.
        AppHelper.clearWordCache();
    }

    @Test
    public void newPinOpensALockedCategoryAndTheOldOneNoLonger() throws Exception {
        XCSettingActivity activity = settings();
        ParentControlDlgFragment dialog = (ParentControlDlgFragment) open(activity, "parental_control", "fragment_parent");
        // 1111 is not the stored PIN, so the first OK must leave 0000 in place.
        dialog.oldPinInput.setText("1111");
        dialog.newPinInput.setText("4321");
        click(dialog, ViewIds.btn_ok);
        assertEquals("0000", prefs.getPinCode());
        // The same dialog stays open and is retried with the right old PIN.
        dialog.oldPinInput.setText("0000");
        click(dialog, ViewIds.btn_ok);
        assertEquals("4321", prefs.getPinCode());
        // After the change the old PIN is refused and the new one accepted.
        assertEquals("wrong", lock(activity, "0000"));
        assertEquals("correct", lock(activity, "4321"));
    }

    @Test
    public void aHiddenLiveCategoryLeavesTheLiveFilter() throws Exception {
        XCSettingActivity activity = settings();
        HideCategoryDlgFragment dialog = (HideCategoryDlgFragment) open(activity, "hide_live_category", "fragment_hide_category");
        // The row index is found by name, so the test does not depend on category order.
        XCCatchUpTest.click(dialog.recyclerView, Arrays.asList(dialog.categoryNames).indexOf("Sports"));
        click(dialog, ViewIds.btn_ok);
        // The stored list holds category ids, and Sports is stored as id 2.
        assertEquals(Arrays.asList("2"), prefs.getHiddenLiveCategories());
        List<String> ids = new ArrayList<>();
        // The static PurpleApp.live_categories_filter already reflects the hidden id right after
        // OK.
        for (CategoryModel category : PurpleApp.live_categories_filter) ids.add(category.getId());
        assertFalse(ids.contains("2"));
        assertTrue(ids.contains("1"));
    }

    @Test
    public void theLanguageChangesTheHomeWords() throws Exception {
        XCSettingActivity activity = settings();
        LanguageDlgFragment dialog = (LanguageDlgFragment) open(activity, "change_language", "fragment_language");
        // Row 1 is the language stored as code pt.
        XCCatchUpTest.click(dialog.recyclerView, 1);
        click(dialog, ViewIds.btn_ok);
        assertEquals("pt", prefs.getLanguageCode());
        // The title changes in place, without rebuilding the settings activity.
        assertEquals("Configurações", activity.settingsTitle.getText().toString());
        // A home built afterwards reads the same stored language.
        XCHomeActivity home = Robolectric.buildActivity(XCHomeActivity.class).setup().get();
        assertEquals("TV ao vivo", home.homeMenuList.get(0).getTitle());
    }

    @Test
    public void theExternalPlayerAndTheAutomaticUpdateAreStored() throws Exception {
        XCSettingActivity activity = settings();
        ExternalPlayerDlgFragment dialog = (ExternalPlayerDlgFragment) open(activity, "external_player", "fragment_external_player");
        // Row 2 is stored as 2, so the row index is the stored value.
        XCCatchUpTest.click(dialog.recyclerView, 2);
        click(dialog, ViewIds.btn_ok);
        assertEquals(2, prefs.getExternalPlayer());
        // The automatic tile reuses ExternalPlayerDlgFragment under its own tag.
        dialog = (ExternalPlayerDlgFragment) open(activity, "automatic", "fragment_automation");
        XCCatchUpTest.click(dialog.recyclerView, 1);
        click(dialog, ViewIds.btn_ok);
        // The cache window the sync reads: 1, every day.
        assertEquals(1, prefs.getAutoUpdate());
    }

    @Test
    public void theTimeFormatChangesTheClock() throws Exception {
        XCSettingActivity activity = settings();
        LiveSortDlgFragment dialog = (LiveSortDlgFragment) open(activity, "time_format", "fragment_live_sort");
        // The header text comes from the activity's current words.
        assertEquals(activity.words.getTime_format(), dialog.headerText.getText().toString());
        // Row 0 stores 0, which the clock below shows with AM or PM.
        XCCatchUpTest.click(dialog.recyclerView, 0);
        click(dialog, ViewIds.btn_ok);
        assertEquals(0, prefs.getTimeFormat());
        XCCatchUpCategoryActivity catchUp = Robolectric.buildActivity(XCCatchUpCategoryActivity.class).setup().get();
        // The message comes first, so a failed match prints the actual clock text.
        assertTrue(catchUp.tvTime.getText().toString(), catchUp.tvTime.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void aSubtitleColourIsStoredAndShown() throws Exception {
        XCSettingActivity activity = settings();
        SubtitleSettingDlgFragment dialog = (SubtitleSettingDlgFragment) open(activity, "subtitle_setting", "fragment_subtitle_setting");
        click(dialog, ViewIds.ly_text_color);
        SelectColorDlgFragment colors = (SelectColorDlgFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_subtitle_color");
        // Colour index 1 is stored at once, before any OK.
        XCCatchUpTest.click(colors.colorGrid, 1);
        assertEquals("#FFFFEB3B", prefs.getSubtitleColor());
        // The picker's preview shows the same colour as the stored value.
        assertEquals(Color.parseColor("#FFFFEB3B"), colors.previewView.getCurrentTextColor());
        // Back is sent to the picker's own Dialog, which closes it. The subtitle dialog's swatch
        // then shows the chosen colour.
        colors.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Color.parseColor("#FFFFEB3B"), ((ColorDrawable) dialog.imageSubtitleColor.getBackground()).getColor());
    }

    @Test
    public void clearingHistoryRemovesTheTickedMovies() throws Exception {
        ResumeModel fast = new ResumeModel();
        fast.setName("Fast Lane");
        ResumeModel deep = new ResumeModel();
        deep.setName("Deep Ocean");
        // Two resume movies are stored before settings() runs, so the clear dialog lists both.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveResumeMovies(Arrays.asList(fast, deep));
        XCSettingActivity activity = settings();
        ClearHistoryDlgFragment dialog = (ClearHistoryDlgFragment) open(activity, "clear_movie", "fragment_clear_history");
        // The row is found by name, so only Fast Lane is ticked.
        XCCatchUpTest.click(dialog.recyclerView, Arrays.asList(dialog.itemNames).indexOf("Fast Lane"));
        click(dialog, ViewIds.btn_ok);
        List<String> left = new ArrayList<>();
        // Read back through SeriesRepository rather than through prefs.
        for (ResumeModel model : SeriesRepository.getInstance().getResumeMovies()) left.add(model.getName());
        assertEquals(Arrays.asList("Deep Ocean"), left);

        // "Select all" ticks every row, so OK then clears them all.
        dialog = (ClearHistoryDlgFragment) open(activity, "clear_movie", "fragment_clear_history");
        click(dialog, ViewIds.btn_all);
        // checkedItems holds one tick per row, and select all sets them.
        assertTrue(dialog.checkedItems[0]);
        click(dialog, ViewIds.btn_ok);
        assertTrue(SeriesRepository.getInstance().getResumeMovies().isEmpty());
    }

    @Test
    public void clearDataEmptiesThePreferencesAndRestartsAtTheStart() throws Exception {
        XCSettingActivity activity = settings();
        DialogFragment dialog = open(activity, "change_playlist", "fragment_clear_all");
        dialog.getDialog().findViewById(ViewIds.btn_ok).performClick();
        // Waits up to 15000 ms for the restart after the data is cleared.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // The intent carries FLAG_ACTIVITY_CLEAR_TASK, so the restart does not stack on the old
        // screens.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Cleared values read back as empty strings, and the language as en.
        assertEquals("", prefs.getServerUrl());
        assertEquals("", prefs.getUsername());
        assertEquals("en", prefs.getLanguageCode());
        assertTrue(prefs.getLiveCategories().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectAllTicksEveryCategoryAndKeepsEachIdOnce() throws Exception {
        XCSettingActivity activity = settings();
        // Id 2 is already hidden, so select all must not store it a second time.
        prefs.setHiddenLiveCategories(Arrays.asList("2"));
        HideCategoryDlgFragment dialog = (HideCategoryDlgFragment) open(activity, "hide_live_category", "fragment_hide_category");
        click(dialog, ViewIds.btn_all);
        click(dialog, ViewIds.btn_ok);
        List<String> hidden = new ArrayList<>(prefs.getHiddenLiveCategories());
        List<String> all = new ArrayList<>(Arrays.asList(dialog.categoryIds));
        Collections.sort(hidden);
        Collections.sort(all);
        // Both lists are sorted because order is free. Equality then means every id appears
        // exactly once.
        assertEquals(all, hidden);

        // Ids of categories the server no longer lists do not count as ticked boxes.
        List<String> stored = new ArrayList<>(Arrays.asList("2"));
        while (stored.size() < all.size()) stored.add("gone" + stored.size());
        // Padded to the full count with ids the server does not list, so only id 2 matches a
        // current category.
        prefs.setHiddenLiveCategories(stored);
        dialog = (HideCategoryDlgFragment) open(activity, "hide_live_category", "fragment_hide_category");
        click(dialog, ViewIds.btn_all);
        // Even so, select all ticks every row.
        for (boolean checked : dialog.checkedStates) assertTrue(checked);
    }

    @Test
    public void dialogsOpenWhileTheScreenIsRecreatedShowTheirContentOrClose() throws Exception {
        prefs = XCCatchUpTest.syncAsDemo();
        // The controller is kept so recreate can rebuild the same activity.
        ActivityController<XCSettingActivity> controller = Robolectric.buildActivity(XCSettingActivity.class).setup();
        open(controller.get(), "hide_vod_category", "fragment_hide_category");
        // recreate destroys and rebuilds the activity, and the fragment manager restores the open
        // dialog under its tag.
        controller.recreate();
        TestSupport.pump(100);
        HideCategoryDlgFragment hide = (HideCategoryDlgFragment) controller.get().getSupportFragmentManager().findFragmentByTag("fragment_hide_category");
        List<String> movies = new ArrayList<>();
        for (CategoryModel category : prefs.getMovieCategories()) movies.add(category.getName());
        // The restored dialog lists the movie category names from prefs, in the same order.
        assertEquals(movies, Arrays.asList(hide.categoryNames));
        assertTrue(hide.getDialog().isShowing());
        click(hide, ViewIds.btn_cancel);

        // The colour picker's listener went with the old screen: the picker closes, the subtitle settings stay.
        SubtitleSettingDlgFragment subtitle = (SubtitleSettingDlgFragment) open(controller.get(), "subtitle_setting", "fragment_subtitle_setting");
        // Opens the background colour picker over the subtitle dialog.
        click(subtitle, ViewIds.ly_bg_color);
        controller.recreate();
        TestSupport.pump(100);
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // After the rebuild the picker is gone, but the subtitle dialog is still showing.
        assertNull(fm.findFragmentByTag("fragment_subtitle_color"));
        assertTrue(((DialogFragment) fm.findFragmentByTag("fragment_subtitle_setting")).getDialog().isShowing());
    }
}
