/*
 * Shows the catch-up programme guide of one stream, split into one tab for each of up to three
 * days. onCreate binds the views, reads the stream id and calls loadEpgs, which requests the
 * listing from the server saved in preferences using the saved username and password. A non-empty
 * answer goes to showEpgs, which sorts the entries into today, yesterday and two-days-ago lists
 * and records a label for each day. setupTabs then builds one fragment for each day that has a
 * label, so it must run only after showEpgs has filled those lists and strings.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import retrofit2.Callback;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.fragment.XCCatchUpDetailFragment;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;
import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpgResponse;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Response;
import app.ui.widget.TabPagerAdapter;
import app.player.ActivityTheme;

public class XCCatchUpDetailActivity extends AppCompatActivity {
    public TabPagerAdapter pagerAdapter;
    public PreferenceHelper preferenceHelper;
    public ProgressBar progressBar;
    public TabLayout tabLayout;
    public TextView txtHeader;
    public TextView txtNoEpg;
    public ViewPager viewPager;
    public WordModels words;
    /**
     * Holds the last listing received; it is replaced by a new empty list whenever the request
     * fails or returns nothing.
     */
    public List<CatchUpEpg> epgList = new ArrayList();
    public List<CatchUpEpg> todayEpgs = new ArrayList();
    public List<CatchUpEpg> yesterdayEpgs = new ArrayList();
    public List<CatchUpEpg> twoDaysAgoEpgs = new ArrayList();
    public String todayDate = "";
    public String yesterdayDate = "";
    public String twoDaysAgoDate = "";
    /**
     * Taken from the "stream_id" intent extra, 0 when absent; it is sent to the server as a string
     * and handed to every day fragment.
     */
    public int streamId = 0;

    /**
     * A failed request, a null body or an empty listing all end the same way: the spinner is
     * hidden, the "no EPG" text is shown and epgList is emptied. An exception while building the
     * request takes that path too.
     */
    private void loadEpgs() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            // The request reads the server URL and credentials from preferences at call time.
            // enqueue runs it off the main thread, and on Android Retrofit delivers the callbacks
            // on the main thread, so they may touch views directly.
            ApiClient.getService(this.preferenceHelper.getServerUrl()).getXtreamEpgSimpleDataTable(this.preferenceHelper.getUsername(), this.preferenceHelper.getPassword(), String.valueOf(this.streamId)).enqueue(new Callback<CatchUpEpgResponse>() {
                @Override
                public void onFailure(Call<CatchUpEpgResponse> call, Throwable th) {
                    XCCatchUpDetailActivity.this.progressBar.setVisibility(View.GONE);
                    XCCatchUpDetailActivity.this.txtNoEpg.setVisibility(View.VISIBLE);
                    XCCatchUpDetailActivity.this.epgList = new ArrayList();
                }

                @Override
                public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
                    // The body is tested for null before its size is read, since Retrofit gives a
                    // null body for unsuccessful HTTP responses.
                    if (response.body() == null || response.body().getEpg_listings().size() == 0) {
                        XCCatchUpDetailActivity.this.epgList = new ArrayList();
                        XCCatchUpDetailActivity.this.progressBar.setVisibility(View.GONE);
                        XCCatchUpDetailActivity.this.txtNoEpg.setVisibility(View.VISIBLE);
                        return;
                    }
                    XCCatchUpDetailActivity.this.epgList = response.body().getEpg_listings();
                    XCCatchUpDetailActivity.this.showEpgs(XCCatchUpDetailActivity.this.epgList);
                }
            });
        } catch (Exception unused) {
            this.progressBar.setVisibility(View.GONE);
            this.txtNoEpg.setVisibility(View.VISIBLE);
            this.epgList = new ArrayList();
        }
    }

    private void setupTabs() {
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Tabs are added oldest first, so they read left to right in time order; a day with no
        // label gets no tab.
        if (this.twoDaysAgoDate != null && !this.twoDaysAgoDate.isEmpty()) {
            this.pagerAdapter.addFragment(XCCatchUpDetailFragment.newInstance(this, this.twoDaysAgoEpgs, this.streamId, this.words), this.twoDaysAgoDate);
        }
        if (this.yesterdayDate != null && !this.yesterdayDate.isEmpty()) {
            this.pagerAdapter.addFragment(XCCatchUpDetailFragment.newInstance(this, this.yesterdayEpgs, this.streamId, this.words), this.yesterdayDate);
        }
        if (this.todayDate != null && !this.todayDate.isEmpty()) {
            this.pagerAdapter.addFragment(XCCatchUpDetailFragment.newInstance(this, this.todayEpgs, this.streamId, this.words), this.todayDate);
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // With no labelled day no tab exists and the last-tab selection is skipped. With all three
        // days present the count is 3 and index 2, today's tab, is selected; with only yesterday
        // present that single tab is selected.
        if (this.tabLayout.getTabCount() > 0) {
            this.tabLayout.getTabAt(this.tabLayout.getTabCount() - 1).select();
        }
    }

    public void showEpgs(List<CatchUpEpg> list) {
        // The three lists are cleared first so a repeated call does not add entries twice.
        this.todayEpgs.clear();
        this.yesterdayEpgs.clear();
        this.twoDaysAgoEpgs.clear();
        for (CatchUpEpg catchUpEpg : list) {
            // The start timestamp is multiplied by 1000 to turn seconds into milliseconds, then
            // reduced to a day key that the three day tests below work on.
            long timestamp = ActivityTheme.toDayKey(catchUpEpg.getStart_timestamp() * 1000L);
            // The three tests are separate ifs, not else-ifs; entries that match none of the three
            // days are dropped, and each matching entry overwrites that day's label with its own
            // formatted date.
            if (ActivityTheme.isToday(timestamp)) {
                this.todayDate = ActivityTheme.formatDate(timestamp);
                this.todayEpgs.add(catchUpEpg);
            }
            if (ActivityTheme.isDayOffset(timestamp, -1)) {
                this.yesterdayDate = ActivityTheme.formatDate(timestamp);
                this.yesterdayEpgs.add(catchUpEpg);
            }
            if (ActivityTheme.isDayOffset(timestamp, -2)) {
                this.twoDaysAgoDate = ActivityTheme.formatDate(timestamp);
                this.twoDaysAgoEpgs.add(catchUpEpg);
            }
        }
        this.progressBar.setVisibility(View.GONE);
        setupTabs();
    }

    /**
     * words must already be loaded, since the header and the "no EPG" text are set from it here.
     */
    private void initView() {
        this.txtHeader = findViewById(ViewIds.txt_header);
        this.txtNoEpg = findViewById(ViewIds.txt_no_epg);
        this.tabLayout = findViewById(ViewIds.tab_layout);
        this.viewPager = findViewById(ViewIds.view_pager);
        this.progressBar = findViewById(ViewIds.progress_bar);
        this.txtHeader.setText(this.words.getCatch_up());
        this.txtNoEpg.setText(this.words.getNo_epg_avaliable());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_xccatch_up_detail);
        ActivityTheme.apply(this);
        this.preferenceHelper = new PreferenceHelper(this);
        this.words = AppHelper.getWordModels(this);
        initView();
        // The id is read after initView but before loadEpgs, which sends it with the request.
        this.streamId = getIntent().getIntExtra("stream_id", 0);
        loadEpgs();
        this.viewPager.requestFocus();
    }
}
