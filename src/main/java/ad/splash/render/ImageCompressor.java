package ad.splash.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a smaller JPEG copy of an image (a file path or a content URI) in the cache folder.
 */
public class ImageCompressor {

    /**
     * The image decoded at the largest power-of-two reduction that keeps it at least width x
     * height, written as JPEG; null when it can't be read or written.
     */
    public static File compress(Context context, String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(context, path, options);
            if (bitmap == null) {
                return null;
            }
            File file = File.createTempFile("feedback_", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                bitmap.recycle();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path)
                : context.getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
