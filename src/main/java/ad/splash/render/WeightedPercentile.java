/*
 * Keeps a window of weighted float samples whose total weight is capped at maxWeight and answers
 * weighted percentile queries over it. add() sorts samples back into insertion order so the oldest
 * sit at the front for trimming, while percentile() sorts them by value. sortState records the
 * current order so repeated calls of one kind skip sorting. Removed samples are recycled through a
 * pool of up to five.
 */
package ad.splash.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WeightedPercentile {

  private static final int SORT_BY_VALUE = 0;
  private static final int SORT_BY_SEQUENCE = 1;
  private static final int SORT_NONE = -1;
  private static final int MAX_POOL_SIZE = 5;

  private static final Comparator<Sample> SEQUENCE_ORDER = (a, b) -> a.sequence - b.sequence;
  private static final Comparator<Sample> VALUE_ORDER = (a, b) -> Float.compare(a.value, b.value);

  private final int maxWeight;
  private final Sample[] nodePool;
  private final ArrayList<Sample> samples;

  private int sortState;
  private int nextSequence;
  private int totalWeight;
  private int poolCount;

  public WeightedPercentile(int maxWeight) {
    this.maxWeight = maxWeight;
    this.nodePool = new Sample[MAX_POOL_SIZE];
    this.samples = new ArrayList<>();
    this.sortState = SORT_NONE;
  }

  private void sortBySequence() {
    if (sortState != SORT_BY_SEQUENCE) {
      Collections.sort(samples, SEQUENCE_ORDER);
      sortState = SORT_BY_SEQUENCE;
    }
  }

  private void sortByValue() {
    if (sortState != SORT_BY_VALUE) {
      Collections.sort(samples, VALUE_ORDER);
      sortState = SORT_BY_VALUE;
    }
  }

  public void add(int weight, float value) {
    sortBySequence();
    Sample sample;
    if (poolCount > 0) {
      sample = nodePool[--poolCount];
    } else {
      sample = new Sample();
    }
    sample.sequence = nextSequence++;
    sample.weight = weight;
    sample.value = value;
    samples.add(sample);
    totalWeight += weight;

    // Drop or shrink the oldest samples until the total weight fits again.
    while (totalWeight > maxWeight) {
      int excess = totalWeight - maxWeight;
      Sample oldest = samples.get(0);
      // Example: maxWeight 10, weights 4 and 5, then add weight 3: total 12, excess 2; the oldest
      // weight 4 exceeds 2, so it shrinks to 2 and the total is back to 10.
      if (oldest.weight <= excess) {
        totalWeight -= oldest.weight;
        samples.remove(0);
        if (poolCount < MAX_POOL_SIZE) {
          nodePool[poolCount++] = oldest;
        }
      } else {
        oldest.weight -= excess;
        totalWeight -= excess;
      }
    }
  }

  public float percentile(float percentile) {
    sortByValue();
    // Example: value-sorted weights 2, 3, 5 and percentile 0.5 give target 5; cumulative goes 2,
    // then 5, so the second value is returned.
    float target = percentile * totalWeight;
    int cumulative = 0;
    for (int i = 0; i < samples.size(); i++) {
      Sample sample = samples.get(i);
      cumulative += sample.weight;
      if (cumulative >= target) {
        return sample.value;
      }
    }
    // Reached when the target exceeds the total weight, e.g. for a percentile above 1, or with no
    // samples, which gives NaN.
    return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
  }

  public void reset() {
    samples.clear();
    sortState = SORT_NONE;
    nextSequence = 0;
    totalWeight = 0;
  }

  public static class Sample {
    public int sequence;
    public int weight;
    public float value;

    private Sample() {
    }
  }
}
