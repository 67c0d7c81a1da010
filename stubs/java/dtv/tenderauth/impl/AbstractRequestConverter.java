/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl;

import dtv.tenderauth.IAuthRequest;

/** Turns a request into what is sent to the server. */
public abstract class AbstractRequestConverter {

    /** @return what is sent to the server for the request */
    public Object convertRequest(IAuthRequest argRequest) {
        return convertRequestImpl(argRequest);
    }

    /** @return what is sent to the server for the request */
    protected abstract Object convertRequestImpl(IAuthRequest argRequest);
}
