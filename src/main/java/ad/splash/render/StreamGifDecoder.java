/*
 * Glide decoder that turns an InputStream into a GifDrawable. handles accepts a stream only when
 * animation is not disabled in the options and the header parsers identify it as a GIF. decode
 * reads the whole stream into memory, wraps the bytes in a ByteBuffer and passes it to the wrapped
 * ByteBuffer decoder with the same size and options. A read error makes decode return null instead
 * of throwing.
 */
package ad.splash.render;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 专用于[InputStream]类型的GIF解码器。
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
  private static final String TAG = "StreamGifDecoder";
  private final List<ImageHeaderParser> parsers;
  private final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
  /**
   * Used only by handles, for header type detection.
   */
  private final ArrayPool byteArrayPool;

  public StreamGifDecoder(List<ImageHeaderParser> parsers,
                          ResourceDecoder<ByteBuffer, GifDrawable> wrapped,
                          ArrayPool byteArrayPool) {
    this.parsers = parsers;
    this.gifDecoder = wrapped;

    this.byteArrayPool = byteArrayPool;
  }

  /**
   * Reads in 16 KiB chunks until read returns -1. The whole stream is buffered, so memory grows
   * with the size of the GIF.
   */
  private static byte[] readStream(InputStream inputStream) {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(16 * 1024);

    try {
      byte[] data = new byte[16384];
      int nRead;

      while ((nRead = inputStream.read(data)) != -1) {
        buffer.write(data, 0, nRead);
      }

      buffer.flush();
    } catch (IOException e) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Error reading data from stream", e);
      }

      // The IOException is logged only when WARN logging is enabled for this tag, and null tells
      // decode that no data is available.
      return null;
    }

    return buffer.toByteArray();
  }

  @Override
  public Resource<GifDrawable> decode(@NonNull InputStream inputStream, int width, int height,
                                      @NonNull Options options) throws IOException {
    byte[] data = readStream(inputStream);
    if (data == null) {
      // A null resource is returned rather than an exception when the stream could not be read.
      return null;
    }

    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return this.gifDecoder.decode(byteBuffer, width, height, options);
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options)
      throws IOException {
    // The check short-circuits: when DISABLE_ANIMATION is true the stream header is never parsed.
    return !options.get(GifOptions.DISABLE_ANIMATION) &&
        ImageHeaderParserUtils.getType(this.parsers, source, this.byteArrayPool) ==
            ImageHeaderParser.ImageType.GIF;
  }
}
