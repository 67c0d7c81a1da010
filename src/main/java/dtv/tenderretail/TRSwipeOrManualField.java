package dtv.tenderretail;

import dtv.docbuilding.AbstractDocBuilderField;
import dtv.docbuilding.IDocElementFactory;
import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.i18n.formatter.output.IOutputFormatter;
import dtv.util.StringUtils;
import dtv.xst.dao.trl.IAuthorizableLineItem;

import java.util.Locale;

/**
 * This class prints "S" for a swiped entry method and "M" for any other
 * entry method of an authorizable line item.
 */
public class TRSwipeOrManualField extends AbstractDocBuilderField  {

    
	/**
	 * Entry method code treated as swiped, compared after extractCode.
	 */
	private static final String SWIPED_CODE = "49";    
    
    /**
     * Instantiates a new TR swipe or manual field.
     * 
     * @param argContents the arg contents
     * @param argStyle the arg style
     * @param argLocation the arg location
     * @param argAlignment the arg alignment
     * @param argPriority the arg priority
     * @param argFormatter the arg formatter
     */
    public TRSwipeOrManualField(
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

    	IAuthorizableLineItem line = (IAuthorizableLineItem) argSource;

    	String code = line.getEntryMethodCode();
    	
    	// A line with no entry method prints nothing rather than "M".
    	if (StringUtils.isEmpty(code)) {
    		return "";
    	}
    	
    	code = TenderRetailCodeHelper.getInstance().extractCode(code);
    	
    	if (SWIPED_CODE.equals(code)) {
    		return "S";
    	}
    	
    	// Every code other than the swiped one, including unrecognized codes, prints "M".
    	return "M";
    }
}
