/*
 * Shows a full-screen dialog that lists the live, movie or series categories with checkboxes,
 * where a checked box means the category should be hidden. onCreateView reads the chosen type's
 * categories and stored hidden ids from PreferenceHelper. It builds parallel name, id and checked
 * arrays and hands them to the adapter, whose toggle callback edits hiddenIds by row position.
 * Nothing is saved until OK passes hiddenIds to the AppConfig filter and the preferences for the
 * same type. Cancel dismisses and discards every edit.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import actions.AppConfig;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.activities.XCSettingActivity;
import com.welvonor.vu.player.player.parent.adapter.HideCategoryRecyclerViewAdapter;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.CategoryModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public class HideCategoryDlgFragment extends DialogFragment implements View.OnClickListener {
    public HideCategoryRecyclerViewAdapter adapter;
    public TextView headerText;
    public RecyclerView recyclerView;
    public Button okButton;
    public Button cancelButton;
    public Button allButton;
    public Context hostContext;
    public HideCategoryListener listener;
    /**
     * Working set of ids to hide. It starts empty, is replaced by the stored list in onCreateView,
     * and is what OK persists.
     */
    public List<String> hiddenIds = new ArrayList<>();
    public PreferenceHelper preferenceHelper;
    public int type; //0 = Live, 1 = Movies, 2 = Series
    public List<CategoryModel> categories;
    /**
     * categoryNames, categoryIds and checkedStates are parallel arrays indexed by list position,
     * so the adapter's position maps straight to categoryIds[pos].
     */
    public String[] categoryNames;
    public String[] categoryIds;
    public WordModels words = new WordModels();
    public boolean[] checkedStates;

    //Views
    private void initViews(View view) {
        headerText = view.findViewById(ViewIds.txt_header);
        recyclerView = view.findViewById(ViewIds.recyclerGroups);
        okButton = view.findViewById(ViewIds.btn_ok);
        cancelButton = view.findViewById(ViewIds.btn_cancel);
        allButton = view.findViewById(ViewIds.btn_all);
        // The fragment itself handles all three buttons, and onClick tells them apart by view id.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
    }

    /**
     * Context and type are kept in fields and read in onCreateView. The type also goes into the
     * arguments, and the context falls back to the host's, so a recreated dialog has both.
     */
    public static HideCategoryDlgFragment newInstance(Context context, int type) {
        HideCategoryDlgFragment dialogFragment = new HideCategoryDlgFragment();
        dialogFragment.hostContext = context;
        dialogFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setListener(HideCategoryListener hideListener) {
        listener = hideListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        if (getArguments() != null) type = getArguments().getInt("type");
        // hostContext is set only by newInstance, so after the system recreates the dialog it
        // falls back to the context the fragment is attached to.
        if (hostContext == null) hostContext = requireContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_hide_categories, container, false);
        initViews(v);
        preferenceHelper = new PreferenceHelper(hostContext);
        words = AppHelper.getWordModels(hostContext);

        headerText.setText(words.getSelect_categories_you_want_to_hide());
        okButton.setText(words.getOk());
        allButton.setText(words.getSelect_all());
        cancelButton.setText(words.getCancel());

        // The type picks which pair of preference lists is read here, and the same type picks
        // which pair onClick writes.
        if (type == 0) {
            categories = preferenceHelper.getLiveCategories();
            hiddenIds = preferenceHelper.getHiddenLiveCategories();
        } else if (type == 1) {
            categories = preferenceHelper.getMovieCategories();
            hiddenIds = preferenceHelper.getHiddenMovieCategories();
        } else if (type == 2) {
            categories = preferenceHelper.getSeriesCategories();
            hiddenIds = preferenceHelper.getHiddenSeriesCategories();
        }
        //initialize categories and check states
        categoryNames = new String[categories.size()];
        categoryIds = new String[categories.size()];
        checkedStates = new boolean[categoryNames.length];
        for(int i = 0;i < categories.size(); i++) {
            CategoryModel category = categories.get(i);
            categoryNames[i] = category.getName();
            categoryIds[i] = category.getId();
            // A row starts checked when its id is already stored as hidden. With stored hidden ids
            // ["7"] and categories with ids "3" and "7", checkedStates is [false, true].
            checkedStates[i] = hiddenIds.contains(category.getId());
        }
        //set data to view list
        adapter = new HideCategoryRecyclerViewAdapter(getContext(), categoryNames,checkedStates, (pos, checked) -> {
            String id = categoryIds[pos];
            if (checked) {
                if (!hiddenIds.contains(id)) {
                    hiddenIds.add(id);
                }
            } else {
                if (hiddenIds.contains(id)) {
                    // removeAll with a one-element list drops every occurrence of the id, where
                    // remove(Object) would drop only the first.
                    hiddenIds.removeAll(Collections.singletonList(id));
                }
            }
            return Unit.INSTANCE;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ViewIds.btn_ok) {
            // Each type rebuilds its category filter (AppConfig) without the hidden ids and
            // stores those ids in the preference helper.
            if(type == 0) {
                AppConfig.filterLiveCategories(hiddenIds, hostContext);
                preferenceHelper.setHiddenLiveCategories(hiddenIds);
            } else if(type == 1) {
                AppConfig.filterMovieCategories(hiddenIds, hostContext);
                preferenceHelper.setHiddenMovieCategories(hiddenIds);
            } else if(type == 2) {
                AppConfig.filterSeriesCategories(hiddenIds, hostContext);
                preferenceHelper.setHiddenSeriesCategories(hiddenIds);
            }
            // Apply the new hidden categories on the settings screen
            XCSettingActivity.refreshCategories();
            // Dismissed only after the filter, preferences and settings refresh have all run for
            // the current hiddenIds.
            dismiss();
        } else if(id == ViewIds.btn_cancel) {
            // Cancel persists nothing, so checkbox edits made in this dialog are lost.
            dismiss();
        } else if(id == ViewIds.btn_all) {
            // Acts as a toggle. Unless every listed category is hidden, everything gets checked
            // (each id once); otherwise all are cleared. With 5 categories and 3 hidden, the first
            // press ticks all, and the next press clears them.
            if(!hiddenIds.containsAll(Arrays.asList(categoryIds))) {
                adapter.setAllChecked(true);
                // Removing before adding keeps each listed id exactly once and keeps ids hidden
                // outside this list. Stored ["3","9"] with listed ["1","3"] becomes ["9","1","3"].
                hiddenIds.removeAll(Arrays.asList(categoryIds));
                hiddenIds.addAll(Arrays.asList(categoryIds));
            } else {
                adapter.setAllChecked(false);
                // Replacing the list, rather than removing only the listed ids, also drops any
                // hidden id that is not among the current categories.
                hiddenIds = new ArrayList<>();
            }
        }
    }

    public interface HideCategoryListener {
    }
}
