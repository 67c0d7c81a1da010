/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.event;

import dtv.i18n.IFormattable;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.tenderauth.AuthFailedActionType;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;
import dtv.xst.dao.ttr.ITenderAuthLog;

import java.util.Date;

/** The answer to an authorization request. */
public interface IAuthResponse {

    /** @return the request answered */
    IAuthRequest getRequest();

    /** @return true when approved */
    boolean isSuccess();

    /** Sets whether it was approved. */
    void setSuccess(boolean argValue);

    /** @return the message for the operator, or null */
    IFormattable getMessage();

    /** Sets the message for the operator. */
    void setMessage(IFormattable argMessage);

    /** @return what the operator may do next */
    AuthFailedActionType[] getAvailableActions();

    /** Sets what the operator may do next. */
    void setAvailableActions(AuthFailedActionType[] argActions);

    /** Sets the group of the actions offered. */
    void setDataActionGroup(DataActionGroupKey argKey);

    /** Sets the process that answered. */
    void setAuthProcess(IAuthProcess argProcess);

    /** Sets when the request was sent. */
    void setStartTimestamp(Date argValue);

    /** Sets when the answer came. */
    void setEndTimestamp(Date argValue);

    /** Writes the response into an auth log entry. */
    void markAuthLogEntry(ITenderAuthLog argLogEntry);
}
