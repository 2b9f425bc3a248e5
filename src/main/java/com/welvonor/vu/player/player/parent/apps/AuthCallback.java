/*
 * Retrofit callback for an Xtream login made by a BaseActivity, which it reads and updates through
 * its fields and static accessors. A failed call is retried through owner.authentication while the
 * owner's retry count is below 2. After that, the login type switches to m3u and the playlist is
 * reloaded. A reply with a user status either stops as expired or stores the account, credentials,
 * server time, server model and image URLs before loading the live categories. A reply without a
 * status also falls back to m3u, and nothing is done once the owner is closed.
 */
package com.welvonor.vu.player.player.parent.apps;

import actions.AppConfig;

import android.widget.Toast;

import com.welvonor.vu.player.player.mod.p006xc.model.LoginResponse;
import com.welvonor.vu.player.player.mod.p006xc.model.ServerModel;
import com.welvonor.vu.player.player.parent.helper.ImageCacheHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AuthCallback implements Callback<LoginResponse> {
    /**
     * Supplies the preferences, the word texts and the next steps of the flow.
     */
    final BaseActivity owner;
    /**
     * The same URL is passed to every retry and to the M3U fallback.
     */
    final String playlistUrl;

    /**
     * Static relays let the caching threads started in onResponse reach the private methods.
     */
    public static void forwardCacheBackground(AuthCallback callback, String imageUrl) {
        callback.cacheBackground(imageUrl);
    }

    public static void forwardCacheLogo(AuthCallback callback, String imageUrl) {
        callback.cacheLogo(imageUrl);
    }

    /**
     * Both use the owner as context; the last argument is true for the logo and false for the
     * background.
     */
    private void cacheLogo(String imageUrl) {
        ImageCacheHelper.cacheRemoteImage(owner, imageUrl, true);
    }

    private void cacheBackground(String imageUrl) {
        ImageCacheHelper.cacheRemoteImage(owner, imageUrl, false);
    }


    public AuthCallback(BaseActivity activity, String playlistUrl) {
        this.owner = activity;
        this.playlistUrl = playlistUrl;
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        if (BaseActivity.isActivityClosed(owner)) {
            return;
        }
        // repete a autenticação até duas vezes; depois recorre à playlist M3U
        if (BaseActivity.getAuthRetryCount(owner) < 2) {
            // The counter lives on the owner. Counts 0 and 1 lead to a retry and a count of 2
            // takes the M3U branch, so there are at most two retries.
            BaseActivity.incrementAuthRetryCount(owner);
            owner.authentication(playlistUrl);
        } else {
            owner.preferenceHelper.setLoginType("m3u");
            owner.reloadM3UData(playlistUrl, owner.wordModels);
        }
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // As in onFailure, a closed activity gets no preference writes, messages or reload.
        if (BaseActivity.isActivityClosed(owner)) {
            return;
        }
        // Body, user_info and status must all be present. Retrofit gives a null body for a non-2xx
        // reply, so such a reply also reaches the M3U fallback at the end.
        if (response.body() != null && response.body().getUser_info() != null
                && response.body().getUser_info().getStatus() != null) {
            BaseActivity.onAuthStatusReceived(owner);
            // The comparison ignores case, so "active" passes too. Any other status shows the
            // expired text and stops before anything is stored.
            if (!response.body().getUser_info().getStatus().equalsIgnoreCase("Active")) {
                Toast.makeText(owner.getApplicationContext(), owner.wordModels.getAccount_expired(),
                        Toast.LENGTH_LONG).show();
                owner.doNextTask(false);
                return;
            }
            owner.preferenceHelper.setLoginModel(response.body().getUser_info());
            // The stored credentials come from the owner, not from the reply.
            owner.preferenceHelper.setUsername(BaseActivity.getAuthUsername(owner));
            owner.preferenceHelper.setPassword(BaseActivity.getAuthPassword(owner));
            if (response.body().getServerModel() != null) {
                // The server's timestamp and time are passed on only when server info came back.
                AppConfig.setServerTime(response.body().getServerModel().getTimestamp_now(),
                        response.body().getServerModel().getTime_now());
            }
            ServerModel serverModel = response.body().getServerModel();
            if (serverModel != null) {
                owner.preferenceHelper.setServerModel(serverModel);
            }
            if (serverModel != null) {
                String imgLogo = serverModel.getImg_logo();
                String imgBg = serverModel.getImg_bg();
                if (imgLogo != null && !imgLogo.isEmpty()) {
                    owner.preferenceHelper.setLogoUrl(imgLogo);
                    // Empty or null image URLs are skipped. Each non-empty one is stored, then
                    // cached on its own thread.
                    new Thread(() -> forwardCacheLogo(this, imgLogo)).start();
                }
                if (imgBg != null && !imgBg.isEmpty()) {
                    owner.preferenceHelper.setBackgroundUrl(imgBg);
                    new Thread(() -> forwardCacheBackground(this, imgBg)).start();
                }
            }
            if (BaseActivity.isActivityClosed(owner)) {
                return;
            }
            owner.getLiveCategory();
            return;
        }
        // Reached only when the status chain above is incomplete.
        owner.preferenceHelper.setLoginType("m3u");
        owner.reloadM3UData(playlistUrl, owner.wordModels);
    }
}
