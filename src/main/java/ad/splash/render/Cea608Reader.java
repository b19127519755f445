package ad.splash.render;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.CeaUtil;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.List;

/**
 * Facilitates the extraction and parsing of CEA-608 or CEA-708 data.
 */
public final class Cea608Reader {

  private static final int USER_DATA_START_CODE = 434;

  private final List<Format> mediaFormats;
  private final TrackOutput[] trackOutputs;

  /**
   * @param mediaFormats Media formats corresponding to the closed caption tracks to be consumed. All
   *     formats must have sampleMimeType application/cea-608 or application/cea-708.
   */
  public Cea608Reader(List<Format> mediaFormats) {
    this.mediaFormats = mediaFormats;
    trackOutputs = new TrackOutput[mediaFormats.size()];
  }

  public void consume(long pesTimeUs, ParsableByteArray seiBuffer) {
    if (seiBuffer.bytesLeft() < 9) {
      // The left size is not enough to store all required fields.
      return;
    }

    // Read the user data start code, the user data identifier and the user data type code.
    int userDataStartCode = seiBuffer.readInt();
    int userIdentifier = seiBuffer.readInt();
    int userDataTypeCode = seiBuffer.readUnsignedByte();

    // 1195456820 is the "GA94" identifier; type code 3 carries closed caption data.
    if (userDataStartCode != USER_DATA_START_CODE
        || userIdentifier != 1195456820
        || userDataTypeCode != 3) {
      return;
    }

    CeaUtil.consumeCcData(pesTimeUs, seiBuffer, trackOutputs);
  }

  public void createTracks(ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator) {
    for (int i = 0; i < trackOutputs.length; i++) {
      idGenerator.generateNewId();
      // 3 is the text track type.
      TrackOutput trackOutput = output.track(idGenerator.getTrackId(), 3);
      Format mediaFormat = mediaFormats.get(i);
      String mimeType = mediaFormat.sampleMimeType;
      Assertions.checkArgument(
          "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType),
          "Invalid closed caption mime type provided: " + mimeType);
      String formatId = idGenerator.getFormatId();
      trackOutput.format(
          new Format.Builder()
              .setId(formatId)
              .setSampleMimeType(mimeType)
              .setLanguage(mediaFormat.language)
              .setLabel(mediaFormat.label)
              .setSelectionFlags(mediaFormat.selectionFlags)
              .setRoleFlags(mediaFormat.roleFlags)
              .build());
      trackOutputs[i] = trackOutput;
    }
  }
}
