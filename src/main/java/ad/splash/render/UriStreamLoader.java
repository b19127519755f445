/*
 * Glide model loader that serves media store video Uris as InputStreams through the video
 * thumbnail fetcher. The nested factory builds a new loader from its context on each call.
 */
package ad.splash.render;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * Uri → InputStream 加载器。
 */
public class UriStreamLoader implements ModelLoader<Uri, InputStream> {

    private final Context context;

    public UriStreamLoader(Context context) {
        // The application context is stored so the loader does not keep a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        // This only checks the Uri kind. Size and options are checked later in buildLoadData.
        return MediaStoreUtil.isMediaStoreVideoUri(model);
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri model, int width, int height,
                                               @NonNull Options options) {
        // Returning null means this loader declines the request. That happens when the size is
        // unsupported, or when TARGET_FRAME is set to any value other than -1 (its default).
        if (!MediaStoreUtil.isThumbnailSize(width, height) || !isUnbounded(options)) {
            return null;
        }
        // The Uri alone is the cache key, so requests for the same Uri at different accepted sizes
        // share it.
        return new ModelLoader.LoadData<>(new ObjectKey(model), ThumbFetcher.buildVideoFetcher(context, model));
    }

    private boolean isUnbounded(Options options) {
        Long duration = options.get(VideoDecoder.TARGET_FRAME);
        // A missing value makes this false, and the request is then declined.
        return duration != null && duration == -1L;
    }

    /**
     * 工厂类。
     */
    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory loaderContext) {
            // build keeps no shared state, so teardown has nothing to release.
            return new UriStreamLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
