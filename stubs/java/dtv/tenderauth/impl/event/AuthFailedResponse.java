/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl.event;

import dtv.i18n.IFormattable;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;

/** A failure found without a server reply: offline, an exception, or a bad entry. */
public class AuthFailedResponse extends AbstractAuthResponse {

    /**
     * @param argProcess the process that failed
     * @param argRequest the request that failed
     * @param argMessage the message for the operator
     */
    public AuthFailedResponse(IAuthProcess argProcess, IAuthRequest argRequest, IFormattable argMessage) {
        super(argProcess, argRequest, argMessage);
    }
}
