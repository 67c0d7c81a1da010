package dtv.tenderretail;

import dtv.docbuilding.AbstractDocBuilderField;
import dtv.docbuilding.IDocElementFactory;
import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.i18n.FormattableFactory;
import dtv.i18n.FormatterFactory;
import dtv.i18n.IFormattable;
import dtv.i18n.IFormatter;
import dtv.i18n.OutputContextType;
import dtv.i18n.formatter.output.IOutputFormatter;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * This class prints the manual authorization amount message, with the locale on
 * the line item.
 */
public class TRManualAuthOfflineField extends AbstractDocBuilderField {

    /**
     * Instantiates a new TR manual auth offline field.
     * 
     * @param argContents the arg contents
     * @param argStyle the arg style
     * @param argLocation the arg location
     * @param argAlignment the arg alignment
     * @param argPriority the arg priority
     * @param argFormatter the arg formatter
     */
    public TRManualAuthOfflineField(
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

    	// The source must be a credit/debit tender line item; any other type fails the cast.
    	ICreditDebitTenderLineItem line = (ICreditDebitTenderLineItem) argSource;
    	TenderRetailCodeHelper trch = TenderRetailCodeHelper.getInstance();
    	// The amount and message follow the line item's language, so argLocale is not used here.
    	Locale locale =         
    	    trch.getLocaleForLanguageCode(
    	        TenderRetailConstants.LANGUAGE.getValue(line));
    	
    	String manualauth = line.getStringProperty("MANUAL_AUTH_AMOUNT");
    	// MANUAL_AUTH_AMOUNT must hold a plain decimal string; a null or non-numeric value throws
    	// here instead of printing.
    	BigDecimal manualAmt = new BigDecimal(manualauth);
    	
    	IFormatter formatter =
        	FormatterFactory.getInstance().getMoneyFormatter();
    	String formattedAmt = formatter.format(manualAmt, OutputContextType.RECEIPT, locale);

    	 FormattableFactory FF = FormattableFactory.getInstance();

         // The field contents are the translation key, and the formatted amount is its single
         // argument.
         IFormattable translatable =
             FF.getTranslatable(getContents(), new IFormattable[] {FF.getLiteral(formattedAmt)});

         return translatable.toString(OutputContextType.RECEIPT, locale);

    }
}
