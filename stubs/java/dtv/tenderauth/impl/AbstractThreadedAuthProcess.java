/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl;

import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.pos.iframework.validation.IValidationResult;
import dtv.tenderauth.AuthFailedActionType;
import dtv.tenderauth.AuthRequestType;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.ITenderAuthRequest;
import dtv.tenderauth.OfflineException;
import dtv.tenderauth.config.AuthFailedActionTypesConfig;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderauth.impl.event.AuthFailedResponse;
import dtv.tenderauth.impl.event.AuthSuccessResponse;
import dtv.util.IValueContainer;
import dtv.util.StringUtils;
import dtv.util.config.ParameterConfig;
import dtv.xst.dao.trl.IAuthorizableLineItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An auth method. {@link #processRequest(IAuthRequest)} answers every request: an invalid one
 * fails, one with manual auth info goes to {@link #handleManual(ITenderAuthRequest)}, any other is
 * sent through the communicator and its line updated; offline and other failures get the
 * messages and actions of their kind. Every response is added to its request.
 */
public abstract class AbstractThreadedAuthProcess implements IAuthProcess {

    /** Makes the texts. */
    protected static final FormattableFactory FF = FormattableFactory.getInstance();

    private static final Logger authLog_ = LogManager.getLogger("dtv.tenderauth.AUTH");
    private static final AuthFailedActionTypesConfig DEFAULT_ACTIONS = new AuthFailedActionTypesConfig(
            AuthFailedActionType.RETRY, AuthFailedActionType.MANUAL_AUTH, AuthFailedActionType.CANCEL);

    private final Map<String, String> parameters_ = new HashMap<>();
    private String authMethodCode_;
    private AbstractCommunicator communicator_;

    /** Sets the code of the auth method. */
    public void setAuthMethodCode(String argCode) {
        authMethodCode_ = argCode;
    }

    @Override
    public String getAuthMethodCode() {
        return authMethodCode_;
    }

    /** Sets the communicator the requests are sent through. */
    public void setAuthCommunicator(AbstractCommunicator argCommunicator) {
        communicator_ = argCommunicator;
    }

    /** Applies a configured parameter; this base keeps its text in {@link #getParameters()}. */
    public void setParameter(ParameterConfig argConfig) {
        parameters_.put(argConfig.getName(), argConfig.getValue().getText());
    }

    @Override
    public IValueContainer getParameters() {
        return (argKey, argDefault) -> parameters_.getOrDefault(argKey, (String) argDefault);
    }

    @Override
    public IAuthResponse processRequest(IAuthRequest argRequest) {
        ITenderAuthRequest request = (ITenderAuthRequest) argRequest;
        IAuthResponse response;
        if (disabled() || !isValidRequest(request)) {
            response = getFailedResponse(this, request, getMessageKeyException(request));
        } else if (request.getMoreAuthInfo() != null) {
            response = handleManual(request);
        } else {
            try {
                response = communicator_.sendRequest(request);
                if (request.getType() == AuthRequestType.VOID) {
                    response = updateLineItemForOnlineVoid(request, response, request.getLineItem());
                } else {
                    response = updateLineItemForOnline(request, response, request.getLineItem());
                }
            } catch (OfflineException ex) {
                authLog_.info("offline", ex);
                response = handleOffline(request);
            } catch (Exception ex) {
                authLog_.warn("CAUGHT EXCEPTION", ex);
                response = getFailedResponse(this, request, getMessageKeyException(request));
            }
        }
        request.addResponse(response, true);
        return response;
    }

    /** @return true when the operator may enter an authorization number after the response */
    public boolean isManualAuthAllowed(IAuthResponse argResponse) {
        return true;
    }

    @Override
    public IValidationResult validateManualAuthAllowed(IAuthRequest argRequest) {
        return new ValidationResult(null);
    }

    /** @return the message of the first id that has a translation, else of the last id */
    public IFormattable buildMessage(IAuthResponse argResponse, String[] argMessageIds) {
        return getMessage(argResponse, Arrays.asList(argMessageIds));
    }

    /** @return true when the process is not used */
    protected abstract boolean disabled();

    /** @return true when the process takes the request */
    protected abstract boolean isValidRequest(ITenderAuthRequest argRequest);

    /** @return the response to a request carrying manual auth info */
    protected abstract IAuthResponse handleManual(ITenderAuthRequest argRequest);

    /** @return the response after the line is updated from an online response */
    protected abstract IAuthResponse updateLineItemForOnline(ITenderAuthRequest argRequest,
            IAuthResponse argResponse, IAuthorizableLineItem argLineItem);

    /** @return the response after the line is updated from an online void response */
    protected abstract IAuthResponse updateLineItemForOnlineVoid(ITenderAuthRequest argRequest,
            IAuthResponse argResponse, IAuthorizableLineItem argLineItem);

    /** @return true when the tender may be approved without the server */
    protected abstract boolean areFloorLimitsMet(IAuthorizableLineItem argLineItem, String argTenderId,
            TenderUsageCodeType argUsage, boolean argOffline);

    /**
     * Answers a request the server could not take: approved within the floor limits, else failed
     * with the offline messages.
     *
     * @param argRequest the request
     * @return the response
     */
    protected IAuthResponse handleOffline(ITenderAuthRequest argRequest) {
        String tenderId = argRequest.getTender() == null ? null : argRequest.getTender().getTenderId();
        if (areFloorLimitsMet(argRequest.getLineItem(), tenderId, argRequest.getTenderUsageCode(), true)) {
            return new AuthSuccessResponse(this, argRequest, null, "FLOOR_LIMIT");
        }
        return getFailedResponse(this, argRequest, getMessageKeyOffline(argRequest));
    }

    /**
     * @param argSource the process or request that failed
     * @param argRequest the request
     * @param argMessageKeys the message ids, best first
     * @return a failed response with the message and the actions of a failure
     */
    protected IAuthResponse getFailedResponse(Object argSource, IAuthRequest argRequest, String[] argMessageKeys) {
        AuthFailedResponse response = new AuthFailedResponse(this, argRequest, null);
        response.setMessage(buildMessage(response, argMessageKeys));
        response.setAvailableActions(getAuthFailedActionTypes(DEFAULT_ACTIONS, response));
        return response;
    }

    /** @return the message ids for an exception */
    protected String[] getMessageKeyException(IAuthRequest argRequest) {
        return new String[] {"EXCEPTION"};
    }

    /** @return the message ids for an offline server */
    protected String[] getMessageKeyOffline(IAuthRequest argRequest) {
        return new String[] {"OFFLINE"};
    }

    /** @return the message of the first id that has a translation, else of the last id */
    protected IFormattable getMessage(IAuthResponse argResponse, List<String> argMessageIds) {
        for (String id : argMessageIds) {
            if (FF.isTranslatable(id)) {
                return FF.getTranslatable(id);
            }
        }
        return FF.getTranslatable(argMessageIds.get(argMessageIds.size() - 1));
    }

    /** Sets the message of an approval. */
    protected void setApprovedMessage(IAuthResponse argResponse) {
        argResponse.setMessage(FF.getTranslatable("APPROVED"));
    }

    /** @return the actions configured for the result code */
    protected AuthFailedActionTypesConfig getAuthFailedActionTypesConfig(int argResultCode) {
        return DEFAULT_ACTIONS;
    }

    /** @return the configured actions, manual authorization only where it is allowed */
    protected AuthFailedActionType[] getAuthFailedActionTypes(AuthFailedActionTypesConfig argConfig,
            IAuthResponse argResponse) {
        List<AuthFailedActionType> actions = new ArrayList<>(Arrays.asList(argConfig.getActionTypes()));
        if (!isManualAuthAllowed(argResponse)) {
            actions.remove(AuthFailedActionType.MANUAL_AUTH);
        }
        return actions.toArray(new AuthFailedActionType[0]);
    }

    /** @return the settings of the field the authorization number is entered in */
    protected Properties getManualAuthNumberInputFieldFormatterProperties() {
        return new Properties();
    }

    /** @return true when the entered number is not empty and not longer than the field allows */
    protected boolean validAuthNumber(ITenderAuthRequest argRequest, Object argValue) {
        String number = StringUtils.nonNull(argValue);
        String max = getManualAuthNumberInputFieldFormatterProperties().getProperty("maxCharacters");
        return !number.isEmpty() && (max == null || number.length() <= Integer.parseInt(max));
    }

    /** @return the failed response to an authorization number that is not valid */
    protected IAuthResponse handleInvalidManualAuthNumber(ITenderAuthRequest argRequest, String argEntered) {
        return getFailedResponse(this, argRequest, new String[] {"INVALID_AUTH_NUMBER"});
    }

    /** Writes the entered number as the line's authorization code. */
    protected void updateLineForManual(IAuthorizableLineItem argLineItem, String argAuthNumber) {
        argLineItem.setAuthorizationCode(argAuthNumber);
    }

    /** @return the refusal of a manual authorization, with the message of the key */
    protected IValidationResult getManualAuthNotAllowedResult(String argMessageKey) {
        return new ValidationResult(FF.getTranslatable(argMessageKey));
    }

    /** @return the log of authorizations */
    protected Logger getAuthLog() {
        return authLog_;
    }

    /** @return the communicator the requests are sent through */
    protected AbstractCommunicator getAuthCommunicator() {
        return communicator_;
    }

    /** A check result: passed when it has no message. */
    private static final class ValidationResult implements IValidationResult {
        private final IFormattable message_;

        ValidationResult(IFormattable argMessage) {
            message_ = argMessage;
        }

        @Override
        public boolean isValid() {
            return message_ == null;
        }

        @Override
        public IFormattable getMessage() {
            return message_;
        }
    }
}
