/*
 * Adapts a DVB page parser to ExoPlayer's SimpleSubtitleDecoder: each sample is parsed into cues
 * and wrapped as a DvbCueSubtitle, with the parser reset first whenever the reset flag is set.
 */
package ad.splash.render;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.List;

public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {

  private final DvbPageParser decoder;

  public DvbSubtitleDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // Only the first initialization entry is read: two unsigned 16-bit values, subtitle service
    // then page id.
    ParsableByteArray data = new ParsableByteArray(initializationData.get(0));
    int subtitleService = data.readUnsignedShort();
    int pageId = data.readUnsignedShort();
    decoder = new DvbPageParser(subtitleService, pageId);
  }

  @Override
  public Subtitle decode(byte[] data, int size, boolean reset) {
    if (reset) {
      decoder.reset();
    }
    return new DvbCueSubtitle(decoder.parse(data, size));
  }

}
