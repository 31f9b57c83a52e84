package pel.rde.heephong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
