/*
 * Wraps another ExoPlayer Timeline and answers window and period queries by delegating to it
 * unchanged. A subclass can override only the answers it alters and inherit the rest. The wrapped
 * timeline is fixed at construction.
 */
package ad.splash.render;

import com.google.android.exoplayer2.Timeline;

public abstract class ForwardingTimeline extends Timeline {
    /**
     * Public and final so subclasses can consult the wrapped timeline directly when they alter an
     * answer.
     */
    final public Timeline timeline;

    public ForwardingTimeline(Timeline timeline) {
        // Stored as given with no null check, so a null timeline fails on the first delegated
        // call.
        this.timeline = timeline;
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        // Repeat mode and shuffle flag pass through untouched, so the wrapped timeline's
        // wrap-around and end-of-list results apply as they are.
        return timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public int getPreviousWindowIndex(int index, int repeatMode, boolean shuffleModeEnabled) {
        return timeline.getPreviousWindowIndex(index, repeatMode, shuffleModeEnabled);
    }

    @Override
    public Object getUidOfPeriod(int index) {
        return timeline.getUidOfPeriod(index);
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }

    @Override
    public Timeline.Period getPeriod(int index, Timeline.Period period, boolean setIds) {
        // Fills and returns the caller's Period object. Whether uid and id are populated follows
        // the wrapped timeline's handling of setIds.
        return timeline.getPeriod(index, period, setIds);
    }

    @Override
    public Timeline.Window getWindow(int index, Timeline.Window window, long defaultPositionProjectionUs) {
        // The caller's Window object is reused and filled by the wrapped timeline, including its
        // projection of the default position.
        return timeline.getWindow(index, window, defaultPositionProjectionUs);
    }
}
