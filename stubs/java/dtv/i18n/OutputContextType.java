/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.i18n;

/** Where a text is shown. */
public enum OutputContextType {
    /** Anywhere. */
    DEFAULT,
    /** On the screen. */
    VIEW,
    /** On a receipt. */
    RECEIPT
}
