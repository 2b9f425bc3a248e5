package app.player;

import O1.n_2;
import O1.z_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.welvonor.vu.player.player.DrawableResources;

public abstract class ImageLoader {

    public static void loadImage(final Context context, final ImageView imageView, String url, int defaultResId, final ImageView errorView) {
        try {

            int width = imageView.getWidth();
            int height = imageView.getHeight();

            // Before layout the view reports 0. The request then falls back to 300 by 450.
            if (width <= 0) {
                width = 300;
            }
            if (height <= 0) {
                height = 450;
            }

            // A null url throws on trim(). Any exception is swallowed by the catch below, so
            // nothing loads and neither view changes.
            GlideHelper
                    .getRequests(context)
                    .v(url.trim())
                    .T(width, height)
                    .k(M1.b_2.PREFER_RGB_565)
                    .U(defaultResId > 0 ? defaultResId : DrawableResources.default_bg)
                    .j(defaultResId > 0 ? defaultResId : DrawableResources.default_bg)
                    .A0(0.05f)
                    .c()
                    .h()
                    .g(n_2.c)
                    .t0(new e2.e_2<Drawable>() {
                        @Override
                        public boolean a(Drawable resource, Object model, f2.d_2<Drawable> target, M1.a_2 dataSource, boolean isFirstResource) {
                            return showImage(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean b(z_2 e, Object model, f2.d_2<Drawable> target, boolean isFirstResource) {
                            // On failure the error view is shown and the image view stays visible
                            // beside it.
                            errorView.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            return false;
                        }

                        private boolean showImage(Drawable resource, Object model, f2.d_2<Drawable> target, M1.a_2 dataSource, boolean isFirstResource) {
                            imageView.setVisibility(View.VISIBLE);
                            // On success the error view is hidden, which undoes an earlier failure
                            // on a reused view.
                            errorView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .r0(imageView);
        } catch (Exception e) {

        }
    }

}
