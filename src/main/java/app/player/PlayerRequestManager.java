/*
 * Makes Glide hand out PlayerRequestBuilder and PlayerRequestOptions instead of the base types.
 * The as method builds every builder, and the typed entry points cast what the superclass
 * produces. Default options passed in are rewrapped as PlayerRequestOptions.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class PlayerRequestManager extends RequestManager {

    public PlayerRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options of another class are copied by apply into a fresh PlayerRequestOptions, so the
        // stored defaults are always of this subtype; an instance that is already a
        // PlayerRequestOptions is kept as is.
        super.setRequestOptions(requestOptions instanceof PlayerRequestOptions ? requestOptions : new PlayerRequestOptions().apply(requestOptions));
    }

    @Override
    public <ResourceType> PlayerRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder made here is a PlayerRequestBuilder. The casts in asBitmap and the load
        // overloads rely on super routing through as.
        return new PlayerRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public PlayerRequestBuilder<Bitmap> asBitmap() {
        return (PlayerRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public PlayerRequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    /**
     * Each load overload goes through asDrawable, which builds through as, so the cast to
     * PlayerRequestBuilder holds.
     */
    @Override
    public PlayerRequestBuilder<Drawable> load(File model) {
        return (PlayerRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public PlayerRequestBuilder<Drawable> load(Integer model) {
        return (PlayerRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public PlayerRequestBuilder<Drawable> load(String model) {
        return (PlayerRequestBuilder<Drawable>) super.load(model);
    }

}
