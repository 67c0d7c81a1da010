/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.i18n;

/** How a simple value is formatted. */
public enum FormatterType {
    /** A date in the locale's medium style. */
    DATE_MEDIUM,
    /** A time in the locale's medium style. */
    TIME_MEDIUM
}
