/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl.event;

import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;

/** An approval given without a server reply of its own. */
public class AuthSuccessResponse extends AbstractAuthResponse {

    /**
     * @param argProcess the process that approved
     * @param argRequest the request approved
     * @param argAuthorizationCode the authorization code
     * @param argResponseCode the adjudication code
     */
    public AuthSuccessResponse(IAuthProcess argProcess, IAuthRequest argRequest, String argAuthorizationCode,
            String argResponseCode) {
        super(argProcess, argRequest, null);
        authorizationCode_ = argAuthorizationCode;
        responseCode_ = argResponseCode;
        setSuccess(true);
    }
}
