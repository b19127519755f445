/*
 * Maps any model type onto Glide's GlideUrl loading. buildLoadData asks the subclass for a URL
 * string and its headers, or reuses a cached GlideUrl for the same model, width and height, then
 * hands the GlideUrl to the wrapped loader. Alternate URLs from the subclass become extra cache
 * keys on the wrapped loader's result. That result's source key and fetcher are kept.
 */
package ad.splash.render;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Glide loader whose subclasses map a model to a URL. Loading is delegated to the wrapped GlideUrl
 * loader. Built URLs can optionally be memoised per model and size.
 */
public abstract class CachedUrlModelLoader<Model> implements ModelLoader<Model, InputStream> {

    private final ModelLoader<GlideUrl, InputStream> loader;

    @Nullable
    private final ModelCache<Model, GlideUrl> urlCache;

    public CachedUrlModelLoader(ModelLoader<GlideUrl, InputStream> loader) {
        this(loader, null);
    }

    public CachedUrlModelLoader(ModelLoader<GlideUrl, InputStream> loader, @Nullable ModelCache<Model, GlideUrl> urlCache) {
        this.loader = loader;
        this.urlCache = urlCache;
    }

    /**
     * Returning null or an empty string here makes buildLoadData return null, so Glide treats the
     * model as not loadable by this loader.
     */
    public abstract String getUrl(Model model, int width, int height, Options options);

    @SuppressWarnings("unused")
    public List<String> getAlternateUrls(Model model, int width, int height, Options options) {
        return Collections.emptyList();
    }

    @Override
    @Nullable
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        // The cache is keyed by model plus requested size, so one model requested at 100x100 and
        // at 200x200 gets two separate entries.
        GlideUrl url = urlCache != null ? urlCache.get(model, width, height) : null;

        if (url == null) {
            String stringUrl = getUrl(model, width, height, options);
            // Nothing is cached when no URL is produced.
            if (TextUtils.isEmpty(stringUrl)) {
                return null;
            }
            // Headers are read only when the URL is first built, so a cached GlideUrl keeps the
            // headers from that first build.
            url = new GlideUrl(stringUrl, getHeaders(model, width, height, options));
            if (urlCache != null) {
                urlCache.put(model, width, height, url);
            }
        }

        List<String> alternateStringUrls = getAlternateUrls(model, width, height, options);

        ModelLoader.LoadData<InputStream> result = loader.buildLoadData(url, width, height, options);
        // With no alternates, or when the wrapped loader gives null, its result passes through
        // unchanged.
        if (result == null || alternateStringUrls.isEmpty()) {
            return result;
        }

        // The alternate keys let Glide's caches match this load under any of those URLs.
        // Downloading still goes through the fetcher for the primary URL.
        return new ModelLoader.LoadData<>(result.sourceKey, toKeys(alternateStringUrls), result.fetcher);
    }

    private static List<Key> toKeys(Collection<String> stringUrls) {
        List<Key> keys = new ArrayList<>(stringUrls.size());
        for (String url : stringUrls) {
            keys.add(new GlideUrl(url));
        }
        return keys;
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @Nullable
    public Headers getHeaders(Model model, int width, int height, Options options) {
        return Headers.DEFAULT;
    }

}
