package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import b2.n_2;

import com.bumptech.glide.q_2;

import java.io.File;

/**
 * Ensures that requests and options from this manager are the player subclasses, so the casts in
 * the builder and options classes hold.
 */
public class PlayerRequestManager extends q_2 {

    public PlayerRequestManager(com.bumptech.glide.c_2 glide, b2.g_2 lifecycle, n_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void A(e2.f_2 requestOptions) {
        // Options of any other type are copied into a new PlayerRequestOptions, so the stored
        // options always have that type.
        super.A(requestOptions instanceof PlayerRequestOptions ? requestOptions : new PlayerRequestOptions().a(requestOptions));
    }

    @Override
    public <ResourceType> PlayerRequestBuilder<ResourceType> l(Class<ResourceType> resourceClass) {
        // Every builder made here is a PlayerRequestBuilder. The casts in m, t, u and v rely on
        // super routing through l.
        return new PlayerRequestBuilder<ResourceType>(c, this, resourceClass, d);
    }

    @Override
    public PlayerRequestBuilder<Bitmap> m() {
        return (PlayerRequestBuilder<Bitmap>) super.m();
    }

    @Override
    public PlayerRequestBuilder<Drawable> n() {
        return l(Drawable.class);
    }

    @Override
    public PlayerRequestBuilder<Drawable> t(File model) {
        return (PlayerRequestBuilder<Drawable>) super.t(model);
    }

    @Override
    public PlayerRequestBuilder<Drawable> u(Integer model) {
        return (PlayerRequestBuilder<Drawable>) super.u(model);
    }

    @Override
    public PlayerRequestBuilder<Drawable> v(String model) {
        return (PlayerRequestBuilder<Drawable>) super.v(model);
    }

}
