/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl.op;

import dtv.pos.iframework.op.IOpResponse;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.pos.spring.ValueKeys;
import dtv.tenderauth.AuthRequestType;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;
import dtv.xst.dao.trl.IAuthorizableLineItem;
import dtv.xst.dao.ttr.ITenderLineItem;

/**
 * Authorizes the tender line kept under {@link ValueKeys#CURRENT_TENDER_LINE} through its
 * tender's auth method, for the usage of parameter "TenderUsageCode" (SALE by default); a voided
 * line is voided through a void request.
 */
public class AuthorizeTenderOp extends AbstractAuthorizeOp {

    private TenderUsageCodeType usage_ = TenderUsageCodeType.SALE;

    @Override
    public void setParameter(String argName, String argValue) {
        if ("TenderUsageCode".equalsIgnoreCase(argName)) {
            usage_ = TenderUsageCodeType.valueOf(argValue);
        } else {
            super.setParameter(argName, argValue);
        }
    }

    @Override
    protected boolean isLineVoided() {
        return getTenderLine().getVoid();
    }

    @Override
    protected IAuthProcess buildAuthProcessor() {
        return _authFactory.getAuthProcess(getAuthMethodCode());
    }

    @Override
    protected IAuthRequest buildAuthRequest() {
        return makeRequest(AuthRequestType.AUTHORIZE, usage_);
    }

    /** In training mode the tender is not sent. */
    @Override
    protected IOpResponse handleTrainingMode() {
        return HELPER.completeResponse();
    }

    @Override
    protected IOpResponse handleVoid() {
        return startRequest(makeRequest(AuthRequestType.VOID, TenderUsageCodeType.VOID));
    }

    private ITenderLineItem getTenderLine() {
        return (ITenderLineItem) getScopedValue(ValueKeys.CURRENT_TENDER_LINE);
    }

    private String getAuthMethodCode() {
        return getTenderLine().getTender().getOptions().getAuthMethodCode();
    }

    private IAuthRequest makeRequest(AuthRequestType argType, TenderUsageCodeType argUsage) {
        return _authFactory.makeAuthRequest(getAuthMethodCode(), argType, (IAuthorizableLineItem) getTenderLine(),
                argUsage);
    }
}
