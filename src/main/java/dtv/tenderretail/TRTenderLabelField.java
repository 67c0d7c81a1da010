package dtv.tenderretail;

import dtv.docbuilding.AbstractDocBuilderField;
import dtv.docbuilding.IDocElementFactory;
import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.i18n.OutputContextType;
import dtv.i18n.formatter.output.IOutputFormatter;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.util.Locale;

/**
 * This class prints the translated field contents as a tender label, with the
 * locale on the line item.
 */
public class TRTenderLabelField extends AbstractDocBuilderField {

    /**
     * Instantiates a new TR tender label field.
     * 
     * @param argContents the arg contents
     * @param argStyle the arg style
     * @param argLocation the arg location
     * @param argAlignment the arg alignment
     * @param argPriority the arg priority
     * @param argFormatter the arg formatter
     */
    public TRTenderLabelField(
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

    	// The source must be a credit/debit tender line item, although only its language is read.
    	ICreditDebitTenderLineItem line = (ICreditDebitTenderLineItem) argSource;
    	TenderRetailCodeHelper trch = TenderRetailCodeHelper.getInstance();
    	// The label follows the line item's language and ignores argLocale, as the description and
    	// manual auth fields do.
    	Locale locale = 
    	    trch.getLocaleForLanguageCode(
    	        TenderRetailConstants.LANGUAGE.getValue(line));

        FormattableFactory FF = FormattableFactory.getInstance();

        // The configured field contents are the translation key, passed with no arguments.
        IFormattable translatable =
            FF.getTranslatable(getContents());

        return translatable.toString(OutputContextType.RECEIPT, locale);
    }
}
