/*
 * Glide disk cache factory that keeps the cache in the app's external cache directory, inside a
 * subfolder given by diskCacheName. Glide asks CacheDirectoryGetter for the directory when it
 * builds the cache, not when the factory is constructed.
 */
package ad.splash.render;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

@Deprecated
public final class ImageDiskCacheFactory extends DiskLruCacheFactory {

    public ImageDiskCacheFactory(final Context context) {
        // 262144000 bytes is 250 MiB (250 × 1024 × 1024), under the image_manager_disk_cache
        // folder.
        this(context, "image_manager_disk_cache", 262144000);
    }

    @SuppressWarnings("SameParameterValue")
    public ImageDiskCacheFactory(final Context context, int diskCacheSizeBytes) {
        this(context, "image_manager_disk_cache", diskCacheSizeBytes);
    }

    public ImageDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSizeBytes) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory = context.getExternalCacheDir();
                if (cacheDirectory == null) {
                    // getExternalCacheDir gives null when shared storage is unavailable, and that
                    // null is passed on to DiskLruCacheFactory unchanged.
                    return null;
                }

                // A null name puts the cache directly in the external cache directory.
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }

                return cacheDirectory;
            }
        }, diskCacheSizeBytes);
    }

}
