/*
 * Parses a block of CRLF-separated KEY:value lines from a Genius response into named String
 * fields, plus a map holding every pair that could be split. make rejects empty input and
 * otherwise calls the constructor, which splits the text into lines and passes each one, in order,
 * to setField. setField splits each line at its first colon, trims the value, stores it in the
 * matching field when the key is known, and records it in valueMap_ in every case. The unprefixed
 * card-brand, purchase, refund and void getters read the register values taken from OUR-suffixed
 * keys, while the getHost* getters read the plain A/C keys. getResultCode turns the RES text into
 * one char, which isSuccess compares against ResponseCodeType constants.
 */
package dtv.tenderretail.response;

import dtv.tenderretail.TenderRetailCodeHelper;
import dtv.tenderretail.type.ResponseCodeType;
import dtv.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds receipt information parsed from a Genius response.
 */
public class TRReceiptInfo {

    /**
     * Shared by all instances. It logs a warning for a line with no colon, a warning with stack
     * trace when the result code fails to parse, and an info message for an unrecognised key.
     */
    private static final Logger logger_ = LogManager.getLogger(TRReceiptInfo.class);

    /**
     * Each String field holds the trimmed value from the last line that carried its key, or null
     * when no such line appeared. Only the constructor's calls to setField write these fields, so
     * an instance does not change once it is built.
     */
    private String accountType_;
    private String amount_;
    private String authorizationNumber_;
    private String base24Code_;
    private String batchNumber_;
    private String cardnumber_;
    private String cardType_;
    private String cashBackAmount_;
    private String customerName_;
    private String date_;
    private String displayLine_;
    private String expirationDate_;
    private String host_;
    /**
     * The host* fields come from the plain two-letter-plus-two-digit keys, with A for an amount
     * and C for a count, for example A01 and C01. Their OUR-suffixed twins fill the reg* and
     * register* fields further down.
     */
    private String hostAmexAmount_;
    private String hostAmexCount_;
    private String hostDebitAmount_;
    private String hostDebitCount_;
    private String hostDinersAmount_;
    private String hostDinersCount_;
    private String hostDiscoverAmount_;
    private String hostDiscoverCount_;
    private String hostInsigniaAmount_;
    private String hostInsigniaCount_;
    private String hostJcbAmount_;
    private String hostJcbCount_;
    private String hostMaestroAmount_;
    private String hostMaestroCount_;
    private String hostMasterCardAmount_;
    private String hostMasterCardCount_;
    private String hostPrivateLabelAmount_;
    private String hostPrivateLabelCount_;
    private String hostPurchaseAmount_;
    private String hostPurchaseCount_;
    private String hostRefundAmount_;
    private String hostRefundCount_;
    private String hostVisaAmount_;
    private String hostVisaCount_;
    private String hostVisaDebitAmount_;
    private String hostVisaDebitCount_;
    private String hostVoidAmount_;
    private String hostVoidCount_;
    private String isoCode_;
    private String language_;
    private String merchantId_;
    private String operatorId_;
    private String promoCode_;
    private String psdData_;
    private String receiptLine_;
    private String referenceNumber_;
    /**
     * The reg* and register* fields are filled only from keys ending in OUR, for example A03OUR
     * into regAmexAmount_. The unprefixed getters such as getAmexAmount and getPurchaseAmount
     * return these values, not the host ones.
     */
    private String regAmexAmount_;
    private String regAmexCount_;
    private String regDebitAmount_;
    private String regDebitCount_;
    private String regDinersAmount_;
    private String regDinersCount_;
    private String regDiscoverAmount_;
    private String regDiscoverCount_;
    private String regInsigniaAmount_;
    private String regInsigniaCount_;
    private String registerPurchaseAmount_;
    private String registerPurchaseCount_;
    private String registerRefundAmount_;
    private String registerRefundCount_;
    private String registerVoidAmount_;
    private String registerVoidCount_;
    private String regJcbAmount_;
    private String regJcbCount_;
    private String regMaestroAmount_;
    private String regMaestroCount_;
    private String regMasterCardAmount_;
    private String regMasterCardCount_;
    private String regPrivateLabelAmount_;
    private String regPrivateLabelCount_;
    private String regVisaAmount_;
    private String regVisaCount_;
    private String regVisaDebitAmount_;
    private String regVisaDebitCount_;
    private String reinitFlag_;
    /**
     * Raw RES text. Callers get it only in interpreted form, through getResultCode and isSuccess.
     */
    private String result_;
    private String sequenceNumber_;
    /**
     * Raw SIG text. isSignatureRequired reads it as a flag instead of returning it directly.
     */
    private String sigRequired_;
    private String swiped_;
    private String terminal_;
    private String time_;
    private String tipAmount_;
    private String totalTransactionAmount_;
    private String track2Data_;
    private String transactionNumber_;
    private String requestType_;

    /**
     * Returns the payment-success code embedded in the result, given such a
     * code.
     * 
     * @param argResultString
     *            the result from a Genius response object
     * @return the payment-success code given the result, otherwise the first
     *         character of the result. Return 0 if the result is null or empty.
     */
    public static char getResultCode(String argResultString) {
        // Null or empty input returns UNKNOWN before the helper is called, which also keeps the
        // later charAt(0) calls from going out of range.
        if (argResultString == null || argResultString.length() < 1) {
            return ResponseCodeType.UNKNOWN;
        }

        // Asks the shared TenderRetailCodeHelper instance to pull a code out of the full result
        // text. The checks below depend on whether that code differs from the input.
        String subcode = TenderRetailCodeHelper.getInstance().extractCode(argResultString);
        // When the helper hands back the whole input unchanged and it is not two or three
        // characters long, the first character is the answer and no number is parsed. For example,
        // "A" or "ABCD" returned as itself gives 'A'.
        if (argResultString.equals(subcode) && subcode.length() != 2 && subcode.length() != 3) {
            return argResultString.charAt(0);
        }

        try {
            // Parses the code as a decimal integer. For example, "05" gives 5 and "12" gives 12. A
            // non-numeric code such as "AB" throws and is handled by the catch below.
            int code = Integer.valueOf(subcode);
            // char is unsigned 16-bit, so only 0 to 65535 can be cast without wrapping. For
            // example, "12" returns the char with value 12, not '1'. "-1" or "70000" fall through
            // to the first-character fallback, so "-1" yields '-'.
            if (0 <= code && code <= Character.MAX_VALUE) {
                return (char)code;
            }
        }
        catch (Exception ex) {
            // A parse failure is logged with its stack trace and is not rethrown. Control then
            // reaches the first-character fallback.
            logger_.warn("CAUGHT EXCEPTION", ex);
        }

        // Fallback for an out-of-range number or a parse failure. The earlier length check
        // guarantees that at least one character exists here.
        return argResultString.charAt(0);
    }

    /**
     * Parses a String of key-value pairs.
     * 
     * Pairs are separated by CRLF; each key is separated from its value by the
     * first colon.
     * 
     * @param argString
     *            Genius-formatted String
     * @return Genius receipt information, or null if the String is empty
     */
    public static TRReceiptInfo make(String argString) {
        // Guards the constructor, which would fail on null when it calls split. Empty input yields
        // null instead of an object with every field unset.
        if (StringUtils.isEmpty(argString)) {
            return null;
        }
        
        // Parsing happens entirely inside the constructor, so the returned object is already fully
        // populated.
        return new TRReceiptInfo(argString);
    }

    /**
     * A Map of key and value Strings mapping to their current assigned value.
     */
    private final Map<String, String> valueMap_;

    /**
     * Protected, so subclasses can build from a response string. The argument must not be null.
     * make is the entry point that checks this.
     */
    protected TRReceiptInfo(String argString) {
        // Must be created before the loop below, because setField writes into it for every line it
        // can split.
        valueMap_ = new HashMap<String, String>();

        // The regex matches only the two-character CRLF pair, so a bare LF stays inside a line.
        // Trailing empty strings are dropped by String.split, but an empty line in the middle
        // becomes "" and is later logged as unsplittable.
        String[] fields = argString.split("\r\n");
        // Lines are applied in order, so a key that appears twice ends with its last value in both
        // its field and valueMap_.
        for (String field : fields) {
            setField(field);
        }
    }

    public String getAccountType() {
        return accountType_;
    }

    /**
     * Returns the register Amex amount taken from A03OUR. The host figure from A03 is returned by
     * getHostAmexAmount. The other unprefixed brand getters follow the same register-versus-host
     * split.
     */
    public String getAmexAmount() {
        return regAmexAmount_;
    }

    public String getAmexCount() {
        return regAmexCount_;
    }

    public String getAmount() {
        return amount_;
    }

    public String getAuthorizationNumber() {
        return authorizationNumber_;
    }

    public String getBase24Code() {
        return base24Code_;
    }

    public String getBatchNo() {
        return batchNumber_;
    }

    public String getCardnumber() {
        return cardnumber_;
    }

    public String getCardType() {
        return cardType_;
    }

    public String getCashBackAmount() {
        return cashBackAmount_;
    }

    public String getCustomerName() {
        return customerName_;
    }

    public String getDate() {
        return date_;
    }

    public String getDebitAmount() {
        return regDebitAmount_;
    }

    public String getDebitCount() {
        return regDebitCount_;
    }

    public String getDinersAmount() {
        return regDinersAmount_;
    }

    public String getDinersCount() {
        return regDinersCount_;
    }

    public String getDiscoverAmount() {
        return regDiscoverAmount_;
    }

    public String getDiscoverCount() {
        return regDiscoverCount_;
    }

    public String getDisplayLine() {
        return displayLine_;
    }

    public String getExpirationDate() {
        return expirationDate_;
    }

    public String getHost() {
        return host_;
    }

    public String getHostAmexAmount() {
        return hostAmexAmount_;
    }

    public String getHostAmexCount() {
        return hostAmexCount_;
    }

    public String getHostDebitAmount() {
        return hostDebitAmount_;
    }

    public String getHostDebitCount() {
        return hostDebitCount_;
    }

    public String getHostDinersAmount() {
        return hostDinersAmount_;
    }

    public String getHostDinersCount() {
        return hostDinersCount_;
    }

    public String getHostDiscoverAmount() {
        return hostDiscoverAmount_;
    }

    public String getHostDiscoverCount() {
        return hostDiscoverCount_;
    }

    public String getHostInsigniaAmount() {
        return hostInsigniaAmount_;
    }

    public String getHostInsigniaCount() {
        return hostInsigniaCount_;
    }

    public String getHostJcbAmount() {
        return hostJcbAmount_;
    }

    public String getHostJcbCount() {
        return hostJcbCount_;
    }

    public String getHostMaestroAmount() {
        return hostMaestroAmount_;
    }

    public String getHostMaestroCount() {
        return hostMaestroCount_;
    }

    public String getHostMasterCardAmount() {
        return hostMasterCardAmount_;
    }

    public String getHostMasterCardCount() {
        return hostMasterCardCount_;
    }

    public String getHostPrivateLabelAmount() {
        return hostPrivateLabelAmount_;
    }

    public String getHostPrivateLabelCount() {
        return hostPrivateLabelCount_;
    }

    public String getHostPurchaseAmount() {
        return hostPurchaseAmount_;
    }

    public String getHostPurchaseCount() {
        return hostPurchaseCount_;
    }

    public String getHostRefundAmount() {
        return hostRefundAmount_;
    }

    public String getHostRefundCount() {
        return hostRefundCount_;
    }

    public String getHostVisaAmount() {
        return hostVisaAmount_;
    }

    public String getHostVisaCount() {
        return hostVisaCount_;
    }

    public String getHostVisaDebitAmount() {
        return hostVisaDebitAmount_;
    }

    public String getHostVisaDebitCount() {
        return hostVisaDebitCount_;
    }

    public String getHostVoidAmount() {
        return hostVoidAmount_;
    }

    public String getHostVoidCount() {
        return hostVoidCount_;
    }

    public String getInsigniaAmount() {
        return regInsigniaAmount_;
    }

    public String getInsigniaCount() {
        return regInsigniaCount_;
    }

    public String getIsoCode() {
        return isoCode_;
    }

    public String getJcbAmount() {
        return regJcbAmount_;
    }

    public String getJcbCount() {
        return regJcbCount_;
    }

    public String getLanguage() {
        return language_;
    }

    public String getMaestroAmount() {
        return regMaestroAmount_;
    }

    public String getMaestroCount() {
        return regMaestroCount_;
    }

    public String getMasterCardAmount() {
        return regMasterCardAmount_;
    }

    public String getMasterCardCount() {
        return regMasterCardCount_;
    }

    public String getMerchantId() {
        return merchantId_;
    }

    public String getOperatorId() {
        return operatorId_;
    }

    public String getPrivateLabelAmount() {
        return regPrivateLabelAmount_;
    }

    public String getPrivateLabelCount() {
        return regPrivateLabelCount_;
    }

    public String getPromoCode() {
        return promoCode_;
    }

    public String getPsdData() {
        return psdData_;
    }

    /**
     * Purchase, refund and void totals without the Host prefix come from the register keys A13OUR,
     * A14OUR and A12OUR and their C counterparts.
     */
    public String getPurchaseAmount() {
        return registerPurchaseAmount_;
    }

    public String getPurchaseCount() {
        return registerPurchaseCount_;
    }

    public String getReceiptLine() {
        return receiptLine_;
    }

    public String getReferenceNumber() {
        return referenceNumber_;
    }

    public String getRefundAmount() {
        return registerRefundAmount_;
    }

    public String getRefundCount() {
        return registerRefundCount_;
    }

    public String getReinitFlag() {
        return reinitFlag_;
    }

    /**
     * Applies the static interpretation to the stored RES value. If the response had no RES line,
     * result_ is null and the result is ResponseCodeType.UNKNOWN.
     */
    public char getResultCode() {
        return getResultCode(result_);
    }

    public String getSequenceNumber() {
        return sequenceNumber_;
    }

    public String getSwiped() {
        return swiped_;
    }

    public String getTerminal() {
        return terminal_;
    }

    public String getTime() {
        return time_;
    }

    public String getTipAmount() {
        return tipAmount_;
    }

    public String getTotalTransactionAmount() {
        return totalTransactionAmount_;
    }

    public String getTrack2Data() {
        return track2Data_;
    }

    public String getTransactionNumber() {
        return transactionNumber_;
    }

    /**
     * This value comes from the TYP key.
     */
    public String getRequestType() {
        return requestType_;
    }

    /**
     * Raw lookup covering every line that split at a colon, including keys with no field of their
     * own and keys logged as unknown. The key must match exactly, since keys are stored untrimmed
     * and case-sensitive. The value is the trimmed text, and null is returned when the key never
     * appeared.
     */
    public String getValue(String argKey) {
        return valueMap_.get(argKey);
    }

    public String getVisaAmount() {
        return regVisaAmount_;
    }

    public String getVisaCount() {
        return regVisaCount_;
    }

    public String getVisaDebitAmount() {
        return regVisaDebitAmount_;
    }

    public String getVisaDebitCount() {
        return regVisaDebitCount_;
    }

    public String getVoidAmount() {
        return registerVoidAmount_;
    }

    public String getVoidCount() {
        return registerVoidCount_;
    }

    /**
     * Only a missing SIG line or a value of exactly "0" after trimming counts as not required. Any
     * other value returns true, including "N" or an empty value from "SIG:"; for example, "SIG: 0
     * " trims to "0" and returns false.
     */
    public boolean isSignatureRequired() {
        if (sigRequired_ == null || sigRequired_.equals("0")) {
            return false;
        }
        return true;
    }

    /**
     * Success is decided only by the char from getResultCode. Three ResponseCodeType constants
     * count as success, and every other code, including the UNKNOWN from a missing RES line,
     * reaches the default branch.
     */
    public boolean isSuccess() {
        switch (getResultCode()) {
        case ResponseCodeType.SAF_NO_RECORDS:
        case ResponseCodeType.APPROVED:
        case ResponseCodeType.APPROVED_OFFLINE:
            return true;
        default:
            return false;
        }
    }

    private void setField(String argContents) {

        // A limit of 2 splits only at the first colon, so values may contain colons. For example,
        // "TIM:12:30:45" gives key "TIM" and value "12:30:45".
        String[] parts = argContents.split(":", 2);
        // A line with no colon produces one part. It is logged and dropped, and it is not added to
        // valueMap_.
        if (parts.length != 2) {
            logger_.warn("unable to split '" + argContents + "'");
            return;
        }

        // The key is not trimmed, so " AMT:5" does not match "AMT". It falls through to the
        // unknown-field log and is stored in the map under " AMT".
        String key = parts[0];
        // trim removes leading and trailing whitespace and control characters, so a stray LF left
        // by the CRLF split is removed from the value but not from the key.
        String value = parts[1].trim();

        // The comparisons run top to bottom and the first match wins. The branches that only say
        // "do nothing" still matter, because they keep those keys out of the unknown-field log
        // while the pair is still stored in the map at the end.
        if ("AMT".equals(key)) {
            amount_ = value;
        }
        else if ("AUT".equals(key)) {
            authorizationNumber_ = value;
        }
        else if ("B24".equals(key)) {
            base24Code_ = value;
        }
        else if ("BTC".equals(key)) {
            batchNumber_ = value;
        }
        else if ("CBK".equals(key)) {
            cashBackAmount_ = value;
        }
        else if ("CRN".equals(key)) {
            cardnumber_ = value;
        }
        else if ("CRT".equals(key)) {
            cardType_ = value;
        }
        else if ("CST".equals(key)) {
            customerName_ = value;
        }
        else if ("DAT".equals(key)) {
            date_ = value;
        }
        else if ("DBA".equals(key)) {
            accountType_ = value;
        }
        else if ("DSP".equals(key)) {
            displayLine_ = value;
        }
        else if ("EXP".equals(key)) {
            expirationDate_ = value;
        }
        else if ("HST".equals(key)) {
            host_ = value;
        }
        else if ("INV".equals(key)) {
            transactionNumber_ = value;
        }
        else if ("ISO".equals(key)) {
            isoCode_ = value;
        }
        else if ("LNG".equals(key)) {
            language_ = value;
        }
        else if ("MRC".equals(key)) {
            merchantId_ = value;
        }
        else if ("OPR".equals(key)) {
            operatorId_ = value;
        }
        else if ("PRC".equals(key)) {
            promoCode_ = value;
        }
        else if ("PSD".equals(key)) {
            psdData_ = value;
        }
        else if ("RCP".equals(key)) {
            receiptLine_ = value;
        }
        else if ("REF".equals(key)) {
            referenceNumber_ = value;
        }
        else if ("REI".equals(key)) {
            reinitFlag_ = value;
        }
        else if ("RES".equals(key)) {
            result_ = value;
        }
        else if ("SEQ".equals(key)) {
            sequenceNumber_ = value;
        }
        else if ("SIG".equals(key)) {
            sigRequired_ = value;
        }
        else if ("SWP".equals(key)) {
            swiped_ = value;
        }
        else if ("TAT".equals(key)) {
            totalTransactionAmount_ = value;
        }
        else if ("TIM".equals(key)) {
            time_ = value;
        }
        else if ("TIP".equals(key)) {
            tipAmount_ = value;
        }
        else if ("TR2".equals(key)) {
            track2Data_ = value;
        }
        else if ("TRM".equals(key)) {
            terminal_ = value;
        }
        else if ("TYP".equals(key)) {
            requestType_ = value;
        }
        else if ("A01".equals(key)) {
            // From here the two-digit A/C keys without a suffix fill the host totals. For example,
            // A01 fills hostVisaAmount_ and C01 fills hostVisaCount_, in pairs through A21/C21.
            hostVisaAmount_ = value;
        }
        else if ("C01".equals(key)) {
            hostVisaCount_ = value;
        }
        else if ("A02".equals(key)) {
            hostMasterCardAmount_ = value;
        }
        else if ("C02".equals(key)) {
            hostMasterCardCount_ = value;
        }
        else if ("A03".equals(key)) {
            hostAmexAmount_ = value;
        }
        else if ("C03".equals(key)) {
            hostAmexCount_ = value;
        }
        else if ("A04".equals(key)) {
            hostDinersAmount_ = value;
        }
        else if ("C04".equals(key)) {
            hostDinersCount_ = value;
        }
        else if ("A05".equals(key)) {
            hostDebitAmount_ = value;
        }
        else if ("C05".equals(key)) {
            hostDebitCount_ = value;
        }
        else if ("A06".equals(key)) {
            hostDiscoverAmount_ = value;
        }
        else if ("C06".equals(key)) {
            hostDiscoverCount_ = value;
        }
        else if ("A07".equals(key)) {
            hostInsigniaAmount_ = value;
        }
        else if ("C07".equals(key)) {
            hostInsigniaCount_ = value;
        }
        else if ("A08".equals(key)) {
            hostJcbAmount_ = value;
        }
        else if ("C08".equals(key)) {
            hostJcbCount_ = value;
        }
        else if ("A09".equals(key)) {
            hostPrivateLabelAmount_ = value;
        }
        else if ("C09".equals(key)) {
            hostPrivateLabelCount_ = value;
        }
        else if ("A12".equals(key)) {
            hostVoidAmount_ = value;
        }
        else if ("C12".equals(key)) {
            hostVoidCount_ = value;
        }
        else if ("A13".equals(key)) {
            hostPurchaseAmount_ = value;
        }
        else if ("C13".equals(key)) {
            hostPurchaseCount_ = value;
        }
        else if ("A14".equals(key)) {
            hostRefundAmount_ = value;
        }
        else if ("C14".equals(key)) {
            hostRefundCount_ = value;
        }
        else if ("A20".equals(key)) {
            hostVisaDebitAmount_ = value;
        }
        else if ("C20".equals(key)) {
            hostVisaDebitCount_ = value;
        }
        else if ("A21".equals(key)) {
            hostMaestroAmount_ = value;
        }
        else if ("C21".equals(key)) {
            hostMaestroCount_ = value;
        }
        else if ("A01OUR".equals(key)) {
            // Keys with the OUR suffix fill the register totals in the same numbering as the host
            // keys. For example, A01OUR fills regVisaAmount_ and C13OUR fills
            // registerPurchaseCount_.
            regVisaAmount_ = value;
        }
        else if ("C01OUR".equals(key)) {
            regVisaCount_ = value;
        }
        else if ("A02OUR".equals(key)) {
            regMasterCardAmount_ = value;
        }
        else if ("C02OUR".equals(key)) {
            regMasterCardCount_ = value;
        }
        else if ("A03OUR".equals(key)) {
            regAmexAmount_ = value;
        }
        else if ("C03OUR".equals(key)) {
            regAmexCount_ = value;
        }
        else if ("A04OUR".equals(key)) {
            regDinersAmount_ = value;
        }
        else if ("C04OUR".equals(key)) {
            regDinersCount_ = value;
        }
        else if ("A05OUR".equals(key)) {
            regDebitAmount_ = value;
        }
        else if ("C05OUR".equals(key)) {
            regDebitCount_ = value;
        }
        else if ("A06OUR".equals(key)) {
            regDiscoverAmount_ = value;
        }
        else if ("C06OUR".equals(key)) {
            regDiscoverCount_ = value;
        }
        else if ("A07OUR".equals(key)) {
            regInsigniaAmount_ = value;
        }
        else if ("C07OUR".equals(key)) {
            regInsigniaCount_ = value;
        }
        else if ("A08OUR".equals(key)) {
            regJcbAmount_ = value;
        }
        else if ("C08OUR".equals(key)) {
            regJcbCount_ = value;
        }
        else if ("A09OUR".equals(key)) {
            regPrivateLabelAmount_ = value;
        }
        else if ("C09OUR".equals(key)) {
            regPrivateLabelCount_ = value;
        }
        else if ("A12OUR".equals(key)) {
            registerVoidAmount_ = value;
        }
        else if ("C12OUR".equals(key)) {
            registerVoidCount_ = value;
        }
        else if ("A13OUR".equals(key)) {
            registerPurchaseAmount_ = value;
        }
        else if ("C13OUR".equals(key)) {
            registerPurchaseCount_ = value;
        }
        else if ("A14OUR".equals(key)) {
            registerRefundAmount_ = value;
        }
        else if ("C14OUR".equals(key)) {
            registerRefundCount_ = value;
        }
        else if ("A20OUR".equals(key)) {
            regVisaDebitAmount_ = value;
        }
        else if ("C20OUR".equals(key)) {
            regVisaDebitCount_ = value;
        }
        else if ("A21OUR".equals(key)) {
            regMaestroAmount_ = value;
        }
        else if ("C21OUR".equals(key)) {
            regMaestroCount_ = value;
        }
        else if ("FEE".equals(key)) {
            // do nothing
        }
        else if ("PPD".equals(key)) {
            // do nothing
        }
        else if ("AVS".equals(key)) {
            // do nothing
        }
        else if ("GHT".equals(key)) {
            // do nothing
        }
        else if ("LHT".equals(key)) {
            // do nothing
        }
        else if ("PHT".equals(key)) {
            // do nothing
        }
        else if ("VVC".equals(key)) {
            // do nothing
        }
        else if ("VCL".equals(key)) {
            // do nothing
        }
        else if ("AID".equals(key)) {
            // do nothing
        }
        else if ("APL".equals(key)) {
            // do nothing
        }
        else if ("TVR".equals(key)) {
            // do nothing
        }
        else if ("TRC".equals(key)) {
            // do nothing
        }
        else if ("ARQ".equals(key)) {
            // do nothing
        }
        else if ("ATC".equals(key)) {
            // do nothing
        }
        else if ("UPN".equals(key)) {
            // do nothing
        }
        else if ("CVR".equals(key)) {
            // do nothing
        }
        else if ("AIP".equals(key)) {
            // do nothing
        }
        else if ("EMA".equals(key)) {
            // do nothing
        }
        else if ("CID".equals(key)) {
            // do nothing
        }
        else if ("TCC".equals(key)) {
            // do nothing
        }
        else if ("TCD".equals(key)) {
            // do nothing
        }
        else if ("TSI".equals(key)) {
            // do nothing
        }
        else if ("STL".equals(key)) {
            // do nothing
        }
        else if ("SHF".equals(key)) {
            // do nothing
        }
        else if ("TRI".equals(key)) {
            // do nothing
        }
        // other Genius commands / fields that need no special action we will
        // skip
        else if ("A10".equals(key)) {
            // do nothing
        }
        else if ("C10".equals(key)) {
            // do nothing
        }
        else if ("A10OUR".equals(key)) {
            // do nothing
        }
        else if ("C10OUR".equals(key)) {
            // do nothing
        }
        else if ("A11".equals(key)) {
            // do nothing
        }
        else if ("C11".equals(key)) {
            // do nothing
        }
        else if ("A11OUR".equals(key)) {
            // do nothing
        }
        else if ("C11OUR".equals(key)) {
            // do nothing
        }
        else if ("A15".equals(key)) {
            // do nothing
        }
        else if ("C15".equals(key)) {
            // do nothing
        }
        else if ("A15OUR".equals(key)) {
            // do nothing
        }
        else if ("C15OUR".equals(key)) {
            // do nothing
        }
        // other registers
        else if ("A16".equals(key)) {
            // do nothing
        }
        else if ("C16".equals(key)) {
            // do nothing
        }
        else if ("A16OUR".equals(key)) {
            // do nothing
        }
        else if ("C16OUR".equals(key)) {
            // do nothing
        }
        else if ("A17".equals(key)) {
            // do nothing
        }
        else if ("C17".equals(key)) {
            // do nothing
        }
        else if ("A17OUR".equals(key)) {
            // do nothing
        }
        else if ("C17OUR".equals(key)) {
            // do nothing
        }
        else if ("A18".equals(key)) {
            // do nothing
        }
        else if ("C18".equals(key)) {
            // do nothing
        }
        else if ("A18OUR".equals(key)) {
            // do nothing
        }
        else if ("C18OUR".equals(key)) {
            // do nothing
        }
        else if ("A19".equals(key)) {
            // do nothing
        }
        else if ("C19".equals(key)) {
            // do nothing
        }
        else if ("A19OUR".equals(key)) {
            // do nothing
        }
        else if ("C19OUR".equals(key)) {
            // do nothing
        }
        // end of other / unused registers
        // other Genius commands we will skip
        else if ("BTC".equals(key)) {
            // do nothing
        }
        else if ("SFN".equals(key)) {
            // do nothing
        }
        else if ("NOR".equals(key)) {
            // do nothing
        }
        else if ("NEW".equals(key)) {
            // do nothing
        }
        else if ("CMP".equals(key)) {
            // do nothing
        }
        else if ("DEC".equals(key)) {
            // do nothing
        }
        else if ("ERR".equals(key)) {
            // do nothing
        }
        else if ("VOI".equals(key)) {
            // do nothing
        }
        else if ("OLD".equals(key)) {
            // do nothing
        }
        else if ("LST".equals(key)) {
            // do nothing
        }
        else {
            // Reached only for keys matched by no branch above. The whole line, value included, is
            // logged at info level, and the pair is still stored by the next statement.
            logger_.info("unknown field " + argContents);
        }

        // Runs for every line that split at a colon, whether its key was assigned, ignored or
        // unknown. For a repeated key, the later put replaces the earlier value, matching the
        // field overwrite above.
        valueMap_.put(key, value);
    }
}
