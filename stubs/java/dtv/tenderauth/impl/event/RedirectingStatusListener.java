/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl.event;

import dtv.i18n.IFormattable;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.event.IAuthStatusListener;

/** Passes the progress of one request on to the listeners of another. */
public class RedirectingStatusListener implements IAuthStatusListener {

    private final IAuthRequest target_;

    /** @param argTarget the request whose listeners hear the progress */
    public RedirectingStatusListener(IAuthRequest argTarget) {
        target_ = argTarget;
    }

    @Override
    public void statusChanged(IFormattable argMessage, int argPercent) {
        target_.fireStatusChanged(argMessage, argPercent);
    }
}
