/*
 * Hands out Glide request managers cast to PlayerRequestManager, so callers can chain
 * PlayerRequestBuilder calls.
 */
package app.player;

import android.content.Context;

import com.bumptech.glide.Glide;

public abstract class GlideHelper {

    public static PlayerRequestManager getRequests(Context context) {
        return (PlayerRequestManager) Glide.with(context);
    }

}
