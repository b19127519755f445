package ad.splash.render;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One decode strategy for MultiDecodePath: the first decoder that handles the data and returns a
 * resource wins, the callback may replace that resource, and the transcoder turns it into the
 * requested type. (Glide's own DecodePath keeps its callback type package-private.)
 */
public class DecodePath<Data, ResourceType, Transcode> {
    private final List<? extends ResourceDecoder<Data, ResourceType>> decoders;
    private final ResourceTranscoder<ResourceType, Transcode> transcoder;

    public DecodePath(List<? extends ResourceDecoder<Data, ResourceType>> decoders,
                      ResourceTranscoder<ResourceType, Transcode> transcoder) {
        this.decoders = decoders;
        this.transcoder = transcoder;
    }

    public Resource<Transcode> decode(DataRewinder<Data> rewinder, int width, int height,
                                      @NonNull Options options, DecodeCallback<ResourceType> callback)
            throws GlideException {
        List<Throwable> causes = new ArrayList<>();
        for (ResourceDecoder<Data, ResourceType> decoder : decoders) {
            try {
                // Each decoder sees the data from its start.
                if (decoder.handles(rewinder.rewindAndGet(), options)) {
                    Resource<ResourceType> decoded =
                            decoder.decode(rewinder.rewindAndGet(), width, height, options);
                    if (decoded != null) {
                        return transcoder.transcode(callback.onResourceDecoded(decoded), options);
                    }
                }
            } catch (IOException | RuntimeException e) {
                causes.add(e);
            }
        }
        throw new GlideException("Failed DecodePath{" + decoders + "}", causes);
    }

    public interface DecodeCallback<ResourceType> {
        @NonNull
        Resource<ResourceType> onResourceDecoded(@NonNull Resource<ResourceType> resource);
    }
}
