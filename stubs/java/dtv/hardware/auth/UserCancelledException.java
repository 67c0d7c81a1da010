/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.hardware.auth;

/** The user cancelled a request in progress. */
public class UserCancelledException extends Exception {

    private static final long serialVersionUID = 1;

    /** @param argMessage what was cancelled */
    public UserCancelledException(String argMessage) {
        super(argMessage);
    }
}
