/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

import java.util.Date;

/** Date helpers. */
public final class DateUtils {

    private DateUtils() {
    }

    /** @return the current date and time */
    public static Date getNewDate() {
        return new Date();
    }
}
