/*
 * Pairs a track index with an immutable copy of a list of indices, so later changes to the
 * caller's list do not show here.
 */
package ad.splash.render;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TrackIndices {
    public final int trackIndex;

    public final ImmutableList<Integer> indices;

    public TrackIndices(int trackIndex, List<Integer> indices) {
        this.trackIndex = trackIndex;
        this.indices = ImmutableList.copyOf(indices);
    }
}
