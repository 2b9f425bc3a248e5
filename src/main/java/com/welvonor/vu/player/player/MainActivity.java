package com.welvonor.vu.player.player;

import actions.AppConfig;
import actions.DeferredEvent;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.player.ActivityTheme;

import com.welvonor.vu.player.player.mod.p006xc.model.LoginModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ServerModel;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.apps.LoginActivity;
import com.welvonor.vu.player.player.parent.apps.PurpleApp;
import com.welvonor.vu.player.player.parent.dialogfragment.DescriptionDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.remote.GetDataRequest;
import com.welvonor.vu.player.player.parent.utils.Security;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.AppUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Activity principal do app.
 * <p>
 * Responsabilidades:
 * <ul>
 *   <li>Carregar imagens dinâmicas e executar fluxo pós-inicialização.</li>
 *   <li>Auto-login via XC.</li>
 *   <li>Verificação de pagamento e exibição de diálogos.</li>
 * </ul>
 */
public class MainActivity extends BaseActivity implements GetDataRequest.OnGetResponseListener {
    private static final String TAG = "MainActivityLogs";

    public final static int syncToken = 0;
    public String real_url, subscription, description;
    public int failed_count = 0;
    public int playlist_position = 0;
    public String device_type = "android";
    public AppInfoModel appInfoModel;
    public PreferenceHelper preferenceHelper;
    public WordModels wordModels = new WordModels();
    public ExitDlgFragment exitDlgFragment;
    public DescriptionDlgFragment descriptionDlgFragment;
    public GifImageView image_gif;
    private boolean isVerificandoPagamento = false;
    private String expireDateParaVerificacao = "";
    /**
     * URL atualmente em processamento no auto-login.
     */
    public AppInfoModel.UrlModel currentUrlModel;

    static {
        AppBootstrap.classesInit0(3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // BaseActivity opens the store first.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        image_gif = findViewById(ViewIds.image_gif);
        preferenceHelper = new PreferenceHelper(this);
        wordModels = AppHelper.getWordModels(this);
        CheckSDK23Permission();
        // The MAC and the device key are stored before the request, so the dialogs read them back.
        getMacAddress();
        loadingData();
    }

    /**
     * Asks the panel for the app info. The request carries the device id, the app version and the
     * device type, encoded by Security; the answer, or null on any error, comes back in
     * OnGetResponseResult.
     */
    private void loadingData() {
        image_gif.setVisibility(View.VISIBLE);
        GetDataRequest request = new GetDataRequest(this, 2000);
        request.setOnGetResponseListener(this);
        String data = Security.getStringData(AppUtils.getDeviceData(this), PurpleApp.version_name, device_type).trim();
        request.getResponse(Security.getJsonData(data), AppConfig.baseUrl);
    }

    void onCreateImages() { // metodo para carregar imagens dinamicas
        loadDynamicImages();
    }

    /**
     * DeferredEvent kind 1 runs autoLogin through this on a worker thread.
     */
    public static void invokeAutoLoginLambda(MainActivity activity, String baseUrl, String username, String password, AppInfoModel appInfoModel, boolean fallbackToLogin) {
        activity.autoLogin(baseUrl, username, password, appInfoModel, fallbackToLogin);
    }

    private void autoLogin(String baseUrl, String username, String password, AppInfoModel appInfoModel, boolean fallbackToLogin) {
        // Verifica credenciais e navega na UI thread
        // Usa arrays para capturar múltiplos valores dentro da lambda
        boolean[] successHolder = {false};
        // Lambdas may only capture effectively final locals, so results go into one-element arrays
        // that the lambda reads.
        ServerModel[] serverModelHolder = {null};
        LoginModel[] loginModelHolder = {null};
        boolean[] clearHolder = {fallbackToLogin};

        try {
            // performAutoAuth runs on the calling thread. Any exception leaves successHolder
            // false, so the UI takes the login-screen path, but a network or server error says
            // nothing of the credentials, so they are kept.
            AuthResult authResult = performAutoAuth(baseUrl, username, password);
            successHolder[0] = authResult.success;
            serverModelHolder[0] = authResult.serverModel;
            loginModelHolder[0] = authResult.loginModel;
        } catch (Exception e) {
            clearHolder[0] = false;
        }

        // Computed before the lambda so that one final value is captured and written to
        // preferences.
        final String finalBaseUrl = ensureTrailingSlash(extractBaseForXtream(baseUrl));

        // Navega na UI thread (GUI só pode ser manipulada na UI thread)
        runOnUiThread(() -> {
            if (successHolder[0]) {
                // Login válido: salva os dados e segue com o AppInfoModel
                preferenceHelper.setServerUrl(finalBaseUrl);
                preferenceHelper.setUsername(username);
                preferenceHelper.setPassword(password);
                preferenceHelper.setLoginType("xc");
                preferenceHelper.setLoginRequired(false);

                ServerModel serverModel = serverModelHolder[0];
                // A null model keeps whatever server model was stored before.
                if (serverModel != null) {
                    preferenceHelper.setServerModel(serverModel);
                }

                LoginModel loginModel = loginModelHolder[0];
                if (loginModel != null) {
                    preferenceHelper.setLoginModel(loginModel);
                    loginModel.getExp_date();
                }

                checkAppInfoModel(appInfoModel);
            } else {
                // Login inválido: limpa credenciais (se pedido) e vai para o login
                if (clearHolder[0]) {
                    preferenceHelper.setServerUrl("");
                    preferenceHelper.setUsername("");
                    preferenceHelper.setPassword("");
                }
                startLoginActivity("", wordModels);
            }
        });
    }

    /**
     * LoginActivity reads the portals from the app info stored by OnGetResponseResult.
     */
    private void startLoginActivity(String msg, WordModels wordModels) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    void hideGifAndConfirm() {
        // Esconde o GIF de loading (se ainda visível)
        if (image_gif != null) {
            image_gif.setVisibility(View.GONE);
        }
        
        // Mostra animação de confirmação
        mostrarAnimacaoPagamentoConfirmado();
    }
    
    /**
     * Mostra um toast informando que o pagamento ainda não foi confirmado
     */
    void notConfirmedToast() {
        // Esconde o GIF
        if (image_gif != null) {
            image_gif.setVisibility(View.GONE);
        }
        
        Toast.makeText(this, 
            "Pagamento ainda não confirmado. Aguarde alguns instantes e tente novamente.", 
            Toast.LENGTH_LONG).show();
    }

    void animationPaymentConfirmed() {
        // The dialog is closed before recreate(), which runs the activity lifecycle again from
        // onCreate.
        if (descriptionDlgFragment != null) {
            descriptionDlgFragment.dismiss(); // Fecha o dialog
        }

        recreate();
    }

    private void finishApp() {
        finishAffinity();
    }

    private void loadDynamicImages() {
        // The cached logo and background go on the splash's branding views.
        showDynamicImages();
    }

    /**
     * The first usable portal of the app info wins: a Stalker portal (its server root stored, as
     * mac_login adds the portal paths) logs in by the device MAC after the activation check; a portal with credentials is checked on a worker thread
     * (DeferredEvent kind 1 runs autoLogin). Without either, the saved account is tried.
     */
    private void tryAutoLoginFromUrls(AppInfoModel appInfoModel) {
        List<AppInfoModel.UrlModel> urls = appInfoModel.getResult();
        if (urls != null) {
            for (AppInfoModel.UrlModel urlModel : urls) {
                if (urlModel == null) {
                    continue;
                }
                if ("stalker".equalsIgnoreCase(urlModel.getType()) && !TextUtils.isEmpty(urlModel.getUrl())) {
                    currentUrlModel = urlModel;
                    preferenceHelper.setServerUrl(extractBaseForXtream(urlModel.getUrl()));
                    preferenceHelper.setLoginType("stalker");
                    checkAppInfoModel(appInfoModel);
                    return;
                }
                if (urlModel.hasAutoLoginCredentials()) {
                    currentUrlModel = urlModel;
                    new Thread(new DeferredEvent(this, urlModel.getDns_id(), urlModel.getUsername(), urlModel.getPassword(), appInfoModel, false, 1)).start();
                    return;
                }
            }
        }
        checkLocalStorageAccount();
    }

    /**
     * The activation check: is_trial 2 is activated for good, any other value needs an expiry date
     * (yyyy-MM-dd, midnight) still ahead; a missing or unreadable date counts as expired. When
     * active, the saved portal is loaded (Xtream login, or the Stalker MAC login) and doNextTask
     * follows.
     */
    private void checkAppInfoModel(AppInfoModel appInfoModel) {
        boolean active = appInfoModel != null && appInfoModel.getIs_trial() == 2;
        if (appInfoModel != null && !active) {
            try {
                active = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(appInfoModel.getExpiredDate()).getTime() > System.currentTimeMillis();
            } catch (Exception e) {
                le("checkAppInfoModel", e);
            }
        }
        if (!active) {
            subscription = wordModels.getTv_mac_expired();
            description = wordModels.getStr_trial_description();
            showDescriptionDlgFragment(subscription, description, appInfoModel != null ? appInfoModel.getIs_trial() : -1);
            return;
        }
        image_gif.setVisibility(View.VISIBLE);
        if ("stalker".equals(preferenceHelper.getLoginType())) {
            String mac = preferenceHelper.getMacAddress();
            mac_login(ActivityTheme.toUserId(preferenceHelper.getServerUrl() + mac), mac);
        } else {
            goToLogin(preferenceHelper.getServerUrl(), wordModels);
        }
    }

    /**
     * A saved account is checked again on a worker thread; credentials the server refuses are
     * cleared. Without one, the login screen opens once the branding images are cached.
     */
    private void checkLocalStorageAccount() {
        String server = preferenceHelper.getServerUrl();
        String user = preferenceHelper.getUsername();
        String password = preferenceHelper.getPassword();
        if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
            new Thread(new DeferredEvent(this, server, user, password, appInfoModel, true, 1)).start();
            return;
        }
        ImageCacheHelper.loadImagesAsync(this, preferenceHelper.getLogoUrl(), preferenceHelper.getBackgroundUrl(), new PreferenceLoginCallback());
    }

    /**
     * Resultado consolidado da verificação de credenciais via servidor.
     */
    public static class AuthResult {
        /**
         * Defaults mean failure, so a result that is never filled reads as unsuccessful with null
         * models.
         */
        boolean success = false;
        ServerModel serverModel = null;
        LoginModel loginModel = null;

        /**
         * Private, but the enclosing activity can still construct it.
         */
        private AuthResult() {
        }
    }

    /**
     * GET {base}player_api.php?username&password. Only an authorised account (auth 1) whose status
     * is Active succeeds; the models are read from user_info and server_info.
     */
    private AuthResult performAutoAuth(String hostInput, String username, String password) throws Exception {
        AuthResult result = new AuthResult();
        HttpUrl url = HttpUrl.get(ensureTrailingSlash(extractBaseForXtream(hostInput)) + "player_api.php").newBuilder()
                .addQueryParameter("username", username).addQueryParameter("password", password).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            JSONObject userInfo = json.optJSONObject("user_info");
            if (userInfo == null || userInfo.optInt("auth") != 1 || !"Active".equalsIgnoreCase(userInfo.optString("status"))) {
                return result;
            }
            Gson gson = new Gson();
            result.loginModel = gson.fromJson(userInfo.toString(), LoginModel.class);
            JSONObject serverInfo = json.optJSONObject("server_info");
            if (serverInfo != null) {
                result.serverModel = gson.fromJson(serverInfo.toString(), ServerModel.class);
            }
            result.success = true;
        }
        return result;
    }

    /**
     * Garante que URL termine com '/'.
     */
    private String ensureTrailingSlash(String url) {
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Extrai a base da URL para conectar na API Xtream.
     */
    private String extractBaseForXtream(String url) {
        if (url == null) {
            return "";
        }
        // Scheme, host and port, as BaseActivity.goToLogin keeps them:
        // "http://host:8080/get.php?username=u&password=p" gives "http://host:8080".
        String trimmed = url.replaceAll(" ", "").trim();
        try {
            URL parsed = new URL(trimmed);
            return parsed.getProtocol() + "://" + parsed.getAuthority();
        } catch (Exception e) {
            return trimmed;
        }
    }

    /**
     * The wired interface's MAC as Linux-based TV boxes expose it; "" when it cannot be read.
     */
    private String safeReadFile() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String line = reader.readLine();
            return line != null ? line.trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fades the dialog out; MainActivityRunnable kind 3 then closes it and restarts the activity.
     */
    private void mostrarAnimacaoPagamentoConfirmado() {
        Toast.makeText(this, "Pagamento confirmado!", Toast.LENGTH_LONG).show();
        if (descriptionDlgFragment != null && descriptionDlgFragment.getView() != null) {
            descriptionDlgFragment.getView().animate().alpha(0f).setDuration(1500);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityRunnable(this, 3), 2000);
    }

    /**
     * Asks the panel again. The payment counts as confirmed only when the answer's expiry date
     * differs from the one the dialog showed (MainActivityRunnable kind 0); otherwise kind 1 says
     * it is not confirmed yet.
     */
    private void verificarPagamento(String expireDate) {
        if (isVerificandoPagamento) {
            return;
        }
        isVerificandoPagamento = true;
        expireDateParaVerificacao = expireDate == null ? "" : expireDate;
        image_gif.setVisibility(View.VISIBLE);
        GetDataRequest request = new GetDataRequest(this, 2000);
        request.setOnGetResponseListener((response, requestType) -> {
            isVerificandoPagamento = false;
            boolean confirmed = false;
            try {
                AppInfoModel model = new Gson().fromJson(Security.getDecodedString(response.getString("data")), new AppInfoTypeToken().getType());
                if (model != null && model.getExpiredDate() != null && !model.getExpiredDate().equals(expireDateParaVerificacao)) {
                    appInfoModel = model;
                    preferenceHelper.setAppInfo(model);
                    confirmed = true;
                }
            } catch (Exception e) {
                le("verificarPagamento", e);
            }
            runOnUiThread(new MainActivityRunnable(this, confirmed ? 0 : 1));
        });
        String data = Security.getStringData(AppUtils.getDeviceData(this), PurpleApp.version_name, device_type).trim();
        request.getResponse(Security.getJsonData(data), AppConfig.baseUrl);
    }

    @Override
    public final void doNextTask(boolean isCompleted) {
        image_gif.setVisibility(View.GONE);
        if (!isCompleted) {
            startLoginActivity("", wordModels);
            return;
        }
        // The sync time is stored in seconds, as the portal chooser stores it.
        preferenceHelper.setLastSyncTime(System.currentTimeMillis() / 1000);
        // The home screens are named by class name, so the start builds without them.
        String home = "stalker".equals(preferenceHelper.getLoginType())
                ? "com.welvonor.vu.player.player.stalker.activities.StalkerHomeActivity"
                : "com.welvonor.vu.player.player.mod.p006xc.activities.XCHomeActivity";
        startActivity(new Intent().setClassName(this, home));
        finish();
    }

    private void showExitDlgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("fragment_exit") != null) {
            return;
        }
        exitDlgFragment = ExitDlgFragment.newInstance(wordModels.getExit(), wordModels.getExit_description(), wordModels.getStr_yes(), wordModels.getNo());
        exitDlgFragment.setListener(new ExitCallback());
        exitDlgFragment.show(fragmentManager, "fragment_exit");
    }

    /**
     * The QR and the paid button appear only when the app info has a QR URL, so the -1 dialog of a
     * missing panel answer offers OK (close) and Cancel only.
     */
    private void showDescriptionDlgFragment(String title, String message, int descriptionParam) {
        image_gif.setVisibility(View.GONE);
        String qrUrl = appInfoModel != null ? appInfoModel.getQr_url() : "";
        descriptionDlgFragment = DescriptionDlgFragment.newInstance(this, title, message, descriptionParam, qrUrl);
        descriptionDlgFragment.setListener(new DescriptionCallback(descriptionParam));
        descriptionDlgFragment.show(getSupportFragmentManager(), "fragment_description");
    }

    private void CheckSDK23Permission() {
        // Storage access, asked once for what is not yet granted; the start does not wait for it.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[0]), 100);
            }
        }
    }

    /**
     * Adds the permission when it is not granted yet; true when it already is.
     */
    private boolean addPermission(List<String> permissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return false;
        }
        return true;
    }

    private void getMacAddress() {
        String mac = safeReadFile();
        if (mac.isEmpty()) {
            mac = ActivityTheme.getMacAddress(this);
        }
        preferenceHelper.setMacAddress(mac == null ? "" : mac.toUpperCase(Locale.US));
        // The device key is made once on the device and kept, so the dialogs show the same number
        // each time; it is not sent to the panel.
        if (TextUtils.isEmpty(preferenceHelper.getDeviceKey())) {
            preferenceHelper.setDeviceKey(String.valueOf(100000 + new Random().nextInt(900000)));
        }
    }

    private void getUserInfoModel() {
        LoginModel loginModel = preferenceHelper.getLoginModel();
        if (loginModel != null) {
            ld("user_info: " + loginModel.getUsername() + " " + loginModel.getStatus() + " " + loginModel.getExp_date());
        }
    }

    @Override
    public void OnGetResponseResult(JSONObject response, int requestType) {
        // A null answer (no panel, a network or server error) is asked again twice; the third ends
        // in the description dialog with -1, whose OK closes the app.
        if (response == null) {
            failed_count++;
            if (failed_count < 3) {
                loadingData();
                return;
            }
            subscription = wordModels.getApp_status();
            description = wordModels.getNo_connection();
            showDescriptionDlgFragment(subscription, description, -1);
            return;
        }
        try {
            appInfoModel = new Gson().fromJson(Security.getDecodedString(response.getString("data")), new AppInfoTypeToken().getType());
            if (appInfoModel == null) {
                throw new JSONException("no app info");
            }
            preferenceHelper.setAppInfo(appInfoModel);
            runOnUiThread(new MainActivityRunnable(this, 2));
            ImageCacheHelper.loadImagesAsync(this, preferenceHelper.getLogoUrl(), preferenceHelper.getBackgroundUrl(), new PostInitCallback());
        } catch (Exception e) {
            le("OnGetResponseResult", e);
            showDescriptionDlgFragment(wordModels.getApp_status(), wordModels.getNo_connection(), -1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on the splash asks whether to leave the app.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDlgFragment();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Nothing in the start waits for the answer.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDynamicImages();
    }

    /**
     * The subclass keeps the AppInfoModel type argument for Gson, which erasure would otherwise
     * drop.
     */
    class AppInfoTypeToken extends TypeToken<AppInfoModel> {
    }

    // Métodos auxiliares de log
    private void ld(String msg) {
        Log.d(TAG, msg);
    }

    private void le(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    class PreferenceLoginCallback implements ImageCacheHelper.ImageLoadCallback {

        PreferenceLoginCallback() {

        }

        /**
         * The image result is ignored; the login screen opens whether loading succeeded or not.
         */
        @Override
        public void onResult(boolean success, boolean fromCache) {
            startLoginActivity("", wordModels);
        }
    }

    class PostInitCallback implements ImageCacheHelper.ImageLoadCallback {

        PostInitCallback() {

        }

        /**
         * Runs whatever the outcome of the image load: reloads the images, then tries auto-login
         * with appInfoModel.
         */
        @Override
        public void onResult(boolean success, boolean fromCache) {
            loadDynamicImages();
            appInfoModel.getMac_address();
            tryAutoLoginFromUrls(appInfoModel);
        }
    }

    class DescriptionCallback implements DescriptionDlgFragment.DescriptionListener {
        private final int descParam;

        DescriptionCallback(int descriptionParam) {
            this.descParam = descriptionParam;
        }

        @Override
        public void onReload() {
            descriptionDlgFragment.dismiss();
            // Se descParam == -1, não continua inicialização
            if (descParam == -1) {
                finishApp();
            } else {
                loadingData();
            }

        }

        @Override
        public void onCancel() {
            descriptionDlgFragment.dismiss();
            finishApp();

        }

        @Override
        public void onPaid(String expireDate) {
            verificarPagamento(expireDate);
        }
    }

    class ExitCallback implements ExitDlgFragment.ExitListener {

        ExitCallback() {

        }

        /**
         * Yes (btn_ok) leaves the app: the task is removed first, then the process ends. No only
         * closes the dialog.
         */
        @Override
        public void onConfirm() {
            ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (mgr != null) {
                List<ActivityManager.AppTask> tasks = mgr.getAppTasks();
                if (tasks != null && !tasks.isEmpty()) {
                    tasks.get(0).setExcludeFromRecents(true);
                }
            }
            finishAndRemoveTask();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        @Override
        public void onCancel() {
            exitDlgFragment.dismiss();
        }
    }

}
