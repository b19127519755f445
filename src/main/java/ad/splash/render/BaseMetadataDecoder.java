/*
 * Decodes ExoPlayer metadata buffers. It checks the backing ByteBuffer, returns null for
 * decode-only buffers, and otherwise hands the buffer to the subclass's decodeBuffer.
 */
package ad.splash.render;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.Assertions;

import java.nio.ByteBuffer;

public abstract class BaseMetadataDecoder implements MetadataDecoder {

    @Override
    @Nullable
    public final Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
        // Subclasses can index buffer.array() from zero because the buffer must sit at position 0,
        // be array-backed and have no array offset. If any of these fails, checkArgument throws.
        Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return inputBuffer.isDecodeOnly() ? null : decodeBuffer(inputBuffer, buffer);
    }

    @Nullable
    public abstract Metadata decodeBuffer(MetadataInputBuffer inputBuffer, ByteBuffer buffer);
}
