/*
 * Fixed build-time flags: debugging off, release build type, and the application identifier.
 */
package app.build;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APP_ID = "com.king.app.updater";
    public static final String BUILD_TYPE = "release";
}
