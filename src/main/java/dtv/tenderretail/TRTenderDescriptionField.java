/*
 * Builds a receipt tender description by turning a credit/debit line item's card type, account
 * type and request type into a translation key. Each type value is read from the line, replaced by
 * the helper's unknown value when empty, and reduced with the helper's extractCode before joining.
 * The key is then translated and rendered for receipt output in the locale that the helper maps
 * from the line's language value.
 */
package dtv.tenderretail;

import dtv.docbuilding.AbstractDocBuilderField;
import dtv.docbuilding.IDocElementFactory;
import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.i18n.OutputContextType;
import dtv.i18n.formatter.output.IOutputFormatter;
import dtv.util.StringUtils;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.util.Locale;

/**
 * This is the tender description to be printed on the receipt
 */
public class TRTenderDescriptionField extends AbstractDocBuilderField {

    /**
     * Instantiates a new TR tender description field.
     * 
     * @param argContents the arg contents
     * @param argStyle the arg style
     * @param argLocation the arg location
     * @param argAlignment the arg alignment
     * @param argPriority the arg priority
     * @param argFormatter the arg formatter
     */
    public TRTenderDescriptionField(
        String argContents,
        String argStyle,
        Integer argLocation,
        DocBuilderAlignmentType argAlignment,
        int argPriority,
        IOutputFormatter argFormatter
       ) {

        super(argContents, argStyle, argLocation, argAlignment, argPriority, argFormatter);
    }

    @Override
    public String getContents(Object argSource, IDocElementFactory argFactory,
    		Locale argLocale) {

    	ICreditDebitTenderLineItem line = (ICreditDebitTenderLineItem) argSource;
    	TenderRetailCodeHelper trch = TenderRetailCodeHelper.getInstance();
    	// The locale comes from the line item's language value, not from argLocale.
    	Locale locale = 
    	    trch.getLocaleForLanguageCode(
    	        TenderRetailConstants.LANGUAGE.getValue(line));


        String cardTypeCode = TenderRetailConstants.CARD_TYPE.getValue(line);

        // Falling back before extraction means extractCode always receives a non-empty card type.
        if (StringUtils.isEmpty(cardTypeCode)) {
        	cardTypeCode = TenderRetailCodeHelper.UNKNOWN_CARD_TYPE;
        }

    	String cardType = trch.extractCode(cardTypeCode);

        String accountTypeCode = TenderRetailConstants.ACCOUNT_TYPE.getValue(line);

        if (StringUtils.isEmpty(accountTypeCode)) {
        	accountTypeCode = TenderRetailCodeHelper.UNKNOWN_ACCOUNT_TYPE;
        }




    	String acctType = trch.extractCode(accountTypeCode);
    	

        // The key is '_', the class name, then the three codes joined by dots; card C, account A
        // and request R give "_dtv.tenderretail.TRTenderDescriptionField.C.A.R". The capacity of
        // 60 is only an initial size and the buffer grows past it.
        StringBuffer result = new StringBuffer(60);
        result.append('_');
        result.append(getClass().getName());
        result.append('.');
        result.append(cardType);
        result.append('.');
        result.append(acctType);
        result.append('.');
        result.append(TenderRetailConstants.REQUEST_TYPE.getValue(line));

        FormattableFactory FF = FormattableFactory.getInstance();

        // The key takes no arguments, so the translated text must be complete on its own.
        IFormattable translatable =
            FF.getTranslatable(result.toString());

        return translatable.toString(OutputContextType.RECEIPT, locale);
    }
}
