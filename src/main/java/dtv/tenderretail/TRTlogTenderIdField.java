package dtv.tenderretail;

import dtv.docbuilding.AbstractDocBuilderField;
import dtv.docbuilding.IDocElementFactory;
import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.i18n.formatter.output.IOutputFormatter;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.util.Locale;

/**
 * This class prints the mapped tender id.
 */
public class TRTlogTenderIdField extends AbstractDocBuilderField {

    /**
     * Instantiates a new TR tlog tender id field.
     * 
     * @param argContents the arg contents
     * @param argStyle the arg style
     * @param argLocation the arg location
     * @param argAlignment the arg alignment
     * @param argPriority the arg priority
     * @param argFormatter the arg formatter
     */
    public TRTlogTenderIdField(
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
        // Card and account types go in as read, with no placeholder and no extractCode step. The
        // line's tender is dereferenced, so it must be set.
        String tenderId =
            TenderRetailCodeHelper.getInstance().getTenderId(        		
            		TenderRetailConstants.CARD_TYPE.getValue(line),
            		TenderRetailConstants.ACCOUNT_TYPE.getValue(line),
                    line.getTender().getTenderId());

        // Unlike the other tender fields, this one formats with argLocale rather than the line
        // item's language.
        return getFormatter().format(tenderId, argLocale);
    }
}
