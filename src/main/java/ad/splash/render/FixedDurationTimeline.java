package ad.splash.render;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Assertions;

/**
 * 单 period、单 window 的 Timeline 包装。
 *
 * 底层 period 时长未知时，用 window 中的时长替代，并把 window 写入 period。
 */
@VisibleForTesting(otherwise = 3)
public final class FixedDurationTimeline extends ForwardingTimeline {

    private final AdPlaybackState window;

    /**
     * @param timeline 底层 Timeline，必须只有一个 period 和一个 window
     * @param window 写入 period 的 window，其 contentDurationUs 用作时长回退值
     */
    public FixedDurationTimeline(Timeline timeline, AdPlaybackState window) {
        super(timeline);
        // getPeriod() relies on exactly one period and one window.
        Assertions.checkState(timeline.getPeriodCount() == 1);
        Assertions.checkState(timeline.getWindowCount() == 1);
        this.window = window;
    }

    /**
     * 获取底层 Period 后，时长未知时用 window.contentDurationUs 替代，并写入 window。
     */
    @Override
    public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        // 1. 获取底层 Timeline 的 Period
        timeline.getPeriod(periodIndex, period, setIds);

        // 2. 时长未知（-9223372036854775807L）时用 window.contentDurationUs 替代
        long versionId = (period.durationUs == -9223372036854775807L) ? window.contentDurationUs : period.durationUs;
        // Overwrites the caller's period in place. Id, uid, window index, position and placeholder
        // flag are kept from the underlying timeline. Only the duration and window change.
        // versionId holds the chosen duration in microseconds. If window.contentDurationUs is also
        // unknown, the duration stays unknown.
        period.set(
                period.id,
                period.uid,
                period.windowIndex,
                versionId,
                period.getPositionInWindowUs(),
                window,
                period.isPlaceholder);
        return period;
    }
}
