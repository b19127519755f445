/*
 * Glide image header parser that answers only orientation queries, reading the EXIF orientation
 * tag through AndroidX ExifInterface. Both getType overloads return UNKNOWN, which leaves image
 * type detection to the other parsers Glide consults. The ByteBuffer overload wraps the buffer as
 * a stream and reuses the stream path.
 */
package ad.splash.render;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RequiresApi(Build.VERSION_CODES.O_MR1)
public final class ExifOrientationParser implements ImageHeaderParser {

    @Override
    @NonNull
    public ImageType getType(@NonNull InputStream is) {
        return ImageType.UNKNOWN;
    }

    @Override
    @NonNull
    public ImageType getType(@NonNull ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(@NonNull InputStream is, @NonNull ArrayPool arrayPool) throws IOException {
        // The ArrayPool is not used; ExifInterface reads the stream directly.
        ExifInterface exifInterface = new ExifInterface(is);
        // A missing tag falls back to ORIENTATION_NORMAL. Only an explicit undefined value maps to
        // -1.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        // An undefined orientation is reported as -1.
        return orientation == ExifInterface.ORIENTATION_UNDEFINED ? -1 : orientation;
    }

    @Override
    public int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool arrayPool)
            throws IOException {
        // Wrapping the buffer as a stream lets both inputs share one EXIF reading path.
        return getOrientation(ByteBufferUtil.toStream(byteBuffer),
                arrayPool);
    }
}
