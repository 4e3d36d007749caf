/**
 * Build constants of the app (the Android build plugin would generate this class; the Maven build
 * has no such step). Values match the release build the code reports elsewhere: version 1.9.419,
 * build 419.
 */
package app.sybelio.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.sybelio.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 419;
  public static final String VERSION_NAME = "1.9.419";
}
