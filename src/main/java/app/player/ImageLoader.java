/*
 * Loads an image from a URL into an ImageView with Glide and keeps a separate error view in step
 * with the outcome. The request is sized to the view and uses a default drawable as both
 * placeholder and error image. A listener shows or hides the error view on success or failure. Any
 * exception thrown while the request is being built ends in the same error state.
 */
package app.player;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.welvonor.vu.player.player.DrawableResources;

public abstract class ImageLoader {

    public static void loadImage(final Context context, final ImageView imageView, String url, int defaultResId, final ImageView errorView) {
        try {

            // Before layout, getWidth and getHeight return 0, so a view that has not been measured
            // yet gets 300 by 450; for example, an unmeasured view loads with override(300, 450).
            int width = imageView.getWidth();
            int height = imageView.getHeight();

            if (width <= 0) {
                width = 300;
            }
            if (height <= 0) {
                height = 450;
            }

            // A null url throws on trim(). Any exception ends in the catch below, which shows the
            // error image and the error view as a failed load does.
            GlideHelper
                    .getRequests(context)
                    .load(url.trim())
                    .override(width, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(defaultResId > 0 ? defaultResId : DrawableResources.default_bg)
                    .error(defaultResId > 0 ? defaultResId : DrawableResources.default_bg)
                    .thumbnail(0.05f)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still sets the loaded or error
                        // drawable into imageView itself.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return showImage(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            errorView.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        }

                        // On success the error view is set to GONE, so it takes no layout space.
                        private boolean showImage(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            // Unlike a failed load, this path leaves imageView's visibility as it was.
            imageView.setImageResource(defaultResId > 0 ? defaultResId : DrawableResources.default_bg);
            errorView.setVisibility(View.VISIBLE);
        }
    }

}
