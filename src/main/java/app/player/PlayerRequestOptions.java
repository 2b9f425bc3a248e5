/*
 * Narrows the return type of Glide's RequestOptions so that chained option calls keep the
 * PlayerRequestOptions type. PlayerRequestManager stores its default options as this class and
 * copies other options into it through apply. Each override passes its arguments to the superclass
 * and casts the result. The cast holds because the superclass returns this object or a clone of
 * it, and Object.clone keeps the runtime class.
 */
package app.player;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class PlayerRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Stores a typed option value; a later set with the same Option replaces the earlier value.
     */
    @Override
    public <Y> PlayerRequestOptions set(Option<Y> option, Y value) {
        return (PlayerRequestOptions) super.set(option, value);
    }

    @Override
    public PlayerRequestOptions signature(Key signature) {
        return (PlayerRequestOptions) super.signature(signature);
    }

    @Override
    public PlayerRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (PlayerRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public PlayerRequestOptions skipMemoryCache(boolean value) {
        return (PlayerRequestOptions) super.skipMemoryCache(value);
    }

    @Override
    public PlayerRequestOptions theme(Resources.Theme theme) {
        return (PlayerRequestOptions) super.theme(theme);
    }

    @Override
    public PlayerRequestOptions transform(Transformation<Bitmap> transformation) {
        // A required transformation, as the superclass makes it. The result is cast to this type.
        return (PlayerRequestOptions) super.transform(transformation);
    }

    @Override
    public PlayerRequestOptions useAnimationPool(boolean value) {
        return (PlayerRequestOptions) super.useAnimationPool(value);
    }

    /**
     * Copies only the settings that were made on the given options. For example, new
     * PlayerRequestOptions().apply(o) yields o's settings in this type, and any settings already
     * made here that o leaves unset survive.
     */
    @Override
    public PlayerRequestOptions apply(BaseRequestOptions<?> options) {
        return (PlayerRequestOptions) super.apply(options);
    }

    /**
     * After autoClone, each later change returns a changed clone and leaves this instance as it
     * was, so shared defaults are not altered in place.
     */
    @Override
    public PlayerRequestOptions autoClone() {
        return (PlayerRequestOptions) super.autoClone();
    }

    /**
     * The copy takes all settings and can be changed without touching this instance.
     */
    @Override
    public PlayerRequestOptions clone() {
        return (PlayerRequestOptions) super.clone();
    }

    @Override
    public PlayerRequestOptions decode(Class<?> clazz) {
        return (PlayerRequestOptions) super.decode(clazz);
    }

    @Override
    public PlayerRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (PlayerRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public PlayerRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (PlayerRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public PlayerRequestOptions error(int resourceId) {
        return (PlayerRequestOptions) super.error(resourceId);
    }

    @Override
    public PlayerRequestOptions format(DecodeFormat decodeFormat) {
        return (PlayerRequestOptions) super.format(decodeFormat);
    }

    @Override
    public PlayerRequestOptions optionalCenterCrop() {
        return (PlayerRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public PlayerRequestOptions optionalCenterInside() {
        return (PlayerRequestOptions) super.optionalCenterInside();
    }

    @Override
    public PlayerRequestOptions optionalCircleCrop() {
        return (PlayerRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public PlayerRequestOptions optionalFitCenter() {
        return (PlayerRequestOptions) super.optionalFitCenter();
    }

    /**
     * Pixel sizes that take the place of the target's own measured size.
     */
    @Override
    public PlayerRequestOptions override(int overrideWidth, int overrideHeight) {
        return (PlayerRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public PlayerRequestOptions placeholder(int resourceId) {
        return (PlayerRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public PlayerRequestOptions priority(Priority priority) {
        return (PlayerRequestOptions) super.priority(priority);
    }

}
