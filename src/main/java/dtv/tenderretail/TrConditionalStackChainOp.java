package dtv.tenderretail;

import dtv.i18n.IFormattable;
import dtv.pos.common.OpChainKey;
import dtv.pos.common.PromptKey;
import dtv.pos.framework.action.type.XstDataActionKey;
import dtv.pos.framework.op.OpState;
import dtv.pos.framework.op.Operation;
import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.action.IXstDataAction;
import dtv.pos.iframework.event.IXstEvent;
import dtv.pos.iframework.op.IOpResponse;
import dtv.pos.iframework.op.IOpState;
import dtv.pos.tender.TenderHelper;
import dtv.util.StringUtils;
import dtv.util.config.ConfigException;
import dtv.xst.dao.tnd.ITender;

import javax.inject.Inject;

/**
 * Operation which stacks the configured op chain when it should run,
 * optionally after confirming with a prompt.
 */
public class TrConditionalStackChainOp extends Operation {

    /**
     * Per-instance state, compared by identity in handleOpExec.
     */
    private final IOpState POST_PROMPT = new OpState("POST_PROMPT");
    private OpChainKey opChainKey_;
    private String authMethodCode_;
    private PromptKey promptKey_;
    @Inject
    private TenderHelper _tenderHelper;

    /**
     *
     * {@inheritDoc}
     */
    public final IOpResponse handleOpExec(IXstEvent argEvent) {
        // Once the prompt has been shown, every later event goes to the prompt handler, skipping
        // the config checks and shouldRun.
        if (POST_PROMPT == getOpState()) {
            return handlePromptResponse(argEvent);
        }
        if (authMethodCode_ == null) {
            // throwConfigException always throws, so the steps below never run with a missing
            // parameter.
            throwConfigException("no 'AuthMethodCode' configured");
        }
        if (opChainKey_ == null) {
            throwConfigException("no 'OpChain' configured");
        }
        if (shouldRun()) {
            // Without a configured prompt the chain is stacked at once.
            if (getPromptKey() == null) {
                return getStackChainResponse();
            }
            // The state must be set before the prompt is returned so that the user's answer is
            // routed to handlePromptResponse.
            setOpState(POST_PROMPT);
            return getShowPromptResponse();
        }
        // When the operation should not run, it finishes without stacking anything.
        return HELPER.completeResponse();
    }

    /**
     * Handles the user's answer to the prompt.
     *
     * @param argEvent
     *            the event received after the prompt
     * @return the stack chain response on accept/yes, a silent error on
     *         cancel, otherwise a complete response
     */
    public IOpResponse handlePromptResponse(IXstEvent argEvent) {
        // Events that are not data actions leave the operation waiting in the post-prompt state.
        if (argEvent instanceof IXstDataAction) {
            IXstDataAction action = (IXstDataAction) argEvent;
            IXstActionKey actionKey = action.getActionKey();
            if (XstDataActionKey.CANCEL == actionKey) {
                return HELPER.silentErrorResponse();
            } else if (XstDataActionKey.ACCEPT == actionKey
                    || XstDataActionKey.YES == actionKey) {
                return getStackChainResponse();
            } else {
                // Any other action key, such as a negative answer, completes without stacking the
                // chain.
                return HELPER.completeResponse();
            }
        }
        return HELPER.waitResponse();
    }

    /**
     * Saves the parameter for later use.
     *
     *
     * @param argName
     *            name of parameter
     * @param argValue
     *            value of parameter
     */
    @Override
    public void setParameter(String argName, String argValue) {
        // Parameter names match case-insensitively. String.valueOf turns a null value into the
        // text "null", so authMethodCode_ is never set to null here and passes the
        // missing-parameter check.
        if ("OpChain".equalsIgnoreCase(argName)) {
            opChainKey_ = OpChainKey.valueOf(String.valueOf(argValue));
        } else if ("PromptKey".equalsIgnoreCase(argName)) {
            promptKey_ = PromptKey.valueOf(String.valueOf(argValue));
        } else if ("AuthMethodCode".equalsIgnoreCase(argName)) {
            authMethodCode_ = String.valueOf(argValue);
        } else {
            super.setParameter(argName, argValue);
        }
    }

    /**
     * Returns the value for the authMethodCode_ variable.
     *
     * @return authMethodCode_ variable
     */
    protected String getAuthMethodCode() {
        return authMethodCode_;
    }

    /**
     * Returns the value for the promptKey_ variable.
     *
     * @return promptKey_ variable
     */
    protected final PromptKey getPromptKey() {
        return promptKey_;
    }

    /**
     * Display the prompt.
     *
     * @return the response to display the prompt.
     */
    protected IOpResponse getShowPromptResponse() {
        return HELPER.getPromptResponse(getPromptKey(), new IFormattable[0]);
    }

    /**
     * Completes the operation with the configured opChainKey_.
     *
     * @return the response to completing the operation with the configured
     *         opChainKey_.
     */
    protected IOpResponse getStackChainResponse() {
        return HELPER.getCompleteStackChainResponse(opChainKey_);
    }

    /**
     *
     * @return {@code true} if the currently configured authMethodCode_ is
     *         empty or used by any tender
     */
    protected boolean isAuthMethodCodeInUse() {
        String authMethodCode = getAuthMethodCode();
        // An empty code means no tender filter, so the operation counts as in use for every tender
        // setup.
        if (StringUtils.isEmpty(authMethodCode)) {
            return true;
        }
        for (ITender tender : _tenderHelper.getAllTenders()) {
            // Exact, case-sensitive match against each tender's auth method code. The first match
            // ends the scan.
            if (authMethodCode.equals(tender.getOptions().getAuthMethodCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether or not the operation should run.
     *
     * @return {@code true} if {@link #isAuthMethodCodeInUse()} returns
     *         {@code true}, otherwise {@code false}.
     */
    protected boolean shouldRun() {
        return isAuthMethodCodeInUse();
    }

    /**
     * Throws a ConfigException creating using the given information.
     *
     * @param argMessage
     *            String message to be used to create the ConfigException.
     * @throws ConfigException
     *             always
     */
    protected void throwConfigException(String argMessage)
        throws ConfigException {
        // Message format is the message, class name and source description joined by colons.
        throw new ConfigException(argMessage + ":" + getClass().getName() + ":"
                + getSourceDescription());
    }
}
