/*
 * Handles the panel's reply to the app-info reload that LoginActivity starts. Only request 2000 is
 * acted on, and its work is posted to the UI thread. The reply's "data" field is decoded, parsed
 * with Gson into an AppInfoModel and stored in the activity's preferences. The first portal that
 * carries auto-login credentials then starts an automatic login; if there is none, a success
 * message is shown.
 */
package com.welvonor.vu.player.player.parent.apps;

import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.remote.GetDataRequest;
import com.welvonor.vu.player.player.parent.utils.Security;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

// Handler para processar a resposta dos dados recarregados do servidor
class AppInfoResponseHandler implements GetDataRequest.OnGetResponseListener {
    /**
     * Every view change, preference write and message goes through this activity's static
     * accessors.
     */
    final LoginActivity activity;

    public AppInfoResponseHandler(LoginActivity act) {
        this.activity = act;
    }

    // Recebe a resposta da consulta de dados e executa na UI
    @Override
    public void OnGetResponseResult(JSONObject response, int requestId) {
        // 2000 is the id reloadDataFromServer gives its request, so replies to any other id are
        // ignored.
        if (requestId == 2000) {
            // The handling touches views, so it is posted to the UI thread rather than run on the
            // calling thread.
            activity.runOnUiThread(new ActionRunnable(2, this, response));
        }
    }

    // Processa a resposta e tenta fazer login automático
    public static void forwardResponse(AppInfoResponseHandler handler, JSONObject response) {
        // Static relay so code outside this class can reach the private handler.
        handler.handleAppInfo(response);
    }

    private void handleAppInfo(JSONObject response) {
        // The overlay and the reload button are restored first, so every outcome below, errors
        // included, leaves the screen usable again.
        LoginActivity.hideLoading(activity);
        if (LoginActivity.getBtnReload(activity) != null) {
            LoginActivity.getBtnReload(activity).setEnabled(true);
        }
        
        if (response == null || !response.has("data")) {
            LoginActivity.forwardToast(activity, "Erro ao recarregar dados. Tente novamente.");
            return;
        }
        
        try {
            // The field is decoded before parsing. A decode or JSON error, or a null parse result
            // that fails at getResult, ends in the catch below.
            String decodedData = Security.getDecodedString(response.getString("data"));
            Gson gson = new Gson();
            AppInfoModel appInfo = gson.fromJson(decodedData, AppInfoModel.class);
            
            // The app info is stored whether or not an auto-login follows.
            LoginActivity.getPrefs(activity).setAppInfo(appInfo);
            
            List<AppInfoModel.UrlModel> urls = appInfo.getResult();
            if (urls != null && !urls.isEmpty()) {
                for (AppInfoModel.UrlModel url : urls) {
                    // Null entries are skipped, and only the first portal with credentials is
                    // used.
                    if (url != null && url.hasAutoLoginCredentials()) {
                        LoginActivity.forwardAutoLogin(
                                activity,
                                url.getDns_id(),
                                url.getUsername(),
                                url.getPassword()
                        );
                        // Returning skips the success message, because the auto-login reports its
                        // own outcome.
                        return;
                    }
                }
            }
            
            LoginActivity.forwardToast(activity, "Dados recarregados com sucesso.");
        } catch (Exception e) {
            LoginActivity.forwardToast(activity, "Erro ao processar dados. Tente novamente.");
        }
    }
}
