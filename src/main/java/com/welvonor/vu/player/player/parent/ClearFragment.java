/*
 * Shows a full-screen confirmation dialog and, when the user confirms, signs out and resets the
 * app. Confirming first sends a logout request. Once that answers, clearAllData empties every
 * preference file, clears the session and the stored credentials, and restartApp launches
 * MainActivity in a fresh task. Each step catches its own failures and carries on to the next. If
 * even the restart fails, all of the app's user data is wiped.
 */
package com.welvonor.vu.player.player.parent;

import actions.AppConfig;

import common.AppUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.MainActivity;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.remote.GetDataRequest;
import com.welvonor.vu.player.player.parent.utils.Security;

import java.io.File;

import org.json.JSONObject;

/**
 * Confirmation dialog for clearing data. "Sim" asks the server to log out, then wipes stored
 * preferences and restarts at MainActivity. "Não" only closes the dialog.
 */
public class ClearFragment extends DialogFragment {

    /*Khởi tạo*/
    public static ClearFragment newInstance() {
        // The arguments bundle is empty; the dialog reads no parameters.
        Bundle args = new Bundle();
        ClearFragment f = new ClearFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This context is captured by the click handlers and reused by every later step, including
        // the logout callback that runs after the server answers.
        Context ctx = requireContext();

        // Inflated with a null parent because the view becomes the dialog's content afterwards;
        // the root's own layout parameters are therefore not applied.
        View v = LayoutInflater.from(ctx).inflate(LayoutIds.fragment_exit, null, false);

        TextView title = v.findViewById(ViewIds.txt_quit);
        TextView msg   = v.findViewById(ViewIds.txt_description);
        AppCompatButton btnOk    = v.findViewById(ViewIds.btn_ok);
        AppCompatButton btnHuy = v.findViewById(ViewIds.btn_cancel);


        // Each lookup is null-checked, so a layout without one of these ids still shows the dialog
        // with the views it has.
        if (title != null) title.setText("Limpar dados");
        if (msg != null) msg.setText("Deseja continuar?");

        if (btnOk != null) btnOk.setText("Sim");
        if (btnHuy != null) btnHuy.setText("Não");

        // Confirm starts the logout-then-wipe sequence; cancel only dismisses the dialog.
        if (btnOk != null) btnOk.setOnClickListener(clicked -> confirmClearData(ctx, clicked));
        if (btnHuy != null) btnHuy.setOnClickListener(this::dismissOnClick);

        Dialog d = new Dialog(ctx, StyleIds.FullScreenDialogStyle);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(v);
        // A touch outside the dialog does not close it, but the back key still does because the
        // dialog stays cancelable.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(true);

        Window w = d.getWindow();
        if (w != null) {
            // The dim is removed and the background made transparent, so the full-screen window
            // shows only the inflated layout.
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            w.setBackgroundDrawableResource(android.R.color.transparent);
        }

        return d;

    }

    private void dismissOnClick(View ignored) {
        dismiss();
    }


    /**
     * If anything escapes the logout path, the same local wipe is repeated here without the server
     * call, so the user still ends up signed out and restarted.
     */
    private void confirmClearData(Context ctx, View ignored) {
        // requestLogout runs clearAllData either from its response callback or at once. This catch
        // only sees errors thrown while the request is being set up, not anything thrown later
        // inside the callback.
        try{
            requestLogout(ctx, () -> {
                clearAllData(ctx);
            });
        }catch (Throwable ignore) {
            try{
                // Same order as clearAllData: preference files, then session, then the helper
                // fields, then the restart.
                clearSharedPreferences(ctx);
                AppUtils.setSession(null);
                PreferenceHelper prefHelper = new PreferenceHelper(ctx);
                prefHelper.setLastSyncTime(0L);
                prefHelper.setUsername("");
                prefHelper.setPassword("");
                prefHelper.setServerUrl("");
                restartApp(ctx);
            }catch (Throwable ignored1) {

            }
        }
    }

    /**
     * Each inner step is caught on its own, so a failing session or helper reset does not block
     * the restart. If clearing the files or the restart itself throws, all app user data is wiped
     * through ActivityManager, which also stops the process.
     */
    private void clearAllData(Context ctx) {
        try {
            clearSharedPreferences(ctx);

            try {
                AppUtils.setSession(null);
            } catch (Throwable ignored) {}

            // These fields are reset after the bulk file clear, so they end as 0 and empty strings
            // whatever that clear managed to do.
            try {
                PreferenceHelper prefHelper = new PreferenceHelper(ctx);
                prefHelper.setLastSyncTime(0L);
                prefHelper.setUsername("");
                prefHelper.setPassword("");
                prefHelper.setServerUrl("");
            } catch (Throwable ignored) {
            }

            restartApp(ctx);
        } catch (Throwable ignored) {
            // fall back to wiping all app data
            try {
                // Beyond preferences, this erases all of the app's files and databases on disk.
                ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    am.clearApplicationUserData();
                }
            } catch (Throwable ignored1) {}
        }
    }

    /**
     * `after` runs when the server answers with any code. It runs at once if building the request
     * throws.
     */
    private void requestLogout(Context ctx, Runnable after) {
        try {
            // encLogoutPath is derived from the device data and then turned into the request's
            // JSON parameters.
            String encLogoutPath = Security.getStringData(AppUtils.getDeviceData(ctx), "logout", "android").trim();
            String baseUrl = AppConfig.baseUrl;
            GetDataRequest req = new GetDataRequest(ctx, 2000);
            JSONObject params = Security.getJsonData(encLogoutPath);
            req.getResponse(params, baseUrl);
            req.setOnGetResponseListener(new GetDataRequest.OnGetResponseListener() {
                @Override public void OnGetResponseResult(JSONObject result, int code) {
                    if (after != null) after.run();
                }
            });
        } catch (Exception ignored) {
            // Any exception while building or sending the request runs `after` straight away, so
            // confirming never waits on a request that could not start.
            if (after != null) after.run();
        }
    }

    /**
     * Static and self-contained: every failure is swallowed, so callers continue even when the
     * folder can't be read.
     */
    private static void clearSharedPreferences(Context ctx) {
        try {
            // Every preference file in the app's shared_prefs folder is cleared, not only names
            // known elsewhere. For example "settings.xml" is opened as "settings". Non-.xml files
            // are skipped, and commit() writes synchronously before the restart.
            File prefsDir = new File(ctx.getApplicationInfo().dataDir, "shared_prefs");
            if (prefsDir.exists() && prefsDir.isDirectory()) {
                // listFiles returns null on an I/O error or when the path is not a directory,
                // hence the check.
                File[] files = prefsDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        String name = f.getName();
                        if (!name.endsWith(".xml")) continue;
                        String prefName = name.substring(0, name.length() - 4); // strip .xml
                        // getSharedPreferences hands back the process-wide instance for that name,
                        // so clearing through it also empties the copy that other code already
                        // holds.
                        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                        sp.edit().clear().commit();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void restartApp(Context ctx) {
        Intent i = new Intent(ctx, MainActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they discard the existing
        // task, so MainActivity starts with no back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This is the fragment's startActivity, which needs the fragment to be attached. If the
        // logout answer arrives after detaching, it throws, and the caller's catch takes over.
        startActivity(i);

        // No host activity means the fragment is detached, so there is nothing to finish.
        Activity host = getActivity();
        if (host != null) {
            // finishAffinity closes this activity and every activity below it that has the same
            // affinity in the current task.
            host.finishAffinity();
        }

        // dismiss runs only after the restart has been launched; if startActivity throws, it is
        // never reached and the caller's fallback runs instead.
        dismiss();
    }
}
