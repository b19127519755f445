/*
 * Glide ResourceDecoder (API 21+) that decodes Bitmaps from a ParcelFileDescriptor by delegating
 * both the handles check and the decoding to the supplied Downsampler. The requested width, height
 * and options are passed through unchanged.
 */
package ad.splash.render;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;

/**
 * 文件描述符解码器。
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class FileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
  private final Downsampler downsampler;

  public FileDescriptorBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  @Nullable
  public Resource<Bitmap> decode(@NonNull ParcelFileDescriptor source, int width, int height,
      @NonNull Options options)
      throws IOException {
    return downsampler.decode(source, width, height, options);
  }

  @Override
  public boolean handles(@NonNull ParcelFileDescriptor source, @NonNull Options options) {
    // The options are not consulted; acceptance depends on the Downsampler alone.
    return downsampler.handles(source);
  }
}
