/*
 * Turns a decoded Glide Bitmap resource into encoded bytes by compressing it into an in-memory
 * stream. It uses JPEG at quality 100 by default, or the format and quality given to the second
 * constructor.
 */
package ad.splash.render;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        toTranscode.get().compress(compressFormat, quality, stream);
        // The bitmap resource is recycled as soon as its bytes are taken, so the caller must not
        // use the input resource after transcode returns.
        toTranscode.recycle();
        return new BytesResource(stream.toByteArray());
    }
}
