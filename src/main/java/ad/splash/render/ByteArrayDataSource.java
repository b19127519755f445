/*
 * Serves a fixed in-memory byte array to ExoPlayer as a data source. open sets a cursor and a
 * remaining count from the DataSpec, read copies chunks and advances both, and close reports the
 * end of the transfer; read relies on open having run first. Transfer events reach BaseDataSource
 * in the order initializing, started, per-chunk bytes, ended.
 */
package ad.splash.render;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;

public final class ByteArrayDataSource extends BaseDataSource {

  @Nullable
  private Uri uri;
  private final byte[] data;

  private int readPosition;
  private int bytesRemaining;
  private boolean opened;

  public ByteArrayDataSource(byte[] data) {
    // false tells BaseDataSource this is not a network source.
    super(false);
    Assertions.checkNotNull(data);
    Assertions.checkArgument(data.length > 0);
    this.data = data;
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    uri = dataSpec.uri;
    transferInitializing(dataSpec);

    // A position equal to the array length is allowed and leaves zero bytes, so the first read
    // returns -1; any position past it fails.
    if (dataSpec.position > data.length) {
      throw new DataSourceException(2008);
    }

    readPosition = (int) dataSpec.position;
    bytesRemaining = data.length - (int) dataSpec.position;
    // -1 means the length is not set
    if (dataSpec.length != -1L) {
      // A set length clamps the count: with 10 bytes, position 4 and length 3, three bytes remain.
      bytesRemaining = (int) Math.min(bytesRemaining, dataSpec.length);
    }

    opened = true;
    transferStarted(dataSpec);

    // Returns the requested length when one is set, otherwise the bytes left after the position.
    return dataSpec.length != -1L ? dataSpec.length : bytesRemaining;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) {
    // A zero-length request answers 0 before the end check; -1 signals end of input.
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return -1;
    }

    readLength = Math.min(readLength, bytesRemaining);
    System.arraycopy(data, readPosition, buffer, offset, readLength);
    readPosition += readLength;
    bytesRemaining -= readLength;
    bytesTransferred(readLength);
    return readLength;
  }

  @Nullable
  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() {
    // The flag limits transferEnded to one call per open, so closing twice or without opening
    // sends no event.
    if (opened) {
      opened = false;
      transferEnded();
    }
    uri = null;
  }
}
