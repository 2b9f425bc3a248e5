/*
 * Builds and keeps, once per process, the ExoPlayer parts used for media loading. There is an HTTP
 * factory that uses Cronet when an engine can be built and the JDK HTTP stack otherwise, a data
 * source factory that reads through a disk cache before going upstream, and a renderers factory.
 * Every lazy getter is static synchronized on the class, so concurrent first calls build each part
 * once. getDataSourceFactory pulls in the HTTP factory, then the cache, which itself needs the
 * directory and the database provider.
 */
package app.player;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.ext.cronet.CronetDataSource;
import com.google.android.exoplayer2.ext.cronet.CronetUtil;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

public abstract class PlayerSources {

    private static DataSource.Factory dataSourceFactory;
    private static HttpDataSource.Factory httpDataSourceFactory;
    private static DatabaseProvider databaseProvider;
    private static File downloadDirectory;
    /**
     * ExoPlayer throws if a second SimpleCache opens a directory that is already in use, so this
     * one shared instance is the only one built.
     */
    private static Cache cache;

    private static CacheDataSource.Factory createCacheFactory(DataSource.Factory upstreamFactory, Cache cache) {
        // A null sink factory leaves the cache read-only, so data fetched upstream is played but
        // not written to it. FLAG_IGNORE_CACHE_ON_ERROR sends reads straight upstream after a
        // cache read error.
        return new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(upstreamFactory).setCacheWriteDataSinkFactory(null).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    public static boolean isExtensionsEnabled(){
        return true;
    }

    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtension) {
        // With isExtensionsEnabled returning true, the mode is PREFER, which places extension
        // renderers ahead of the built-in ones, when preferExtension is set, and ON, which places
        // them after, otherwise.
        return new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(isExtensionsEnabled() ? (preferExtension ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON) : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

    public synchronized static DataSource.Factory getDataSourceFactory(Context context){
        if(dataSourceFactory==null){
            // The cached factories hold the application context, so an Activity passed in is not
            // kept past its life.
            context = context.getApplicationContext();
            DataSource.Factory upstreamFactory = new DefaultDataSource.Factory(context, getHttpDataSourceFactory(context));
            dataSourceFactory = createCacheFactory(upstreamFactory, getCache(context));
        }
        return dataSourceFactory;
    }

    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    private static synchronized Cache getCache(Context context){
        if(cache==null){
            // NoOpCacheEvictor removes nothing, so entries stay in the downloads subfolder until
            // they are deleted.
            cache = new SimpleCache(new File(getDownloadDirectory(context), "downloads"), new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return cache;
    }

    private static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, and the app's
            // internal files directory is then used.
            if ((downloadDirectory = context.getExternalFilesDir(null)) == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    public synchronized static HttpDataSource.Factory getHttpDataSourceFactory(Context context){
        if(httpDataSourceFactory==null){
            CronetEngine cronetEngine = CronetUtil.buildCronetEngine(context.getApplicationContext());
            // buildCronetEngine returns null when no Cronet provider is available, which leaves
            // the factory null for the fallback below.
            if(cronetEngine != null){
                httpDataSourceFactory = new CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor());
            }
            if(httpDataSourceFactory == null){
                CookieManager cookieManager = new CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
                // This cookie manager becomes the process-wide default for HttpURLConnection, and
                // ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain matches the responding
                // server.
                CookieHandler.setDefault(cookieManager);
                httpDataSourceFactory = new DefaultHttpDataSource.Factory();
            }
        }
        return httpDataSourceFactory;
    }

}
