package app.player;

import android.content.Context;

public abstract class GlideHelper {

    public static PlayerRequestManager getRequests(Context context) {
        // The cast only succeeds while this call returns a PlayerRequestManager.
        return (PlayerRequestManager) com.bumptech.glide.c_2.e(context);
    }

}
