package dtv.tenderretail;

import dtv.tenderauth.event.IAuthResponse;
import dtv.xst.dao.trl.IAuthorizableLineItem;

/**
 * Strategy for recording an auth response against a tender line. LogEntryHelper selects the
 * implementation in use.
 */
public interface ILogEntryHelper {

    /**
     * Log appropriate data for provided return.
     *
     * @param argLineItem tender line the response is for
     * @param argResponse the response to log
     */
    void persistLogEntry(IAuthorizableLineItem argLineItem, IAuthResponse argResponse);

}
