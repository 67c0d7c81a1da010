/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

/** String helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    /** @return true when the value is null or has no characters */
    public static boolean isEmpty(String argValue) {
        return argValue == null || argValue.isEmpty();
    }

    /** @return the value as text, or "" for null */
    public static String nonNull(Object argValue) {
        return argValue == null ? "" : argValue.toString();
    }

    /** @return argCount copies of argChar */
    public static String fill(char argChar, int argCount) {
        return String.valueOf(argChar).repeat(Math.max(0, argCount));
    }
}
