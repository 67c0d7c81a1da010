package dtv.tenderretail.request;

import dtv.hardware.types.HardwareType;
import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.tenderauth.AuthRequestType;
import dtv.tenderauth.ITenderAuthRequest;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderauth.impl.AbstractAuthRequest;
import dtv.tenderretail.LogEntryHelper;
import dtv.tenderretail.TenderRetailAuthProcess;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.tenderretail.response.TRReceiptInfo;
import dtv.util.StringUtils;
import dtv.util.ThreadSafeFormat;
import dtv.xst.dao.tnd.ITender;
import dtv.xst.dao.trl.IAuthorizableLineItem;
import dtv.xst.dao.ttr.ITenderLineItem;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An {@code ITenderAuthRequest} which represents a request for authorization
 * containing credit card data from the customer.
 */
public abstract class AbstractTRRequest
    extends AbstractAuthRequest
    implements ITenderAuthRequest {

    private static final Logger logger_ =
            LogManager.getLogger(AbstractTRRequest.class);
    private static final FormattableFactory FF =
            FormattableFactory.getInstance();
    /**
     * Fixed US symbols keep the decimal separator a period whatever the default locale. There are
     * always two decimals, e.g. 5 gives "5.00".
     */
    private static final Format moneyFormat_ =
            ThreadSafeFormat.getDecimalInstance("0.00",
                    new DecimalFormatSymbols(Locale.US));
    /**
     * Month, day and four-digit year: exactly eight characters, filling an 8-wide field.
     */
    private static final Format dateFormat_ =
            ThreadSafeFormat.getDateInstance("MMddyyyy");

    private final TenderUsageCodeType tenderUsageCode_;
    private final ITender tender_;
    private String terminalId_;

    /**
     *
     * Determines from the entry method whether or not the card is swiped.
     * An empty entry method is logged and treated as not swiped.
     *
     * @param argEntryMethod
     *            entry method code for card
     * @return {@code true} if the entry method code indicates that the card is
     *         swiped, else {@code false}
     */
    protected final static boolean
        isCardSwiped(String argEntryMethod) {

        // The Throwable only captures the caller's stack for the log. Nothing is thrown.
        if (StringUtils.isEmpty(argEntryMethod)) {
            logger_.warn("empty entry method!?!?!",
                    new Throwable("STACK TRACE"));
            return false;
        } else if (HardwareType.KEYBOARD.getName().equals(argEntryMethod)) {
            // The card is not swiped if the entry method is "keyboard"
            return false;
        }
        // Any non-empty code other than the keyboard hardware name counts as swiped.
        return true;
    }

    // The built String containing the request characters.
    private final StringBuffer requestString_ = new StringBuffer();

    /**
     * Creates an instance of {@code AbstractTRRequest} using the
     * supplied parameters.
     *
     * @param argType
     *            the AuthRequestType associated with this request.
     * @param argLineItem
     *            IAuthorizableLineItem object which this request is for.
     * @param argTenderUsageCode
     *            TenderUsageCodeType for this request.
     */
    public AbstractTRRequest(AuthRequestType argType,
            IAuthorizableLineItem argLineItem, TenderUsageCodeType argTenderUsageCode
            ) {
        super(argType, argLineItem);
        // A null line item gives a null tender.
        tender_ = getTender(argLineItem);
        tenderUsageCode_ = argTenderUsageCode;
    }

    /**
     * Returns the message based on the specified message id.
     *
     * @param argMessageId
     *            String value id of the message returned or displayed to the
     *            user.
     * @return IFormattable object which relates to a message displayed or
     *         returned to the user.
     */
    public IFormattable getMessage(String argMessageId) {
        // Any other id, including null, falls through to the waiting message.
        if ("CONNECTING".equals(argMessageId)) {
            return getConnectingMessage();
        } else if ("SENDING".equals(argMessageId)) {
            return getSendingMessage();
        } else { // WAITING:
            return getWaitingMessage();
        }
    }

    /**
     * Returns the message {@code IFormattable} object for this response based
     * on the response code. Because this method is used in different contexts
     * in different transactions, the response code must be parsed in the
     * context of a transaction so that the appropriate message is returned.
     *
     * @param argProcess
     *            the authorization process for looking up the message
     * @param argResponse
     *            the authorization request to generate the message for
     * @return the message for this request
     */
    public IFormattable getMessage(TenderRetailAuthProcess argProcess,
            TRAuthResponse argResponse) {
        TRReceiptInfo info = argResponse.getReceiptInfo();
        // The primary id is the prefix plus the result code. The failover id, prefix plus "OTHER",
        // covers codes with no configured message.
        String messageId = getMessageId(info);
        String failoverMessageId = getFailoverMessageId();
        return argProcess.buildMessage(argResponse,
                new String[] {messageId, failoverMessageId });
    }

    /**
     * Returns the collection of message keys to be used for exception message
     * creation
     *
     * @return the collection of message keys to be used for exception message
     *         creation
     */
    public String[] getMessageKeyException() {
        // Null means no exception keys. Subclasses override this.
        return null;
    }

    /**
     * Returns the collection of message keys to be used for offline message
     * creation
     *
     * @return the collection of message keys to be used for offline message
     *         creation
     */
    public String[] getMessageKeyOffline() {
        return null;
    }

    /**
     * Returns the message keys for this response based on the response code.
     * Because this method is used in different contexts in different
     * transactions, the response code must be parsed in the context of a
     * transaction so that the appropriate message is returned.
     *
     * @param argResponse
     *            the authorization response to generate a message key for
     * @return the message for this request
     */
    @Override
    public String[] getMessageKeys(IAuthResponse argResponse) {
        // Assumes the response is a TRAuthResponse, or the cast throws. The result code is a char
        // appended as a character, e.g. 'A' gives "RESULT_CODE_A".
        return new String[] {getMessageIdPrefix()
                + ((TRAuthResponse) argResponse).getReceiptInfo()
                        .getResultCode() };
    }

    /**
     *
     * @return the built request string
     */
    public String getRequestString() {
        // The length equals the highest field end written so far.
        return requestString_.toString();
    }

    /**
     *
     * @return the tender
     */
    public ITender getTender() {
        return tender_;
    }

    /**
     *
     * @return the tender description
     */
    public String getTenderDescription() {
        if (getTender() == null) {
            return null;
        }
        return getTender().getDescription();
    }

    /**
     * Returns the tender usage type
     *
     * @return tenderUsageCode_
     */
    public TenderUsageCodeType getTenderUsageCode() {
        return tenderUsageCode_;
    }

    /**
     * Returns the terminal id
     *
     * @return terminalId_
     */
    public String getTerminalId() {
        return terminalId_;
    }

    /**
     * Sets the credit card data The data (Swiped card info or credit card
     * number) captured from the card (Manual capture)
     *
     * @param argValue
     *            - Track II
     */
    public void setCreditCardData(String argValue) {
        // Card data fills positions 3-42 (40 characters). Longer values are cut.
        setField(3, 40, argValue);
    }

    /**
     * Sets the expiration date on the card.
     *
     * @param argValue
     *            Expiration date
     */
    public void setCreditCardExpirationDate(String argValue) {
        // The expiration date fills positions 43-46.
        setField(43, 4, argValue);
    }

    /**
     * Set the Terminal ID associated with the credit request.
     *
     * @param argTerminalId
     *            String Token assigned by the service provider which identifies
     *            the device
     */
    public void setTerminalId(String argTerminalId) {
        terminalId_ = argTerminalId;
        // The full id is kept for getTerminalId(). Only the request string copy at 69-80 is cut to
        // 12 characters.
        setField(69, 12, argTerminalId);
    }

    /**
     * Persists a log entry for the line item and the response.
     *
     * @param argResponse
     *            AuthResponse object for a transaction.
     *
     */
    protected void addingResponse(IAuthResponse argResponse) {
        LogEntryHelper.getInstance().persistLogEntry(getLineItem(), argResponse);
    }

    /**
     * Gets the amount of the authorizable line item
     *
     * @param argLineItem
     *            line item
     * @return amount from the line item
     */
    protected BigDecimal
        getAmount(IAuthorizableLineItem argLineItem) {
        if (argLineItem == null) {
            // Null is returned for requests without a line item, such as command requests.
            return null;
        }
        return argLineItem.getAmount();
    }

    /**
     * Gets the authorization code of the authorizable line item
     *
     * @param argLineItem
     *            line item
     * @return authorization code from the line item
     */
    protected String
        getAuthorizationCode(IAuthorizableLineItem argLineItem) {
        if (argLineItem == null) {
            return null;
        }
        return argLineItem.getAuthorizationCode();
    }

    /**
     * Returns the {@code IFormattable} representing the connectiong message.
     *
     * @return IFormattable for this message.
     */
    protected IFormattable getConnectingMessage() {
        return FF.getTranslatable("_trCommunicatorConnecting");
    }

    /**
     * Returns the message ID to use as a failover. This is used in case the
     * full response code is not configured
     *
     * @return failover message ID
     */
    protected String getFailoverMessageId() {
        // E.g. "RESULT_CODE_OTHER" with the default prefix.
        return getMessageIdPrefix() + "OTHER";
    }

    /**
     * Gets the full message ID to use as the primary message for a response
     *
     * @param argInfo
     *            the receipt info for the response
     * @return response message ID
     */
    protected String getMessageId(TRReceiptInfo argInfo) {
        char resultCode = argInfo.getResultCode();
        return getMessageIdPrefix() + resultCode;
    }

    /**
     * Returns the message ID prefix to use for looking up the message. Default
     * is {@code "RESULT_CODE_"}.
     *
     * @return message ID prefix
     */
    protected String getMessageIdPrefix() {
        // Subclasses override this to switch to their own message family.
        return "RESULT_CODE_";
    }

    /**
     * Returns the {@code IFormattable} representing the sending message.
     *
     * @return IFormattable for this message.
     */
    protected IFormattable getSendingMessage() {
        return FF.getTranslatable("_trCommunicatorSending");
    }

    /**
     * Gets the tender from the line item
     *
     * @param argLineItem
     *            line item
     * @return tender from the line item
     */
    protected ITender getTender(IAuthorizableLineItem argLineItem) {
        if (argLineItem == null) {
            return null;
        }
        // Assumes any non-null line item is also an ITenderLineItem; otherwise the cast throws.
        return ((ITenderLineItem) argLineItem).getTender();
    }

    /**
     * Gets the terminal id
     *
     * @param argLineItem
     *            line item
     * @return terminal id
     */
    protected String getTerminalId(IAuthorizableLineItem argLineItem) {
        if (argLineItem == null) {
            return null;
        }
        // Concatenating with "" turns the number into its decimal text.
        return argLineItem.getWorkstationId() + "";
    }

    /**
     * Gets the transaction sequence
     *
     * @param argLineItem
     *            line item
     * @return transaction sequence
     */
    protected String getTransactionSequence(IAuthorizableLineItem argLineItem) {
        if (argLineItem == null) {
            return null;
        }
        return argLineItem.getTransactionSequence() + "";
    }

    /**
     * Returns the {@code IFormattable} representing the waiting message.
     *
     * @return IFormattable for this message.
     */
    protected IFormattable getWaitingMessage() {
        return FF.getTranslatable("_trCommunicatorWaiting");
    }

    /**
     * Sets the amount field in the request string.
     *
     * @param argStart
     *            the integer Start postion in the argRequestString.
     * @param argLength
     *            the integer representing the length of the string.
     * @param argValue
     *            the BigDecimal value to set in the argRequestString.
     */
    protected void setField(int argStart, int argLength, BigDecimal argValue) {
        // The absolute value is written, so the sign is lost. E.g. -12.5 in a 10-wide field gives
        // "12.50" followed by five spaces.
        setField(argStart, argLength, formatField(argValue, argLength));
    }

    /**
     * Sets the date field in the request string.
     *
     * @param argStart
     *            the integer Start postion in the argRequestString.
     * @param argLength
     *            the integer representing the length of the string.
     * @param argValue
     *            the Date value to set in the requestString_.
     */
    protected void setField(int argStart, int argLength, Date argValue) {
        setField(argStart, argLength, formatField(argValue, argLength));
    }

    /**
     * Sets the string field in the request string.
     *
     * @param argStart
     *            the integer Start postion in the argRequestString.
     * @param argLength
     *            the integer representing the length of the string.
     * @param argValue
     *            the String value to set in the argRequestString.
     */
    protected void setField(int argStart, int argLength, String argValue) {
        // Fields may be set in any order. The buffer is first padded with spaces up to the field's
        // end, then only that slot is overwritten with exactly argLength characters. E.g. an empty
        // buffer with setField(69, 12, "T1") gets 69 spaces, then "T1" and 10 spaces, for a length
        // of 81.
        int end = argStart + argLength;
        while (requestString_.length() < end) {
            requestString_.append(" ");
        }
        requestString_.replace(argStart, end,
                formatField(argValue, argLength));
    }

    /**
     * Sets the sub type value.
     *
     * @param argValue
     *            The String data for the sub type element.
     */
    protected void setSubtype(String argValue) {
        setField(2, 1, argValue);
    }

    /**
     * Sets the authorization type value.
     *
     * @param argValue
     *            The String request/transaction Id.
     */
    protected void setType(String argValue) {
        setField(0, 2, argValue);
    }

    /**
     * Format the Amount for the request string.
     *
     * @param argField
     *            the Amount to format.
     * @param argLength
     *            the integer representing the required length of the string.
     * @return String the HDB formatted field.
     */
    private String formatField(BigDecimal argField, int argLength) {
        String s;
        // A null amount becomes an all-space field.
        if (argField == null) {
            s = "";
        } else {
            s = moneyFormat_.format(argField.abs());
        }
        return formatField(s, argLength);
    }

    /**
     * Format the Dates for the request string.
     *
     * @param argField
     *            the Date to format.
     * @param argLength
     *            the integer representing the required length of the string.
     * @return String the HDB formatted field.
     */
    private String formatField(Date argField, int argLength) {
        String s;
        // A null date becomes an all-space field.
        if (argField == null) {
            s = "";
        } else {
            s = dateFormat_.format(argField);
        }
        return formatField(s, argLength);
    }

    /**
     * Format the String data for the request string.
     *
     * @param argField
     *            the String to format.
     * @param argLength
     *            the integer representing the required length of the string.
     * @return String the HDB formatted field.
     */
    private String formatField(String argField, int argLength) {
        // Left-aligns the value: shorter values are padded with spaces on the right, longer ones
        // are cut to the first argLength characters. E.g. width 4 turns "AB" into "AB  " and
        // "ABCDEF" into "ABCD".
        StringBuffer sb = new StringBuffer(argLength * 2);
        sb.append(StringUtils.nonNull(argField));
        while (sb.length() < argLength) {
            sb.append(" ");
        }
        return sb.toString().substring(0, argLength);
    }
}
