/*
 * Narrows the return type of Glide's RequestBuilder so that chained calls keep the
 * PlayerRequestBuilder type. A chain such as the one in ImageLoader can then run from load through
 * listener to into without casts. Each override passes its arguments unchanged to the superclass
 * method and casts the result; no option is added or altered. The casts hold because the
 * superclass returns this builder or a copy made by clone, and Object.clone keeps the runtime
 * class.
 */
package app.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * TranscodeType is the type handed to targets and listeners, for example Drawable from asDrawable
 * or Bitmap from asBitmap.
 */
public class PlayerRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * All instances are created by PlayerRequestManager.as, which passes its own glide and context
     * fields.
     */
    public PlayerRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * addListener appends to the listeners set so far, while listener replaces them all with the
     * one given.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (PlayerRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (PlayerRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> centerCrop() {
        return (PlayerRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> centerInside() {
        return (PlayerRequestBuilder<TranscodeType>) super.centerInside();
    }

    /**
     * The clone has its own options and listener list, so one configured builder can be cloned and
     * loaded with different models without changes reaching the other.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> clone() {
        return (PlayerRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (PlayerRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    /**
     * DATA, as ImageLoader passes, caches only the fetched source bytes on disk and not the
     * resized result, so other target sizes decode from the cached source.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (PlayerRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> dontAnimate() {
        return (PlayerRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (PlayerRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    /**
     * This overload only shows a drawable when the load fails, while the next two start a fallback
     * load, either from a whole RequestBuilder or from a model on this builder's settings.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> error(int resourceId) {
        return (PlayerRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> errorRequest) {
        return (PlayerRequestBuilder<TranscodeType>) super.error(errorRequest);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> error(Object model) {
        return (PlayerRequestBuilder<TranscodeType>) super.error(model);
    }

    /**
     * PREFER_RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 where the decoder allows
     * it, so a 300 by 450 bitmap takes 270,000 bytes rather than 540,000.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
        return (PlayerRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    /**
     * ImageLoader attaches its visibility listener here, so any listener added earlier in a chain
     * would be dropped.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (PlayerRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Each load overload defers to the same overload of the superclass.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> load(File model) {
        return (PlayerRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> load(Integer model) {
        return (PlayerRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> load(Object model) {
        return (PlayerRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> load(String model) {
        return (PlayerRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Optional transformations are skipped for resource types that have no matching
     * transformation, whereas a required one such as centerCrop makes such a load fail.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (PlayerRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> optionalCenterInside() {
        return (PlayerRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (PlayerRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> optionalFitCenter() {
        return (PlayerRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Sizes are in pixels and take the place of the target's own measured size; ImageLoader passes
     * the view's size or its 300 by 450 fallback.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (PlayerRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (PlayerRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> priority(Priority priority) {
        return (PlayerRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> PlayerRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (PlayerRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so changing it makes earlier cached results miss.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> signature(Key signature) {
        return (PlayerRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * Glide accepts only a multiplier from 0 to 1 and throws IllegalArgumentException otherwise;
     * 0.5 on a 300 by 450 target loads 150 by 225.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (PlayerRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * With true, this load neither reads nor writes the memory cache, and the disk cache still
     * follows diskCacheStrategy.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> skipMemoryCache(boolean value) {
        return (PlayerRequestBuilder<TranscodeType>) super.skipMemoryCache(value);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (PlayerRequestBuilder<TranscodeType>) super.theme(theme);
    }

    /**
     * The thumbnail comes from the same model at this fraction of the main size; ImageLoader's
     * 0.05 on 300 by 450 asks for a preview 15 pixels wide, which the full image then replaces.
     */
    @Override
    @Deprecated
    public PlayerRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (PlayerRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (PlayerRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    /**
     * Required transformation, the same as PlayerRequestOptions.transform.
     */
    @Override
    public PlayerRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (PlayerRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public PlayerRequestBuilder<TranscodeType> useAnimationPool(boolean value) {
        return (PlayerRequestBuilder<TranscodeType>) super.useAnimationPool(value);
    }

}
