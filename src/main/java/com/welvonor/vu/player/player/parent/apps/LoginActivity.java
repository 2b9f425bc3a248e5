package com.welvonor.vu.player.player.parent.apps;

import actions.DeferredEvent;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvonor.vu.player.player.AppBootstrap;
import com.welvonor.vu.player.player.mod.p006xc.model.ServerModel;
import com.welvonor.vu.player.player.parent.dialogfragment.PlaylistExpiredDialogFragment;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Login screen. Most of its logic is in native methods, and the static forward and get methods
 * give other classes in this package access to its private members.
 */
public class LoginActivity extends AppCompatActivity implements PlaylistExpiredDialogFragment.OnPlaylistExpiredListener {
    
    private static final int MAX_DNS_WORKERS = 4;
    private static final String TAG = "LoginActivity";
    
    private EditText etUsername, etPassword;
    private Button btnLogin, btnWhatsApp;
    private LinearLayout containerButtons;
    private View spacerWhatsApp, spacerReload;
    private ImageButton btnReload;
    private View loadingContainer;
    private ProgressBar loading;
    private TextView macText;
    private PreferenceHelper prefs;

    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .writeTimeout(12, TimeUnit.SECONDS)
            .build();
    
    // Lista de portais disponíveis
    private ArrayList<String> portalsList = new ArrayList<>();
    
    // Controla a visibilidade do botão WhatsApp
    private boolean showWhatsAppButton = false;

    // Variáveis para armazenar os dados do WhatsApp
    private String supportPhone = "";
    private String txtSupport = "";

    // Carrega a implementação dos métodos nativos
    static {
        // Runs once, when the class is first initialized, before any native method here can be
        // called.
        AppBootstrap.classesInit0(6);
    }

    public static void forwardLoginClick(LoginActivity activity, ArrayList list, View view) {
        activity.handleLoginClick(list, view);
    }

    public static void forwardAutoLoginInBackground(LoginActivity activity, String dnsId, String username, String password) {
        activity.autoLoginInBackground(dnsId, username, password);
    }

    public static void forwardReloadFailed(LoginActivity activity) {
        activity.onReloadFailed();
    }

    public static boolean forwardEditorAction(LoginActivity activity, ArrayList list, TextView view, int actionId, KeyEvent event) {
        return activity.onPasswordEditorAction(list, view, actionId, event);
    }

    public static void forwardLoginInBackground(LoginActivity activity, String typedUser, String typedPass, ArrayList list) {
        activity.doLoginInBackground(typedUser, typedPass, list);
    }

    public static void forwardSyncButtonHeights(LoginActivity activity) {
        activity.syncWhatsAppButtonHeights();
    }

    public static void forwardWhatsAppClick(LoginActivity activity, View view) {
        activity.onWhatsAppClick(view);
    }

    public static void forwardFinishAutoLogin(LoginActivity activity, boolean success, String base, String username, String password, ServerModel serverModel) {
        activity.finishAutoLogin(success, base, username, password, serverModel);
    }

    public static void forwardReloadClick(LoginActivity activity, View view) {
        activity.onReloadClick(view);
    }

    public static ImageButton getBtnReload(LoginActivity activity) {
        return activity.btnReload;
    }

    public static PreferenceHelper getPrefs(LoginActivity activity) {
        return activity.prefs;
    }

    public static void hideLoading(LoginActivity activity) {
        activity.setLoading(false);
    }

    public static void forwardToast(LoginActivity activity, String s) {
        activity.toast(s);
    }

    public static void forwardAutoLogin(LoginActivity activity, String dnsId, String username, String password) {
        activity.tryAutoLoginFromReload(dnsId, username, password);
    }

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onResume();

    private native void displayMacAddress();
    private native String generateMacFromDevice(String androidId, String buildSerial, String brand);

    private native void showPlaylistExpiredDialog();

    @Override
    public native void onUpdateClick();

    @Override
    public native void onReturnToLoginClick();

    private native void checkWhatsAppFromAppInfo();
    private native void setLoading(boolean visible);
    private native void toast(String s);
    private native String safe(String s);
    private native String getFriendlyErrorMessage(String technicalError);

    private native void showWhatsAppDialog();
    private native void updateWhatsAppButtonVisibility();

    private void onWhatsAppClick(View v) {
        showWhatsAppDialog();
    }

    private void onReloadClick(View v) {
        reloadDataFromServer();
    }

    private void handleLoginClick(ArrayList ordered, View v) {
        doLogin(ordered);
    }

    /**
     * Only the Done action starts a login and is consumed. Other actions return false so the
     * default handling still applies.
     */
    private boolean onPasswordEditorAction(ArrayList ordered, TextView v, int actionId, KeyEvent event) {
        // 6 = IME_ACTION_DONE
        if (actionId == 6) {
            doLogin(ordered);
            return true;
        }
        return false;
    }

    /**
     * Result of one authOnce call. errorMessage may be null on failure, and callers substitute a
     * default text.
     */
    public static class AuthResult {
        boolean success;
        ServerModel serverModel;
        String errorMessage;

        private AuthResult() {}
    }

    private native void doLogin(ArrayList<String> ordered);

    private native void saveLoginToBackend(String dnsId, String username, String password);

    private native void startNextActivity(boolean isForLogin);

    private native ArrayList<String> buildOrderedCandidates(String typed, List<String> remote);

    private native String ensureTrailingSlash(String url);

    private native String extractBaseForXtream(String url);

    private native AuthResult authOnce(String base, String typedUser, String typedPass) throws Exception;

    private native LoginAttemptResult tryLoginAcrossCandidatesParallel(String typedUser, String typedPass, List<String> candidates);

    /**
     * Combined result over all candidates. baseUrl and serverModel are filled only on success.
     */
    public static class LoginAttemptResult {
        boolean success;
        String baseUrl;
        String errorMessage;
        ServerModel serverModel;

        private LoginAttemptResult() {}
    }

    // Tenta autenticar em um único endereço base
    public class LoginAttemptTask implements Callable<LoginAttemptResult> {
        private final String base;
        private final String username;
        private final String password;

        public LoginAttemptTask(String base, String username, String password) {
            this.base = base;
            this.username = username;
            this.password = password;
        }

        @Override
        public LoginAttemptResult call() {
            LoginAttemptResult result = new LoginAttemptResult();
            try {
                AuthResult auth = authOnce(base, username, password);
                if (auth != null && auth.success) {
                    result.success = true;
                    result.baseUrl = base;
                    result.serverModel = auth.serverModel;
                } else {
                    result.success = false;
                    result.errorMessage = (auth != null && auth.errorMessage != null) ? auth.errorMessage : "Credenciais inválidas ou conta inativa.";
                }
            } catch (Exception e) {
                result.success = false;
                result.errorMessage = "Erro de rede: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
            }
            return result;
        }
    }

    /**
     * Runs off the UI thread. It does the network work first, then applies every preference and
     * view change in one runOnUiThread block.
     */
    private void doLoginInBackground(String typedUser, String typedPass, ArrayList<String> ordered) { 
        String authenticatedBase = null;
        ServerModel serverModelResponse = null;
        boolean loginSucceeded = false;
        String fallbackError;
        try { 
            // If this throws, loginSucceeded stays false and authenticatedBase stays null, so only
            // the failure branch can run.
            LoginAttemptResult parallelResult = tryLoginAcrossCandidatesParallel(typedUser, typedPass, ordered); 
            loginSucceeded = parallelResult.success;
            authenticatedBase = parallelResult.baseUrl;
            serverModelResponse = parallelResult.serverModel;
            if (!loginSucceeded) { 
                fallbackError = (parallelResult.errorMessage != null) ? parallelResult.errorMessage : "Credenciais inválidas ou conta inativa."; 
            } else {
                fallbackError = "Falha na conexão.";
            }
        } catch (Exception e) { 
            fallbackError = "Erro de rede."; 
        }
        // Computed here, off the UI thread, and shown only in the failure branch.
        String friendly = getFriendlyErrorMessage(fallbackError); 
        // Copied into final locals so the lambda can capture them.
        String finalBase = authenticatedBase;
        ServerModel finalServerModel = serverModelResponse;
        final boolean finalLoginSucceeded = loginSucceeded; 
        runOnUiThread(() -> { 
            setLoading(false); 
            if (finalLoginSucceeded) {
                // The stored URL always ends with a slash, and the same value goes to
                // saveLoginToBackend.
                String cleanBase = ensureTrailingSlash(finalBase);
                prefs.setServerUrl(cleanBase); 
                prefs.setUsername(typedUser); 
                prefs.setPassword(typedPass);
                prefs.setLoginType("xc"); 
                prefs.setLoginRequired(false); 
                if (finalServerModel != null) {
                    prefs.setServerModel(finalServerModel);
                }
                // Support phone and text are replaced only when the flag is set. Otherwise the old
                // values stay, but the button is hidden.
                if (finalServerModel != null && finalServerModel.isButton_whatsapp()) {
                    showWhatsAppButton = true;
                    supportPhone = finalServerModel.getSupport();
                    txtSupport = finalServerModel.getTxt_support();
                } else {
                    showWhatsAppButton = false;
                } 
                updateWhatsAppButtonVisibility(); 
                saveLoginToBackend(cleanBase, typedUser, typedPass); 
                // Called last, after all preferences are written, so the next screen reads the new
                // login.
                startNextActivity(true);
            } else {
                toast(friendly);
            } 
        }); 
    }

    private native void reloadDataFromServer();

    /**
     * btnReload is null-checked because it may be absent. Re-enabling it lets the user try again.
     */
    private void onReloadFailed() {
        setLoading(false);
        if (btnReload != null) {
            btnReload.setEnabled(true);
        }
        toast("Erro ao recarregar dados. Tente novamente.");
    }

    private native void tryAutoLoginFromReload(String dnsId, String username, String password);

    /**
     * Runs on the UI thread. base arrives already normalized. When serverModel is null, WhatsApp
     * visibility and support data are left as they were.
     */
    private void finishAutoLogin(boolean success, String base, String username, String password, ServerModel serverModel) {
        if (success) {
            prefs.setServerUrl(base);
            prefs.setUsername(username);
            prefs.setPassword(password);
            prefs.setLoginType("xc");
            prefs.setLoginRequired(false);
            if (serverModel != null) {
                prefs.setServerModel(serverModel);
                if (serverModel.isButton_whatsapp()) {
                    showWhatsAppButton = true;
                    supportPhone = serverModel.getSupport();
                    txtSupport = serverModel.getTxt_support();
                } else {
                    showWhatsAppButton = false;
                }
                updateWhatsAppButtonVisibility();
            }
            saveLoginToBackend(base, username, password);
            startNextActivity(true);
        } else {
            toast(getFriendlyErrorMessage("Credenciais recarregadas mas autenticação falhou"));
        }
    }

    private void autoLoginInBackground(String dnsId, String username, String password) {
        boolean success = false;
        ServerModel serverModel = null;
        try {
            // A null result throws at result.success and lands in the catch, so it also counts as
            // a failed login.
            AuthResult result = authOnce(ensureTrailingSlash(extractBaseForXtream(dnsId)), username, password);
            success = result.success;
            serverModel = result.serverModel;
        } catch (Exception e) {
            // qualquer falha é tratada como autenticação malsucedida
        }
        String base = ensureTrailingSlash(extractBaseForXtream(dnsId));
        runOnUiThread(new DeferredEvent(this, success, base, username, password, serverModel));
    }

    // Iguala a altura dos botões de login e WhatsApp
    private void syncWhatsAppButtonHeights() {
        if (btnLogin != null && btnWhatsApp != null) {
            int loginHeight = btnLogin.getHeight();
            int whatsAppHeight = btnWhatsApp.getHeight();
            int maxHeight = Math.max(loginHeight, whatsAppHeight);
            // Resizes only when the heights differ and one is above 0. Before layout both are 0
            // and nothing changes. Example: login 96 px and WhatsApp 120 px sets login to 120.
            if (maxHeight > 0 && (loginHeight != maxHeight || whatsAppHeight != maxHeight)) {
                if (btnLogin != null && loginHeight != maxHeight) {
                    // Both buttons must have LinearLayout parameters. Any other parent type makes
                    // this cast throw ClassCastException.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnLogin.getLayoutParams();
                    layoutParams.height = maxHeight;
                    btnLogin.setLayoutParams(layoutParams);
                }
                if (btnWhatsApp != null && whatsAppHeight != maxHeight) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnWhatsApp.getLayoutParams();
                    layoutParams.height = maxHeight;
                    btnWhatsApp.setLayoutParams(layoutParams);
                }
                // Re-lays out the container so the new heights take effect together.
                containerButtons.requestLayout();
            }
        }
    }
}
