/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.spring;

/** Keys of the values kept in the transaction scope. */
public final class ValueKeys {

    /** The request being authorized. */
    public static final String CURRENT_AUTH_REQUEST = "CURRENT_AUTH_REQUEST";
    /** The tender line being authorized. */
    public static final String CURRENT_TENDER_LINE = "CURRENT_TENDER_LINE";
    /** The transaction chosen, e.g. for a reprint. */
    public static final String SELECTED_TRANSACTION = "SELECTED_TRANSACTION";

    private ValueKeys() {
    }
}
