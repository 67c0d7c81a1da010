/*
 * Authorizes credit and debit tenders through a threaded auth process by copying each host
 * response onto the tender line item. The tender is chosen from the card and account codes via
 * TenderRetailCodeHelper, and result codes, amounts and receipt fields are recorded on the line.
 * Online and void responses then take their failure actions from the result code, and a failure
 * that offers automatic offline reprocessing is recorded silently and passed to offline handling.
 * For TR credit/debit requests, a manually entered authorization number is resent to the host,
 * with a local non-store-and-forward approval used only when the allowNonSAF parameter is on. Two
 * boolean parameters read by setParameter control PIN pad reinitialization and that fallback.
 */
package dtv.tenderretail;

import dtv.hardware.auth.UserCancelledException;
import dtv.i18n.FormatterType;
import dtv.i18n.IFormattable;
import dtv.i18n.OutputContextType;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.pos.iframework.validation.IValidationResult;
import dtv.pos.tender.TenderHelper;
import dtv.tenderauth.AuthFailedActionType;
import dtv.tenderauth.IAuthInfo;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.ITenderAuthRequest;
import dtv.tenderauth.ReceiveTimeoutException;
import dtv.tenderauth.config.AuthFailedActionTypesConfig;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderauth.impl.AbstractThreadedAuthProcess;
import dtv.tenderauth.impl.event.AuthSuccessResponse;
import dtv.tenderauth.impl.event.RedirectingStatusListener;
import dtv.tenderretail.request.AbstractTRRequest;
import dtv.tenderretail.request.TRCreditDebitRequest;
import dtv.tenderretail.request.TRInitializePINPadRequest;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.tenderretail.response.TRReceiptInfo;
import dtv.util.DateUtils;
import dtv.util.StringUtils;
import dtv.util.config.BooleanConfig;
import dtv.util.config.IConfigObject;
import dtv.util.config.ParameterConfig;
import dtv.xst.dao.trl.IAuthorizableLineItem;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TenderRetailAuthProcess extends AbstractThreadedAuthProcess {

    private static final Logger logger_ = LogManager.getLogger(TenderRetailAuthProcess.class);
    /**
     * When true, any response whose reinit flag starts with "1" makes this process send a PIN pad
     * initialization request to the same terminal. It defaults to on.
     */
    private boolean automaticallyReinitializePINpad_ = true;
    /**
     * When false, a manual auth that the host did not approve fails with the offline message keys
     * instead of being approved locally as non-SAF. It defaults to off.
     */
    private boolean allowNonSAF_ = false;
    /**
     * Injected lookup used to replace the line's tender with the one matching the card type in the
     * response.
     */
    @Inject
    private TenderHelper _tenderHelper;

    @Override
    public boolean isManualAuthAllowed(IAuthResponse argResponse) {
        // Manual auth is refused outright when the request carries no line item; otherwise the
        // base rules decide.
        ITenderAuthRequest r = (ITenderAuthRequest)argResponse.getRequest();
        ICreditDebitTenderLineItem line = (ICreditDebitTenderLineItem)r.getLineItem();
        if (line == null) {
            return false;
        }
        return super.isManualAuthAllowed(argResponse);
    }

    /** {@inheritDoc} */
    @Override
    public void setParameter(ParameterConfig argConfig) {
        // Names match case-insensitively, and only a BooleanConfig value is taken. A known name
        // with another value type falls through to the base class, as does every other parameter.
        String name = argConfig.getName();
        IConfigObject value = argConfig.getValue();
        if ("automaticallyReinitializePINpad".equalsIgnoreCase(name)
                && value instanceof BooleanConfig) {
            automaticallyReinitializePINpad_ = ((BooleanConfig)value).getBoolean();
        } else if ("allowNonSAF".equalsIgnoreCase(name)
                && value instanceof BooleanConfig) {
            allowNonSAF_ = ((BooleanConfig)value).getBoolean();
        } else {
            super.setParameter(argConfig);
        }
    }

    /** {@inheritDoc} */
    @Override
    public IValidationResult validateManualAuthAllowed(IAuthRequest argRequest) {
        ITenderAuthRequest request = (ITenderAuthRequest)argRequest;
        ICreditDebitTenderLineItem line =
                (ICreditDebitTenderLineItem)request.getLineItem();
        // A manual auth needs a masked account number already on the line. An empty one yields the
        // _trManualNotAllowedWithoutAccountNumber result before any base checks run.
        if (StringUtils.isEmpty(line.getMaskAccountNumberDao())) {
            return super.getManualAuthNotAllowedResult(
                "_trManualNotAllowedWithoutAccountNumber");
        }
        return super.validateManualAuthAllowed(argRequest);
    }

    /**
     * Checks whether floor limits are met; they never are for this process.
     *
     * @param argLineItem line item
     * @param argTenderId tender ID
     * @param argUsage usage
     * @param argOffline {@code true} if this is an offline process
     * @return {@code false}
     */
    protected boolean areFloorLimitsMet(IAuthorizableLineItem argLineItem,
            String argTenderId, TenderUsageCodeType argUsage, boolean argOffline) {
        return false;
    }

    /**
     * Copies information from the response into the line item.
     *
     * @param argResponse response, not null
     * @param argLineItem line item
     */
    protected void copyResponseDataToLineItem(TRAuthResponse argResponse,
            ICreditDebitTenderLineItem argLineItem) {
        // Without a line item nothing is copied, but the response itself must not be null.
        if (argLineItem == null) {
            return;
        }

        TRReceiptInfo info = argResponse.getReceiptInfo();

        // card type
        String tenderId = TenderRetailCodeHelper.getInstance().getTenderId(
                info.getCardType(), info.getAccountType(), null);

        // The tender is left unchanged when the helper returns null, which happens for an empty or
        // unrecognized card type because null is passed as the default.
        if (tenderId != null) {
            // Debit subtypes such as DEBIT_CARD_CHEQUING and DEBIT_CARD_SAVING are collapsed into
            // the single DEBIT_CARD tender.
            if (tenderId.startsWith("DEBIT_CARD")) {
                tenderId = "DEBIT_CARD";
            }
            argLineItem.setTender(_tenderHelper.getTender(tenderId, null));
        }

        // remove default line item marker
        argLineItem.deleteProperty("DEFAULT_LINE_ITEM");

        // approval or decline
        if (info.isSuccess()) {
            // Only an approval overwrites the authorization code, so a decline leaves any earlier
            // code in place. The adjudication code and reference number are written in both cases.
            argLineItem.setAuthorizationCode(info.getAuthorizationNumber());
        }

        argLineItem.setAdjudicationCode(String.valueOf(info.getResultCode()));
        argLineItem.setBankReferenceNumber(info.getReferenceNumber());

        // ids
        TenderRetailConstants.TERMINAL_ID.setValue(
                argLineItem, info.getTerminal());
        TenderRetailConstants.OPERATOR_ID.setValue(
                argLineItem, info.getOperatorId());
        TenderRetailConstants.MERCHANT_ID.setValue(
                argLineItem, info.getMerchantId());

        // amount
        String amtString = info.getTotalTransactionAmount();
        BigDecimal amt = null;
        // A missing or non-numeric total is logged, and the line amount is left unchanged rather
        // than failing the whole copy.
        try {
            amt = new BigDecimal(amtString);
        } catch (Exception ex) {
            logger_.error("CAUGHT EXCEPTION", ex);
        }
        if (amt != null) {
            BigDecimal oldAmount = argLineItem.getAmount();
            // The host total takes the sign of the old amount. For example, a host value of
            // "25.00" on a line of -10.00 becomes -25.00, so returns stay negative. With no old
            // amount, the host value is used as given.
            if (oldAmount != null) {
                // keep the sign of the original amount
                amt = amt.abs();
                if (oldAmount.signum() < 0) {
                    amt = amt.negate();
                }
            }
            argLineItem.setAmount(amt);
        }

        // cashback
        if (! StringUtils.isEmpty(info.getCashBackAmount())) {
            BigDecimal cashBackAmt = new BigDecimal(info.getCashBackAmount());
            argLineItem.setCashbackAmount(cashBackAmt);
        }

        // account number
        argLineItem.setMaskAccountNumberDao(info.getCardnumber());

        // classification
        TenderRetailConstants.REQUEST_TYPE.setValue(
                argLineItem, info.getRequestType());
        TenderRetailConstants.CARD_TYPE.setValue(
                argLineItem, info.getCardType());
        TenderRetailConstants.ACCOUNT_TYPE.setValue(
                argLineItem, info.getAccountType());
        TenderRetailConstants.LANGUAGE.setValue(
                argLineItem, info.getLanguage());
        argLineItem.setEntryMethodCode(info.getSwiped());

        // (receipt) text
        TenderRetailConstants.SEQ_NUMBER.setValue(
                argLineItem, info.getSequenceNumber());
        TenderRetailConstants.HOST_DATE.setValue(
                argLineItem, info.getDate());
        TenderRetailConstants.HOST_TIME.setValue(
                argLineItem, info.getTime());
        TenderRetailConstants.RECEIPT_LINE.setValue(
                argLineItem, info.getReceiptLine());
        TenderRetailConstants.DISPLAY_LINE.setValue(
                argLineItem, info.getDisplayLine());
        TenderRetailConstants.ISO_CODE.setValue(
                argLineItem, info.getIsoCode());
        TenderRetailConstants.BASE24_CODE.setValue(
                argLineItem, info.getBase24Code());

        // hidden fields
        TenderRetailConstants.PSDATA.setValue(
                argLineItem, info.getPsdData());
        TenderRetailConstants.HOST.setValue(
                argLineItem, info.getHost());

        // custom
        TenderRetailConstants.PROMO_CODE.setValue(
                argLineItem, info.getPromoCode());
    }

    /** This one's always enabled. */
    protected boolean disabled() {
        return false;
    }

    /**
     * {@inheritDoc} Limits the manual auth number to 10 characters.
     */
    @Override
    protected Properties getManualAuthNumberInputFieldFormatterProperties() {
        Properties properties = super.
                getManualAuthNumberInputFieldFormatterProperties();
        properties.setProperty("maxCharacters", "10");
        return properties;
    }

    /**
     * In the case of an exception, use message keys out of the request.
     *
     * @param argRequest request, not null
     * @return String[]
     */
    @Override
    protected String[] getMessageKeyException(IAuthRequest argRequest) {
        // The request is assumed to be an AbstractTRRequest. A null key array from it defers to
        // the base class's keys.
        String[] messageKey = ((AbstractTRRequest)argRequest).getMessageKeyException();
        if (messageKey != null) {
            return messageKey;
        }
        return super.getMessageKeyException(argRequest);
    }

    /** {@inheritDoc} */
    @Override
    protected String[] getMessageKeyOffline(IAuthRequest argRequest) {
        String[] messageKey = ((AbstractTRRequest)argRequest).getMessageKeyOffline();
        if (messageKey != null) {
            return messageKey;
        }
        return super.getMessageKeyOffline(argRequest);
    }

    /**
     * Gets the messageId to use when a response is not recognized.
     *
     * @return String
     */
    protected String getUnknownResponseMessageId() {
        return "RESULT_CODE_OTHER";
    }

    /**
     * Handles a manually entered authorization number.
     *
     * @param argRequest request
     * @return response
     */
    protected IAuthResponse handleManual(ITenderAuthRequest argRequest) {
        IAuthInfo manualInfo = argRequest.getMoreAuthInfo();
        // Only the first input field of the more-auth info is read. A null value is kept as a null
        // auth number rather than the text "null".
        Object v = manualInfo.getInputFields()[0].getValue();
        String enteredAuthNumber = (v == null) ? null : v.toString();

        // An entry that fails validation skips both branches and goes to
        // handleInvalidManualAuthNumber with the raw value made non-null.
        if (validAuthNumber(argRequest, v)) {
            // TR credit/debit requests resend the entered number to the host. Any other request
            // type is approved locally by updating the line.
            if (argRequest instanceof TRCreditDebitRequest) {
                TRCreditDebitRequest request = (TRCreditDebitRequest)argRequest;
                request.setAuthorizationNumber(enteredAuthNumber);

                try {
                    try {
                        // Cancel is disabled while the request is outstanding and re-enabled in
                        // the finally block on every path, including the early returns.
                        request.setCancelAllowed(false);
                        TRAuthResponse response = (TRAuthResponse)getAuthCommunicator().sendRequest(request);
                        IAuthorizableLineItem lineItem = request.getLineItem();
                        copyResponseDataToLineItem(response, (ICreditDebitTenderLineItem)lineItem);
                        TRReceiptInfo info = response.getReceiptInfo();
                        handlePINpadInitialization(argRequest, info);
                        // A host approval is returned directly. A decline falls out of the try and
                        // continues to handleNonSAF below.
                        if (info.isSuccess()) {
                            return response;
                        }
                    } catch (NakException ex) {
                        // A NakException reports a terminal configuration problem as a failed
                        // response instead of trying the non-SAF path.
                        return getFailedResponse(argRequest, argRequest, new String[] {"_trBadTerminalIdConfigured"});
                    } catch (Throwable ex) {
                        // set a signal for offline processing
                        request.getLineItem().getParentTransaction()
                                .setBooleanProperty("MANUAL_AUTH_MULTI_OFFLINE", true);
                        // The line is marked with the manual auth amount. The amount's
                        // toString() throws if the line amount is null.
                        request.getLineItem()
                                .setStringProperty("MANUAL_AUTH_AMOUNT", request.getLineItem().getAmount().toString());
                        // Any other failure is logged as a warning and, like a decline, continues
                        // to handleNonSAF after the markers above are set on the transaction and
                        // line.
                        getAuthLog().warn("CAUGHT EXCEPTION", ex);
                    }
                } finally {
                    request.setCancelAllowed(true);
                }
                // Reached after a host decline or a communication failure.
                return handleNonSAF(argRequest, enteredAuthNumber);
            } else {
                // The timestamps bracket the local line update, so the success response records
                // when it started and ended.
                Date startTimestamp = DateUtils.getNewDate();
                updateLineForManual(argRequest.getLineItem(), enteredAuthNumber);
                String authorizationCode =
                        argRequest.getLineItem().getAuthorizationCode();
                String adjudicationCode =
                        argRequest.getLineItem().getAdjudicationCode();
                AuthSuccessResponse response = new AuthSuccessResponse(this,
                        argRequest, authorizationCode, adjudicationCode);
                response.setStartTimestamp(startTimestamp);
                response.setEndTimestamp(DateUtils.getNewDate());
                return response;
            }
        }
        // entered auth number is not valid
        return handleInvalidManualAuthNumber(argRequest, StringUtils.nonNull(v));
    }

    /**
     * Approves the manual authorization without store-and-forward, if allowed.
     *
     * @param argRequest request
     * @param argEnteredAuthNumber handled auth num
     * @return response
     */
    protected IAuthResponse handleNonSAF(ITenderAuthRequest argRequest, String argEnteredAuthNumber) {
        // With the parameter off, the offline message keys become the failure message.
        if (! allowNonSAF_) {
            return getFailedResponse(argRequest, argRequest, getMessageKeyOffline(argRequest));
        }
        ICreditDebitTenderLineItem line =
                (ICreditDebitTenderLineItem)argRequest.getLineItem();
        Date startTimestamp = DateUtils.getNewDate();
        updateLineForManual(line, argEnteredAuthNumber);
        String authorizationCode = line.getAuthorizationCode();
        // The adjudication code left by updateLineForManual is replaced with the non-SAF marker,
        // and the same value goes into the response.
        String adjudicationCode = TenderRetailCodeHelper.ADJUDICATION_APPROVED_NON_SAF;
        line.setAdjudicationCode(adjudicationCode);
        AuthSuccessResponse response =
                new AuthSuccessResponse(this, argRequest, authorizationCode, adjudicationCode);
        response.setStartTimestamp(startTimestamp);
        response.setEndTimestamp(DateUtils.getNewDate());
        // The imprint flag and the "NON_SAF" entry method mark the line as approved locally.
        line.setImprint(true);
        line.setEntryMethodCode("NON_SAF");
        // The receipt text is translated in the locale derived from the language stored on the
        // line. A null language gives the bilingual Canadian locale, as does an unrecognized one,
        // which is also logged as a warning.
        Locale locale = TenderRetailCodeHelper.getInstance().
                getLocaleForLanguageCode(TenderRetailConstants.LANGUAGE.getValue(line));
        IFormattable rcptFormattable = FF.getTranslatable("_trNonSAFReceiptText");
        String rcptText = rcptFormattable.toString(OutputContextType.RECEIPT, locale);
        TenderRetailConstants.RECEIPT_LINE.setValue(line, rcptText);
        // With no host reply, the host date and time are filled with the current time.
        setHostDateAndTime(locale, line);
        return response;
    }

    /**
     * Only valid for TR requests whose line item, if any, is a credit/debit
     * tender line item.
     *
     * @param argRequest request
     * @return {@code true} if the request is valid
     */
    protected boolean isValidRequest(ITenderAuthRequest argRequest) {
        if (! (argRequest instanceof AbstractTRRequest)) {
            return false;
        }
        AbstractTRRequest request = (AbstractTRRequest)argRequest;

        if (request.getLineItem() != null
                && ! (request.getLineItem() instanceof ICreditDebitTenderLineItem)) {
            return false;
        }

        return true;
    }

    /**
     * Updates the line item from an online response.
     *
     * @param argRequest request
     * @param argResponse response
     * @param argLineItem line item
     * @return response
     */
    protected IAuthResponse updateLineItemForOnline(ITenderAuthRequest argRequest,
            IAuthResponse argResponse, IAuthorizableLineItem argLineItem) {
        TRAuthResponse response = (TRAuthResponse)argResponse;
        AbstractTRRequest request = (AbstractTRRequest)argRequest;
        TRReceiptInfo info = response.getReceiptInfo();

        // The line is updated before messages and actions are decided, so a declined response
        // still leaves its receipt data on the line.
        copyResponseDataToLineItem(response, (ICreditDebitTenderLineItem)argLineItem);

        // PIN pad reinitialization runs before the message is built. Its timeouts and cancels are
        // swallowed, so they never abort the authorization.
        handlePINpadInitialization(argRequest, info);

        // we set the response message as soon as possible
        response.setMessage(request.getMessage(this, response));

        // The result code is narrowed to int to look up the failure action configuration. The
        // available actions are attached to approvals as well as declines.
        AuthFailedActionTypesConfig c =
                getAuthFailedActionTypesConfig((int)info.getResultCode());
        response.setAvailableActions(getAuthFailedActionTypes(c, response));

        if (! info.isSuccess()) {
            response.setSuccess(false);
            // When automatic offline reprocessing is among the actions, the decline is added to
            // the request without a modal message, and the offline result is returned in its
            // place.
            if (Arrays.asList(response.getAvailableActions()).contains(
                    AuthFailedActionType.AUTO_REPROCESS_OFFLINE)) {
                // not going to present a modal message
                argRequest.addResponse(response, false);
                return handleOffline(argRequest);
            }
        } else {
            // success! but, maybe set a different approved message
            setApprovedMessage(response);
        }

        return response;
    }

    /**
     * Updates the line item from an online void response.
     *
     * @param argRequest request
     * @param argResponse response
     * @param argLineItem line item
     * @return response
     */
    protected IAuthResponse updateLineItemForOnlineVoid(ITenderAuthRequest argRequest,
            IAuthResponse argResponse, IAuthorizableLineItem argLineItem) {
        TRAuthResponse response = (TRAuthResponse)argResponse;
        TRReceiptInfo info = response.getReceiptInfo();

        // Codes are copied from the receipt info, and only on success.
        if (argLineItem != null && response.isSuccess()) {
            argLineItem.setAuthorizationCode(info.getAuthorizationNumber());
            argLineItem.setAdjudicationCode(String.valueOf(info.getResultCode()));
            argLineItem.setBankReferenceNumber(info.getReferenceNumber());
        }

        // A failed void builds its message from the request's keys, with RESULT_CODE_OTHER
        // appended last as a fallback id.
        if (! response.isSuccess()) {
            List<String> ids = new ArrayList<String>();
            ids.addAll(Arrays.asList(argRequest.getMessageKeys(response)));
            ids.add(getUnknownResponseMessageId());
            response.setMessage(getMessage(response, ids));

            AuthFailedActionTypesConfig c =
                    getAuthFailedActionTypesConfig((int)info.getResultCode());
            response.setAvailableActions(getAuthFailedActionTypes(c, response));
            // Uses the same automatic offline handling as an online authorization.
            if (Arrays.asList(response.getAvailableActions()).contains(
                    AuthFailedActionType.AUTO_REPROCESS_OFFLINE)) {
                // just don't present an error message
                argRequest.addResponse(response, false);
                return handleOffline(argRequest);
            }
        }

        return response;
    }

    /**
     * Sends direct commands to initialize the PIN pad.
     *
     * @param argRequest request
     * @param argInfo response
     */
    private void handlePINpadInitialization(ITenderAuthRequest argRequest,
            TRReceiptInfo argInfo) {
        // Skipped when the parameter is off or the response carries no reinit flag.
        if (! automaticallyReinitializePINpad_) {
            return;
        }
        String flag = argInfo.getReinitFlag();
        if (flag == null) {
            return;
        }
        // Only the leading character is tested, so "1" and "10" both trigger reinitialization. The
        // init request targets the original request's terminal, and its status updates go to a
        // RedirectingStatusListener built on the original request.
        if (flag.startsWith("1")) {
            // the response asks for the PIN pad to be reinitialized
            String terminal = ((AbstractTRRequest)argRequest).getTerminalId();
            TRInitializePINPadRequest request =
                    new TRInitializePINPadRequest(terminal, null);
            request.addStatusListener(new RedirectingStatusListener(argRequest));
            try {
                getAuthCommunicator().sendRequest(request);
            } catch (ReceiveTimeoutException ex) {
                logger_.debug("CAUGHT EXCEPTION", ex);
            } catch (UserCancelledException ex) {
                logger_.debug("CAUGHT EXCEPTION", ex);
            }
        }
    }

    /**
     * Sets the host date and time of the line to the current time.
     *
     * @param argLocale locale used for formatting
     * @param argLine line item
     */
    private void setHostDateAndTime(Locale argLocale, ICreditDebitTenderLineItem argLine) {
        Date now = DateUtils.getNewDate();
        OutputContextType context = OutputContextType.DEFAULT;
        // Both values use the medium date and time formats in the given locale with the default
        // output context, overwriting any host values already on the line.
        IFormattable df = FF.getSimpleFormattable(now, FormatterType.DATE_MEDIUM);
        IFormattable tf = FF.getSimpleFormattable(now, FormatterType.TIME_MEDIUM);
        String dateString = df.toString(context, argLocale);
        String timeString = tf.toString(context, argLocale);
        TenderRetailConstants.HOST_DATE.setValue(argLine, dateString);
        TenderRetailConstants.HOST_TIME.setValue(argLine, timeString);
    }
}
