package dtv.tenderretail;

import dtv.docbuilding.AbstractDocBuilderField;
import dtv.docbuilding.IDocElementFactory;
import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.i18n.formatter.output.IOutputFormatter;
import dtv.util.StringUtils;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.util.Locale;

/**
 *
 * This class prints the masked account number of a card tender.
 */
public class TRMaskedCardField extends AbstractDocBuilderField {

    /**
     * Masks a bank card number by replacing every digit from position 10
     * onward with <code>*</code>.
     */
    public static String maskBankCard(String argCardNumber) {
        // The first ten characters stay visible and non-digits are kept, so "1234567890123456"
        // becomes "1234567890******". Input of ten characters or fewer comes back unchanged.
        StringBuffer replaceNumber = new StringBuffer(argCardNumber);

        for (int ii = 10; ii < replaceNumber.length(); ++ii) {
            if (Character.isDigit(replaceNumber.charAt(ii))) {
                replaceNumber.replace(ii, ii + 1, "*");
            }
        }

        return replaceNumber.toString();
    }

    /**
     * Masks every digit outside the last four characters, so "4111111111111111" becomes
     * "************1111". Separators count toward those four, and input of four characters or
     * fewer is unchanged.
     */
    public static String maskCreditCard(String argCardNumber) {
        StringBuffer replaceNumber = new StringBuffer(argCardNumber);

        for (int ii = 0; ii < replaceNumber.length() - 4; ++ii) {
            if (Character.isDigit(replaceNumber.charAt(ii))) {
                replaceNumber.replace(ii, ii + 1, "*");
            }
        }

        return replaceNumber.toString();
    }

    /**
     * Instantiates a new TR masked card field.
     * 
     * @param argContents the arg contents
     * @param argStyle the arg style
     * @param argLocation the arg location
     * @param argAlignment the arg alignment
     * @param argPriority the arg priority
     * @param argFormatter the arg formatter
     */
    public TRMaskedCardField(
        String argContents,
        String argStyle,
        Integer argLocation,
        DocBuilderAlignmentType argAlignment,
        int argPriority,
        IOutputFormatter argFormatter) {

        super(argContents, argStyle, argLocation, argAlignment, argPriority, argFormatter);
    }

    @Override
    public String getContents(Object argSource, IDocElementFactory argFactory,
    		Locale argLocale) {

    	ICreditDebitTenderLineItem line = (ICreditDebitTenderLineItem) argSource;

        String cardType = TenderRetailConstants.CARD_TYPE.getValue(line);

        if (StringUtils.isEmpty(cardType)) {
        	cardType = TenderRetailCodeHelper.UNKNOWN_CARD_TYPE;
        }

    	cardType = TenderRetailCodeHelper.getInstance().extractCode(cardType);

        // Bank cards keep their first ten characters, other cards their last four; null prints as
        // an empty string.
        String number = StringUtils.nonNull(line.getMaskAccountNumberDao());
        return TenderRetailCodeHelper.BANK_CARD_CODE.equals(cardType) ? maskBankCard(number) : maskCreditCard(number);
    }
}
