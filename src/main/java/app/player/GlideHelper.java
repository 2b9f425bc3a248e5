package app.player;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public abstract class GlideHelper {

    public static RequestManager getRequests(Context context) {
        // Glide's generated module glue (which made PlayerRequestManager the manager) is not built
        // here, so this is Glide's own RequestManager.
        return Glide.with(context);
    }

}
