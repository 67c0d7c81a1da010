/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

import dtv.i18n.IFormattable;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderauth.event.IAuthStatusListener;

import java.util.List;

/** A request to an authorization server. */
public interface IAuthRequest {

    /** @return the kind of request, or null for a command */
    AuthRequestType getType();

    /** Adds a listener of the request's progress. */
    void addStatusListener(IAuthStatusListener argListener);

    /** Tells the listeners of the request's progress. */
    void fireStatusChanged(IFormattable argMessage, int argPercent);

    /** @return the number of hosts tried */
    int getRetryCount();

    /** Sets the number of hosts tried. */
    void setRetryCount(int argValue);

    /** Sets whether the operator may cancel the request while it is sent. */
    void setCancelAllowed(boolean argValue);

    /** Puts the card data into the request just before it is sent. */
    void loadSensitiveData();

    /** Takes the card data out of the request once it is sent. */
    void unloadSensitiveData();

    /**
     * Adds a response to the request.
     *
     * @param argResponse the response
     * @param argShowMessage whether its message is shown to the operator
     */
    void addResponse(IAuthResponse argResponse, boolean argShowMessage);

    /** @return the responses, oldest first */
    List<IAuthResponse> getResponses();

    /** @return what the operator entered for a manual authorization, or null */
    IAuthInfo getMoreAuthInfo();

    /** Sets what the operator entered for a manual authorization. */
    void setMoreAuthInfo(IAuthInfo argInfo);
}
