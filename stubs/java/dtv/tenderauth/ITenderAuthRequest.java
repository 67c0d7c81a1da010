/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.tenderauth.event.IAuthResponse;
import dtv.xst.dao.tnd.ITender;
import dtv.xst.dao.trl.IAuthorizableLineItem;

/** A request for a tender line. */
public interface ITenderAuthRequest extends IAuthRequest {

    /** @return the line, or null for a command */
    IAuthorizableLineItem getLineItem();

    /** @return the tender, or null */
    ITender getTender();

    /** @return what the tender is used for, or null */
    TenderUsageCodeType getTenderUsageCode();

    /** @return the ids of the messages for the response, best first */
    String[] getMessageKeys(IAuthResponse argResponse);
}
