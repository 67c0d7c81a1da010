/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl.event;

import dtv.i18n.IFormattable;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.tenderauth.AuthFailedActionType;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.event.IAuthResponse;
import dtv.xst.dao.ttr.ITenderAuthLog;

import java.util.Date;

/** The state all responses share. */
public abstract class AbstractAuthResponse implements IAuthResponse {

    private final IAuthRequest request_;
    private IAuthProcess authProcess_;
    private IFormattable message_;
    private boolean success_;
    private AuthFailedActionType[] availableActions_ = new AuthFailedActionType[0];
    private DataActionGroupKey dataActionGroup_;
    private Date startTimestamp_;
    private Date endTimestamp_;
    /** The authorization code, where the response carries one. */
    protected String authorizationCode_;
    /** The response (adjudication) code, where the response carries one. */
    protected String responseCode_;

    /**
     * @param argProcess the process that answered, or null
     * @param argRequest the request answered
     * @param argMessage the message for the operator, or null
     */
    protected AbstractAuthResponse(IAuthProcess argProcess, IAuthRequest argRequest, IFormattable argMessage) {
        authProcess_ = argProcess;
        request_ = argRequest;
        message_ = argMessage;
    }

    @Override
    public IAuthRequest getRequest() {
        return request_;
    }

    @Override
    public boolean isSuccess() {
        return success_;
    }

    @Override
    public void setSuccess(boolean argValue) {
        success_ = argValue;
    }

    @Override
    public IFormattable getMessage() {
        return message_;
    }

    @Override
    public void setMessage(IFormattable argMessage) {
        message_ = argMessage;
    }

    @Override
    public AuthFailedActionType[] getAvailableActions() {
        return availableActions_;
    }

    @Override
    public void setAvailableActions(AuthFailedActionType[] argActions) {
        availableActions_ = argActions;
    }

    @Override
    public void setDataActionGroup(DataActionGroupKey argKey) {
        dataActionGroup_ = argKey;
    }

    @Override
    public void setAuthProcess(IAuthProcess argProcess) {
        authProcess_ = argProcess;
    }

    @Override
    public void setStartTimestamp(Date argValue) {
        startTimestamp_ = argValue;
    }

    @Override
    public void setEndTimestamp(Date argValue) {
        endTimestamp_ = argValue;
    }

    @Override
    public void markAuthLogEntry(ITenderAuthLog argLogEntry) {
        argLogEntry.setSuccess(success_);
        argLogEntry.setApprovalCode(authorizationCode_);
        argLogEntry.setResponseCode(responseCode_);
        argLogEntry.setStartTimestamp(startTimestamp_);
        argLogEntry.setEndTimestamp(endTimestamp_);
        argLogEntry.setStringProperty("MESSAGE", message_ == null ? null : message_.toString());
    }
}
