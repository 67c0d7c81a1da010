/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.event;

import dtv.i18n.IFormattable;

/** Hears the progress of an authorization request. */
public interface IAuthStatusListener {

    /**
     * @param argMessage what the request is doing
     * @param argPercent how far it has come
     */
    void statusChanged(IFormattable argMessage, int argPercent);
}
