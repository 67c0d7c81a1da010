/*
 * Unchecked exception, so callers need not declare it; it adds no state beyond message and cause.
 */
package dtv.tenderretail;

public class NakException extends RuntimeException {

    private static final long serialVersionUID = 1;

    public NakException() {
    }

    public NakException(String argMessage) {
        super(argMessage);
    }

    public NakException(String argMessage, Throwable argCause) {
        super(argMessage, argCause);
    }

    public NakException(Throwable argCause) {
        super(argCause);
    }

}
