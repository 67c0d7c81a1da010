/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

import dtv.pos.iframework.validation.IValidationResult;
import dtv.tenderauth.event.IAuthResponse;
import dtv.util.IValueContainer;

/** An auth method: authorizes requests through its communicator. */
public interface IAuthProcess {

    /** @return the code of the auth method */
    String getAuthMethodCode();

    /** @return the configured parameters that the process itself doesn't use, as text */
    IValueContainer getParameters();

    /** @return the response to the request; never null */
    IAuthResponse processRequest(IAuthRequest argRequest);

    /** @return whether the operator may enter an authorization number for the request */
    IValidationResult validateManualAuthAllowed(IAuthRequest argRequest);
}
