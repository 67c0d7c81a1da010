/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl.op;

import dtv.i18n.IFormattable;
import dtv.pos.common.PromptKey;
import dtv.pos.framework.StationState;
import dtv.pos.framework.op.OpState;
import dtv.pos.framework.op.Operation;
import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.action.IXstDataAction;
import dtv.pos.iframework.event.IXstEvent;
import dtv.pos.iframework.op.IOpResponse;
import dtv.pos.iframework.op.IOpState;
import dtv.pos.iframework.validation.IValidationResult;
import dtv.pos.spring.ValueKeys;
import dtv.tenderauth.AuthFactory;
import dtv.tenderauth.AuthFailedActionType;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.IAuthInfoField;
import dtv.tenderauth.event.IAuthResponse;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Authorizes through an auth process. On start: training mode goes to
 * {@link #handleTrainingMode()}, a voided line to {@link #handleVoid()}; else the request is built,
 * kept under {@link ValueKeys#CURRENT_AUTH_REQUEST} and processed. A failure shows its message and
 * actions; the answer goes to {@link #handlePostPrompt(IXstEvent, IOpState)}.
 */
public abstract class AbstractAuthorizeOp extends Operation {

    /** Showing a failed authorization. */
    protected static final IOpState SHOWING_FAILED = new OpState("SHOWING_FAILED");
    /** Waiting for the operator to enter an authorization number. */
    protected static final IOpState ENTERING_AUTH_NUMBER = new OpState("ENTERING_AUTH_NUMBER");
    /** Printing the receipts at the end of the operation. */
    protected static final IOpState PRINTING_END_RCPTS = new OpState("PRINTING_END_RCPTS");
    /** Send the request again. */
    protected static final IXstActionKey RETRY = AuthFailedActionType.RETRY.getActionKey();
    /** Enter an authorization number. */
    protected static final IXstActionKey MANUAL_AUTH = AuthFailedActionType.MANUAL_AUTH.getActionKey();

    private static final PromptKey AUTH_FAILED = PromptKey.valueOf("AUTH_FAILED");
    private static final PromptKey ENTER_AUTH_NUMBER = PromptKey.valueOf("ENTER_AUTH_NUMBER");

    /** The configured auth methods. */
    @Inject
    protected AuthFactory _authFactory;
    /** The state of this workstation. */
    @Inject
    protected StationState _stationState;

    private IAuthProcess process_;
    private IAuthResponse failedResponse_;

    @Override
    public IOpResponse handleOpExec(IXstEvent argEvent) {
        if (getOpState() != null) {
            return handlePostPrompt(argEvent, getOpState());
        }
        if (_stationState.isTrainingMode()) {
            return handleTrainingMode();
        }
        if (isLineVoided()) {
            return handleVoid();
        }
        return startRequest(buildAuthRequest());
    }

    /** @return the process that authorizes */
    protected abstract IAuthProcess buildAuthProcessor();

    /** @return the request to process */
    protected abstract IAuthRequest buildAuthRequest();

    /** @return the response in training mode */
    protected abstract IOpResponse handleTrainingMode();

    /** @return the response for a voided line */
    protected abstract IOpResponse handleVoid();

    /** @return true when the line to authorize is voided */
    protected boolean isLineVoided() {
        return false;
    }

    /** Keeps the request in scope, shows its progress on the status line and processes it. */
    protected IOpResponse startRequest(IAuthRequest argRequest) {
        setScopedValue(ValueKeys.CURRENT_AUTH_REQUEST, argRequest);
        argRequest.addStatusListener(_stationState);
        return handleProcess(argRequest);
    }

    /** @return the response after the request is processed */
    protected IOpResponse handleProcess(IAuthRequest argRequest) {
        if (process_ == null) {
            process_ = buildAuthProcessor();
        }
        return handleAuthResponse(process_.processRequest(argRequest));
    }

    /** @return success to {@link #handleSuccess(IAuthResponse)}, else the failure prompt */
    protected IOpResponse handleAuthResponse(IAuthResponse argResponse) {
        if (argResponse.isSuccess()) {
            return handleSuccess(argResponse);
        }
        failedResponse_ = argResponse;
        setOpState(SHOWING_FAILED);
        return showFailure(argResponse.getMessage());
    }

    /** @return the response to an approval */
    protected IOpResponse handleSuccess(IAuthResponse argResponse) {
        return HELPER.completeResponse();
    }

    /** @return the response when the operator gives up */
    protected IOpResponse handleAbort() {
        return HELPER.silentErrorResponse();
    }

    /**
     * Handles the answer to a prompt: on the failure prompt RETRY processes again, MANUAL_AUTH
     * asks for the number when allowed, any other action aborts; the number entered is processed
     * as manual auth info.
     *
     * @param argEvent the answer
     * @param argState the state the prompt was shown in
     * @return the response
     */
    protected IOpResponse handlePostPrompt(IXstEvent argEvent, IOpState argState) {
        if (argState == COMPLETE) {
            return HELPER.completeResponse();
        }
        if (!(argEvent instanceof IXstDataAction)) {
            return HELPER.waitResponse();
        }
        IXstDataAction action = (IXstDataAction) argEvent;
        IAuthRequest request = (IAuthRequest) getScopedValue(ValueKeys.CURRENT_AUTH_REQUEST);
        if (argState == ENTERING_AUTH_NUMBER && action.getData() != null) {
            IAuthInfoField number = action::getData;
            request.setMoreAuthInfo(() -> new IAuthInfoField[] {number});
            return handleProcess(request);
        }
        if (argState == SHOWING_FAILED && RETRY == action.getActionKey()) {
            return handleProcess(request);
        }
        if (argState == SHOWING_FAILED && MANUAL_AUTH == action.getActionKey()) {
            IValidationResult result = process_.validateManualAuthAllowed(request);
            if (!result.isValid()) {
                return showFailure(result.getMessage());
            }
            setOpState(ENTERING_AUTH_NUMBER);
            return HELPER.getPromptResponse(ENTER_AUTH_NUMBER, new IFormattable[0]);
        }
        return handleAbort();
    }

    private IOpResponse showFailure(IFormattable argMessage) {
        IXstActionKey[] actions = Arrays.stream(failedResponse_.getAvailableActions())
                .map(AuthFailedActionType::getActionKey).toArray(IXstActionKey[]::new);
        return HELPER.getPromptResponse(AUTH_FAILED, new IFormattable[] {argMessage}, actions);
    }
}
