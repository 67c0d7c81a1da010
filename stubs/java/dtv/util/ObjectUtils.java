/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

/** Object helpers. */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** @return the class name of the object, or "null" */
    public static String getClassNameFromObject(Object argObject) {
        return argObject == null ? "null" : argObject.getClass().getName();
    }
}
