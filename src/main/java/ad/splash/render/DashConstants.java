package ad.splash.render;

/**
 * Defines constants associated with the DASH extension.
 */
public final class DashConstants {

  /**
   * The package name of the DASH extension.
   */
  public static final String DASH_PACKAGE = "com.google.android.exoplayer2.source.dash";

  /**
   * The build type associated with this build of the DASH extension.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * Fixed at false, and nothing in this class changes it.
   */
  public static final boolean DEBUG = false;
}
