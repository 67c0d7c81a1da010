/*
 * Builds a credit or debit card authorization request from a tender line item. It picks an online
 * and an offline request type from the tender ID, the usage code and the sign of the amount, then
 * copies card and line fields into the request. Card data is written only by loadSensitiveData and
 * cleared by unloadSensitiveData, so callers pair those two calls around the send. Calling
 * setAuthorizationNumber switches the request to its offline type and to the SAF progress
 * messages.
 */
package dtv.tenderretail.request;

import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.i18n.OutputContextType;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.tenderauth.AuthRequestType;
import dtv.tenderretail.TenderRetailAuthProcess;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.tenderretail.type.CreditDebitCardTranType;
import dtv.util.StringUtils;
import dtv.util.crypto.EncString;
import dtv.xst.dao.trl.IAuthorizableLineItem;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.math.BigDecimal;

public class TRCreditDebitRequest extends AbstractTRRequest {

    public static final String CREDIT_CARD_MANUAL_KEY = "KEYED";
    private static final FormattableFactory FF = FormattableFactory.getInstance();

    /**
     * Kept so getWaitingMessage can tell debit from credit without reaching back to the line item.
     */
    private final String tenderId_;
    /**
     * Computed once in the constructor; false means no card data was on the line, so the waiting
     * message asks for the card.
     */
    private final boolean haveCCData_;
    /**
     * Offline type chosen with the online one; it is null for debit cards, which have no offline
     * variant.
     */
    private final String offlineType_;

    /**
     * Returns the online and offline request types for the tender and usage of the given line.
     */
    private static String[] getTranTypes(ICreditDebitTenderLineItem argCreditLine,
            TenderUsageCodeType argTenderUsageCode) {
        // Any tender other than DEBIT_CARD is handled as credit, and credit entries are pairs of
        // online and offline types.
        if (!"DEBIT_CARD".equals(argCreditLine.getTender().getTenderId())) {
            if (TenderUsageCodeType.SALE == argTenderUsageCode) {
                return new String[] { CreditDebitCardTranType.CC_PURCHASE, CreditDebitCardTranType.CC_PURCHASE_SAF_VOICE_AUTH_OFFLINE };
            } else if (TenderUsageCodeType.VOID == argTenderUsageCode || null == argTenderUsageCode) {
                // A zero or positive amount counts as a purchase being corrected, and a negative
                // one as a refund: for example, -25.00 gives the refund correction pair.
                if (argCreditLine.getAmount().compareTo(BigDecimal.ZERO) >= 0) {
                    return new String[] { CreditDebitCardTranType.CC_PURCHASE_CORRECTION, CreditDebitCardTranType.CC_PURCHASE_CORRECTION_OFFLINE };
                } else {
                    return new String[] { CreditDebitCardTranType.CC_REFUND_CORRECTION, CreditDebitCardTranType.CC_REFUND_CORRECTION_OFFLINE };
                }
            } else {
                // Any usage code other than SALE, VOID or null is treated as a refund.
                return new String[] { CreditDebitCardTranType.CC_REFUND, CreditDebitCardTranType.CC_REFUND_OFFLINE };
            }
        } else if ("DEBIT_CARD".equals(argCreditLine.getTender().getTenderId())) {
            if (TenderUsageCodeType.SALE == argTenderUsageCode) {
                // Debit pairs always carry null as the offline type.
                return new String[] { CreditDebitCardTranType.DC_PURCHASE, null };
            } else if (TenderUsageCodeType.VOID == argTenderUsageCode || null == argTenderUsageCode) {
                if (argCreditLine.getAmount().compareTo(BigDecimal.ZERO) >= 0) {
                    return new String[] { CreditDebitCardTranType.DC_PURCHASE_CORRECTION, null };
                } else {
                    return new String[] { CreditDebitCardTranType.DC_REFUND_CORRECTION, null };
                }
            } else {
                return new String[] { CreditDebitCardTranType.DC_REFUND, null };
            }
        } else {
            throw new IllegalArgumentException("unexpected tender ID =" + argCreditLine.getTender().getTenderId());
        }
    }

    private static boolean forceCustomerSwipe(String argString) {
        // return true from this method to indicate that the customer needs to
        // swipe their card
        if (CreditDebitCardTranType.DC_REFUND.equals(argString)) {
            return true;
        }
        return false;
    }

    private static boolean haveCcData(TenderUsageCodeType argTenderUsageCode,
            ICreditDebitTenderLineItem argLine,
            String[] tranTypes) {

        // A forced swipe means card data on the line is ignored, so a debit refund always reports
        // no data.
        if (forceCustomerSwipe(tranTypes[0])) {
            return false;
        }

        // For a VOID or a null usage code the result is false, even when track 2 or an account
        // number is present.
        if (argTenderUsageCode != null && !TenderUsageCodeType.VOID.equals(argTenderUsageCode)) {
            // Track 2 is checked before the plain account number; either one being present is
            // enough.
            if (!EncString.isEmpty(argLine.getTrack2())) {
                return true;
            } else if (!StringUtils.isEmpty(argLine.getAccountNumber())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Set only by setAuthorizationNumber; the connecting, sending and waiting messages check it
     * first.
     */
    private boolean isSAF_ = false;

    /**
     * Passes a null usage code, so the types come from the void and correction branches.
     */
    public TRCreditDebitRequest(AuthRequestType argType, IAuthorizableLineItem argTenderLine) {
        this(argType, argTenderLine, null);
    }

    public TRCreditDebitRequest(AuthRequestType argType, IAuthorizableLineItem argTenderLine,
            TenderUsageCodeType argTenderUsageCode) {
        // The line item must implement ICreditDebitTenderLineItem, because the next step casts it
        // without a check.
        super(argType, argTenderLine, argTenderUsageCode);

        // get generic credit tender information
        ICreditDebitTenderLineItem creditLine = (ICreditDebitTenderLineItem) argTenderLine;
        tenderId_ = creditLine.getTender().getTenderId();
        // Element 0 is the online type set now, and element 1 is kept for a later switch to the
        // offline type.
        String[] tranTypes = getTranTypes(creditLine, argTenderUsageCode);
        setType(tranTypes[0]);
        offlineType_ = tranTypes[1];

        setSubtype("1");

        // Must run after getTranTypes, because the forced-swipe check reads the chosen online
        // type.
        haveCCData_ = haveCcData(argTenderUsageCode, creditLine, tranTypes);

        setCreditCardExpirationDate(creditLine.getExpirationDateString());
        setField(47, 10, creditLine.getAmount());
        // The sequence is turned into text by string concatenation.
        setField(57, 12, creditLine.getTransactionSequence() + "");

        setTerminalId(creditLine.getWorkstationId() + "");

        String authCode = creditLine.getAuthorizationCode();
        // Field 81 is set only when an authorization code exists; setAuthorizationNumber can set
        // it later.
        if (!StringUtils.isEmpty(authCode)) {
            setField(81, 10, authCode);
        }
        
        String authCid = creditLine.getCid();
        if (!StringUtils.isEmpty(authCid)) {
            // Field 92 is set to "1" only together with the CID in field 93.
            setField(92, 1, "1");
            setField(93, 4, authCid);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IFormattable getMessage(TenderRetailAuthProcess argProcess, TRAuthResponse argResponse) {
        // A successful response shows no message, so the operator sees only failures.
        if (argResponse.isSuccess()) {
            return null;
        }

        return super.getMessage(argProcess, argResponse);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTenderDescription() {
        String key = "_credittender";
        // Matched without regard to case here, while the rest of the class uses an exact match.
        if ("DEBIT_CARD".equalsIgnoreCase(getTender().getTenderId())) {
            key = "_debittender";
        }

        return FF.getTranslatable(key).toString(OutputContextType.VIEW);
    }


    public void loadSensitiveData() {
        ICreditDebitTenderLineItem creditLine = (ICreditDebitTenderLineItem) getLineItem();
        // Types are computed again from the current usage code so the same forced-swipe rule
        // applies as in the constructor.
        String[] tranTypes = getTranTypes(creditLine, getTenderUsageCode());

        // A debit refund or any debit card gets no card data loaded and returns without setting
        // it.
        if (forceCustomerSwipe(tranTypes[0])) {
            return;
        } else if ("DEBIT_CARD".equals(creditLine.getTender().getTenderId())) {
            return;
        }

        // Decrypted track 2 is preferred, and the account number is used only when track 2 yields
        // nothing.
        String ccData = EncString.getSensitiveData(creditLine.getTrack2());
        if (StringUtils.isEmpty(ccData)) {
            ccData = creditLine.getAccountNumber();
        }
        setCreditCardData(ccData);
    }

    public void setAuthorizationNumber(String argValue) {
        // Writes the number into the same field 81 the constructor fills from the line's
        // authorization code.
        setField(81, 10, argValue);
        // Replaces the online type with the offline type chosen at construction.
        setType(offlineType_);
        isSAF_ = true;
    }

    /**
     * Pairs with loadSensitiveData and drops the card data held in the request.
     */
    public void unloadSensitiveData() {
        // Clear the credit card data.
        setCreditCardData(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IFormattable getConnectingMessage() {
        if (isSAF_) {
            return FF.getTranslatable("_trCommunicatorProcessingSAF");
        }
        return super.getConnectingMessage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IFormattable getSendingMessage() {
        if (isSAF_) {
            return FF.getTranslatable("_trCommunicatorProcessingSAF");
        }
        return super.getSendingMessage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IFormattable getWaitingMessage() {
        if (isSAF_) {
            return FF.getTranslatable("_trCommunicatorProcessingSAF");
        }

        // The debit message takes precedence over the missing-card-data message.
        if (tenderId_.equals("DEBIT_CARD")) {
            return FF.getTranslatable("_trCommunicatorWaitingDebit");
        } else if (!haveCCData_) {
            // No card data is available, so wait for the customer to provide the card.
            return FF.getTranslatable("_trCommunicatorWaitingCredit");
        }

        return super.getWaitingMessage();
    }
}
