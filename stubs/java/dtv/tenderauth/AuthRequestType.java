/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

/** The kinds of authorization request. */
public enum AuthRequestType {
    /** Authorize a tender. */
    AUTHORIZE,
    /** Take back an authorized tender. */
    VOID
}
