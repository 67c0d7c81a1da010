/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

/** The server did not answer in time. */
public class ReceiveTimeoutException extends OfflineException {

    private static final long serialVersionUID = 1;

    /** @param argMessage what happened */
    public ReceiveTimeoutException(String argMessage) {
        super(argMessage);
    }
}
