package no.dranefen.stallen;

public final class BuildConfig {
  public static final String APPLICATION_ID = "no.dranefen.stallen";

  public static final String BUILD_TYPE = "release";

  public static final boolean CHAT_PROBE = false;

  public static final boolean DEBUG = false;

  public static final boolean SMOKE = false;

  public static final int VERSION_CODE = 55;

  public static final String VERSION_NAME = "1.8.0";
}
