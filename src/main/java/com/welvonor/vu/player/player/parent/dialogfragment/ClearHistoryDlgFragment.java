/*
 * Lets the user tick resume-history entries to clear, for movies (type 1) or series (type 2), then
 * rewrites the history through SeriesRepository. onCreateView loads the entries from the
 * repository and builds two index-aligned arrays of names and ticks, which the adapter shows.
 * toggleItem keeps keptNames, the unticked names, in step with the ticks. On OK the kept entries
 * are saved to preferences, every unkept entry is reset in the repository, and the kept ones are
 * written back from the saved copy. Type 0 only gets a header: no list loads, and OK just closes.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import app.network.SeriesRepository;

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
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ResumeSeriesModel;
import com.welvonor.vu.player.player.parent.adapter.HideCategoryRecyclerViewAdapter;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * @noinspection ALL
 */
public class ClearHistoryDlgFragment extends DialogFragment implements View.OnClickListener {
    public RecyclerView recyclerView;

    /**
     * Holds 0, 1 or 2, which picks the header text and the list to load. Any other value leaves
     * the layout's header and an empty list.
     */
    public int historyType;
    public Button btnAll, btnCancel, btnOk;
    /**
     * Loaded in onCreateView. The delete and selected* methods walk these lists, so they define
     * which entries OK can touch.
     */
    public List<ResumeModel> resumeMovies = new ArrayList<>();
    public List<ResumeSeriesModel> resumeSeries = new ArrayList<>();
    // names that are not selected for clearing
    public List<String> keptNames = new ArrayList<>();
    public TextView txtHeader;
    public WordModels wordModels = new WordModels();

    public Context context;
    // Empty until a movie or series list fills them, so "select all" can read them for any type.
    public boolean[] checkedItems = new boolean[0];
    public String[] itemNames = new String[0];
    public HideCategoryRecyclerViewAdapter adapter;
    public PreferenceHelper preferenceHelper;


    public static ClearHistoryDlgFragment
    newInstance(Context context, int historyType) {
        ClearHistoryDlgFragment fragment = new ClearHistoryDlgFragment();
        fragment.context = context;
        fragment.historyType = historyType;
        // The type is kept in the arguments too, so a fragment the system recreates still has it.
        Bundle args = new Bundle();
        args.putInt("history_type", historyType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // The value from the arguments overrides the field, so a fresh fragment and a recreated
        // one end up with the same type.
        if (getArguments() != null) historyType = getArguments().getInt("history_type");
        if (context == null) context = requireContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_hide_categories, container, false);
        bindViews(view);

        preferenceHelper = new PreferenceHelper(context);
        wordModels = AppHelper.getWordModels(context);


        // Type 0 uses a fixed English header instead of a word model entry.
        if (historyType == 0)
            txtHeader.setText("Select channel names that you want to clear.");
        else if (historyType == 1)
            txtHeader.setText(wordModels.getClear_movie_header());
        else if (historyType == 2)
            txtHeader.setText(wordModels.getClear_series_header());


        btnOk.setText(wordModels.getOk());
        btnAll.setText(wordModels.getSelect_all());
        btnCancel.setText(wordModels.getCancel());

        if (historyType == 1) {
            resumeMovies = new ArrayList<>();
            // Every name starts out kept because nothing is ticked, so pressing OK without ticking
            // anything clears nothing.
            keptNames = new ArrayList<>();
            resumeMovies = SeriesRepository.getInstance().getResumeMovies();
            // A null from the repository becomes an empty list, which gives empty arrays and an
            // empty adapter.
            if (resumeMovies == null) {
                resumeMovies = new ArrayList<>();
            }
            itemNames = new String[resumeMovies.size()];
            checkedItems = new boolean[resumeMovies.size()];
            for (int i = 0; i < resumeMovies.size(); i++) {
                keptNames.add(resumeMovies.get(i).getName());
                itemNames[i] = resumeMovies.get(i).getName();
            }

        } else if (historyType == 2) {
            resumeSeries = new ArrayList<>();
            keptNames = new ArrayList<>();
            resumeSeries = SeriesRepository.getInstance().getResumeSeries();
            if (resumeSeries == null) {
                resumeSeries = new ArrayList<>();
            }
            itemNames = new String[resumeSeries.size()];
            checkedItems = new boolean[resumeSeries.size()];
            for (int i = 0; i < resumeSeries.size(); i++) {
                keptNames.add(resumeSeries.get(i).getName());
                itemNames[i] = resumeSeries.get(i).getName();
            }


        }
        // `itemNames` and `checkedItems` stay index-aligned with the loaded list. The adapter's
        // position in toggleItem indexes into them.
        adapter = new HideCategoryRecyclerViewAdapter(getContext(), itemNames, checkedItems, this::toggleItem);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        return view;
    }

    private void bindViews(View rootView) {
        txtHeader = rootView.findViewById(ViewIds.txt_header);
        recyclerView = rootView.findViewById(ViewIds.recyclerGroups);
        btnOk = rootView.findViewById(ViewIds.btn_ok);
        btnCancel = rootView.findViewById(ViewIds.btn_cancel);
        btnAll = rootView.findViewById(ViewIds.btn_all);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAll.setOnClickListener(this);
    }

    /**
     * Ticking a row drops every copy of its name from keptNames, and unticking adds the name back
     * once. Example: with kept [A, B], ticking B gives [A], and unticking B again gives [A, B].
     */
    private Unit toggleItem(Integer position, Boolean checked) {
        if (checked) {
            keptNames.removeAll(Collections.singletonList(itemNames[position]));
        } else {
            if (!keptNames.contains(itemNames[position])) {
                keptNames.add(itemNames[position]);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.btn_all) {
            // Decides by comparing counts, not contents. With fewer kept names than items (some
            // ticked), it unticks every row and keeps all; otherwise it ticks every row to clear.
            if (keptNames.size() < itemNames.length) {
                // Example: with 4 items and 1 ticked, kept is 3, which is less than 4, so this
                // branch runs and all 4 become kept.
                adapter.setAllChecked(false);
                keptNames.clear();
                keptNames.addAll(Arrays.asList(itemNames));
            } else {
                adapter.setAllChecked(true);
                keptNames.clear();
            }
        } else if (id == ViewIds.btn_cancel) {
            dismiss();
        } else if (id == ViewIds.btn_ok) {
            // The dialog is dismissed before the writes, and the steps below still run on the
            // fragment's fields.
            dismiss();
            if (historyType == 1) {
                // The order matters: the kept entries are saved to preferences first,
                // deleteSelectedMovies then resets only the unkept names, and restoreMovies writes
                // the saved copy back into the repository.
                preferenceHelper.saveResumeMovies(selectedMovieItems());
                deleteSelectedMovies();
                restoreMovies();

            } else if (historyType == 2) {
                preferenceHelper.saveResumeSeries(selectedSeriesItems());
                deleteSelectedSeries();
                restoreSeries();
            }

        }
    }

    /**
     * Resets each loaded movie whose name is not kept, by calling updateResumeMovie with false and
     * zeroed position values. Name matching here is case-sensitive.
     */
    private void deleteSelectedMovies() {
        for (ResumeModel resumeModel : resumeMovies) {
            if (!keptNames.contains(resumeModel.getName())) {
                SeriesRepository.getInstance().updateResumeMovie(resumeModel.getName(), resumeModel.getTmdb_id(), false, 0L, 0, null);
            }
        }
    }

    /**
     * Works as for movies: each unkept series is updated with false and season and episode 0.
     */
    private void deleteSelectedSeries() {
        for (ResumeSeriesModel resumeSeriesModel : resumeSeries) {
            if (!keptNames.contains(resumeSeriesModel.getName())) {
                SeriesRepository.getInstance().updateResumeSeries(resumeSeriesModel.getName(), false, 0, 0, null);
            }
        }
    }

    /**
     * Re-writes every movie from the preference copy with true, its saved last position and its
     * getPro value, so kept entries end with their stored state.
     */
    private void restoreMovies() {
        List<ResumeModel> restore = preferenceHelper.getResumeMovies();
        if (!restore.isEmpty()) {
            for (ResumeModel resumeModel : restore) {
                SeriesRepository.getInstance().updateResumeMovie(resumeModel.getName(), resumeModel.getTmdb_id(), true, resumeModel.getLast_position(), resumeModel.getPro(), null);
            }
        }
    }

    /**
     * Series counterpart: each saved series is re-written with true and its saved season and
     * episode positions. An empty list writes nothing.
     */
    private void restoreSeries() {
        List<ResumeSeriesModel> restore = preferenceHelper.getResumeSeries();
        for (ResumeSeriesModel resumeSeriesModel : restore) {

            SeriesRepository.getInstance().updateResumeSeries(resumeSeriesModel.getName(), true, resumeSeriesModel.getSeason_pos(), resumeSeriesModel.getEpisode_pos(), null);
        }
    }

    /**
     * Maps kept names to loaded movies, ignoring case and taking the first match for each name. A
     * kept name with no match adds nothing, and a name listed twice in keptNames adds its first
     * match twice.
     */
    private List<ResumeModel> selectedMovieItems() {
        List<ResumeModel> movies = new ArrayList<>();
        for (String name : keptNames) {
            for (ResumeModel movie : resumeMovies) {
                if (name.equalsIgnoreCase(movie.getName())) {
                    movies.add(movie);
                    break;
                }
            }
        }
        return movies;
    }

    /**
     * Series version of the same mapping, with the same first-match and ignore-case rules.
     */
    private List<ResumeSeriesModel> selectedSeriesItems() {
        List<ResumeSeriesModel> series = new ArrayList<>();
        for (String name : keptNames) {
            for (ResumeSeriesModel seriesModel : resumeSeries) {
                if (name.equalsIgnoreCase(seriesModel.getName())) {
                    series.add(seriesModel);
                    break;
                }
            }
        }
        return series;
    }

}
