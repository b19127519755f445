/*
 * Returns whatever throwable an ErrorWrapper holds.
 */
package ad.splash.render;

public final class ThrowableUtils {

  private ThrowableUtils() {
  }

  public static Throwable unwrap(ErrorWrapper errorWrapper) {
    return errorWrapper.getThrowable();
  }
}
