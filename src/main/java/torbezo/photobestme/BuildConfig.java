package torbezo.photobestme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
