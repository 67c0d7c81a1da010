package dtv.tenderretail;

import dtv.util.StringUtils;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides access to code values related to TenderRetail.
 *
 */
public class TenderRetailCodeHelper {

    /**
     * Maps bracketed TenderRetail codes such as "text [code]" to tender IDs and locales.
     */
    private static final Logger logger_ = LogManager.getLogger(TenderRetailCodeHelper.class);
    /** Adjudication code for approved with non SAF. */
    public static final String ADJUDICATION_APPROVED_NON_SAF = "APPROVED_NON_SAF";
    /** For bilingual. */
    public static final Locale CANADA_BILINGUAL = new Locale("en", "CA", "bilingual");
    /** Code indicating English. */
    private static final String LANGUAGE_CODE_ENGLISH = "48";
    /** Code indicating French. */
    private static final String LANGUAGE_CODE_FRENCH = "49";
    /** Code indicating {@code other}. */
    private static final String LANGUAGE_CODE_UNKNOWN = "0";
    public static final String UNKNOWN_CARD_TYPE = "UNKNOWN [0]";
    public static final String UNKNOWN_ACCOUNT_TYPE = "UNKNOWN [48]";
    public static final String BANK_CARD_CODE = "60";
    private static final String MASTERCARD = "49";
    private static final String VISA = "50";
    private static final String AMEX = "51";
    private static final String DISCOVER = "52";
    private static final String DINERS_CLUB = "54";
    private static final String JCB = "55";
    private static final String PRIVATE_LABEL = "56";
    private static final String DEBIT = "60";
    private static final String SAVINGS = "50";
    private static final String CHEQUING = "49";
    public static final String SYSTEM_PROPERTY = TenderRetailCodeHelper.class.getName();
    private static TenderRetailCodeHelper INSTANCE;

    /**
     * Gets the singleton, or creates it if it doesn't exist yet. The class named by
     * the system property {@link #SYSTEM_PROPERTY} is used if it can be instantiated.
     *
     * @return instance
     */
    public static TenderRetailCodeHelper getInstance() {
        // Lazy creation is not synchronized. When the system property is unset,
        // Class.forName(null) throws and the default helper is used.
        if (INSTANCE == null) {
            String className = System.getProperty(SYSTEM_PROPERTY);
            try {
                Class<?> clz = Class.forName(className);
                INSTANCE = (TenderRetailCodeHelper)clz.newInstance();
            } catch (Exception ex) {
                // fall back to the default helper
                INSTANCE = new TenderRetailCodeHelper();
            }
        }
        return INSTANCE;
    }

    /**
     * Extracts and returns the numeric (or other) code out of a response.
     * Responses come in as bracketed Strings, i.e., "blah [12]". The method
     * assumes the code is contained in <code>[...]</code>; if it can't be found,
     * the failover extraction is used.
     *
     * @param argResponse response value
     * @return code
     */
    public String extractCode(String argResponse) {
        // Only the first '[' and the next ']' after it count. "blah [12]" gives "12", and "a [] b"
        // gives "".
        int start = argResponse.indexOf('[');
        // A null argument throws NullPointerException here, so callers must pass a non-null
        // string.
        if (start == -1) {
            // didn't find a [
            return extractCodeFailover(argResponse);
        }
        int end = argResponse.indexOf(']', start + 1);
        if (end == -1) {
            // didn't find a ]
            return extractCodeFailover(argResponse);
        }
        return argResponse.substring(start + 1, end);
    }

    /**
     * Gets the locale for the given language code.
     *
     * @param argLanguageCode language code, can be null or empty
     * @return Locale
     */
    public Locale getLocaleForLanguageCode(String argLanguageCode) {

        String code = null;
        // Null maps to "", which matches no code and yields the bilingual locale without a
        // warning.
        if (argLanguageCode == null) {
            code = "";
        } else {
            code = extractCode(argLanguageCode);
        }

        if (LANGUAGE_CODE_FRENCH.equals(code)) {
            return Locale.CANADA_FRENCH;
        }

        if (LANGUAGE_CODE_ENGLISH.equals(code)) {
            return Locale.CANADA;
        }

        // Only codes other than English, French or the explicit unknown code are logged. All of
        // these fall back to the bilingual locale.
        if (argLanguageCode != null
                && ! LANGUAGE_CODE_UNKNOWN.equals(code)) {
            logger_.warn("unexpected language code " + argLanguageCode);
        }

        return CANADA_BILINGUAL;
    }

    /**
     * Return the specific TenderId for provided card and account types. If unknown,
     * return the default value.
     *
     * @param argCardType numeric type and description
     * @param argAccountType numeric type and description
     * @param argDefault default value
     * @return TenderId or default
     */
    public String getTenderId(String argCardType, String argAccountType,
            String argDefault) {
        // Null or empty card types return the default.
        if (StringUtils.isEmpty(argCardType)) {
            return argDefault;
        }

        String cardCode = extractCode(argCardType);

        if (MASTERCARD.equals(cardCode)) {
            return "MASTERCARD";
        }

        if (VISA.equals(cardCode)) {
            return "VISA";
        }

        if (AMEX.equals(cardCode)) {
            return "AMERICAN_EXPRESS";
        }

        if (DISCOVER.equals(cardCode)) {
            return "DISCOVER";
        }

        if (DINERS_CLUB.equals(cardCode)) {
            return "DINERS_CLUB";
        }

        if (JCB.equals(cardCode)) {
            return "JCB";
        }

        if (PRIVATE_LABEL.equals(cardCode)) {
            return "PRIVATE_LABEL";
        }

        if (DEBIT.equals(cardCode)) {
            // depends on account type
            String acctCode = getInstance().extractCode(argAccountType);
            if (CHEQUING.equals(acctCode)) {
                return "DEBIT_CARD_CHEQUING";
            }
            if (SAVINGS.equals(acctCode)) {
                return "DEBIT_CARD_SAVING";
            }
            // A debit card with any other account type maps to the plain DEBIT_CARD ID.
            return "DEBIT_CARD";
        }

        logger_.warn("unexpected card type " + argCardType);
        // Unrecognized card codes return the caller's default, which may be null.
        return argDefault;
    }

    /**
     * Attempts to extract a useful code from a response without brackets. A single
     * character yields its numeric character value; anything else is returned as is.
     *
     * @param argResponse response data
     * @return failover data extracted out of the response String
     */
    private String extractCodeFailover(String argResponse) {
        String code = null;
        // A lone character becomes its char value as a decimal string, so "A" yields "65". Longer
        // strings are returned unchanged, and every failover is logged as a warning.
        if (argResponse.length() == 1) {
            code = Integer.toString(argResponse.charAt(0));
        } else {
            code = argResponse;
        }

        logger_.warn("unable to extract a code from " + argResponse + "-- returning "
                + code);
        return code;
    }
}
