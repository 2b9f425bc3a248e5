package com.welvonor.vu.player.player;

import android.app.ActivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.welvonor.vu.player.player.mod.p006xc.model.LoginModel;
import com.welvonor.vu.player.player.mod.p006xc.model.ServerModel;
import com.welvonor.vu.player.player.parent.apps.BaseActivity;
import com.welvonor.vu.player.player.parent.dialogfragment.DescriptionDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;
import com.welvonor.vu.player.player.parent.remote.GetDataRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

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
    public final native void onCreate(Bundle savedInstanceState);

    private native void loadingData();

    void onCreateImages() { // metodo para carregar imagens dinamicas
        loadDynamicImages();
    }

    private void autoLogin(String baseUrl, String username, String password, AppInfoModel appInfoModel, boolean fallbackToLogin) {
        // Verifica credenciais e navega na UI thread
        // Usa arrays para capturar múltiplos valores dentro da lambda
        boolean[] successHolder = {false};
        // Lambdas may only capture effectively final locals, so results go into one-element arrays
        // that the lambda reads.
        ServerModel[] serverModelHolder = {null};
        LoginModel[] loginModelHolder = {null};

        try {
            // performAutoAuth runs on the calling thread. Any exception leaves successHolder
            // false, so the UI takes the login-screen path.
            AuthResult authResult = performAutoAuth(baseUrl, username, password);
            successHolder[0] = authResult.success;
            serverModelHolder[0] = authResult.serverModel;
            loginModelHolder[0] = authResult.loginModel;
        } catch (Exception e) {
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
                if (fallbackToLogin) {
                    preferenceHelper.setServerUrl("");
                    preferenceHelper.setUsername("");
                    preferenceHelper.setPassword("");
                }
                startLoginActivity("", wordModels);
            }
        });
    }

    private native void startLoginActivity(String msg, WordModels wordModels);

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
            descriptionDlgFragment.G1(); // Fecha o dialog
        }

        recreate();
    }

    private native void finishApp();

    private native void loadDynamicImages();

    private native void tryAutoLoginFromUrls(AppInfoModel appInfoModel);

    private native void checkAppInfoModel(AppInfoModel appInfoModel);

    private native void checkLocalStorageAccount();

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

    private native AuthResult performAutoAuth(String hostInput, String username, String password) throws Exception;

    /**
     * Garante que URL termine com '/'.
     */
    private native String ensureTrailingSlash(String url);

    /**
     * Extrai a base da URL para conectar na API Xtream.
     */
    private native String extractBaseForXtream(String url);

    private native String safeReadFile();

    private native void mostrarAnimacaoPagamentoConfirmado();

    private native void verificarPagamento(String expireDate);

    @Override
    public final native void doNextTask(boolean isCompleted);

    private native void showExitDlgFragment();

    private native void showDescriptionDlgFragment(String title, String message, int descriptionParam);

    private native void CheckSDK23Permission();

    private native boolean addPermission(List<String> permissions, String permission);

    private native void getMacAddress();

    private native void getUserInfoModel();

    @Override
    public native void OnGetResponseResult(JSONObject response, int requestType);

    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public native void onResume();

    /**
     * The subclass keeps the AppInfoModel type argument for Gson, which erasure would otherwise
     * drop.
     */
    class AppInfoTypeToken extends TypeToken<AppInfoModel> {
    }

    // Métodos auxiliares de log
    private native void ld(String msg);

    private native void le(String msg, Throwable tr);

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
            descriptionDlgFragment.G1();
            // Se descParam == -1, não continua inicialização
            if (descParam == -1) {
                finishApp();
            } else {
                loadingData();
            }

        }

        @Override
        public void onCancel() {
            descriptionDlgFragment.G1();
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

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (mgr != null) {
                List<ActivityManager.AppTask> tasks = mgr.getAppTasks();
                if (tasks != null && !tasks.isEmpty()) {
                    tasks.get(0).setExcludeFromRecents(true);
                }
            }
            finishAndRemoveTask();
        }
    }

}
