/*
 * Exercises three ExoPlayer-based classes of this package without a player. The CEA-608 reader
 * receives raw user-data payloads through a stub extractor output that only records sample times.
 * A DASH manifest is copied with a stream-key filter, and a timeline wrapper takes its duration
 * from the ad playback state. Helpers at the end build the payload bytes, bare representations and
 * periods with a single adaptation set.
 */
package ad.splash.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerPartsTest {

    @Test
    public void cea608ReaderWritesOnlyGa94UserDataWithTheRightStartCode() {
        // One closed-caption format, so the reader creates one output track.
        Cea608Reader reader = new Cea608Reader(Collections.singletonList(
                new Format.Builder().setSampleMimeType("application/cea-608").build()));
        List<Long> sampleTimes = new ArrayList<>();
        // The stub ignores formats, consumes sample bytes and keeps only each sample's time, so
        // the asserts can count emitted samples.
        reader.createTracks(new ExtractorOutput() {
            @Override
            public TrackOutput track(int id, int type) {
                return new TrackOutput() {
                    @Override
                    public void format(Format format) {
                    }

                    @Override
                    public int sampleData(DataReader input, int length, boolean allowEnd, int part) {
                        return length;
                    }

                    @Override
                    public void sampleData(ParsableByteArray data, int length, int part) {
                        // Skipping advances the data position just as a real output consuming the
                        // bytes would.
                        data.skipBytes(length);
                    }

                    @Override
                    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
                        sampleTimes.add(timeUs);
                    }
                };
            }

            @Override
            public void endTracks() {
            }

            @Override
            public void seekMap(SeekMap seekMap) {
            }
        }, new TsPayloadReader.TrackIdGenerator(0, 1));

        // The payload's start code is 0x1B3, so nothing is emitted.
        reader.consume(1000, userData(0x1B3));
        assertEquals(Collections.emptyList(), sampleTimes);
        // The same bytes with start code 0x1B2 give exactly one sample at the time passed in.
        reader.consume(2000, userData(0x1B2));
        assertEquals(Collections.singletonList(2000L), sampleTimes);
    }

    @Test
    public void dashManifestCopyKeepsSelectedStreamsAndShiftsLaterPeriods() {
        Representation a = representation();
        Representation b = representation();
        Representation c = representation();
        Representation d = representation();
        // Period starts are 0, 1000 and 3000 ms within 6000 ms, so p0 lasts 1000 ms, p1 2000 ms
        // and p2 3000 ms.
        DashManifest manifest = new DashManifest(0, 6000, 0, false, 0, 0, 0, 0, null, null, null, null,
                Arrays.asList(period("p0", 0, a, b), period("p1", 1000, c), period("p2", 3000, d)));

        // StreamKey takes the period, group and stream indexes: (2,0,0) keeps d, (0,0,1) keeps b,
        // and no key names p1.
        DashManifest copy = manifest.copy(Arrays.asList(new StreamKey(2, 0, 0), new StreamKey(0, 0, 1)));

        assertEquals(2, copy.getPeriodCount());
        assertEquals("p0", copy.getPeriod(0).id);
        // Of p0's a and b, only b, named by its key, remains.
        assertEquals(Collections.singletonList(b), copy.getPeriod(0).adaptationSets.get(0).representations);
        assertEquals("p2", copy.getPeriod(1).id);
        // p1 (2000 ms) is dropped, so p2 and the manifest end move 2000 ms earlier.
        assertEquals(1000, copy.getPeriod(1).startMs);
        assertSame(d, copy.getPeriod(1).adaptationSets.get(0).representations.get(0));
        // 6000 ms less the 2000 ms of the dropped period.
        assertEquals(4000, copy.durationMs);
    }

    @Test
    public void fixedDurationTimelineFillsUnknownDurationAndAdsIntoThePeriod() {
        // The content timeline's duration is C.TIME_UNSET, so the period length must come from
        // elsewhere.
        Timeline content = new SinglePeriodTimeline(C.TIME_UNSET, false, false, false, null, MediaItem.EMPTY);
        // One ad group at position 0, and a content duration of 5 s given in microseconds.
        AdPlaybackState ads = new AdPlaybackState("ads", 0).withContentDurationUs(5_000_000);

        Timeline.Period period =
                new FixedDurationTimeline(content, ads).getPeriod(0, new Timeline.Period(), false);

        // The unknown duration is filled from the ad state's content duration.
        assertEquals(5_000_000, period.durationUs);
        // The single ad group of the ad state is carried into the period.
        assertEquals(1, period.getAdGroupCount());
    }

    private static ParsableByteArray userData(int startCode) {
        // start code, "GA94", type 3 (cc data), then one 3-byte cc_data triple.
        return new ParsableByteArray(new byte[] {
                0, 0, (byte) (startCode >> 8), (byte) startCode, 'G', 'A', '9', '4', 3,
                0x41, (byte) 0xFF, (byte) 0xFC, (byte) 0x94, 0x20});
    }

    private static Representation representation() {
        // Each call makes a distinct instance, so assertSame can tell which representation
        // survives the copy.
        return Representation.newInstance(0, new Format.Builder().build(),
                Collections.singletonList(new BaseUrl("media.mp4")), new SegmentBase.SingleSegmentBase());
    }

    private static Period period(String id, long startMs, Representation... representations) {
        // One video adaptation set holding the given representations, with empty accessibility,
        // essential and supplemental property lists.
        AdaptationSet set = new AdaptationSet(0, C.TRACK_TYPE_VIDEO, Arrays.asList(representations),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        // No event streams; only the id, start and adaptation set matter to the copy.
        return new Period(id, startMs, Collections.singletonList(set), Collections.emptyList());
    }
}
