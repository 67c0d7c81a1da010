/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

import dtv.tenderauth.event.IAuthResponse;

/** Turns what the server sent into a response. */
public interface IAuthResponseConverter {

    /**
     * @param argResponseObject what the server sent
     * @param argOriginalRequest the request it answers
     * @return the response
     */
    IAuthResponse convertResponse(Object argResponseObject, IAuthRequest argOriginalRequest);
}
