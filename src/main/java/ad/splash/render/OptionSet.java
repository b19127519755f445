/*
 * Collects Glide option-to-value pairs and acts as a cache key. Equality and hash come straight
 * from the map. updateDiskCacheKey feeds each pair into a MessageDigest through the option's own
 * update method. Reads fall back to the option's default value when no value was set.
 */
package ad.splash.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class OptionSet implements Key {

  /**
   * A map that caches its hash code, which suits an object used repeatedly as a cache key.
   */
  private final ArrayMap<Option<?>, Object> options = new CachedHashCodeArrayMap<>();

  @SuppressWarnings("unchecked")
  private static <T> void updateDigest(
          @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest messageDigest) {
    // The unchecked cast holds because setOption only stores a T under an Option<T>, and
    // putAllOptions copies entries from another OptionSet under the same rule.
    option.update((T) value, messageDigest);
  }

  /**
   * Returns an option value defined for the given {@link Option} or the
   * {@link Option#getDefault()} of the option.
   *
   * @param option The {@link Option}
   * @param <T>    The type of the option.
   * @return The value for the option.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T getOption(@NonNull Option<T> option) {
    // Tests containsKey instead of checking get for null, so only an absent option falls back to
    // its default.
    return options.containsKey(option) ? (T) options.get(option) : option.getDefaultValue();
  }

  public void putAllOptions(@NonNull OptionSet other) {
    // Entries from other overwrite any value already set here for the same option.
    options.putAll((SimpleArrayMap<Option<?>, Object>) other.options);
  }

  @NonNull
  public <T> OptionSet setOption(@NonNull Option<T> option, @NonNull T value) {
    options.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof OptionSet) {
      OptionSet other = (OptionSet) o;
      return options.equals(other.options);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return options.hashCode();
  }

  @Override
  public String toString() {
    return "Options{"
            + "values="
            + options
            + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Walks the map by index. ArrayMap orders keys by hash code, so equal option sets feed the
    // digest in the same order.
    for (int i = 0; i < options.size(); i++) {
      Option<?> key = options.keyAt(i);
      Object value = options.valueAt(i);
      updateDigest(key, value, messageDigest);
    }
  }

}
