/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.docbuilding;

import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.i18n.formatter.output.IOutputFormatter;

import java.util.Locale;

/** A field of a printed document, configured with its contents and formatter. */
public abstract class AbstractDocBuilderField {

    private final String contents_;
    private final IOutputFormatter formatter_;

    /**
     * @param argContents the configured contents
     * @param argStyle the print style
     * @param argLocation the position on the line
     * @param argAlignment the alignment
     * @param argPriority the priority
     * @param argFormatter the formatter of the text
     */
    public AbstractDocBuilderField(String argContents, String argStyle, Integer argLocation,
            DocBuilderAlignmentType argAlignment, int argPriority, IOutputFormatter argFormatter) {
        contents_ = argContents;
        formatter_ = argFormatter;
    }

    /** @return the configured contents */
    public String getContents() {
        return contents_;
    }

    /** @return the formatter of the text */
    public IOutputFormatter getFormatter() {
        return formatter_;
    }

    /**
     * @param argSource the object the document prints
     * @param argFactory the element factory
     * @param argLocale the document locale
     * @return the text of the field
     */
    public abstract String getContents(Object argSource, IDocElementFactory argFactory, Locale argLocale);
}
