/*
 * Login screen for Xtream-style servers. onCreate builds a list of candidate base URLs from an
 * intent extra or the stored app info. A login checks the typed credentials and then, on a worker
 * thread, tries every candidate's player_api.php in parallel. The first success stores the server
 * URL, credentials, login type and server model, reports the login to the panel and opens
 * MainActivity in a cleared task. The reload button asks the panel for the app info again through
 * AppInfoResponseHandler, which may start an auto-login for one portal. Worker results return
 * through runOnUiThread, and the helper classes reach private members through the static forward
 * and get methods.
 */
package com.welvonor.vu.player.player.parent.apps;

import actions.AppConfig;
import actions.ClickAction;
import actions.DeferredCall;
import actions.DeferredEvent;
import actions.LoginAction;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvonor.vu.player.player.AppBootstrap;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.MainActivity;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.LoginModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ServerModel;
import com.welvonor.vu.player.player.parent.dialogfragment.PlaylistExpiredDialogFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.WhatsAppDialogFragment;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.remote.GetDataRequest;
import com.welvonor.vu.player.player.parent.utils.Security;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.AppUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Login screen. The static forward and get methods give other classes (actions, this package)
 * access to its private members.
 */
public class LoginActivity extends AppCompatActivity implements PlaylistExpiredDialogFragment.OnPlaylistExpiredListener {
    
    /**
     * Upper bound on the login thread pool; with fewer candidates the pool is that small.
     */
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

    /**
     * One client serves every parallel attempt; a host that does not accept the connection is
     * given up after 8 s, and reads or writes stall for at most 12 s each.
     */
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
    /**
     * Shown in the support dialog. It is set together with supportPhone whenever
     * showWhatsAppButton becomes true and left as it was when the flag becomes false.
     */
    private String txtSupport = "";

    // Carrega a implementação dos métodos nativos
    static {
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

    /**
     * Returns whether the editor action was consumed.
     */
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

    /**
     * Null until onCreate has run, which is why callers check it.
     */
    public static ImageButton getBtnReload(LoginActivity activity) {
        return activity.btnReload;
    }

    public static PreferenceHelper getPrefs(LoginActivity activity) {
        return activity.prefs;
    }

    /**
     * setLoading(false) also enables the login button again.
     */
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login);
        // prefs must exist before the portal fallback, the MAC display and the WhatsApp check
        // below use it.
        prefs = new PreferenceHelper(this);
        etUsername = findViewById(ViewIds.et_username);
        etPassword = findViewById(ViewIds.et_password);
        btnLogin = findViewById(ViewIds.btn_login);
        btnWhatsApp = findViewById(ViewIds.btn_whatsapp);
        containerButtons = findViewById(ViewIds.container_buttons);
        spacerWhatsApp = findViewById(ViewIds.spacer_whatsapp);
        spacerReload = findViewById(ViewIds.spacer_reload);
        btnReload = findViewById(ViewIds.btn_reload);
        loadingContainer = findViewById(ViewIds.loading_container);
        loading = findViewById(ViewIds.loading);
        macText = findViewById(ViewIds.txt_mac);

        // The portals come from the extra (the portal chooser sends it), else from the stored app
        // info. Each portal gives its address, or its DNS when it has none.
        List<AppInfoModel.UrlModel> portals = null;
        // Malformed JSON leaves portals null, so the stored app info is used instead.
        String portalsJson = getIntent().getStringExtra("com.vupurple.player.EXTRA_PORTALS_JSON");
        if (portalsJson != null && !portalsJson.trim().isEmpty()) {
            try {
                portals = new Gson().fromJson(portalsJson, new TypeToken<List<AppInfoModel.UrlModel>>() {
                }.getType());
            } catch (Exception e) {
                portals = null;
            }
        }
        AppInfoModel appInfo = prefs.getAppInfo();
        // An empty list from the extra also falls back to the stored app info.
        if ((portals == null || portals.isEmpty()) && appInfo != null) {
            portals = appInfo.getResult();
        }
        if (portals != null) {
            for (AppInfoModel.UrlModel portal : portals) {
                String address = portal == null ? "" : !safe(portal.getUrl()).isEmpty() ? portal.getUrl() : safe(portal.getDns_id());
                if (!safe(address).isEmpty()) {
                    portalsList.add(address.trim());
                }
            }
        }
        // The list is built once here, so app info stored later by a reload does not change it;
        // onUpdateClick rebuilds from the same portalsList.
        ArrayList<String> ordered = buildOrderedCandidates(null, portalsList);

        // The button and the keyboard's Done action share the same candidate list.
        btnLogin.setOnClickListener(v -> forwardLoginClick(this, ordered, v));
        etPassword.setOnEditorActionListener((v, actionId, event) -> forwardEditorAction(this, ordered, v, actionId, event));
        btnWhatsApp.setOnClickListener(new ClickAction(this, 0));
        btnReload.setOnClickListener(new ClickAction(this, 1));
        displayMacAddress();
        // This only sets the flags and texts; the button is shown or hidden in onResume, which
        // runs after onCreate.
        checkWhatsAppFromAppInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a server model stored meanwhile is reflected.
        updateWhatsAppButtonVisibility();
    }

    /**
     * Shows the stored MAC; without one, a MAC made from the device ids is stored first.
     */
    private void displayMacAddress() {
        String mac = prefs.getMacAddress();
        // A MAC is generated only when none is stored. The same three ids always give the same
        // hash, so regenerating after the preferences are cleared gives the same MAC again.
        if (safe(mac).isEmpty()) {
            mac = generateMacFromDevice(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), Build.SERIAL, Build.BRAND);
            prefs.setMacAddress(mac);
        }
        if (macText != null) {
            macText.setText("MAC: " + mac);
        }
    }
    /**
     * The first six bytes of SHA-256 over the three ids, as "XX:XX:XX:XX:XX:XX"; the lowest bit of
     * the first byte is cleared, as in a unicast address.
     */
    private String generateMacFromDevice(String androidId, String buildSerial, String brand) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((safe(androidId) + safe(buildSerial) + safe(brand)).getBytes(StandardCharsets.UTF_8));
            StringBuilder mac = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                // The & 0xFF turns a signed byte into 0 to 255: byte -1 prints "FF", and byte 5
                // prints "05" because of the padding. A first byte of 0x3B prints "3A".
                mac.append(i == 0 ? "" : ":").append(String.format("%02X", hash[i] & (i == 0 ? 0xFE : 0xFF)));
            }
            return mac.toString();
        } catch (Exception e) {
            // Returned only if SHA-256 cannot be used.
            return "00:00:00:00:00:00";
        }
    }

    /**
     * Shown once at a time (several candidate servers may report the same account); it cannot be
     * cancelled, only answered with Update or Login.
     */
    private void showPlaylistExpiredDialog() {
        // A dismissed dialog stays in the fragment manager for a while, so only a showing one counts.
        PlaylistExpiredDialogFragment shown = (PlaylistExpiredDialogFragment) getSupportFragmentManager().findFragmentByTag("fragment_playlist_expired");
        if (shown != null && shown.getDialog() != null && shown.getDialog().isShowing()) {
            return;
        }
        // On the login path, authOnce stores this model just before posting the dialog.
        LoginModel loginModel = prefs.getLoginModel();
        String expireDate = "";
        String userName = "";
        if (loginModel != null) {
            userName = loginModel.getUsername();
            try {
                // exp_date is in seconds and is multiplied by 1000 to get milliseconds. A
                // non-numeric value throws and is shown as its raw text.
                expireDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(Long.parseLong(loginModel.getExp_date()) * 1000));
            } catch (Exception e) {
                expireDate = safe(loginModel.getExp_date());
            }
        }
        // Clears the overlay so it does not sit behind the modal dialog.
        setLoading(false);
        // showNow commits at once, so a call right after this one finds the fragment in the check
        // above.
        PlaylistExpiredDialogFragment.newInstance(expireDate, supportPhone, userName, prefs.getMacAddress())
                .showNow(getSupportFragmentManager(), "fragment_playlist_expired");
    }

    @Override
    public void onUpdateClick() {
        // Checks the account again with the typed credentials.
        doLogin(buildOrderedCandidates(null, portalsList));
    }

    @Override
    public void onReturnToLoginClick() {
        // Clears only the password; the username stays for another attempt.
        setLoading(false);
        etPassword.setText("");
        etUsername.requestFocus();
    }

    /**
     * The support button and its data come from the server model stored by the last login.
     */
    private void checkWhatsAppFromAppInfo() {
        ServerModel serverModel = prefs.getServerModel();
        // With no stored server model the button stays hidden and the support texts keep their old
        // values.
        showWhatsAppButton = serverModel != null && serverModel.isButton_whatsapp();
        if (showWhatsAppButton) {
            supportPhone = safe(serverModel.getSupport());
            txtSupport = safe(serverModel.getTxt_support());
        }
    }
    private void setLoading(boolean visible) {
        // Disabling the button while loading stops a second login from starting during an attempt.
        if (loadingContainer != null) {
            loadingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (btnLogin != null) {
            btnLogin.setEnabled(!visible);
        }
    }
    private void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }
    /**
     * Null becomes "" and other values are trimmed, so a blank value counts as empty in every
     * check that uses it.
     */
    private String safe(String s) {
        return s == null ? "" : s.trim();
    }
    /**
     * Turns the technical messages of authOnce and the workers into texts for the user; a message
     * it does not know is shown as it is.
     */
    private String getFriendlyErrorMessage(String technicalError) {
        String error = safe(technicalError);
        String lower = error.toLowerCase(Locale.US);
        // Checks run in order: empty first, then timeouts, then connection failures. For example,
        // "Erro de rede: failed to connect to ..." matches the connection case, while "Servidor
        // respondeu HTTP 500." is returned unchanged.
        if (error.isEmpty()) {
            return "Falha no login. Tente novamente.";
        }
        if (lower.contains("timeout") || lower.contains("timed out")) {
            return "O servidor demorou a responder. Tente novamente.";
        }
        if (lower.contains("erro de rede") || lower.contains("unable to resolve") || lower.contains("failed to connect")) {
            return "Não foi possível conectar ao servidor. Verifique sua internet.";
        }
        return error;
    }

    private void showWhatsAppDialog() {
        WhatsAppDialogFragment.newInstance(txtSupport, supportPhone).show(getSupportFragmentManager(), "fragment_whatsapp");
    }
    /**
     * After the next layout pass LoginAction kind 1 gives the login and WhatsApp buttons one
     * height.
     */
    private void updateWhatsAppButtonVisibility() {
        int visibility = showWhatsAppButton ? View.VISIBLE : View.GONE;
        btnWhatsApp.setVisibility(visibility);
        if (spacerWhatsApp != null) {
            spacerWhatsApp.setVisibility(visibility);
        }
        // Posting waits for the views to be laid out, so the heights compared are measured ones.
        containerButtons.post(new LoginAction(this, 1));
    }

    private void onWhatsAppClick(View v) {
        showWhatsAppDialog();
    }

    private void onReloadClick(View v) {
        reloadDataFromServer();
    }

    private void handleLoginClick(ArrayList ordered, View v) {
        doLogin(ordered);
    }

    private boolean onPasswordEditorAction(ArrayList ordered, TextView v, int actionId, KeyEvent event) {
        // Only Done starts a login. Any other action returns false and gets the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doLogin(ordered);
            return true;
        }
        return false;
    }

    /**
     * success defaults to false; errorMessage is set only on the failure paths of authOnce.
     */
    public static class AuthResult {
        boolean success;
        ServerModel serverModel;
        String errorMessage;

        private AuthResult() {}
    }

    /**
     * An empty field gives its message and sends nothing; otherwise DeferredCall kind 0 runs
     * doLoginInBackground on a worker thread.
     */
    private void doLogin(ArrayList<String> ordered) {
        // Values are trimmed, so input of only spaces counts as empty, and the trimmed forms are
        // used for the requests and stored.
        String typedUser = safe(etUsername.getText().toString());
        String typedPass = safe(etPassword.getText().toString());
        if (typedUser.isEmpty()) {
            toast("Digite o usuário.");
            etUsername.requestFocus();
            return;
        }
        if (typedPass.isEmpty()) {
            toast("Digite a senha.");
            etPassword.requestFocus();
            return;
        }
        // The overlay is cleared by the UI-thread block at the end of doLoginInBackground.
        setLoading(true);
        new Thread(new DeferredCall(0, this, typedUser, typedPass, ordered)).start();
    }

    /**
     * Reports the login to the panel; its answer is not needed (NoOpResponseListener).
     */
    private void saveLoginToBackend(String dnsId, String username, String password) {
        try {
            JSONObject params = Security.getUserObject(username, password);
            params.put("dns", dnsId);
            params.put("mac_address", prefs.getMacAddress());
            // This uses the same id as the reload. The no-op listener means the reply never
            // reaches AppInfoResponseHandler.
            GetDataRequest request = new GetDataRequest(this, 2000);
            request.setOnGetResponseListener(new NoOpResponseListener(this));
            request.getResponse(params, AppConfig.baseUrl);
        } catch (Exception e) {
            // the login stands whatever the panel says
        }
    }

    /**
     * The saved account is loaded by the start screen (a BaseActivity), which checks the licence,
     * logs in again with the saved server, fills the store and opens home.
     */
    private void startNextActivity(boolean isForLogin) {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task, together with finish, keeps Back from returning to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The typed address first, then the portals, each as its Xtream base with a trailing slash,
     * without repeats.
     */
    private ArrayList<String> buildOrderedCandidates(String typed, List<String> remote) {
        LinkedHashSet<String> ordered = new LinkedHashSet<>();
        if (!safe(typed).isEmpty()) {
            ordered.add(ensureTrailingSlash(extractBaseForXtream(typed)));
        }
        if (remote != null) {
            for (String address : remote) {
                if (!safe(address).isEmpty()) {
                    ordered.add(ensureTrailingSlash(extractBaseForXtream(address)));
                }
            }
        }
        return new ArrayList<>(ordered);
    }

    private String ensureTrailingSlash(String url) {
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private String extractBaseForXtream(String url) {
        if (url == null) {
            return "";
        }
        // Scheme, host and port: "http://host:8080/get.php?username=u&password=p" gives
        // "http://host:8080".
        String trimmed = url.replaceAll(" ", "").trim();
        try {
            URL parsed = new URL(trimmed);
            // The authority keeps a written port and any user info. An address without a scheme,
            // such as "host:8080", fails to parse and is returned unchanged.
            return parsed.getProtocol() + "://" + parsed.getAuthority();
        } catch (Exception e) {
            return trimmed;
        }
    }

    /**
     * GET {base}player_api.php?username&password. Success needs auth 1, status Active and an
     * exp_date not past; an account that is not active or has expired is stored (its user_info) and
     * gets the expired dialog.
     */
    private AuthResult authOnce(String base, String typedUser, String typedPass) throws Exception {
        AuthResult result = new AuthResult();
        HttpUrl url = HttpUrl.get(base + "player_api.php").newBuilder()
                .addQueryParameter("username", typedUser).addQueryParameter("password", typedPass).build();
        // try-with-resources closes the response on every return path.
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                result.errorMessage = "Servidor respondeu HTTP " + response.code() + ".";
                return result;
            }
            // The whole body is read. Text that is not JSON throws, and LoginAttemptTask turns
            // that into a network error message.
            JSONObject json = new JSONObject(response.body().string());
            JSONObject userInfo = json.optJSONObject("user_info");
            // A missing auth field reads as 0 and is treated as wrong credentials.
            if (userInfo == null || userInfo.optInt("auth") != 1) {
                result.errorMessage = "Usuário ou senha incorretos.";
                return result;
            }
            long expDate = userInfo.optLong("exp_date", 0);
            // exp_date is compared in milliseconds, and 0 or a missing value means no expiry
            // check. A status other than "Active" (ignoring case) takes this branch even without a
            // date.
            if (!"Active".equalsIgnoreCase(userInfo.optString("status")) || (expDate > 0 && expDate * 1000 < System.currentTimeMillis())) {
                // This write runs on the worker thread and happens before the dialog, posted next,
                // reads the model.
                prefs.setLoginModel(new Gson().fromJson(userInfo.toString(), LoginModel.class));
                runOnUiThread(this::showPlaylistExpiredDialog);
                result.errorMessage = "Conta expirada ou inativa.";
                return result;
            }
            JSONObject serverInfo = json.optJSONObject("server_info");
            if (serverInfo != null) {
                // server_info is optional, so a successful login can return a null serverModel.
                result.serverModel = new Gson().fromJson(serverInfo.toString(), ServerModel.class);
            }
            result.success = true;
        }
        return result;
    }

    /**
     * Tries every candidate on at most MAX_DNS_WORKERS threads; the first success wins and the
     * rest are cancelled. Without a success the last failure is returned.
     */
    private LoginAttemptResult tryLoginAcrossCandidatesParallel(String typedUser, String typedPass, List<String> candidates) {
        LoginAttemptResult last = new LoginAttemptResult();
        last.errorMessage = "Nenhum servidor disponível. Recarregue os dados.";
        // Returning early also keeps the pool size below from being 0, which newFixedThreadPool
        // rejects.
        if (candidates == null || candidates.isEmpty()) {
            return last;
        }
        // Six candidates get 4 threads; two candidates get 2.
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(MAX_DNS_WORKERS, candidates.size()));
        // The completion service hands back results in the order they finish, not the order they
        // were submitted.
        ExecutorCompletionService<LoginAttemptResult> attempts = new ExecutorCompletionService<>(pool);
        try {
            for (String base : candidates) {
                attempts.submit(new LoginAttemptTask(base, typedUser, typedPass));
            }
            for (int i = 0; i < candidates.size(); i++) {
                // take blocks until the next attempt finishes, and the loop runs once for each
                // submitted task.
                LoginAttemptResult result = attempts.take().get();
                if (result.success) {
                    // The finally block then interrupts attempts still running, and their results
                    // are dropped.
                    return result;
                }
                // The failure reported is the last one to finish, not the last candidate in the
                // list.
                last = result;
            }
        } catch (Exception e) {
            // Reached, for example, when take is interrupted; a result may already be stored in
            // last, and only its message is replaced.
            last.errorMessage = "Erro de rede.";
        } finally {
            pool.shutdownNow();
        }
        return last;
    }

    /**
     * baseUrl and serverModel are set only on success, and errorMessage only on failure.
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
            // call never throws. Exceptions become messages prefixed "Erro de rede: ", which
            // getFriendlyErrorMessage maps to the connection text.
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
     * Runs on the thread started by doLogin. Every preference write and view change happens inside
     * the runOnUiThread block below.
     */
    private void doLoginInBackground(String typedUser, String typedPass, ArrayList<String> ordered) { 
        String authenticatedBase = null;
        ServerModel serverModelResponse = null;
        boolean loginSucceeded = false;
        String fallbackError;
        try { 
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
        // The message is built on the worker so the UI block only shows it.
        String friendly = getFriendlyErrorMessage(fallbackError); 
        // Effectively final copies are needed so the lambda can capture them.
        String finalBase = authenticatedBase;
        ServerModel finalServerModel = serverModelResponse;
        final boolean finalLoginSucceeded = loginSucceeded; 
        runOnUiThread(() -> { 
            setLoading(false); 
            if (finalLoginSucceeded) {
                // Candidates already end with a slash, so this leaves the base unchanged.
                String cleanBase = ensureTrailingSlash(finalBase);
                prefs.setServerUrl(cleanBase); 
                prefs.setUsername(typedUser); 
                prefs.setPassword(typedPass);
                prefs.setLoginType("xc"); 
                prefs.setLoginRequired(false); 
                if (finalServerModel != null) {
                    prefs.setServerModel(finalServerModel);
                }
                // A null server model, or one without the flag, hides the button.
                if (finalServerModel != null && finalServerModel.isButton_whatsapp()) {
                    showWhatsAppButton = true;
                    supportPhone = finalServerModel.getSupport();
                    txtSupport = finalServerModel.getTxt_support();
                } else {
                    showWhatsAppButton = false;
                } 
                updateWhatsAppButtonVisibility(); 
                saveLoginToBackend(cleanBase, typedUser, typedPass); 
                // The screen finishes after the report has been started.
                startNextActivity(true);
            } else {
                toast(friendly);
            } 
        }); 
    }

    /**
     * Asks the panel for the app info again (AppInfoResponseHandler); LoginAction kind 0 reports a
     * request that cannot be made.
     */
    private void reloadDataFromServer() {
        // Both are restored either by AppInfoResponseHandler on the reply or through LoginAction
        // kind 0 on failure.
        setLoading(true);
        btnReload.setEnabled(false);
        try {
            // The id 2000 must match the check in AppInfoResponseHandler, or the reply is ignored.
            GetDataRequest request = new GetDataRequest(this, 2000);
            request.setOnGetResponseListener(new AppInfoResponseHandler(this));
            String data = Security.getStringData(AppUtils.getDeviceData(this), PurpleApp.version_name, "android").trim();
            request.getResponse(Security.getJsonData(data), AppConfig.baseUrl);
        } catch (Exception e) {
            runOnUiThread(new LoginAction(this, 0));
        }
    }

    private void onReloadFailed() {
        setLoading(false);
        if (btnReload != null) {
            btnReload.setEnabled(true);
        }
        toast("Erro ao recarregar dados. Tente novamente.");
    }

    /**
     * DeferredCall kind 1 runs autoLoginInBackground on a worker thread.
     */
    private void tryAutoLoginFromReload(String dnsId, String username, String password) {
        // The login button stays disabled while the background attempt runs.
        setLoading(true);
        new Thread(new DeferredCall(1, this, dnsId, username, password)).start();
    }

    private void finishAutoLogin(boolean success, String base, String username, String password, ServerModel serverModel) {
        if (success) {
            // base is already normalized with a trailing slash by autoLoginInBackground.
            prefs.setServerUrl(base);
            prefs.setUsername(username);
            prefs.setPassword(password);
            prefs.setLoginType("xc");
            prefs.setLoginRequired(false);
            // Without a server model, the WhatsApp state and the button's visibility stay as they
            // were.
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
            // The fixed text matches none of the mapper's patterns, so it is shown as it is.
            toast(getFriendlyErrorMessage("Credenciais recarregadas mas autenticação falhou"));
        }
    }

    private void autoLoginInBackground(String dnsId, String username, String password) {
        boolean success = false;
        ServerModel serverModel = null;
        try {
            AuthResult result = authOnce(ensureTrailingSlash(extractBaseForXtream(dnsId)), username, password);
            success = result.success;
            serverModel = result.serverModel;
        } catch (Exception e) {
            // qualquer falha é tratada como autenticação malsucedida
        }
        // Recomputed here so a base is passed on even when authOnce threw.
        String base = ensureTrailingSlash(extractBaseForXtream(dnsId));
        runOnUiThread(new DeferredEvent(this, success, base, username, password, serverModel));
    }

    // Iguala a altura dos botões de login e WhatsApp
    private void syncWhatsAppButtonHeights() {
        if (btnLogin != null && btnWhatsApp != null) {
            int loginHeight = btnLogin.getHeight();
            int whatsAppHeight = btnWhatsApp.getHeight();
            int maxHeight = Math.max(loginHeight, whatsAppHeight);
            // Both buttons take the taller height. If login is 96 px and WhatsApp 120 px, only
            // login is set to 120. A maximum of 0 means they are not laid out yet, and nothing
            // changes.
            if (maxHeight > 0 && (loginHeight != maxHeight || whatsAppHeight != maxHeight)) {
                if (btnLogin != null && loginHeight != maxHeight) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnLogin.getLayoutParams();
                    layoutParams.height = maxHeight;
                    btnLogin.setLayoutParams(layoutParams);
                }
                if (btnWhatsApp != null && whatsAppHeight != maxHeight) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnWhatsApp.getLayoutParams();
                    layoutParams.height = maxHeight;
                    btnWhatsApp.setLayoutParams(layoutParams);
                }
                // The container is asked to lay out again so the new heights take effect.
                containerButtons.requestLayout();
            }
        }
    }
}
