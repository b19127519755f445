/*
 * Decodes android.resource URIs into Glide Bitmap resources in two steps. Glide's
 * ResourceDrawableDecoder first turns the URI into a Drawable, then DrawableBitmapConverter draws
 * it into a bitmap taken from the shared pool at the requested size. handles() decides which URIs
 * reach decode(), and it accepts only the android.resource scheme.
 */
package ad.splash.render;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

public class AndroidResourceBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
    private final ResourceDrawableDecoder drawableDecoder;
    private final BitmapPool bitmapPool;

    public AndroidResourceBitmapDecoder(ResourceDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
        this.drawableDecoder = drawableDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(@NonNull Uri source, int width, int height,
                                   @NonNull Options options) {
        Resource<Drawable> drawableResource = drawableDecoder.decode(source, width, height, options);
        // A null result means the drawable decoder could not read this URI, and returning null
        // passes the same signal on to Glide instead of converting anything.
        if (drawableResource == null) {
            return null;
        }
        Drawable drawable = drawableResource.get();
        return DrawableBitmapConverter.convert(bitmapPool, drawable, width, height);
    }

    @Override
    public boolean handles(@NonNull Uri source, @NonNull Options options) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(source.getScheme());
    }
}
