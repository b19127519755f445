/*
 * Holds a parsed DASH manifest: timing fields, optional descriptive elements and an ordered list
 * of periods. A period's length is the gap to the next period's start, and the last period ends at
 * the manifest duration. copy() builds a filtered manifest that keeps only the periods, adaptation
 * sets and representations named by stream keys. It moves later start times earlier by the length
 * of each dropped period. copy() and filterAdaptationSets share one sorted key queue: the helper
 * consumes the keys of the current period and puts back the first key that belongs to a later one.
 */
package ad.splash.render;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.ProgramInformation;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.ServiceDescriptionElement;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DashManifest implements FilterableManifest<DashManifest> {

    // Time values use -9223372036854775807 to mark an unset time.
    public final long availabilityStartTimeMs;
    public final long durationMs;
    public final long minBufferTimeMs;
    public final boolean dynamic;
    public final long minUpdatePeriodMs;
    public final long timeShiftBufferDepthMs;
    public final long suggestedPresentationDelayMs;
    public final long publishTimeMs;
    @Nullable public final UtcTimingElement utcTiming;
    @Nullable public final ServiceDescriptionElement serviceDescription;
    @Nullable public final Uri location;
    @Nullable public final ProgramInformation programInformation;
    /** The periods of the manifest. */
    private final List<Period> periods;

    public DashManifest(
            long availabilityStartTimeMs,
            long durationMs,
            long minBufferTimeMs,
            boolean dynamic,
            long minUpdatePeriodMs,
            long timeShiftBufferDepthMs,
            long suggestedPresentationDelayMs,
            long publishTimeMs,
            @Nullable UtcTimingElement utcTiming,
            @Nullable ServiceDescriptionElement serviceDescription,
            @Nullable ProgramInformation programInformation,
            @Nullable Uri location,
            List<Period> periods) {
        this.availabilityStartTimeMs = availabilityStartTimeMs;
        this.durationMs = durationMs;
        this.minBufferTimeMs = minBufferTimeMs;
        this.dynamic = dynamic;
        this.minUpdatePeriodMs = minUpdatePeriodMs;
        this.timeShiftBufferDepthMs = timeShiftBufferDepthMs;
        this.suggestedPresentationDelayMs = suggestedPresentationDelayMs;
        this.publishTimeMs = publishTimeMs;
        this.utcTiming = utcTiming;
        this.serviceDescription = serviceDescription;
        this.location = location;
        this.programInformation = programInformation;
        // A null period list becomes an empty list, so getPeriodCount returns 0 and copy()
        // produces a manifest with no periods instead of throwing.
        this.periods = periods == null ? Collections.emptyList() : periods;
    }

    /**
     * Returns the count of periods in the manifest.
     */
    public final int getPeriodCount() {
        return periods.size();
    }

    /**
     * Returns the period at index {@code index} in the manifest.
     *
     * @param index The index of the period.
     */
    public final Period getPeriod(int index) {
        return periods.get(index);
    }

    /**
     * Returns the duration of the period at index {@code index} in milliseconds.
     *
     * @param index The index of the period.
     * @return The duration in milliseconds, or -9223372036854775807 if the period is the last
     * in the manifest and the manifest's duration is unset.
     */
    public final long getPeriodDurationMs(int index) {
        // Example: periods starting at 0, 10000 and 25000 with durationMs 40000 give durations of
        // 10000, 15000 and 15000. An unset manifest duration makes only the last period unset. An
        // index outside the list throws from List.get.
        return index == periods.size() - 1
                ? (durationMs == -9223372036854775807L
                ? -9223372036854775807L : (durationMs - periods.get(index).startMs))
                : (periods.get(index + 1).startMs - periods.get(index).startMs);
    }

    /**
     * Called to make a copy of the manifest while filtering it using a list of
     * {@link StreamKey}s.
     */
    @Override
    public final DashManifest copy(List<StreamKey> streamKeys) {
        // Copying into a LinkedList lets the keys be sorted and consumed from the head without
        // changing the caller's list.
        LinkedList<StreamKey> keys = new LinkedList<>(streamKeys);
        // Sort by index to make it faster to retrieve the information from the top element.
        Collections.sort(keys);
        // Add a stopper element to avoid checking for null if the list is empty.
        keys.add(new StreamKey(-1, -1, -1));
        // shiftMs adds up the lengths of the periods dropped so far, and the next kept period's
        // start is moved back by that amount.
        long shiftMs = 0;
        ArrayList<Period> copyPeriods = new ArrayList<>();
        for (int periodIndex = 0; periodIndex < getPeriodCount(); periodIndex++) {
            // The head key is the smallest remaining key, and the stopper sits behind every real
            // key. A period whose index does not match the head's period index has no keys, so it
            // is dropped. Example: three periods of 10000 ms each, with keys only for period 1.
            // Period 0 is dropped, so shiftMs becomes 10000. Period 1 now starts at 0. Period 2 is
            // dropped, and a durationMs of 30000 becomes 10000.
            if (keys.peek().periodIndex != periodIndex) {
                long periodDurationMs = getPeriodDurationMs(periodIndex);
                // A dropped period with an unset duration adds nothing to the shift.
                if (periodDurationMs != -9223372036854775807L) {
                    shiftMs += periodDurationMs;
                }
            } else {
                Period period = getPeriod(periodIndex);
                copyPeriods.add(
                        new Period(
                                period.id,
                                period.startMs - shiftMs,
                                filterAdaptationSets(period.adaptationSets, keys),
                                period.eventStreams));
            }
        }
        // An unset duration stays unset; otherwise the lengths of all dropped periods are taken
        // off the total.
        long newDuration = durationMs != -9223372036854775807L ? durationMs - shiftMs : durationMs;
        return new DashManifest(
                availabilityStartTimeMs,
                newDuration,
                minBufferTimeMs,
                dynamic,
                minUpdatePeriodMs,
                timeShiftBufferDepthMs,
                suggestedPresentationDelayMs,
                publishTimeMs,
                utcTiming,
                serviceDescription,
                programInformation,
                location,
                copyPeriods);
    }

    private static ArrayList<AdaptationSet> filterAdaptationSets(
            List<AdaptationSet> adaptationSets, LinkedList<StreamKey> keys) {
        // The first key always belongs to the period being copied. The inner loop gathers
        // consecutive keys with the same group index into one adaptation set. The outer loop
        // continues while keys stay in this period. The stopper's period index of -1 ends both
        // loops. Duplicate keys add the same representation more than once, and a group or stream
        // index out of range throws.
        StreamKey key = keys.poll();
        int periodIndex = key.periodIndex;
        ArrayList<AdaptationSet> copyAdaptationSets = new ArrayList<>();
        do {
            int adaptationSetIndex = key.groupIndex;
            AdaptationSet adaptationSet = adaptationSets.get(adaptationSetIndex);
            List<Representation> representations = adaptationSet.representations;
            ArrayList<Representation> copyRepresentations = new ArrayList<>();
            do {
                Representation representation = representations.get(key.streamIndex);
                copyRepresentations.add(representation);
                key = keys.poll();
            } while (key.periodIndex == periodIndex && key.groupIndex == adaptationSetIndex);
            copyAdaptationSets.add(
                    new AdaptationSet(
                            adaptationSet.id, adaptationSet.type, copyRepresentations,
                            adaptationSet.accessibilityDescriptors, adaptationSet.essentialProperties,
                            adaptationSet.supplementalProperties));
        } while (key.periodIndex == periodIndex);
        // The loop ends by polling the first key of a later period, or the stopper. Putting it
        // back at the head lets copy() match it against the next period index.
        keys.addFirst(key);
        return copyAdaptationSets;
    }

    /**
     * Returns {@link #getPeriodDurationMs} converted to seconds.
     */
    public final long getPeriodDurationSeconds(int index) {
        return MediaUtils.msToSeconds(getPeriodDurationMs(index));
    }

}
