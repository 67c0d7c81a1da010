/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

/** The server could not be reached or did not answer. */
public class OfflineException extends RuntimeException {

    private static final long serialVersionUID = 1;

    /** @param argMessage what happened */
    public OfflineException(String argMessage) {
        super(argMessage);
    }
}
