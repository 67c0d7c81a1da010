/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

/** The mode the application runs in. */
public final class ApplicationMode {

    /** System property that, set to true, selects development mode. */
    public static final String DEVELOPMENT_PROPERTY = "dtv.development";

    private ApplicationMode() {
    }

    /** @return true in development mode */
    public static boolean isDevelopment() {
        return Boolean.getBoolean(DEVELOPMENT_PROPERTY);
    }
}
