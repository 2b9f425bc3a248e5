/*
 * Lets the user pick a playlist portal from a three-column grid and shows the device key, the MAC
 * address, a QR code and the activation status. onCreate builds the portal list from a JSON intent
 * extra, falling back to the app info stored in preferences, restores the saved position, binds
 * the views and attaches an adapter whose callback tracks focus and handles clicks. A click goes
 * to loadPortal, which sets the login type and hands the URL to a BaseActivity method that matches
 * its kind. The doNextTask override handles the outcome: success saves the sync time and the
 * position and opens XCHomeActivity, failure shows a retry dialog. The Back key returns home or
 * asks whether to exit, and the header button opens LoginActivity with the portal list as JSON.
 */
package com.welvonor.vu.player.player.mod.p006xc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.adapter.PortalRecyclerAdapter;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.apps.LoginActivity;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.NoConnectionDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.view.LiveVerticalGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import pl.droidsonroids.gif.GifImageView;

import app.player.ActivityTheme;

public class XCChangePlaylistActivity extends BaseActivity implements View.OnClickListener {
    public PreferenceHelper preferenceHelper;
    public TextView deviceKeyLabel;
    /**
     * The parsed expiry date in milliseconds, or 0 when there is none or it cannot be parsed; with
     * 0 the remaining time is negative, so a non-permanent activation shows as expired.
     */
    public long expiredTimeMillis = 0L;
    public boolean fromHome = false;
    public TextView linkLabel;
    public TextView macAddressLabel;
    public TextView macTrialLabel;
    public GifImageView progressGif;
    public AppInfoModel appInfo;
    public WebView qrView;
    /**
     * Parses the expiry date with the device's default time zone, so the parsed instant is
     * midnight local time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public List<AppInfoModel.UrlModel> portals = new ArrayList();
    public WordModels words = new WordModels();
    /**
     * Position of the chosen portal, restored from and saved to preferences; the retry handler
     * sets it to -1 to mark that no portal is chosen.
     */
    public int selectedIndex = 0;
    public ExitDlgFragment exitDialog;
    public NoConnectionDlgFragment noConnectionDialog;
    /**
     * Position of the grid item that has focus, updated by the adapter callback and read by the
     * D-pad right check.
     */
    public int focusedIndex = 0;
    public LiveVerticalGridView playlistGrid;
    public TextView txtMacAddress;
    public TextView trialLabel;
    public TextView scanCodeLabel;
    public TextView uploadLabel;
    public TextView txtAdd;
    public TextView txtDescription;
    public TextView txtDeviceKey;
    public TextView txtVersion;
    public TextView notiTitleView;
    public TextView notiContentView;

    private void showExitDlgFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment existing = supportFragmentManager.findFragmentByTag("fragment_exit");
        // When a dialog with this tag is already present the method returns without creating a
        // second one.
        if (existing != null) {
            transaction.remove(existing);
            return;
        }
        this.exitDialog = ExitDlgFragment.newInstance(this.words.getExit(), this.words.getExit_description(), this.words.getStr_yes(), this.words.getNo());
        // The app is closed from onConfirm (Yes), which ends the task and the process. onCancel
        // (No) only closes the dialog, which does not close itself on No.
        this.exitDialog.setListener(new ExitDlgFragment.ExitListener() {
            @Override
            public void onCancel() {
                XCChangePlaylistActivity.this.exitDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                XCChangePlaylistActivity.this.finishAffinity();
                System.exit(0);
            }
        });
        this.exitDialog.show(supportFragmentManager, "fragment_exit");
    }

    private void updateTrialInfo() {
        try {
            AppInfoModel appInfoModel = this.appInfo;
            if (appInfoModel != null && appInfoModel.getExpiredDate() != null) {
                this.expiredTimeMillis = this.dateFormat.parse(this.appInfo.getExpiredDate()).getTime();
            } else {
                this.expiredTimeMillis = 0L;
            }
        } catch (Exception unused) {
            this.expiredTimeMillis = 0L;
        }
        // Example: with three days left, timeMillis is 259,200,000, which is at most 604,800,000
        // and above 0, so the trial texts are shown; with a negative value the expired text is
        // shown instead.
        AppInfoModel appInfoModel2 = this.appInfo;
        if (appInfoModel2 != null) {
            long timeMillis = this.expiredTimeMillis - new Date().getTime();
            // Less than a week left (or already expired) on a non-permanent activation
            if (appInfoModel2.getIs_trial() != 2 && timeMillis <= 604800000) {
                if (timeMillis > 0) {
                    this.macTrialLabel.setText(this.words.getTv_is_trial());
                    this.trialLabel.setText(this.words.getStr_trial_description());
                    this.trialLabel.setVisibility(0);
                    return;
                } else {
                    this.macTrialLabel.setText(this.words.getTv_mac_expired());
                    this.trialLabel.setVisibility(8);
                    return;
                }
            }
            // Reached when there is no expiry limit to warn about or more than a week remains;
            // only this branch changes the description text.
            this.macTrialLabel.setText(this.words.getMac_activated());
            this.txtDescription.setText(this.words.getEnjoy_tv());
            this.trialLabel.setVisibility(8);
        }
    }

    private void loadPortal(AppInfoModel.UrlModel urlModel) {
        // The spinner is shown before the URL is checked, so the invalid-URL path has to hide it
        // again.
        this.progressGif.setVisibility(View.VISIBLE);
        if (urlModel == null || urlModel.getUrl() == null) {
            Toast.makeText(this, "URL inválida.", Toast.LENGTH_SHORT).show();
            this.progressGif.setVisibility(View.GONE);
            return;
        }
        logDebug("loadingData(): tipo=" + urlModel.getType() + ", url=" + urlModel.getUrl());
        // The order of the checks decides the login type. A URL containing "username" takes the
        // Xtream login even if it would also pass the XUI test; any URL failing both checks is
        // loaded as M3U.
        if (urlModel.getUrl().contains("username")) {
            this.preferenceHelper.setLoginType("xc");
            // A saved user and password would win over the chosen URL's in goToLogin.
            this.preferenceHelper.setUsername("");
            this.preferenceHelper.setPassword("");
            goToLogin(urlModel.getUrl(), this.words);
        } else if (AppHelper.isXuiUrl(urlModel.getUrl())) {
            this.preferenceHelper.setLoginType("xc");
            goToXUILogin(urlModel.getUrl(), this.words);
        } else {
            this.preferenceHelper.setLoginType("m3u");
            reloadM3UData(urlModel.getUrl(), this.words);
        }
    }

    // Debug logging is disabled in this build.
    private void logDebug(String message) {
    }

    private void showNoConnectionDialog() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment existing = supportFragmentManager.findFragmentByTag("fragment_no_connection");
        // As with the exit dialog, an existing dialog with this tag means no new one is created.
        if (existing != null) {
            transaction.remove(existing);
            transaction.addToBackStack(null);
            transaction.setReorderingAllowed(true);
            return;
        }
        this.noConnectionDialog = NoConnectionDlgFragment.newInstance(this, this.words.getPlaylist_is_not_working());
        this.noConnectionDialog.setListener(new NoConnectionDlgFragment.RetryListener() {
            @Override
            public void onRetry() {
                // Retry only clears the chosen position; nothing is reloaded here, so the user has
                // to pick a portal again.
                XCChangePlaylistActivity.this.selectedIndex = -1;
            }
        });
        this.noConnectionDialog.show(supportFragmentManager, "fragment_no_connection");
    }

    /**
     * Needs appInfo, preferenceHelper and words to be set first, which onCreate does. Without
     * appInfo the link text is empty and the QR request carries no portal URL.
     */
    private void initView() {
        findViewById(ViewIds.hax_login).setOnClickListener(this);
        this.playlistGrid = findViewById(ViewIds.recycler_playlist);
        this.txtMacAddress = findViewById(ViewIds.txt_mac_address);
        this.macTrialLabel = findViewById(ViewIds.str_mac_trial);
        this.trialLabel = findViewById(ViewIds.str_trial);
        this.scanCodeLabel = findViewById(ViewIds.str_scan_code);
        this.deviceKeyLabel = findViewById(ViewIds.str_device_key);
        this.txtAdd = findViewById(ViewIds.txt_add);
        this.txtDescription = findViewById(ViewIds.txt_description);
        this.macAddressLabel = findViewById(ViewIds.str_mac_address);
        this.txtDeviceKey = findViewById(ViewIds.txt_device_key);
        this.txtVersion = findViewById(ViewIds.txt_version);
        this.notiTitleView = findViewById(ViewIds.notiTitle);
        this.notiContentView = findViewById(ViewIds.notiContent);
        this.uploadLabel = findViewById(ViewIds.str_upload);
        this.linkLabel = findViewById(ViewIds.str_link);
        String qr_url = this.appInfo != null ? this.appInfo.getQr_url() : "";
        this.linkLabel.setText(this.appInfo != null ? this.appInfo.getQr_url_short() : "");
        // The QR page receives the portal URL and the device key in one query value, separated by
        // a vertical bar.
        String qrPageUrl = "https://playlist-portal.example/QR/?url=" + qr_url + "|" + this.preferenceHelper.getDeviceKey();
        this.qrView = findViewById(ViewIds.image_logo);
        this.qrView.loadUrl(qrPageUrl);
        this.progressGif = findViewById(ViewIds.progress_bar);
        // Both branches give three columns, which the D-pad right check in dispatchKeyEvent relies
        // on.
        if (AppHelper.isTvDevice(this)) {
            this.playlistGrid.setNumColumns(3);
            this.playlistGrid.setLoop(false);
            this.playlistGrid.setPreserveFocusAfterLayout(true);
            // A one-element array lets the listener replace the remembered view, since a local
            // captured by an anonymous class must be effectively final.
            final View[] selectedView = new View[1];
            // Keeps exactly one item marked as selected while focus moves through the grid
            this.playlistGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subPosition) {
                    View previous = selectedView[0];
                    if (previous != null) {
                        previous.setSelected(false);
                    }
                    if (viewHolder != null && viewHolder.itemView != null) {
                        selectedView[0] = viewHolder.itemView;
                        selectedView[0].setSelected(true);
                    } else {
                        selectedView[0] = null;
                    }
                }
            });
        } else {
            this.playlistGrid.setLayoutManager(new GridLayoutManager(this, 3));
        }
        this.qrView.setVisibility(View.VISIBLE);
        this.scanCodeLabel.setVisibility(View.VISIBLE);
        if (this.appInfo != null) {
            this.notiTitleView.setText(this.appInfo.getNote_title());
            this.notiContentView.setText(this.appInfo.getNote_content());
        }
        this.uploadLabel.setText(this.words.getTo_add_manage());
        this.macAddressLabel.setText(this.words.getMac_address());
        this.txtMacAddress.setText(this.preferenceHelper.getMacAddress());
        this.txtDeviceKey.setText(this.preferenceHelper.getDeviceKey());
        this.scanCodeLabel.setText(this.words.getScan_code());
        this.deviceKeyLabel.setText(this.words.getDevice_key());
        this.txtAdd.setText(this.words.getPlaylists());
        // loadVersion runs before version_name is read for the label.
        PurpleApp.getInstance().versionCheck();
        PurpleApp.getInstance().loadVersion();
        this.txtVersion.setText("v" + PurpleApp.version_name);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled.
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            // Opened from home, Back returns to XCHomeActivity instead of asking to exit.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.fromHome) {
                    startActivity(new Intent(this, XCHomeActivity.class));
                    finish();
                    return true;
                }
                showExitDlgFragment();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right presses are swallowed in the last grid column, and also when focusedIndex
                // equals the portal count. Example with 7 portals: at position 5, 5 % 3 is 2, so
                // the press is consumed; at position 4, 4 % 3 is 1, so it passes to the grid.
                if (this.focusedIndex % 3 == 2 || this.focusedIndex == this.portals.size()) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final void doNextTask(boolean success) {
        if (success) {
            this.progressGif.setVisibility(View.GONE);
            // The sync time is stored in seconds, not milliseconds.
            this.preferenceHelper.setLastSyncTime(System.currentTimeMillis() / 1000);
            this.preferenceHelper.setPlaylistIndex(this.selectedIndex);
            startActivity(new Intent(this, XCHomeActivity.class));
            finish();
            return;
        }
        this.progressGif.setVisibility(View.GONE);
        showNoConnectionDialog();
    }

    @Override
    public void onClick(View view) {
        // An empty list gets one more try from the stored app info before the login screen is
        // opened.
        if (this.portals == null || this.portals.isEmpty()) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(this);
            AppInfoModel appInfo = preferenceHelper.getAppInfo();
            if (appInfo != null && appInfo.getResult() != null && !appInfo.getResult().isEmpty()) {
                this.portals = appInfo.getResult();
                logDebug("onClick(): fallback carregou portais do cache: size=" + this.portals.size());
            } else {
                logDebug("onClick(): ainda sem portais (lista vazia).");
            }
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("hanglogin", "hanglogin");
        // A null list is sent as an empty JSON array, so the receiver always gets a valid array.
        intent.putExtra("com.vupurple.player.EXTRA_PORTALS_JSON", new Gson().toJson(this.portals != null ? this.portals : new ArrayList()));
        logDebug("Abrindo LoginActivity; portais enviados size=" + (this.portals != null ? this.portals.size() : 0));
        // Checking that the intent resolves avoids an ActivityNotFoundException; a toast is shown
        // instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "LoginActivity não encontrada no Manifest. Adicione-a antes de chamar.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_xcchange_playlist);
        ActivityTheme.apply(this);
        this.preferenceHelper = new PreferenceHelper(this);
        applyDynamicImages();
        AppInfoModel storedAppInfo = preferenceHelper.getAppInfo();
        this.appInfo = storedAppInfo;
        String portalsJson = getIntent().getStringExtra("com.vupurple.player.EXTRA_PORTALS_JSON");
        // A missing or whitespace-only extra is ignored and the stored portals are used.
        if (portalsJson != null && portalsJson.trim().length() > 0) {
            try {
                // The TypeToken keeps the generic List element type, so Gson builds UrlModel
                // objects rather than plain maps.
                List<AppInfoModel.UrlModel> extraPortals = new Gson().fromJson(portalsJson, new TypeToken<List<AppInfoModel.UrlModel>>() {
                }.getType());
                if (extraPortals != null && !extraPortals.isEmpty()) {
                    this.portals = extraPortals;
                    // A new AppInfoModel is created when none is stored, so the portals from the
                    // extra can be set on appInfo, which initView and updateTrialInfo read.
                    if (this.appInfo == null) {
                        this.appInfo = new AppInfoModel();
                    }
                    this.appInfo.setResult(extraPortals);
                    logDebug("onCreate(): portais recebidos via EXTRA: size=" + extraPortals.size());
                } else {
                    logDebug("onCreate(): EXTRA_PORTALS_JSON vazio ou inválido.");
                }
            } catch (Throwable th) {
                logDebug("onCreate(): falha ao parsear EXTRA_PORTALS_JSON: " + th.getMessage());
            }
        }
        if (this.portals == null || this.portals.isEmpty()) {
            if (storedAppInfo != null && storedAppInfo.getResult() != null && !storedAppInfo.getResult().isEmpty()) {
                this.portals = storedAppInfo.getResult();
                logDebug("onCreate(): portais do SharedPreferences: size=" + this.portals.size());
            } else {
                this.portals = new ArrayList();
                logDebug("onCreate(): sem portais no EXTRA e no SharedPreferences.");
            }
        }
        // focusedIndex starts at the saved position so the D-pad check matches the item that
        // setSelectedPosition focuses.
        this.selectedIndex = preferenceHelper.getPlaylistIndex();
        this.focusedIndex = this.selectedIndex;
        // words must be loaded before initView, which sets every label from it.
        this.words = AppHelper.getWordModels(this);
        initView();
        this.fromHome = getIntent().getBooleanExtra("is_home", false);
        BaseActivity.setBusy(false);
        setStop(false);
        updateTrialInfo();
        // Called with clicked == false when an item gains focus, true when it is chosen
        Function3<AppInfoModel.UrlModel, Integer, Boolean, Unit> onPortalEvent = (urlModel, position, clicked) -> {
            if (!clicked) {
                this.focusedIndex = position != null ? position : 0;
                return Unit.INSTANCE;
            }
            int index = position != null ? position : 0;
            if (this.fromHome && this.selectedIndex == index) {
                startActivity(new Intent(XCChangePlaylistActivity.this, XCHomeActivity.class));
                finish();
                return Unit.INSTANCE;
            }
            this.fromHome = false;
            this.selectedIndex = index;
            loadPortal(urlModel);
            return Unit.INSTANCE;
        };
        this.playlistGrid.setAdapter(new PortalRecyclerAdapter(this.portals, this, this.selectedIndex, onPortalEvent));
        this.playlistGrid.requestFocus();
        // Math.max keeps the grid position at 0 or more, so a saved value of -1 becomes 0.
        this.playlistGrid.setSelectedPosition(Math.max(0, this.selectedIndex));
        logDebug("onCreate(): urlModelList.size=" + (this.portals != null ? this.portals.size() : -1) + ", playlist_position=" + this.selectedIndex);
    }
}
