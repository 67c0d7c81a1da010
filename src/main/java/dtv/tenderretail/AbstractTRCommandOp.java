/*
 * Base for tender-retail command ops that send one processor request and handle its outcome.
 * Configuration picks the auth method, the parameter name that holds the terminal id, the data
 * action group key and the training-mode prompt. A request is built in three steps: the terminal
 * id is read from the auth process's parameters, the subclass creates the concrete request, and
 * the request is registered as a routing listener with the auth factory. After a failure prompt,
 * the chosen action decides whether to resend the stored request, wait or finish.
 */
package dtv.tenderretail;

import dtv.i18n.IFormattable;
import dtv.pos.common.PromptKey;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.action.IXstDataAction;
import dtv.pos.iframework.event.IXstEvent;
import dtv.pos.iframework.op.IOpResponse;
import dtv.pos.iframework.op.IOpState;
import dtv.pos.spring.ValueKeys;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.impl.op.AbstractAuthorizeOp;
import dtv.tenderretail.request.AbstractTRRequest;
import dtv.util.IValueContainer;

public abstract class AbstractTRCommandOp extends AbstractAuthorizeOp {

    // Standard config
    private String authMethodCode_;
    private String configNameTerminalId_ = "TerminalID";

    private DataActionGroupKey dataActionGroupKey_ = DataActionGroupKey.DEFAULT;
    private PromptKey trainingModePromptKey_ = PromptKey
            .valueOf("TRAINING_MODE_FUNCTION_NOT_AVAILABLE");

    @Override
    public void setParameter(String argName, String argValue) {
        // Parameter names match case-insensitively, and unrecognized names go to the superclass.
        if ("AuthMethodCode".equalsIgnoreCase(argName)) {
            authMethodCode_ = argValue;
        } else if ("TerminalId".equalsIgnoreCase(argName)) {
            configNameTerminalId_ = argValue;
        } else if ("DataActionGroupKey".equalsIgnoreCase(argName)) {
            dataActionGroupKey_ = DataActionGroupKey.createForName(argValue);
        } else if ("TrainingModePromptKey".equalsIgnoreCase(argName)) {
            trainingModePromptKey_ = PromptKey.valueOf(argValue);
        } else {
            super.setParameter(argName, argValue);
        }
    }

    protected IAuthProcess buildAuthProcessor() {
        return getAuthProcessor();
    }

    protected IAuthRequest buildAuthRequest() {
        String terminalId = getTerminalId();
        AbstractTRRequest request = makeTRRequest(terminalId, dataActionGroupKey_);

        _authFactory.addRoutingListener(request);

        return request;
    }

    protected IAuthProcess getAuthProcessor() {
        return _authFactory.getAuthProcess(authMethodCode_);
    }

    protected String getTerminalId() {
        IAuthProcess p = _authFactory.getAuthProcess(authMethodCode_);

        IValueContainer config = p.getParameters();
        // Falls back to the workstation id as text when the auth process has no value under the
        // configured key; for example, with no "TerminalID" entry on workstation 3 this returns
        // "3".
        return (String) config.get(configNameTerminalId_, String.valueOf(_stationState.getWorkstationId()));
    }

    @Override
    protected IOpResponse handlePostPrompt(IXstEvent argEvent, IOpState argState) {
        if (SHOWING_FAILED == argState && argEvent instanceof IXstDataAction) {
            IXstDataAction action = (IXstDataAction) argEvent;
            IXstActionKey actionKey = action.getActionKey();

            if (RETRY == actionKey) {
                // Retry resends the same request object kept under CURRENT_AUTH_REQUEST rather
                // than building a new one, so it keeps the original terminal id and group key.
                return handleProcess((IAuthRequest) getScopedValue(ValueKeys.CURRENT_AUTH_REQUEST));
            } else if (MANUAL_AUTH == actionKey) {
                return HELPER.waitResponse();
            } else {
                // Any other action in the failed state ends the op.
                return HELPER.completeResponse();
            }
        }

        return super.handlePostPrompt(argEvent, argState);
    }

    protected IOpResponse handleTrainingMode() {
        return HELPER.getCompletePromptResponse(trainingModePromptKey_, new IFormattable[0]);
    }

    protected IOpResponse handleVoid() {
        return HELPER.silentErrorResponse();
    }

    protected abstract AbstractTRRequest makeTRRequest(String argTerminalId, DataActionGroupKey argDataActionGroupKey);

}
