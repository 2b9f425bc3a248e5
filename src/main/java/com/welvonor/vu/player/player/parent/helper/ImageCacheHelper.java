/*
 * Keeps one logo and one background image in per-kind folders under the app cache directory, and
 * applies them to views. Each kind stores an image file next to a text file holding the URL it
 * came from. An image counts as a hit only when that URL matches and the image exists.
 * setBackgroundImage and setLogoImage show what is already on disk, or a default resource, at
 * once. They then start a thread that runs cacheRemoteImage and posts an ImageLoadTask to the
 * view. loadImagesAsync only fills the cache and reports per-kind results through
 * ImageLoadCallback.
 */
package com.welvonor.vu.player.player.parent.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every member is static, so callers use the class name directly.
 */
public abstract class ImageCacheHelper {
    /**
     * Reports one flag per kind. A kind whose URL was null or empty is reported as true, because
     * notifyResult treats a missing URL as nothing to load.
     */
    public interface ImageLoadCallback {
        void onResult(boolean logoOk, boolean bgOk);
    }

    /**
     * Blocking network I/O, so run it off the main thread. One call runs at a time, so threads
     * caching the same kind do not write its files together. Returns true on a cache hit or a
     * completed download. Returns false for a null or empty URL, a non-200 response, or any
     * exception.
     */
    public static synchronized boolean cacheRemoteImage(Context ctx, String imageURL, boolean isLogo) {
        if (imageURL == null || imageURL.isEmpty()) return false;
        // The flag picks both folder and file names, e.g. isLogo true gives
        // cached_logo/logo_url.txt and cached_logo/logo_cache.png, so logo and background never
        // share files.
        String prefix = isLogo ? "logo_" : "bg_";
        String type = isLogo ? "logo" : "bg";
        try {
            final File dir = new File(ctx.getCacheDir(), "cached_" + type);
            if (!dir.exists()) dir.mkdirs();
            final File urlFile = new File(dir, prefix + "url.txt");
            final File outFile = new File(dir, prefix + "cache.png");
            String cachedURL = null;
            if (urlFile.exists()) {
                try (FileInputStream fis = new FileInputStream(urlFile)) {
                    // The stored URL is read in a single read sized to the file length; trim drops
                    // surrounding whitespace before the comparison.
                    byte[] buf = new byte[(int) urlFile.length()];
                    fis.read(buf);
                    cachedURL = new String(buf, "UTF-8").trim();
                }
            }
            // A hit needs both a matching URL and an existing image; a matching URL alone with a
            // deleted image triggers a new download.
            if (imageURL.equals(cachedURL) && outFile.exists()) {
                return true;
            }
            final HttpURLConnection conn = (HttpURLConnection) new URL(imageURL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            // On a non-200 reply the existing image and URL file are left as they were.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            // The old URL goes first, so an image left partial by a failed copy is never a hit.
            urlFile.delete();
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(outFile)) {
                byte[] data = new byte[4096];
                int c;
                while ((c = in.read(data)) != -1) out.write(data, 0, c);
            }
            // The URL is recorded only after the image copy finishes, so an exception during the
            // copy returns false with no URL file, and the next call downloads again.
            try (FileOutputStream fos = new FileOutputStream(urlFile)) {
                fos.write(imageURL.getBytes("UTF-8"));
            }
            conn.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true when the URL file is missing, differs from imageURL or cannot be read, and
     * false for a null or empty URL. It does not check the image file, so callers test that
     * separately. It also never creates the folder.
     */
    private static boolean isCacheStale(Context ctx, String imageURL, boolean isLogo) {
        if (imageURL == null || imageURL.isEmpty()) return false;
        String prefix = isLogo ? "logo_" : "bg_";
        String type = isLogo ? "logo" : "bg";
        try {
            final File dir = new File(ctx.getCacheDir(), "cached_" + type);
            final File urlFile = new File(dir, prefix + "url.txt");
            if (!urlFile.exists()) return true;
            try (FileInputStream fis = new FileInputStream(urlFile)) {
                byte[] buf = new byte[(int) urlFile.length()];
                fis.read(buf);
                String cachedURL = new String(buf, "UTF-8").trim();
                return !imageURL.equals(cachedURL);
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * A missing file, a failed decode or a decoding exception all fall back to defaultResId. A
     * value of zero or less leaves the current background unchanged.
     */
    private static void setCachedBackground(boolean cacheSuccessful, File cacheFile, Context ctx, View container, int defaultResId) {
        if (cacheSuccessful && cacheFile.exists()) {
            try {
                final Bitmap bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                if (bmp != null) {
                    container.setBackground(new BitmapDrawable(ctx.getResources(), bmp));
                } else if (defaultResId > 0) {
                    container.setBackgroundResource(defaultResId);
                }
            } catch (Exception e) {
                if (defaultResId > 0) {
                    container.setBackgroundResource(defaultResId);
                }
            }
        } else if (defaultResId > 0) {
            container.setBackgroundResource(defaultResId);
        }
    }

    /**
     * Meant for a worker thread: the download blocks, and View.post moves applying the result onto
     * the view's UI thread.
     */
    private static void downloadAndApplyBackground(Context ctx, String imageURL, View container, File cacheFile, int defaultResId) {
        final boolean ok = cacheRemoteImage(ctx, imageURL, false);
        container.post(new ImageLoadTask(ok, cacheFile, ctx, container, defaultResId));
    }

    /**
     * When caching failed or the file is gone this does nothing, leaving whatever the view already
     * shows.
     */
    private static void loadLogoWithGlide(boolean cacheSuccessful, File cacheFile, Context ctx, int defaultResId, ImageView view) {
        if (cacheSuccessful && cacheFile.exists()) {
            Glide.with(ctx).load(cacheFile).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).error(defaultResId > 0 ? defaultResId : null).dontAnimate().into(view);
        }
    }

    private static void downloadAndApplyLogo(Context ctx, String imageURL, boolean isLogo, ImageView view, File cacheFile, int defaultResId) {
        final boolean ok = cacheRemoteImage(ctx, imageURL, isLogo);
        view.post(new ImageLoadTask(ok, cacheFile, ctx, defaultResId, view));
    }

    /**
     * For example, logoLoaded false with logoURL "" still gives logoOk true, since there was
     * nothing to fetch.
     */
    private static void notifyResult(ImageLoadCallback callback, boolean logoLoaded, String logoURL, boolean bgLoaded, String bgURL) {
        boolean logoOk = logoLoaded || logoURL == null || logoURL.isEmpty();
        boolean bgOk = bgLoaded || bgURL == null || bgURL.isEmpty();
        callback.onResult(logoOk, bgOk);
    }

    private static void checkCacheAndNotify(String logoURL, Context ctx, String bgURL, ImageLoadCallback callback) {
        // The || short-circuits, so no download is attempted for a missing URL. The logo is cached
        // first, then the background, one after the other on the calling thread.
        boolean logoLoaded = logoURL == null || logoURL.isEmpty() || cacheRemoteImage(ctx, logoURL, true);
        boolean bgLoaded = bgURL == null || bgURL.isEmpty() || cacheRemoteImage(ctx, bgURL, false);
        // The callback runs only when ctx is an Activity. With any other Context it is never
        // called.
        if (ctx instanceof Activity) {
            ((Activity) ctx).runOnUiThread(() -> notifyResult(callback, logoLoaded, logoURL, bgLoaded, bgURL));
        }
    }

    public static void checkCachedImages(String logoURL, Context ctx, String bgURL, ImageLoadCallback callback) {
        checkCacheAndNotify(logoURL, ctx, bgURL, callback);
    }

    public static void loadImagesAsync(Context ctx, String logoURL, String bgURL, ImageLoadCallback callback) {
        // A null callback returns before any caching starts.
        if (callback == null) return;
        new Thread(() -> checkCachedImages(logoURL, ctx, bgURL, callback)).start();
    }

    public static void applyCachedBackground(boolean cacheSuccessful, File cacheFile, Context ctx, View container, int defaultResId) {
        setCachedBackground(cacheSuccessful, cacheFile, ctx, container, defaultResId);
    }

    public static void applyCachedLogo(boolean cacheSuccessful, File cacheFile, Context ctx, int defaultResId, ImageView view) {
        loadLogoWithGlide(cacheSuccessful, cacheFile, ctx, defaultResId, view);
    }

    /**
     * Główna metoda do ustawiania tła
     */
    public static void setBackgroundImage(Context ctx, View container, String imageURL, int defaultResId) {
        // Does nothing for a null context or container.
        if (ctx == null || container == null) return;
        try {
            final File bgDir = new File(ctx.getCacheDir(), "cached_bg");
            final File bgFile = new File(bgDir, "bg_cache.png");
            if (imageURL == null || imageURL.isEmpty()) {
                if (defaultResId > 0) container.setBackgroundResource(defaultResId);
                return;
            }
            // Fresh cache: decode and return without a network call. If decoding yields null and
            // defaultResId is zero or less, neither branch returns. Control then reaches the stale
            // path below, decodes again and starts a download, which cacheRemoteImage answers as a
            // hit.
            if (!isCacheStale(ctx, imageURL, false) && bgFile.exists()) {
                try {
                    final Bitmap bmp = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
                    if (bmp != null) {
                        container.setBackground(new BitmapDrawable(ctx.getResources(), bmp));
                        return;
                    } else if (defaultResId > 0) {
                        container.setBackgroundResource(defaultResId);
                        return;
                    }
                } catch (Exception e) {
                    if (defaultResId > 0) container.setBackgroundResource(defaultResId);
                    return;
                }
            }
            // Stale or missing cache: the old image, if any, stays visible until the background
            // download replaces it.
            if (bgFile.exists()) {
                try {
                    final Bitmap bmp = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
                    if (bmp != null) {
                        container.setBackground(new BitmapDrawable(ctx.getResources(), bmp));
                    } else if (defaultResId > 0) {
                        container.setBackgroundResource(defaultResId);
                    }
                } catch (Exception e) {
                    if (defaultResId > 0) container.setBackgroundResource(defaultResId);
                }
            } else {
                if (defaultResId > 0) container.setBackgroundResource(defaultResId);
            }
            // Reached whenever the cache was not fresh, so each such call starts its own thread.
            new Thread(() -> downloadAndApplyBackground(ctx, imageURL, container, bgFile, defaultResId)).start();
        } catch (Exception e) {
            if (defaultResId > 0) container.setBackgroundResource(defaultResId);
        }
    }

    /**
     * Główna metoda do ustawiania logo
     */
    public static void setLogoImage(Context ctx, ImageView imageView, String imageURL, boolean isLogo, int defaultResId) {
        if (ctx == null || imageView == null) return;
        try {
            // With isLogo false this resolves to cached_bg/bg_cache.png, the same file
            // setBackgroundImage uses.
            final File logoDir = new File(ctx.getCacheDir(), "cached_" + (isLogo ? "logo" : "bg"));
            final File cacheFile = new File(logoDir, (isLogo ? "logo" : "bg") + "_cache.png");
            if (imageURL == null || imageURL.isEmpty()) {
                if (defaultResId > 0) imageView.setImageResource(defaultResId);
                return;
            }
            // Fresh cache: load from disk and skip the download.
            if (!isCacheStale(ctx, imageURL, isLogo) && cacheFile.exists()) {
                Glide.with(ctx).load(cacheFile).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).error(defaultResId > 0 ? defaultResId : null).dontAnimate().into(imageView);
                return;
            }
            // Stale cache: show the outdated file while the new one downloads.
            if (cacheFile.exists()) {
                Glide.with(ctx).load(cacheFile).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).error(defaultResId > 0 ? defaultResId : null).dontAnimate().into(imageView);
            } else {
                if (defaultResId > 0) imageView.setImageResource(defaultResId);
            }
            // The thread caches under the same isLogo kind used to build cacheFile, so the posted
            // task reads the file just written.
            new Thread(() -> downloadAndApplyLogo(ctx, imageURL, isLogo, imageView, cacheFile, defaultResId)).start();
        } catch (Exception e) {
            if (defaultResId > 0) imageView.setImageResource(defaultResId);
        }
    }

    /**
     * Ustawia logo i tło w podanej aktywności
     */
    public static void applyBrandingToActivity(Activity activity) {
        if (activity == null) return;
        // The logo and background URLs are read from stored preferences.
        PreferenceHelper prefs = new PreferenceHelper(activity);
        String logoURL = prefs.getLogoUrl();
        String bgURL = prefs.getBackgroundUrl();

        // Ustawienie logo
        if (logoURL != null && !logoURL.isEmpty()) {
            // Spróbuj ustawić logo na różnych możliwych ImageView
            int[] logoIds = {ViewIds.logo, ViewIds.image_back, ViewIds.home_logo_top};
            // Every id that resolves to an ImageView gets the logo, not just the first. With two
            // stale matches, two threads start. cacheRemoteImage is synchronized, so the second
            // one finds the first one's download as a hit.
            for (int logoId : logoIds) {
                try {
                    View view = activity.findViewById(logoId);
                    if (view instanceof ImageView) {
                        setLogoImage(activity, (ImageView) view, logoURL, true,
                                DrawableResources.home_logo);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (bgURL != null && !bgURL.isEmpty()) {
            // Najpierw sprawdź, czy istnieje dedykowany ImageView dla tła
            try {
                View imageBg = activity.findViewById(ViewIds.image_bg);
                if (imageBg instanceof ImageView) {
                    // A dedicated background ImageView ends the method. The logo is already
                    // handled above, so returning here skips only the container search.
                    setLogoImage(activity, (ImageView) imageBg, bgURL, false,
                            DrawableResources.background_gradient);
                    return;
                }
            } catch (Exception e) {
            }

            // Jeśli nie ma dedykowanego ImageView, szukaj kontenera
            int[] bgIds = {ViewIds.root_layout_main, android.R.id.content};
            boolean bgSet = false;
            for (int bgId : bgIds) {
                try {
                    View view = activity.findViewById(bgId);
                    // A container qualifies only if it has no parent, or is the sole child of a
                    // ViewGroup parent.
                    if (view != null && (view.getParent() == null ||
                            (view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getChildCount() == 1))) {
                        setBackgroundImage(activity, view, bgURL,
                                DrawableResources.background_gradient);
                        bgSet = true;
                        break;
                    }
                } catch (Exception e) {
                }
            }
            // Fallback: prefer content's first child when it is one of the four common layout
            // types, otherwise use content itself.
            if (!bgSet) {
                View content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    if (content instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) content;
                        if (viewGroup.getChildCount() > 0) {
                            View firstChild = viewGroup.getChildAt(0);
                            if (firstChild instanceof FrameLayout || firstChild instanceof ConstraintLayout ||
                                    firstChild instanceof LinearLayout || firstChild instanceof RelativeLayout) {
                                setBackgroundImage(activity, firstChild, bgURL,
                                        DrawableResources.background_gradient);
                                bgSet = true;
                            }
                        }
                    }
                    if (!bgSet) {
                        setBackgroundImage(activity, content, bgURL,
                                DrawableResources.background_gradient);
                        bgSet = true;
                    }
                }
            }
            // Only reached when android.R.id.content was not found, so the window's decor root is
            // the last target.
            if (!bgSet) {
                View rootView = activity.getWindow().getDecorView().getRootView();
                if (rootView != null) {
                    setBackgroundImage(activity, rootView, bgURL,
                            DrawableResources.background_gradient);
                }
            }
        }
    }
}
