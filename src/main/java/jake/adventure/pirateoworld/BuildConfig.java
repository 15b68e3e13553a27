package jake.adventure.pirateoworld;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jake.adventure.pirateoworld";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "10.5";
  // Field from default config.
  public static final String IAP_LOW = "diamond_low";
  // Field from default config.
  public static final String IAP_MID = "diamond_medium";
  // Field from default config.
  public static final String IAP_HIGH = "diamond_high";
  // Field from default config.
  public static final String IAP_PREMIUM = "premium_unlock";
}
