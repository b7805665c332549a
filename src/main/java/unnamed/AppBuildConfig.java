package unnamed;

/**
 * The build's constants, as a Gradle build would generate them; ACRA reads them into each crash
 * report. The values follow the manifest.
 */
public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.priralor.di.android";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
