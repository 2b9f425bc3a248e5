// Stand-in for ExoPlayer's cronet extension (not served by the registry): the factory
// PlayerSources builds when a Cronet engine loads. Its data sources go through ExoPlayer's own
// HTTP data source.
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;
import java.util.concurrent.Executor;

import org.chromium.net.CronetEngine;

public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {
        private final DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();

        /**
         * The engine and executor are ignored; ExoPlayer's factory sends requests through that
         * Cronet engine.
         */
        public Factory(CronetEngine cronetEngine, Executor executor) {
        }

        @Override
        public HttpDataSource createDataSource() {
            return http.createDataSource();
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            http.setDefaultRequestProperties(defaultRequestProperties);
            return this;
        }
    }
}
